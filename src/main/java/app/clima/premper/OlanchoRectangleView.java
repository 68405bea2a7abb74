/*
 * A view that fills its whole area with one opaque solid-colour rectangle. The rectangle is drawn
 * in a fixed 750 × 131.2314 design space, which `onDraw` scales to the size passed to
 * `applyLayoutAndContentTransform`. Until that method is called, both stored sizes are 0, so the
 * drawing is scaled to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class OlanchoRectangleView extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public OlanchoRectangleView(Context context)
    {
        super(context);
            init(null, 0);
    }

    public OlanchoRectangleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
            init(attrs, 0);
    }

    public OlanchoRectangleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
            init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Every constructor renders this view on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only the width and height are kept; the transform string and scaling are ignored.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String layoutContentTransform, float layoutContentTransformScaling)
    {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Path path;
        Paint paint;

        // A 1080 × 189 px layout gives scale factors of 1080/750 = 1.44 and 189/131.2314 ≈ 1.44.
        canvas.scale(m_realLayoutWidthInPx / 750.0000000000000000f, m_realLayoutHeightInPx / 131.2314000000000000f);
        // Moves the origin to the centre of the design space, so the path below is drawn around
        // (0, 0).
        canvas.translate(375.0000000000000000f, 65.6157000000000000f);

        path = new Path();
        // ±65.62 reaches just past the half-height of 65.6157, so the fill covers the full height.
        path.moveTo(-375.0000000000000000f, -65.6200000000000000f);
        path.lineTo(375.0000000000000000f, -65.6200000000000000f);
        path.lineTo(375.0000000000000000f, 65.6200000000000000f);
        path.lineTo(-375.0000000000000000f, 65.6200000000000000f);
        path.close();

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(255, 0, 153, 204);

        canvas.drawPath(path, paint);

    }

}
