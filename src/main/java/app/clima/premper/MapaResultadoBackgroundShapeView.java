/*
 * Paints its whole area solid black. It uses the same drawing steps as MapaRectangleView: a
 * rectangle centered in a fixed 750 by 1334 design space is scaled to the pixel size stored by
 * applyLayoutAndContentTransform. Nothing shows until that call sets a non-zero size, since both
 * fields start at 0.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws an opaque black rectangular background over its whole layout.
 */
public class MapaResultadoBackgroundShapeView extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public MapaResultadoBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MapaResultadoBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MapaResultadoBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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
        // Only the sizes are kept; the transform string and scale are ignored, and the next onDraw
        // uses the new sizes.
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float drawingWidth = 750.0f;
        float drawingHeight = 1334.0f;

        // A 375 by 667 layout gives factors 0.5 and 0.5. The translate runs in design units and
        // moves the origin to design point 375, 667, the center, so the path spanning -375..375 by
        // -667..667 covers the whole view.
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
        // Alpha 255 makes the fill fully opaque.
        p.setARGB(255, 0, 0, 0);

        canvas.drawPath(shape, p);
    }
}
