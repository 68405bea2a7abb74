/*
 * Draws a rectangle filled with opaque ARGB 255, 0, 153, 204 that fills the size last passed to
 * applyLayoutAndContentTransform; the sizing behavior and rotation arguments are ignored.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AtlantidaRectangleView extends View {
    /**
     * Both stay zero until applyLayoutAndContentTransform runs, so onDraw scales the shape to
     * nothing before then.
     */
    private int m_realLayoutHeightInPx;
    private int m_realLayoutWidthInPx;

    public AtlantidaRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public AtlantidaRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AtlantidaRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String sizingBehavior, float rotationDegree) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
     }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps a 750 by 131.2314 design box onto the real size; a 375 px wide layout scales x by
        // 0.5.
        canvas.scale(m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 131.2314f);

        // Moves the origin to the box centre so the path's corners at ±375 and ±65.62 reach its
        // edges.
        canvas.translate(375f, 65.6157f);
        Path path = new Path();
        path.moveTo(-375f, -65.62f);
        path.lineTo(375f, -65.62f);
        path.lineTo(375f, 65.62f);
        path.lineTo(-375f, 65.62f);
        path.close();
        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setARGB(255, 0, 153, 204);
        canvas.drawPath(path, pathPaint);
    }

   }
