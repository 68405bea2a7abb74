/*
 * Paints a solid #0099cc rectangle covering a 750 x 131.2314 design viewport, stretched to the
 * pixel size passed to applyLayoutAndContentTransform. That size has to be supplied before
 * anything shows: until then both stored sizes are 0, so the canvas is scaled to nothing and no
 * pixels are drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MapasRectangleView extends View
{
    private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
    
    public MapasRectangleView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public MapasRectangleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public MapasRectangleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransform,
                            float viewportWidthInPx)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // adjust for a 750 x 131.2314 viewport
        float viewportWidth = 750;
        float viewportHeight = 131.2314f;
        
        // The x and y factors are separate, so the viewport is stretched to the real size without
        // keeping its aspect ratio; for 375 x 131 px they come to 0.5 and about 0.998.
        canvas.scale(m_realLayoutWidthInPx / viewportWidth, m_realLayoutHeightInPx / viewportHeight);

        // origin at the center of the viewport
        canvas.translate(viewportWidth / 2, viewportHeight / 2);

        Path p = new Path();
        float cssY = 65.62f;
        // With the origin moved to the center, the corners lie at ±375 horizontally and ±65.62
        // vertically.
        p.moveTo(-viewportWidth / 2, -cssY);
        p.lineTo(viewportWidth / 2, -cssY);
        p.lineTo(viewportWidth / 2, cssY);
        p.lineTo(-viewportWidth / 2, cssY);
        p.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 0, 0x99, 0xcc); // #0099cc
        canvas.drawPath(p, paint);
    }
}
