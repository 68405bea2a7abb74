/*
 * Draws a filled, opaque rectangle over the whole view, sized by the fragment's layout code rather
 * than by the view's own measurement. The fragment calls applyLayoutAndContentTransform through
 * reflection with the computed width and height, and onDraw scales a fixed 750-wide design path to
 * those numbers. Until that call both sizes are zero, so nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MeteorologicosRectangleView extends View {
    public MeteorologicosRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public MeteorologicosRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MeteorologicosRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders the view into an offscreen hardware layer.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int overrideWidthInPx, int overrideHeightInPx, String contentTransformMatricesString, float scale) {
        // 'contentTransformMatricesString' and 'scale' are ignored
        m_realLayoutWidthInPx = overrideWidthInPx;
        m_realLayoutHeightInPx = overrideHeightInPx;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 720 by 123 pixel layout gives scale_x 0.96 and scale_y about 0.94.
        float scale_x = m_realLayoutWidthInPx / 750.0f;
        float scale_y = m_realLayoutHeightInPx / 131.2314f;
        canvas.scale(scale_x, scale_y);
        // Moves the origin to the design center so the path can use symmetric coordinates.
        canvas.translate(375.0f, 65.6157f);
        Path rectPath = new Path();
        rectPath.moveTo(-375.0f, -65.62f);
        rectPath.lineTo(375.0f, -65.62f);
        rectPath.lineTo(375.0f, 65.62f);
        rectPath.lineTo(-375.0f, 65.62f);
        rectPath.close();
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setARGB(255, 0, 153, 204);
        canvas.drawPath(rectPath, rectPaint);
    }


}
