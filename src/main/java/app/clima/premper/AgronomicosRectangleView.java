/*
 * Draws a solid fill of colour 255,0,153,204 whose shape is defined in a 750 by 131.2314 design
 * box and stretched to the size passed to applyLayoutAndContentTransform, which
 * AgronomicosFragment calls through reflection.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AgronomicosRectangleView extends View {
	
	/**
	 * These stay 0 until the fragment calls applyLayoutAndContentTransform, and a zero scale draws
	 * nothing.
	 */
	private int m_realLayoutWidthInPx,
		m_realLayoutHeightInPx;
	
	public AgronomicosRectangleView(Context context) {
		super(context);
		init(null, 0);
	}
	public AgronomicosRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public AgronomicosRectangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Only the size is stored; the transform string and the scale argument are ignored.
	 */
	public void applyLayoutAndContentTransform(int layoutW, int layoutH, String contentTransform, float contentScale) {
		m_realLayoutWidthInPx = layoutW;
		m_realLayoutHeightInPx = layoutH;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Maps the design box onto the real size; the translate moves the origin to the box's
		// centre so the path can be given around 0,0.
		canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 131.2314f);
		canvas.translate(375.0f, 65.6157f);
		Path p_0 = new Path();
		p_0.moveTo(-375.0f, -65.62f);
		p_0.lineTo(375.0f, -65.62f);
		p_0.lineTo(375.0f, 65.62f);
		p_0.lineTo(-375.0f, 65.62f);
		p_0.close();
		Paint pt_0 = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt_0.setStyle(Paint.Style.FILL);
		pt_0.setARGB(255, 0, 153, 204);
		canvas.drawPath(p_0, pt_0);
	}
}
