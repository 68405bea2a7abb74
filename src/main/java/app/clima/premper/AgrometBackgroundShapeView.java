/*
 * Paints an opaque white rectangle over a 750x1334 design space stretched to the pixel size last
 * passed to applyLayoutAndContentTransform; until that call both sizes are 0 and the drawing
 * scales to nothing.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AgrometBackgroundShapeView extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public AgrometBackgroundShapeView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public AgrometBackgroundShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public AgrometBackgroundShapeView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init(attrs, defStyle);
    }

    private void init( AttributeSet attrs, int defStyle )
    {
        // Renders the view through an offscreen hardware layer.
        setLayerType( LAYER_TYPE_HARDWARE, null );
    }

    /**
     * Only stores the pixel size for onDraw to read; shapeTypeId and shapeExtrude play no part in
     * the drawing.
     */
    public void applyLayoutAndContentTransform( int realLayoutWidthInPx, int realLayoutHeightInPx, String shapeTypeId, float shapeExtrude )
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        // Scale a 750x1334 design space to the view and center its origin
        canvas.scale( m_realLayoutWidthInPx / 750f, m_realLayoutHeightInPx / 1334f );
        // The translate comes after scale, so it is in design units and moves the origin to the
        // centre (375, 667). For a 1080x1920 view the scales are 1.44 and about 1.439, so the
        // corner (375, 667) lands at pixel (1080, 1920).
        canvas.translate( 750 / 2, 1334 / 2 );

        //Path
        Path path = new Path();
        path.moveTo( -750 / 2, -1334 / 2 );
        path.lineTo( 750 / 2, -1334 / 2 );
        path.lineTo( 750 / 2, 1334 / 2 );
        path.lineTo( -750 / 2, 1334 / 2 );
        path.close();

        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setStyle( Paint.Style.FILL );
        paint.setARGB( 255, 255, 255, 255 );
        canvas.drawPath( path, paint );
    }
}
