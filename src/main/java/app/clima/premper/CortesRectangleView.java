/*
 * Custom view that fills its whole area with one solid rectangle, scaling a fixed 750 by 131.2314
 * drawing to the pixel size last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CortesRectangleView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CortesRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public CortesRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CortesRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Renders into a hardware layer; the attributes and defStyle are not read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only the pixel size is kept; the text and text-height arguments are ignored. Until this runs
     * both sizes are 0, so onDraw scales to zero and nothing shows.
     */
    public void applyLayoutAndContentTransform(int pxWidth, int pxHeight, String contentTextBoxText, float contentTextBoxHeight) {
        m_realLayoutWidthInPx = pxWidth;
        m_realLayoutHeightInPx = pxHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps drawing units to pixels, for example a 1500 px wide view gives a horizontal scale
        // of 2; the translate then moves the origin to the shape's centre.
        canvas.scale((float)m_realLayoutWidthInPx / 750.0f, (float)m_realLayoutHeightInPx / 131.2314f);
        canvas.translate(375.0f, 65.6157f);
        Path shape = new Path();

        // draw shape centered at 0, width = 750, height = 131.2314
        shape.moveTo(-375.0f, -65.62f);
        shape.lineTo(375.0f, -65.62f);
        shape.lineTo(375.0f, 65.62f);
        shape.lineTo(-375.0f, 65.62f);
        shape.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xff, 0, 0x99, 0xcc);

        canvas.drawPath(shape, paint);
    }
}
