/*
 * Fills the view with an opaque light-grey rectangle. The rectangle is drawn in a fixed 750 by
 * 1334 logical space and stretched to the pixel size last passed to
 * applyLayoutAndContentTransform. Until that call both stored sizes are zero, so the scale is zero
 * and nothing visible is drawn.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CortesBackgroundShapeView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CortesBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public CortesBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CortesBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Render this view into a hardware layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stores the pixel size that onDraw maps the logical space onto; nothing here triggers a
     * redraw.
     */
    public void applyLayoutAndContentTransform(int width, int height, String s, float scale) {
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float logicalWidth = 750.0f;
		float logicalHeight = 1334.0f;

		// The scale is non-uniform; for example, a 1080 by 1920 view gives factors of 1.44 and
		// about 1.439.
		canvas.scale(((float)m_realLayoutWidthInPx) / logicalWidth, ((float)m_realLayoutHeightInPx) / logicalHeight);

		// Moving the origin to the centre makes the path's corners at ±375 and ±667 cover exactly
		// the logical bounds.
		canvas.translate(logicalWidth/2, logicalHeight/2);
		
		Path shapes_0_path_0 = new Path();
		shapes_0_path_0.moveTo(-375.0f, -667.0f);
		shapes_0_path_0.lineTo(375.0f, -667.0f);
		shapes_0_path_0.lineTo(375.0f, 667.0f);
		shapes_0_path_0.lineTo(-375.0f, 667.0f);
		shapes_0_path_0.close();
		Paint shapes_0_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shapes_0_paint.setStyle(Paint.Style.FILL);
		shapes_0_paint.setARGB(255, 244, 244, 244);
		canvas.drawPath(shapes_0_path_0, shapes_0_paint);
	}
}
