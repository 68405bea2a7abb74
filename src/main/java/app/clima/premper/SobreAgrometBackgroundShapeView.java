/*
 * Fills the view with opaque white, drawing a rectangle in a fixed 750 by 1334 design space that
 * is scaled to the pixel size passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SobreAgrometBackgroundShapeView extends View {

	/**
	 * Both sizes stay 0 until applyLayoutAndContentTransform runs, which makes the scale in onDraw
	 * zero, so nothing shows before then.
	 */
	private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public SobreAgrometBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public SobreAgrometBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SobreAgrometBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @SuppressWarnings("UnusedParameters")
	private void init(AttributeSet attrs, int defStyle) {
    	this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only the two sizes are stored; the JSON and dpi arguments are ignored, and no invalidate is
     * called, so the new size appears on the next redraw.
     */
    public void applyLayoutAndContentTransform(int widthInPx, int heightInPx, String jsonDataSQLiteCompatible, float logicalDpi) {
        m_realLayoutWidthInPx = widthInPx;
        m_realLayoutHeightInPx = heightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 375 by 667 px layout both factors are 0.5; translating by 375,667 design units
        // then puts the origin at the centre, so the path from -375 to 375 and -667 to 667 covers
        // the whole view.
        canvas.scale(m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 1334f);
        canvas.translate(375, 667);

        Path path = new Path();
        path.moveTo(-375, -667);
        path.lineTo(375, -667);
        path.lineTo(375, 667);
        path.lineTo(-375, 667);
        path.close();

        // A new Path and Paint are made on every draw; the ARGB values give fully opaque white.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);

        canvas.drawPath(path, paint);
    }
}
