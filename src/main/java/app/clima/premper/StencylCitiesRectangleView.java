/*
 * Draws one filled rectangle spanning the whole size last passed to
 * applyLayoutAndContentTransform. The paint's alpha is 0, so the fill is fully transparent. The
 * path is authored in a 52 by 435 design space centered on the origin.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class StencylCitiesRectangleView extends View {

    public StencylCitiesRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public StencylCitiesRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StencylCitiesRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Only the two sizes are stored; the transform string and pxPerPoint are ignored. Before the
     * first call both sizes are 0, which scales the drawing to nothing.
     */
    public void applyLayoutAndContentTransform(int m_realLayoutWidthInPx, int m_realLayoutHeightInPx, String layoutTransformString, float pxPerPoint) {
        this.m_realLayoutWidthInPx = m_realLayoutWidthInPx;
        this.m_realLayoutHeightInPx = m_realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps design units to pixels; for example, a 104 by 870 px layout gives factors 2 and 2.
        // The translate by half the design size moves the centered path so it starts at the view's
        // top-left corner.
        canvas.scale(m_realLayoutWidthInPx / 52f, m_realLayoutHeightInPx / 435f);
        canvas.translate(26f, 217.5f);
        Path path = new Path();
        path.moveTo(-26f, -217.5f);
        path.lineTo(26f, -217.5f);
        path.lineTo(26f, 217.5f);
        path.lineTo(-26f, 217.5f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0, 0, 0, 0);
        canvas.drawPath(path, paint);
    }

}
