/*
 * Paints the whole view in a light grey fill, drawn in a 750 by 1334 unit design space scaled to
 * the pixel size set through applyLayoutAndContentTransform. The text arguments are ignored, and
 * before the first call the scale is 0, so nothing is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class OlanchoBackgroundShapeView extends View {
	
	private int m_realLayoutWidthInPx;
	
	private int m_realLayoutHeightInPx;
	

	public OlanchoBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public OlanchoBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public OlanchoBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
	}
	
	public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String text, float textSizeInDp) {
		m_realLayoutWidthInPx = layoutWidthInPx;
		m_realLayoutHeightInPx = layoutHeightInPx;
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each axis is scaled on its own; a 1080 by 1920 pixel layout gives 1.44 on both, while
		// other aspect ratios stretch the shape unevenly.
		canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
		// Centres the origin so the rectangle below, from -375,-667 to 375,667, covers exactly the
		// 750 by 1334 design area.
		canvas.translate(375.0f, 667.0f);
		
		Path path = new Path();
		path.moveTo(-375.0f, -667.0f);
        path.lineTo(375.0f, -667.0f);
        path.lineTo(375.0f, 667.0f);
        path.lineTo(-375.0f, 667.0f);
        path.close();
		
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 244, 244, 244);
		canvas.drawPath(path, paint);
	}

}
