/*
 * Fills its whole bounds with one opaque colour (RGB 0, 153, 204). The drawing size comes only
 * from applyLayoutAndContentTransform. Until that is called, both stored sizes are zero and the
 * canvas is scaled to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SantaBarbaraRectangleView extends View {
    
    /**
     * Pixel size stored by applyLayoutAndContentTransform and read by onDraw.
     */
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    
    public SantaBarbaraRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public SantaBarbaraRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SantaBarbaraRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
	
	public void applyLayoutAndContentTransform(int parentWidth, int parentHeight, String anElementStyle, float layoutFontScale)
	{
		m_realLayoutWidthInPx = parentWidth;
		m_realLayoutHeightInPx = parentHeight;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps a drawing 750 by 131.2314 units in size onto the stored pixel size, then moves the
        // origin to its centre. At 375 by 65.6 px, for example, both axes scale by about 0.5.
        canvas.scale(m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 131.2314f);
        canvas.translate(375, 65.6157f);

        Path rect = new Path();
        rect.moveTo(-375, -65.62f);
        rect.lineTo(375f, -65.62f);
        rect.lineTo(375, 65.62f);
        rect.lineTo(-375, 65.62f);
        rect.close();

        // The path and paint are created again on every draw.
        Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 0, 153, 204);

        canvas.drawPath(rect, mainPaint);
    }
}
