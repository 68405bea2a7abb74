/*
 * Draws a solid blue rectangle that fills the view, using a design space of 750 by 131.2314 units
 * that is scaled to the pixel size given to applyLayoutAndContentTransform. The text and text size
 * arguments are ignored. Until that method is called, both sizes are 0, so the scale is 0 and
 * nothing shows.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class OcotepequeRectangleView extends View {
	
	private int m_realLayoutWidthInPx;
	
	private int m_realLayoutHeightInPx;
	

	public OcotepequeRectangleView(Context context) {
		super(context);
		init(null, 0);
	}

	public OcotepequeRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public OcotepequeRectangleView(Context context, AttributeSet attrs, int defStyle) {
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

		// Maps design units to pixels on each axis separately; for a 375 by 65 pixel layout the
		// factors are 0.5 and about 0.495.
		canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 131.2314f);
		// Moves the origin to the centre of the design space, so the path below is written in
		// coordinates from -375 to 375 and about -65.62 to 65.62.
		canvas.translate(375.0f, 65.6157f);
		
		Path path = new Path();
		path.moveTo(-375.0f, -65.62f);
        path.lineTo(375.0f, -65.62f);
        path.lineTo(375.0f, 65.62f);
        path.lineTo(-375.0f, 65.62f);
        path.close();
		
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 0, 153, 204);
		canvas.drawPath(path, paint);
	}

}
