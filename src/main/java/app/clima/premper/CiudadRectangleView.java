/*
 * Fills its area with black at alpha 161 of 255, about 63% opacity, by drawing a rectangle from a
 * 674 by 594.5285 design space scaled to the size last given to applyLayoutAndContentTransform.
 * Before that call the stored sizes are 0, so the scale hides the shape.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CiudadRectangleView extends View {
    public CiudadRectangleView(Context context) {
        super(context);
        init(null,  0);
    }

    public CiudadRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CiudadRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    /**
     * Keeps only the two sizes and requests no redraw, so the new scale shows on the next onDraw.
     */
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransform, float contentOriginalScale)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Map the design-space rectangle, centred on the origin, onto the real layout size
        canvas.scale(m_realLayoutWidthInPx / 674.0f, m_realLayoutHeightInPx / 594.5285f);
        // The translation is in design units because it follows the scale: a 1348-pixel-wide view
        // scales x by 2, so corner x = -337 lands at 0 and x = 337 lands at 1348.
        canvas.translate(337.0f, 297.26425f);

        Path cgPath = new Path();
        cgPath.moveTo(-337.00f, -297.26f);
        cgPath.lineTo(337.00f, -297.26f);
        cgPath.lineTo(337.00f, 297.26f);
        cgPath.lineTo(-337.00f, 297.26f);
        cgPath.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(161, 0, 0, 0);
        canvas.drawPath(cgPath, paint);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
}
