/*
 * Draws one solid blue rectangle that fills the view, scaled from a fixed 750 by 131.2314 design
 * box to the pixel size last passed to applyLayoutAndContentTransform. onDraw reads the two size
 * fields, so that method must be called before drawing; while both fields are 0 the scale is 0 and
 * nothing shows.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ComayaguaRectangleView extends View {

    // layout and content transform
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;


    //
    // constructor
    //
    public ComayaguaRectangleView(Context context) {
        super(context);
        init(null, 0);
    }
    public ComayaguaRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public ComayaguaRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    private void init(AttributeSet attrs, int defStyle) {
        // enable hardware rendering
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


    //
    // applyLayoutAndContentTransform()
    //
    public void applyLayoutAndContentTransform(int width, int height, String fitMode, float scale) {
        // Only width and height are stored; the new size takes effect on the next draw.
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }


    //
    // onDraw()
    //
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // scale according to real layout of image and then move image origin to center
        final float imageWidth = 750;
        final float imageHeight = 131.2314f;
        // Example: a 1080 by 189 px layout gives horzScale 1.44 and vertScale about 1.44, so the
        // design box maps onto the whole view.
        float horzScale = m_realLayoutWidthInPx / imageWidth;
        float vertScale = m_realLayoutHeightInPx / imageHeight;
        canvas.scale(horzScale, vertScale);
        // Moving the origin to the box centre lets the path use plus and minus half sizes.
        canvas.translate(imageWidth / 2, imageHeight / 2);

        // draw a filled rectangle path
        Path path = new Path();
        path.moveTo(-imageWidth/2, -65.62f);
        path.lineTo(imageWidth/2, -65.62f);
        path.lineTo(imageWidth/2, 65.62f);
        path.lineTo(-imageWidth/2, 65.62f);
        path.close();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        // Opaque, with red 0, green 153 and blue 204.
        p.setARGB(255, 0, 153, 204);
        canvas.drawPath(path, p);
    }
}
