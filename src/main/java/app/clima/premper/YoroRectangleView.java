package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The type Yoro rectangle view.
 */
public class YoroRectangleView extends View {

    /**
     * m real layout width in px
     */
    private int m_realLayoutWidthInPx;

    /**
     * m real layout height in px
     */
    private int m_realLayoutHeightInPx;

    /**
     * Yoro rectangle view.
     *
     * @param context the context
     */
    public YoroRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Yoro rectangle view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public YoroRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Yoro rectangle view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public YoroRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Init.
     *
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // Drawing goes through a hardware layer. The path is rebuilt on every onDraw.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Apply layout and content transform.
     *
     * @param widthInPx       the width in px
     * @param heightInPx      the height in px
     * @param textContent     the text content
     * @param fontScaleFactor the font scale factor
     */
    public void applyLayoutAndContentTransform(int widthInPx, int heightInPx, String textContent, float fontScaleFactor) {
        this.m_realLayoutWidthInPx = widthInPx;
        this.m_realLayoutHeightInPx = heightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path;
        Paint paint;

        // scale the fixed 750 x 131.2314 drawing to the layout size
        canvas.scale((float)m_realLayoutWidthInPx / (float)750,(float)m_realLayoutHeightInPx / (float)131.2314);

        // draw a filled rectangle centred on the translated origin
        canvas.translate(375, 65.6157f);
        path = new Path();
        path.moveTo(-375, -65.62f);
        path.lineTo(375, -65.62f);
        path.lineTo(375, 65.62f);
        path.lineTo(-375, 65.62f);
        path.close();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Fully opaque, so whatever lies behind the view does not show through.
        paint.setARGB(0xff, 0x00, 0x99, 0xcc);
        canvas.drawPath(path, paint);
    }
}
