/*
 * Paints a full-screen light grey background in a 750 by 1334 unit design space. The design space
 * is stretched to the pixel size last given to applyLayoutAndContentTransform, which the layout
 * code calls with the view's final width and height.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LempiraBackgroundShapeView extends View {
    /**
     * Both remain 0 until applyLayoutAndContentTransform is called, so the first draw before
     * layout scales to zero.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public LempiraBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public LempiraBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LempiraBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float uiScale) {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Scales each axis on its own, e.g. 1080 by 1920 px gives 1.44 by about 1.439, then moves
        // the origin to the design centre so the path can use ±375 and ±667.
        canvas.scale(m_realLayoutWidthInPx/750.0f, m_realLayoutHeightInPx/1334.0f);
        canvas.translate(375, 667.0f);

        Path p = new Path();
        p.moveTo(-375.0f, -667.0f);
        p.lineTo(375.0f, -667.0f);
        p.lineTo(375.0f, 667.0f);
        p.lineTo(-375.0f, 667.0f);
        p.close();

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setARGB(255, 244, 244, 244);
        canvas.drawPath(p, fillPaint);
    }

}
