/*
 * Draws a solid filled rectangle covering the whole view. It uses a fixed 750 by 131.2314 design
 * box stretched to the pixel size last passed to applyLayoutAndContentTransform. That method,
 * which the fragment's layout code finds by reflection, stores only the size and ignores the
 * transform string and scale.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SobreAgrometRectangleView extends View {
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public SobreAgrometRectangleView(Context context) {
		super(context);
		init(null, 0);
	}

	public SobreAgrometRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SobreAgrometRectangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public void applyLayoutAndContentTransform(int layoutWidth, int layoutHeight, String contentTransformMatrices, float contentTransformScale) {
		m_realLayoutWidthInPx = layoutWidth;
		m_realLayoutHeightInPx = layoutHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both sizes are 0 until applyLayoutAndContentTransform runs, so the scale is 0 and
		// nothing visible is drawn. For example, a width of 720 gives scaleX = 720/750 = 0.96.
		float scaleFactorX = m_realLayoutWidthInPx / 750.00f;
		float scaleFactorY = m_realLayoutHeightInPx / 131.2314f;
		canvas.scale(scaleFactorX, scaleFactorY);
		// Moving the origin to the centre of the design box lets the path use coordinates
		// symmetric around zero.
		canvas.translate(375.00f+0.0f, 65.6157f+0.0f);
		Path path = new Path();
		path.moveTo(-375.00f, -65.62f);
		path.lineTo(375.00f, -65.62f);
		path.lineTo(375.00f, 65.62f);
		path.lineTo(-375.00f, 65.62f);
		path.close();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		paint.setARGB(255, 0, 153, 204);

		canvas.drawPath(path, paint);
	}
}
