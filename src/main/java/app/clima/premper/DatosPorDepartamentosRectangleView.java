/*
 * Paints the whole view with an opaque blue rectangle. The pixel size stored by
 * applyLayoutAndContentTransform scales a 750×131.2314 design space in onDraw. With no call, both
 * fields stay at zero, the scale collapses to zero and nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DatosPorDepartamentosRectangleView extends View {
	
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public DatosPorDepartamentosRectangleView(Context context) {
		
		super(context);
		
		init(null, 0);

	}
	
	public DatosPorDepartamentosRectangleView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		init(attrs, 0);

	}
	
	public DatosPorDepartamentosRectangleView(Context context, AttributeSet attrs, int defStyle) {
		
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
		
		// Uses the stored pixel size, so the drawing follows the size set by the layout code
		// rather than the measured bounds. For example, a width of 1080 gives an x scale of 1.44.
		canvas.scale((float)m_realLayoutWidthInPx / 750.0f, (float)m_realLayoutHeightInPx / 131.2314f);
		// Centres the origin. The path's half-height of 65.62 is slightly larger than this 65.6157
		// offset, so the fill reaches just past the top and bottom edges.
		canvas.translate(375.0f, 65.6157f);
		{
			Path p;
			p = new Path();
			p.moveTo(-375.0f, -65.6200f);
			p.lineTo(375.0f, -65.6200f);
			p.lineTo(375.0f, 65.6200f);
			p.lineTo(-375.0f, 65.6200f);
			p.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setARGB(0xff, 0x00, 0x99, 0xcc);
			canvas.drawPath(p, paint);
		}
		
	}

}
