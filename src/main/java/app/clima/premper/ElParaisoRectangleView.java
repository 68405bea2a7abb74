/*
 * Fills the whole view with one opaque rectangle (ARGB 255, 0, 153, 204). The rectangle is drawn
 * in a 750 by 131.2314 design space that is scaled to the size last passed to
 * applyLayoutAndContentTransform. Until that call, both sizes are 0, so onDraw scales the canvas
 * to zero.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ElParaisoRectangleView extends View
{

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public ElParaisoRectangleView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public ElParaisoRectangleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public ElParaisoRectangleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Gives the view a hardware layer for its drawing.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String content, float capHeight)
    {
        // Only the size is kept; content and capHeight are not used, and no redraw is requested
        // here.
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Maps design units to pixels on each axis; for example, a real width of 375 px gives an x
        // scale of 375 / 750 = 0.5.
        canvas.scale(m_realLayoutWidthInPx / 750.000000f, m_realLayoutHeightInPx / 131.2314f);
        // Moves the origin to the design centre so the path below can be written symmetric about
        // (0, 0).
        canvas.translate(375.000000f, 65.6157f);

        Path contentPath = new Path();

        contentPath.moveTo(-375.000000f, -65.620000f);
        contentPath.lineTo(375.000000f, -65.620000f);
        contentPath.lineTo(375.000000f, 65.620000f);
        contentPath.lineTo(-375.000000f, 65.620000f);
        contentPath.close();

        Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setStyle(Paint.Style.FILL);

        contentPaint.setARGB(255, 0, 153, 204);
        canvas.drawPath(contentPath, contentPaint);

    }
}
