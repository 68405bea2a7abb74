/*
 * Draws one filled rectangle stretched over the size last passed to
 * applyLayoutAndContentTransform. onDraw scales a 750 by 131.2314 unit design space to that size,
 * moves the origin to its centre, and fills a path through four corner nodes that span the whole
 * space. Until a size is applied both stored values are zero, so the scale is zero and nothing
 * visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CopanRectangleView extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CopanRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public CopanRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CopanRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders the view into an offscreen hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only stores the size for onDraw; it does not call invalidate.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentScaleMode, float contentXformAngleRad) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // apply layout transform

        float x = (float) m_realLayoutWidthInPx / 750.0f;
        // Example: a 1080 by 189 px layout gives x = 1080 / 750 = 1.44 and y = 189 / 131.2314 ≈
        // 1.44.
        float y = (float) m_realLayoutHeightInPx / 131.2314f;

        canvas.scale(x, y);

        // translate coords & grid units => virtual pixels

        float offset_x = 375.0f;
        // Half the design size in each axis, applied after scaling, so node (-375, -65.62) lands
        // on the top-left corner.
        float offset_y = 65.6157f;

        canvas.translate(offset_x, offset_y);

        // nodes of a rectangular outline in TL;TR;BR;BL order, six values per node,
        // only the first two (x, y) are used

        float[] nodes = null;

        nodes = new float[] {
            -375.0f,
            -65.62f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,

            375.0f,
            -65.62f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,

            375.0f,
            65.62f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,

            -375.0f,
            65.62f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
        };

        // build path object

        Path p = new Path();

        // Steps by six values per node: the first node starts the path and the rest add lines;
        // close joins the last node back to the first.
        for (int i = 0; i < nodes.length; i += 6) {

            if (i == 0)
                p.moveTo(nodes[i], nodes[i + 1]);

            else
                p.lineTo(nodes[i], nodes[i + 1]);
        }

        p.close();

        // create paint instance

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

       {
            paint.setStyle(Paint.Style.FILL);
            // Fully opaque fill.
            paint.setARGB(255, 0, 153, 204);
            canvas.drawPath(p, paint);
        }


    }
}
