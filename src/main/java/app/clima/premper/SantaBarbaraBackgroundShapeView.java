package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SantaBarbaraBackgroundShapeView extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public SantaBarbaraBackgroundShapeView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public SantaBarbaraBackgroundShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public SantaBarbaraBackgroundShapeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only the two sizes are kept. Until this is called both are 0, so onDraw scales to 0 and
     * nothing shows.
     */
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String drawingPathPuzzle, float rectFontScale)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // fill the canvas; the shape is designed at 750 x 1334
        final float backgroundSizePortrait = 750;
        final float backgroundHeightPortrait = 1334;

        // The scale is stretched separately on each axis. For example, 1080 x 1920 px gives
        // 1080/750 = 1.44 and 1920/1334 ≈ 1.439.
        final float scaleX = m_realLayoutWidthInPx / backgroundSizePortrait;
        final float scaleY = m_realLayoutHeightInPx / backgroundHeightPortrait;

        // use translation to normalize view coordinates to the canvas origin (the center of the sceen), and scaling should happen around origin (works for bg fill here)
        canvas.scale(scaleX, scaleY);
        canvas.translate(backgroundSizePortrait * 0.5f, backgroundHeightPortrait * 0.5f);

        // define the path for the background polygon - path is before scaling and centered on origin for now
        Path bgPath = new Path();

        // The path spans -375..375 by -667..667, which fills the whole view after scaling.
        final float pathXmin = -backgroundSizePortrait * 0.5f;
        final float pathXmax = backgroundSizePortrait * 0.5f;
        final float pathYmin = -backgroundHeightPortrait * 0.5f;
        final float pathYmax = backgroundHeightPortrait * 0.5f;
        bgPath.moveTo(pathXmin, pathYmin);
        bgPath.lineTo(pathXmax, pathYmin);
        bgPath.lineTo(pathXmax, pathYmax);
        bgPath.lineTo(pathXmin, pathYmax);
        bgPath.close();

        // now draw the path as a polygon with a fill, using our shape/bg color at full opacity
        Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setStyle(Paint.Style.FILL);
        // Opaque light grey (244, 244, 244).
        paintFill.setARGB(0xff, 244,244,244);
        canvas.drawPath(bgPath, paintFill);
    }
}
