/*
 * Paints an opaque white rectangle over a 750 x 1334 design space, scaled to the width and height
 * last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AgronomicosBackgroundShapeView extends View {

	/**
	 * Both stay 0 until applyLayoutAndContentTransform runs, so the scale is 0 and nothing shows
	 * before then.
	 */
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public AgronomicosBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public AgronomicosBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public AgronomicosBackgroundShapeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		{
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	public void applyLayoutAndContentTransform(int targetWidth,
			int targetHeight, String matrixString, float renderScaleX) {
		// Only the target size is kept; no redraw is requested here.
		m_realLayoutWidthInPx = targetWidth;
		m_realLayoutHeightInPx = targetHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The path is centred on the origin and the translate shifts it by half the design size,
		// so it spans 0..750 by 0..1334 before scaling; a 375 x 667 target gives scale 0.5 and a
		// fully covered view.
		canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
		canvas.translate(375, 667);
		Path path = new Path();
		path.moveTo(-375, -667);
		path.lineTo(375, -667);
		path.lineTo(375, 667);
		path.lineTo(-375, 667);
		path.close();

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setARGB(255, 255, 255, 255);
		canvas.drawPath(path, p);
	}
}
