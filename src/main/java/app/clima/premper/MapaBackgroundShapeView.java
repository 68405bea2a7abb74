/*
 * Draws a white rectangle that fills the view. The container size saved by
 * applyLayoutAndContentTransform scales a 226 by 730 unit drawing; the gravity and content height
 * arguments are unused.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MapaBackgroundShapeView extends View {
 
	/**
	 * Both stay 0 until applyLayoutAndContentTransform runs, so the fill is scaled to nothing
	 * before that.
	 */
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public MapaBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public MapaBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public MapaBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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

		// Example: a 113 by 365 pixel container halves both axes.
		canvas.scale( (float)m_realLayoutWidthInPx / (float)226 , (float)m_realLayoutHeightInPx / (float)730  );    

		// Puts the origin at the drawing's center, so the path's corners at plus or minus 113 and
		// 365 reach the view's edges.
		canvas.translate( 113 , 365 );    
		
		Path p = new Path();
		p.moveTo( -113,-365);
		p.lineTo( 113,-365);
		p.lineTo( 113,365);
		p.lineTo( -113,365);
		p.close();

    	Paint thisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thisPaint.setStyle(Paint.Style.FILL);
        thisPaint.setARGB(255, 255, 255, 255);
        
        canvas.drawPath(p, thisPaint); 	
	}

}
