/*
 * Paints a near-white opaque rectangle (ARGB 255, 250, 250, 250) over the view. The rectangle is
 * drawn in a 216 by 80.60997 design space, scaled to the pixel size stored by
 * applyLayoutAndContentTransform. That method must run before the first draw for anything to show,
 * since both sizes start at 0.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class EstencylDepartamentosRectangle2View extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public EstencylDepartamentosRectangle2View(Context context) {
        super(context);
        init(null, 0);
    }

    public EstencylDepartamentosRectangle2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EstencylDepartamentosRectangle2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Uses a hardware layer for this view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String content, float capHeight) {
        // Stores only the size; the content string and capHeight take no part in drawing.
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converts design units to pixels; a stored width of 432 px, for example, gives an x scale
        // of 432 / 216 = 2.
        canvas.scale(m_realLayoutWidthInPx / 216.000000f, m_realLayoutHeightInPx / 80.609970f);
        // The y offset 40.304985 is half of 80.60997, which centres the origin in the design
        // space.
        canvas.translate(108.000000f, 40.304985f);

        Path contentPath = new Path();

        contentPath.moveTo(-108.000000f, -40.300000f);
        contentPath.lineTo(108.000000f, -40.300000f);
        contentPath.lineTo(108.000000f, 40.300000f);
        contentPath.lineTo(-108.000000f, 40.300000f);
        contentPath.close();

        Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setStyle(Paint.Style.FILL);

        contentPaint.setARGB(255, 250, 250, 250);
        canvas.drawPath(contentPath, contentPaint);

    }
}
