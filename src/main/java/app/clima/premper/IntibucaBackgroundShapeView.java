/*
 * Paints an opaque light gray (0xf4f4f4) rectangle over the whole view. The shape is defined in a
 * 750 by 1334 design space and scaled to the pixel size last passed to
 * applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class IntibucaBackgroundShapeView extends View {

    /**
     * These stay 0 until applyLayoutAndContentTransform is called. Until then onDraw scales the
     * shape to zero size, so nothing is painted.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public IntibucaBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public IntibucaBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IntibucaBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String layoutContent, float scaleFactor) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // For a 1080 by 1920 px layout, scaleX is 1.44 and scaleY is about 1.439, so the 750 by
        // 1334 rectangle covers the full 1080 by 1920 px.
        float scaleX = (float)m_realLayoutWidthInPx / 750.0f;
        float scaleY = (float)m_realLayoutHeightInPx / 1334.0f;

        canvas.scale(scaleX, scaleY);
        // Puts the origin at the design centre (375, 667), so path corners at ±375 and ±667 fall
        // on the view's edges.
        canvas.translate(375f, 667.0f);

        // -- path --

        Path path = new Path();
        path.moveTo(-375.0f, -667.0f); // 0.00 0.00
        path.lineTo(375.0f, -667.0f);
        path.lineTo(375.0f, 667.0f);
        path.lineTo(-375.0f, 667.0f);

        path.close();

        // -- paint --

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setARGB(0xff, 0xf4, 0xf4, 0xf4);


        // -- draw ! --

        canvas.drawPath(path, fillPaint);
    }
}
