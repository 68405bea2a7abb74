/*
 * Draws a view-filling opaque rectangle in color 0x0099cc, laid out in a fixed 750 by 131.2314
 * design space and scaled to the pixel size last passed to applyLayoutAndContentTransform. Until
 * that call both stored sizes are 0, so the scale is zero and nothing visible appears.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class IntibucaRectangleView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public IntibucaRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public IntibucaRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IntibucaRectangleView(Context context, AttributeSet attrs, int defStyle) {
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

        float originalWidth = 750f;
        float originalHeight = 131.2314f;

        // Dividing the int by a float keeps the fraction; for a 1080 by 189 layout both factors
        // come to about 1.44.
        canvas.scale(m_realLayoutWidthInPx / originalWidth, m_realLayoutHeightInPx / originalHeight);
        // Moving the origin to the center lets the path use half-sizes; 65.62 is half the design
        // height, rounded.
        canvas.translate(originalWidth / 2f, originalHeight / 2f);

        Path path = new Path();
        path.moveTo(-originalWidth / 2f, -65.62f);
        path.lineTo( originalWidth / 2f, -65.62f);
        path.lineTo( originalWidth / 2f,  65.62f);
        path.lineTo(-originalWidth / 2f,  65.62f);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xff, 0x00, 0x99, 0xcc);

        canvas.drawPath(path, paint);
    }
}
