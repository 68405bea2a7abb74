/*
 * Paints an opaque fill over a 750 by 1334 design area, scaled to the size passed in through
 * applyLayoutAndContentTransform. Layout code calls that method by reflection, and onDraw reads
 * the two stored sizes. Before that call both sizes are zero, so the drawing collapses to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class OcotepequeBackgroundShapeView extends View {
    public OcotepequeBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public OcotepequeBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public OcotepequeBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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
        float scale_x = m_realLayoutWidthInPx / 750.0f;
        // Example: a 720 by 1328 pixel layout gives scale_x 0.96 and scale_y about 0.9955.
        float scale_y = m_realLayoutHeightInPx / 1334.0f;
        canvas.scale(scale_x, scale_y);
        // Translating by half the design size puts the origin at the center, matching the path's
        // corners at plus and minus 375 and 667.
        canvas.translate(375.0f, 667.0f);
        Path backgroundShapePath = new Path();
        backgroundShapePath.moveTo(-375.0f, -667.0f);
        backgroundShapePath.lineTo(375.0f, -667.0f);
        backgroundShapePath.lineTo(375.0f, 667.0f);
        backgroundShapePath.lineTo(-375.0f, 667.0f);
        backgroundShapePath.close();
        Paint backgroundShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundShapePaint.setStyle(Paint.Style.FILL);
        backgroundShapePaint.setARGB(255, 244, 244, 244);
        canvas.drawPath(backgroundShapePath, backgroundShapePaint);
    }


}
