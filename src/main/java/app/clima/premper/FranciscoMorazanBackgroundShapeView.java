/*
 * Draws a view-filling light grey rectangle, defined in a 750x1334 design space and scaled to the
 * pixel size last passed to applyLayoutAndContentTransform. Until that call both sizes are zero,
 * so onDraw scales everything to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FranciscoMorazanBackgroundShapeView
    extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public FranciscoMorazanBackgroundShapeView (Context context)
    {

        super(context);
        init(null, 0);
    }

    public FranciscoMorazanBackgroundShapeView (Context context, AttributeSet attrs)
    {

        super(context, attrs);
        init(attrs, 0);
    }

    public FranciscoMorazanBackgroundShapeView (Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init (AttributeSet attrs, int defStyle)
    {

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stores the real pixel size that onDraw divides by the design size to get its scale factors.
     */
    public void applyLayoutAndContentTransform (int realLayoutWidthInPx, int realLayoutHeightInPx, String routeConnectorSvgData, float connectorLineThicknessInPx)
    {

        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw (Canvas canvas)
    {

        super.onDraw(canvas);

        // map the 750x1334 design space onto the view, origin at its center
        {
            // For a 375x667 px view, both factors are 0.5; the translate then runs in design
            // units, so the origin lands at the view center.
            canvas.scale((float) m_realLayoutWidthInPx / 750, (float) m_realLayoutHeightInPx / 1334);
            canvas.translate(375, 667);
        }

        // MARK: - background shape

        {
            // background

            Path path = new Path();
            // Corners at ±375, ±667 span the whole design space around the centered origin,
            // covering the full view.
            path.moveTo(-375, -667);
            path.lineTo(375, -667);
            path.lineTo(375, 667);
            path.lineTo(-375, 667);
            path.close();

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(255, 244, 244, 244);
            canvas.drawPath(path, paint);
        }
    }
}
