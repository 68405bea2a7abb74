/*
 * Draws an opaque rectangle in RGB 0, 153, 204 that fills the view. applyLayoutAndContentTransform
 * stores the container size, and onDraw scales a 750 by 131.2314 unit drawing to that size; the
 * gravity and content height arguments are not used.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LempiraRectangleView extends View {
 
	/**
	 * Both stay 0 until applyLayoutAndContentTransform runs, so the canvas is scaled to nothing
	 * and no fill shows.
	 */
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public LempiraRectangleView(Context context) {
		super(context);
		init(null, 0);
	}

	public LempiraRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public LempiraRectangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		
        setLayerType(View.LAYER_TYPE_HARDWARE , null);
	}
 
	public void applyLayoutAndContentTransform(int containerWidth, int containerHeight, String contentGravity, float contentHeight)
	{
		m_realLayoutWidthInPx = containerWidth;
		m_realLayoutHeightInPx = containerHeight;	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example: a 375 by 65 pixel container gives scale factors of 0.5 and about 0.495.
		canvas.scale( (float)m_realLayoutWidthInPx / (float)750 , (float)m_realLayoutHeightInPx / (float)131.2314  );    

		// Moves the origin to the drawing's center, so the path from -375 to 375 and from -65.62
		// to 65.62 covers the whole view.
		canvas.translate( 375 , 65.6157F );    
		
		Path p = new Path();
		p.moveTo( -375,-65.62F);
		p.lineTo( 375,-65.62F);
		p.lineTo( 375,65.62F);
		p.lineTo( -375,65.62F);
		p.close();

    	Paint thisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thisPaint.setStyle(Paint.Style.FILL);
        thisPaint.setARGB(255, 0, 153, 204);
        
        canvas.drawPath(p, thisPaint); 	
	}

}
