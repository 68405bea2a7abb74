/*
 * Paints the whole view in an opaque light gray, drawn as a rectangle in a 750 by 1334 design
 * space that is stretched to the size last given to applyLayoutAndContentTransform. Width and
 * height are scaled separately, so the shape fills the view whatever its aspect ratio. Until that
 * method sets the size, both fields are 0 and the drawing is scaled to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CopanBackgroundShapeView extends View {

    // layout and content transform
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;


    //
    // constructor
    //
    public CopanBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }
    public CopanBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public CopanBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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
        // The size is only stored here; the change shows on the next onDraw.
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
        final float imageHeight = 1334;
        // Example: a 1080 by 1920 px view gives 1.44 across and about 1.439 down.
        float horzScale = m_realLayoutWidthInPx / imageWidth;
        float vertScale = m_realLayoutHeightInPx / imageHeight;
        canvas.scale(horzScale, vertScale);
        canvas.translate(imageWidth / 2, imageHeight / 2);

        // draw a filled rectangle path
        Path path = new Path();
        // With the origin at the centre, plus and minus half the design size give the corners of
        // the full design box, so the fill covers the view edge to edge.
        path.moveTo(-imageWidth/2, -imageHeight/2);
        path.lineTo(imageWidth/2, -imageHeight/2);
        path.lineTo(imageWidth/2, imageHeight/2);
        path.lineTo(-imageWidth/2, imageHeight/2);
        path.close();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        // Red, green and blue are all 244, which gives a light gray.
        p.setARGB(255, 244, 244, 244);
        canvas.drawPath(path, p);
    }
}
