/*
 * Fills its whole area with a light gray rectangle drawn in a 750 by 1334 design space, stretched
 * to the real size passed to applyLayoutAndContentTransform. Until that method is called both
 * sizes are zero, so the scale is zero and nothing shows.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CholutecaBackgroundShapeView extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CholutecaBackgroundShapeView(Context context)
    {
        super(context);

        init(null, 0);
    }

    public CholutecaBackgroundShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs, 0);
    }

    public CholutecaBackgroundShapeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Draws this view through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String shapeContent, float scaleFactor)
    {
        // onDraw reads these sizes on its next pass, and storing them here does not itself trigger
        // a redraw.
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // specified layout: 750 x 1334, but the real layout dimensions are passed via applyLayoutAndContentTransform()

        canvas.scale((float)m_realLayoutWidthInPx / 750, (float)m_realLayoutHeightInPx / 1334);
        // Moves the origin to the design center (375, 667), so the path is written as ±375 by
        // ±667. For example, a real 1080 by 1920 view scales by about 1.44 on both axes.
        canvas.translate(750/2, 1334/2);

        Path path = new Path();
		// The corners span the full design rectangle, so after the translate and scale the fill
		// covers the whole view.
		path.moveTo(-750/2, -1334/2);
        path.lineTo(750/2, -1334/2);
        path.lineTo(750/2, 1334/2);
        path.lineTo(-750/2, 1334/2);
        path.close();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
		// Fully opaque light gray with equal red, green and blue of 244.
		paint.setARGB(255, 244, 244, 244);
        canvas.drawPath(path, paint);
    }
}
