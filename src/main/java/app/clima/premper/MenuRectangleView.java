/*
 * Fills the whole view with opaque white by drawing a rectangle defined in a fixed 588x1334 space.
 * The space is scaled to the pixel size last passed to applyLayoutAndContentTransform. Until that
 * call both sizes are 0, so the canvas is scaled to nothing and no rectangle is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MenuRectangleView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public MenuRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public MenuRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MenuRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int width, int height, String effect, float scale) {
        // Only the size is kept; effect and scale are ignored, and no redraw is requested here.
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Scaling by width / 588 and height / 1334, then shifting by half the design size, maps
        // the corners at ±294, ±667 to 0 and the full pixel size. For 294x667 pixels both factors
        // are 0.5.
        canvas.scale(m_realLayoutWidthInPx / 588.0f, m_realLayoutHeightInPx / 1334.0f);
        canvas.translate(588.0f / 2, 1334.0f / 2);

        Path path = new Path();

        path.moveTo(-588.0f / 2, -1334.0f / 2);
        path.lineTo(588.0f / 2, -1334.0f / 2);
        path.lineTo(588.0f / 2, 1334.0f / 2);
        path.lineTo(-588.0f / 2, 1334.0f / 2);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);

        canvas.drawPath(path, paint);
    }
}
