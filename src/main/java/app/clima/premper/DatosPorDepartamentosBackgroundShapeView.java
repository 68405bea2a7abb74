/*
 * Fills a rectangle from the top-left corner to the size last passed to
 * applyLayoutAndContentTransform. Until that call, both sizes are 0 and nothing shows. Each
 * constructor calls init with opaque white, so a subclass that overrides init chooses its own
 * color.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * White background filling the size last set by applyLayoutAndContentTransform.
 */
public class DatosPorDepartamentosBackgroundShapeView extends View {

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DatosPorDepartamentosBackgroundShapeView(Context context) {
        super(context);
        init(0xFFFFFFFF);
    }

    public DatosPorDepartamentosBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(0xFFFFFFFF);
    }

    public DatosPorDepartamentosBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(0xFFFFFFFF);
    }

    protected void init(int color) {
        // The view is rendered through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setColor(color);
    }

    /**
     * Found by reflection by the layout code: only the size is kept.
     */
    public void applyLayoutAndContentTransform(int width, int height, String matrices, float scale) {
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stored size is used rather than the view's own width and height.
        // applyLayoutAndContentTransform does not call invalidate, so a new size shows only on the
        // next draw.
        canvas.drawRect(0, 0, m_realLayoutWidthInPx, m_realLayoutHeightInPx, m_paint);
    }
}
