/*
 * Fills its whole area with an opaque light gray rectangle. The size comes from
 * applyLayoutAndContentTransform, which the fragment's layout pass calls with the computed pixel
 * width and height. onDraw uses that size to stretch a fixed 750 by 1334 design space over the
 * view. Until that call both sizes are zero, so the scale collapses the drawing to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColonBackgroundShapeView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public ColonBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public ColonBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColonBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int w, int h, String contentTransformMatricesString, float resPercentage) {
        m_realLayoutWidthInPx = w;
        m_realLayoutHeightInPx = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 1080 by 1920 size the factors are 1080/750 = 1.44 and 1920/1334 ≈ 1.439. After the
        // translate the origin sits at the design centre, so the corners at ±375, ±667 cover the
        // whole view.
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
        canvas.translate(375.0f, 667.f);

        Path path = new Path();
        path.moveTo(-375.f, -667.0f);
        path.lineTo(375.f, -667.0f);
        path.lineTo(375.f, 667.0f);
        path.lineTo(-375.f, 667.0f);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 244, 244, 244);

        canvas.drawPath(path, paint);
    }
}
