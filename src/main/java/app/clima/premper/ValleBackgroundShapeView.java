/*
 * Paints an opaque light gray (244, 244, 244) rectangle over the full size last passed to
 * applyLayoutAndContentTransform. It uses a path authored in a 750 by 1334 design space centered
 * on the origin.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ValleBackgroundShapeView extends View {

    public ValleBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public ValleBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ValleBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Stores only the two sizes; the transform string and pxPerPoint are not used. Before the
     * first call both sizes are 0, which scales the drawing to nothing.
     */
    public void applyLayoutAndContentTransform(int m_realLayoutWidthInPx, int m_realLayoutHeightInPx, String layoutTransformString, float pxPerPoint) {
        this.m_realLayoutWidthInPx = m_realLayoutWidthInPx;
        this.m_realLayoutHeightInPx = m_realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a 375 by 667 px layout gives factors 0.5 and 0.5. Translating by half the
        // design size then puts the path's corner at the view's top-left.
        canvas.scale(m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 1334f);
        canvas.translate(375f, 667f);
        Path path = new Path();
        path.moveTo(-375f, -667f);
        path.lineTo(375f, -667f);
        path.lineTo(375f, 667f);
        path.lineTo(-375f, 667f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 244, 244, 244);
        canvas.drawPath(path, paint);
    }

}
