/*
 * Fills its whole area with one opaque colour (RGB 0, 153, 204). The rectangle is defined in a 750
 * by 131.2314 design space and scaled to the size last passed to applyLayoutAndContentTransform.
 * Until that call both sizes are zero, so onDraw scales to zero and nothing visible appears.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FranciscoMorazanRectangleView extends View {

	// layout and content alignment
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
    public FranciscoMorazanRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public FranciscoMorazanRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FranciscoMorazanRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Drawing goes through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // hardware acceleration
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransform, float borderRadius) {
		// Only the two sizes are kept; the content transform and border radius arguments are not
		// used.
		m_realLayoutWidthInPx = layoutWidthInPx;
		m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float scaleWidth = (float)m_realLayoutWidthInPx/750f;
        // Maps the design box onto the real size: a 1500×262 px layout gives scales of 2.0 and
        // about 1.9965.
        float scaleHeight = (float)m_realLayoutHeightInPx/131.2314f;

        canvas.scale(scaleWidth, scaleHeight);
        // Moves the origin to the centre of the design box, so the path is written around (0, 0).
        canvas.translate(375.000000f, 65.615700f);

		Path localPath = new Path();
		// The corners reach ±65.62 vertically, slightly past the ±65.6157 half-height, so the fill
		// covers the whole box.
		localPath.moveTo(-375.000000f, -65.620000f);
		localPath.lineTo(375.000000f, -65.620000f);
		localPath.lineTo(375.000000f, 65.620000f);
		localPath.lineTo(-375.000000f, 65.620000f);
		localPath.close();
		
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setStyle(Paint.Style.FILL);
		localPaint.setARGB(255, 0, 153, 204);
		canvas.drawPath(localPath, localPaint);
    }

}
