/*
 * Fills its whole area with black at alpha 13 out of 255, a faint shade. The rectangle is drawn in
 * a fixed 226 by 31 design space that onDraw stretches to the pixel size last passed to
 * applyLayoutAndContentTransform. Until that call both sizes are 0, and the scale collapses the
 * drawing to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws a translucent filled rectangle over its whole layout.
 */
public class MapaRectangleView extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public MapaRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public MapaRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MapaRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx,
                                               int layoutHeightInPx,
                                               String contentTransform,
                                               float desiredScale) {
        // Only the sizes are kept; the transform string and scale are ignored.
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float drawingWidth = 226.0f;
        float drawingHeight = 31.0f;

        // Scaling comes before translating, so the shift to the center is in design units. A 452
        // by 62 layout gives factors 2 and 2, and the path, centered on the origin, lands on
        // 0..452 by 0..62 pixels.
        canvas.scale(m_realLayoutWidthInPx / drawingWidth, m_realLayoutHeightInPx / drawingHeight);
        canvas.translate(drawingWidth / 2f, drawingHeight / 2f);


        Path shape = new Path();
        shape.moveTo(-drawingWidth / 2f, -drawingHeight / 2f);
        shape.lineTo(drawingWidth / 2f, -drawingHeight / 2f);
        shape.lineTo(drawingWidth / 2f, drawingHeight / 2f);
        shape.lineTo(-drawingWidth / 2f, drawingHeight / 2f);
        shape.close();


        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setARGB(13, 0, 0, 0);

        canvas.drawPath(shape, p);
    }
}
