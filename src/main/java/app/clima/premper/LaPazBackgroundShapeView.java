/*
 * Fills its whole area with opaque light gray 0xf4f4f4. It draws a rectangle covering a fixed
 * design canvas and scales that canvas to the size given in applyLayoutAndContentTransform. Before
 * that call the stored sizes are 0, so nothing visible appears.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LaPazBackgroundShapeView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public LaPazBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public LaPazBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LaPazBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int widthPx, int heightPx, String imageName, float imageAnchorX) {
        m_realLayoutWidthInPx = widthPx;
        m_realLayoutHeightInPx = heightPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas sized 750x1334
        float originalWidth = 750f;
        float originalHeight = 1334f;

        // Each axis scales on its own, so the aspect ratio is not kept: a 1080 by 1920 layout
        // gives 1.44 across and about 1.439 down.
        canvas.scale(m_realLayoutWidthInPx / originalWidth, m_realLayoutHeightInPx / originalHeight);
        canvas.translate(originalWidth / 2f, originalHeight / 2f);

        Path path = new Path();
        // With the origin centered, corners at plus and minus half the design size make the path
        // cover the entire scaled view.
        path.moveTo(-originalWidth / 2f, -originalHeight / 2f);
        path.lineTo( originalWidth / 2f, -originalHeight / 2f);
        path.lineTo( originalWidth / 2f,  originalHeight / 2f);
        path.lineTo(-originalWidth / 2f,  originalHeight / 2f);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xff, 0xf4, 0xf4, 0xf4);

        canvas.drawPath(path, paint);
    }
}
