/*
 * Paints its whole area opaque white by drawing a rectangle defined in a 750x1334 design space and
 * stretched to the size last passed to applyLayoutAndContentTransform. Until that call both stored
 * sizes are 0, so the canvas scale is 0 and nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CiudadBackgroundShapeView extends View {
    public CiudadBackgroundShapeView(Context context) {
        super(context);
        init(null,  0);
    }

    public CiudadBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CiudadBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    /**
     * Keeps only the real layout size that onDraw scales by and requests no redraw, so the new
     * size shows on the next onDraw.
     */
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransform, float contentOriginalScale)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Map the 750x1334 design space, centred on the origin, onto the real layout size
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
        // The translation runs after the scale, so it is in design units: with a width of 1500 the
        // x scale is 2, so corner x = -375 lands at (-375 + 375) × 2 = 0 and x = 375 lands at
        // 1500.
        canvas.translate(375.0f, 667.0f);

        Path cgPath = new Path();
        cgPath.moveTo(-375.0f, -667.0f);
        cgPath.lineTo(375.0f, -667.0f);
        cgPath.lineTo(375.0f, 667.0f);
        cgPath.lineTo(-375.0f, 667.0f);
        cgPath.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);
        canvas.drawPath(cgPath, paint);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
}
