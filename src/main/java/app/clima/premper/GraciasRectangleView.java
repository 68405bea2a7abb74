/*
 * Draws an opaque blue (0x0099cc) rectangle that fills the view. The shape is defined in a fixed
 * 750 by 131.2314 design space and scaled to the pixel size last passed to
 * applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GraciasRectangleView extends View {

    /**
     * These stay 0 until applyLayoutAndContentTransform is called. Until then onDraw scales
     * everything to zero size and nothing shows.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public GraciasRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public GraciasRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GraciasRectangleView(Context context, AttributeSet attrs, int defStyle) {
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


        // Converts design units to pixels. For a 375 by 66 px layout, scaleX is 0.5 and scaleY is
        // about 0.503, so the 750-unit width ends up 375 px wide.
        float scaleX = (float)m_realLayoutWidthInPx / 750.0f;
        float scaleY = (float)m_realLayoutHeightInPx / 131.2314f;

        canvas.scale(scaleX, scaleY);
        // Moves the origin to the centre of the design space, so the path below uses x from -375
        // to 375 and y from about -65.6 to 65.6.
        canvas.translate(375f, 65.6157f);

        // -- path --

        Path path = new Path();
        path.moveTo(-375.0f, -65.62f); // 0.00 0.00
        path.lineTo(375.0f, -65.62f); // 750.00 0.00
        path.lineTo(375.0f, 65.62f);
        path.lineTo(-375.0f, 65.62f);

        path.close();

        // -- paint --

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setARGB(0xff, 0x00, 0x99, 0xcc);


        // -- draw ! --

        canvas.drawPath(path, fillPaint);
    }
}
