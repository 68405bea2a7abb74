/*
 * Custom view that paints a solid light-gray background scaled to the pixel size last passed to
 * applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AtlantidaBackgroundShapeView extends View {

    /**
     * Set only by applyLayoutAndContentTransform; while both are 0, the scale in onDraw is 0 and
     * nothing visible is drawn.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public AtlantidaBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public AtlantidaBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AtlantidaBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx,
                                               String content_mode,
                                               float contentY) {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }


    // Fills the whole view with a light gray rectangle drawn in a 750x1334 design space.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps 750x1334 design units to real pixels: a 1080x1920 layout scales by 1.44 and about
        // 1.439. Translating by half the design size puts the origin at the center, so the
        // ±375/±667 corners land on the view's edges.
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
        canvas.translate(375, 667);
        Path fillPath = new Path();
        fillPath.moveTo(-375, -667);
        fillPath.lineTo(375, -667);
        fillPath.lineTo(375, 667);
        fillPath.lineTo(-375, 667);
        fillPath.close();
        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setARGB(0xff, 0xf4, 0xf4, 0xf4);
        canvas.drawPath(fillPath, pathPaint);
    }
}
