/*
 * Paints an opaque light grey rectangle over the whole view as a screen background. Drawing uses a
 * fixed 750 × 1334 design space, stretched to the pixel size last passed to
 * applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ComayaguaBackgroundShapeView extends View {

    //--- vars

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;


    //--- object lifecycle

    public ComayaguaBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }
    public ComayaguaBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public ComayaguaBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stores the real pixel size for onDraw; the content and scale arguments are not used. Before
     * the first call both sizes are 0, and nothing visible is drawn.
     */
    public void applyLayoutAndContentTransform(int widthInPx, int heightInPx, String content, float scale)
    {
        m_realLayoutWidthInPx = widthInPx;
        m_realLayoutHeightInPx = heightInPx;
    }


    //--- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 1080 × 1920 px view gives scales of 1.44 and about 1.439. Translating by half
        // the design size, 375 and 667, centres the origin so the path corners at ±375 and ±667
        // reach the view's edges.
        canvas.scale(m_realLayoutWidthInPx / 750.0f, m_realLayoutHeightInPx / 1334.0f);
        canvas.translate(375.0f, 667.0f);
        Path path;
        Paint physicalPainter;
        path = new Path();
        path.moveTo(-375.0f, -667.0f);
        path.lineTo(375.0f, -667.0f);
        path.lineTo(375.0f, 667.0f);
        path.lineTo(-375.0f, 667.0f);
        path.close();
        physicalPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        physicalPainter.setStyle(Paint.Style.FILL);
        physicalPainter.setARGB(255, 244, 244, 244);
        canvas.drawPath(path, physicalPainter);
    }
}
