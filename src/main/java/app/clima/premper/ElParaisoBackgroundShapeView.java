/*
 * Paints an opaque light grey full-size backdrop. onDraw scales a 750×1334 design space to the
 * pixel size last passed to applyLayoutAndContentTransform. With no such call, both fields are
 * zero and nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ElParaisoBackgroundShapeView extends View {
	
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public ElParaisoBackgroundShapeView(Context context) {
		
		super(context);
		
		init(null, 0);

	}
	
	public ElParaisoBackgroundShapeView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		init(attrs, 0);

	}
	
	public ElParaisoBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		init(attrs, defStyle);
	
	}

	private void init(AttributeSet attrs, int defStyle) {
		
		this.setLayerType(LAYER_TYPE_HARDWARE, null);

	}
	
	public void applyLayoutAndContentTransform(int widthInPx, int heightInPx, String contentTransformMatricesEncoded, float contentScale) {
						
		m_realLayoutWidthInPx = widthInPx;
		m_realLayoutHeightInPx = heightInPx;
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// A stored size of 1080×1920 gives scales of 1.44 and about 1.439, so the design rectangle
		// stretches to the stored size whatever its aspect ratio.
		canvas.scale((float)m_realLayoutWidthInPx / 750.0f, (float)m_realLayoutHeightInPx / 1334.0f);
		// Moves the origin to the design centre, so the path's ±375 and ±667 corners meet the
		// edges of the view.
		canvas.translate(375.0f, 667.0f);
		{
			Path p;
			p = new Path();
			p.moveTo(-375.0f, -667.0f);
			p.lineTo(375.0f, -667.0f);
			p.lineTo(375.0f, 667.0f);
			p.lineTo(-375.0f, 667.0f);
			p.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			// Every channel is 0xf4 with full alpha, a neutral grey that hides anything behind the
			// view.
			paint.setARGB(0xff, 0xf4, 0xf4, 0xf4);
			canvas.drawPath(p, paint);
		}
		
	}

}
