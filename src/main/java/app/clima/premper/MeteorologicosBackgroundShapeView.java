/*
 * Paints the full view opaque white with a rectangle laid out in a fixed 750x1334 design space.
 * That space is stretched to the pixel width and height stored by applyLayoutAndContentTransform.
 * Both sizes start at 0, so nothing shows until that method has been called and the view is drawn
 * again.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MeteorologicosBackgroundShapeView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public MeteorologicosBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MeteorologicosBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MeteorologicosBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int width, int height, String effect, float scale) {
        // Effect and scale are not used; only the pixel size is recorded for the next onDraw.
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each axis is scaled on its own, so the rectangle always matches the stored size without
        // keeping the aspect ratio. For 375x1334 pixels the factors are 0.5 and 1, and the path,
        // centred on the origin, ends up covering 0 to 375 by 0 to 1334.
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
        canvas.translate(750.0f / 2, 1334.0f / 2);

        Path path = new Path();

        path.moveTo(-750.0f / 2, -1334.0f / 2);
        path.lineTo(750.0f / 2, -1334.0f / 2);
        path.lineTo(750.0f / 2, 1334.0f / 2);
        path.lineTo(-750.0f / 2, 1334.0f / 2);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);

        canvas.drawPath(path, paint);
    }
}
