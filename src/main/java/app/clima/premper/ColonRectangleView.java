/*
 * Draws one solid, opaque blue rectangle that fills the view. Drawing uses a fixed 750 × 131.2314
 * design space, stretched to the pixel size last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ColonRectangleView extends View {

    //--- vars

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;


    //--- object lifecycle

    public ColonRectangleView(Context context) {
        super(context);
        init(null, 0);
    }
    public ColonRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public ColonRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Keeps only the pixel size; the content and scale arguments are not used. Until this is
     * called both sizes are 0, so onDraw scales everything down to nothing.
     */
    public void applyLayoutAndContentTransform(int widthInPx, int heightInPx, String content, float scale)
    {
        m_realLayoutWidthInPx = widthInPx;
        m_realLayoutHeightInPx = heightInPx;
    }


    //--- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps design units to pixels: a 1500 × 262 px view gives an x scale of 2.0 and a y scale
        // of about 1.996. The translate then moves the origin to the design centre, so the path
        // below runs from edge to edge.
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 131.2314f);
        canvas.translate(375.0f, 65.6157f);
        Path path;
        Paint physicalPainter;
        path = new Path();
        path.moveTo(-375.0f, -65.62f);
        path.lineTo(375.0f, -65.62f);
        path.lineTo(375.0f, 65.62f);
        path.lineTo(-375.0f, 65.62f);
        path.close();
        physicalPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        physicalPainter.setStyle(Paint.Style.FILL);
        physicalPainter.setARGB(255, 0, 153, 204);
        canvas.drawPath(path, physicalPainter);
    }
}
