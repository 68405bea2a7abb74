/*
 * Fills the whole view with a faint translucent black rectangle. applyLayoutAndContentTransform
 * stores the pixel width and height, and onDraw uses them to scale a 750×25 design space onto the
 * view. Both int fields start at zero, so until that method has been called the scale is zero and
 * the fill covers no area.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DatosPorDepartamentosRectangle2View extends View {
	
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public DatosPorDepartamentosRectangle2View(Context context) {
		
		super(context);
		
		init(null, 0);

	}
	
	public DatosPorDepartamentosRectangle2View(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		init(attrs, 0);

	}
	
	public DatosPorDepartamentosRectangle2View(Context context, AttributeSet attrs, int defStyle) {
		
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
		
		// Maps design units to pixels from the stored size, not from getWidth/getHeight. For
		// example, a stored size of 1080×36 gives scales of 1080/750 = 1.44 and 36/25 = 1.44.
		canvas.scale((float)m_realLayoutWidthInPx / 750.0f, (float)m_realLayoutHeightInPx / 25.0f);
		// Moves the origin to the centre of the design space, so the path runs from -375 to 375
		// and from -12.5 to 12.5 and covers the whole view.
		canvas.translate(375.0f, 12.5f);
		{
			Path p;
			p = new Path();
			p.moveTo(-375.0f, -12.5f);
			p.lineTo(375.0f, -12.5f);
			p.lineTo(375.0f, 12.5f);
			p.lineTo(-375.0f, 12.5f);
			p.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			// An alpha of 0x20 is 32/255, about 12.5% opacity, so content beneath shows through
			// the black fill.
			paint.setARGB(0x20, 0x00, 0x00, 0x00);
			canvas.drawPath(p, paint);
		}
		
	}

}
