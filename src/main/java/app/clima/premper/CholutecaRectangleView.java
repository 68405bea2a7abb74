/*
 * Draws a single rectangle filled with opaque ARGB (255, 0, 153, 204) across the whole view.
 * onDraw scales a fixed design space to the pixel size set by applyLayoutAndContentTransform.
 * Until that method is called, both sizes are 0, and the zero scale collapses the rectangle to
 * nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CholutecaRectangleView extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CholutecaRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public CholutecaRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CholutecaRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String digitCountFormat, float borderRadius)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Map the 750 x 131.2314 design space onto the view, with the origin at its centre
        canvas.scale(m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 131.2314f);
        // Example: at 1500 x 262 px the scale is 2 by about 2, so the path from -375 to 375 covers
        // x from 0 to 1500.
        canvas.translate(375, 65.6157f);

        Path path = new Path();

        path.moveTo(-375, -65.62f);
        path.lineTo( 375, -65.62f);
        path.lineTo( 375,  65.62f);
        path.lineTo(-375,  65.62f);

        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 0, 153, 204);
        canvas.drawPath(path, paint);
    }
}
