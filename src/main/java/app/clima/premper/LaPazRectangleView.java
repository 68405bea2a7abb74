/*
 * Draws a rectangle filled with a solid blue, designed in a 750 by 131.2314 unit space that is
 * stretched to the pixel size last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LaPazRectangleView extends View {
    /**
     * Pixel size supplied by the layout code; both stay 0 until applyLayoutAndContentTransform
     * runs, so onDraw scales to nothing before then.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public LaPazRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public LaPazRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LaPazRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders the view into a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float uiScale) {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps design units to pixels on each axis separately, e.g. a 720 px wide view gives
        // 720/750 = 0.96; the translate then puts the origin at the centre of the design space.
        canvas.scale(m_realLayoutWidthInPx/750.0f, m_realLayoutHeightInPx/131.2314f);
        canvas.translate(375, 65.6157f);

        Path p = new Path();
        p.moveTo(-375.0f, -65.62f);
        p.lineTo(375.0f, -65.62f);
        p.lineTo(375.0f, 65.62f);
        p.lineTo(-375.0f, 65.62f);
        p.close();

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setARGB(255, 0, 153, 204);
        canvas.drawPath(p, fillPaint);
    }

}
