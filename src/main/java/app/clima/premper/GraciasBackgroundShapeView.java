/*
 * Fills its whole area with an opaque light grey (RGB 244, 244, 244). The shape is drawn in a 750
 * by 1334 design space and stretched to the size last given to applyLayoutAndContentTransform.
 * Before that call both sizes are zero, and nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GraciasBackgroundShapeView extends View {

	// layout and content alignment
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

    public GraciasBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public GraciasBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GraciasBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Drawing goes through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // hardware acceleration
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentAlignment, float zoomLevel) {
		// Only the width and height are kept; the alignment and zoom arguments are not used.
		m_realLayoutWidthInPx = layoutWidthInPx;
		m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float scaleWidth = (float)m_realLayoutWidthInPx/750f;
        // A 1080×1920 px layout gives scales of 1.44 and about 1.439, so the design box exactly
        // fills the view.
        float scaleHeight = (float)m_realLayoutHeightInPx/1334f;

        canvas.scale(scaleWidth, scaleHeight);
        // Centres the origin, which makes the path corners at ±375 and ±667 the edges of the
        // design box.
        canvas.translate(375.000000f, 667.000000f);

		Path localPath = new Path();
		localPath.moveTo(-375.000000f, -667.000000f);
		localPath.lineTo(375.000000f, -667.000000f);
		localPath.lineTo(375.000000f, 667.000000f);
		localPath.lineTo(-375.000000f, 667.000000f);
		localPath.close();
		
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setStyle(Paint.Style.FILL);
		localPaint.setARGB(255, 244, 244, 244);
		canvas.drawPath(localPath, localPaint);
    }

}
