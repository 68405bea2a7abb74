package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MapasBackgroundShapeView extends View
{

    ////////////////////////////
    // Members
    
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    
    ////////////////////////////
    // Methods
    
    public MapasBackgroundShapeView(Context context)
    {
        super(context);
        
        init(null, 0);
    }
    
    public MapasBackgroundShapeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        init(attrs, 0);
    }
    
    public MapasBackgroundShapeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        init(attrs, defStyle);
    }
    
    private void init(AttributeSet attrs, int defStyle)
    {
        // render the view into a hardware layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    // stores the real layout size used to scale the drawn content
    public void applyLayoutAndContentTransform(int width, int height, String matrices, float scale)
    {
        // The (int, int, String, float) signature must stay as is, because layout code finds this
        // method by name through reflection.
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
        
        // the matrices and scale are not used
    }
    
    // draw the view
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // take the vw, vh and w, h (viewport and canvas size) in pixels
        int vw, vh;
        // Until a layout size is applied, both are 0, so the canvas scales to zero and nothing is
        // drawn.
        int w = m_realLayoutWidthInPx;
        int h = m_realLayoutHeightInPx;
        vw = 750;
        vh = 1334;

        // compute scale factor and scale
        float sx = w/(float)vw, sy = h/(float)vh;
        // Content is drawn in a fixed 750 x 1334 viewport. A 375 x 667 layout gives sx = sy = 0.5.
        canvas.scale(sx, sy);
        
        // center origin
        vw /= 2.0f; vh /= 2.0f;
        
        // move the canvas origin to center
        canvas.translate(vw, vh);
       
        // path
        Path path = new Path();
        // Subtracting the halved viewport undoes the centering translate, so the rectangle spans
        // the whole viewport and, after scaling, the whole view.
        path.moveTo(0.000000f+(-vw), 0.000000f+(-vh));
        path.lineTo(750.000000f+(-vw), 0.000000f+(-vh));
        path.lineTo(750.000000f+(-vw), 1334.000000f+(-vh));
        path.lineTo(0.000000f+(-vw), 1334.000000f+(-vh));
        path.close();
        
        // create a paint brush
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        
        // white fill
        p.setARGB(255, 255, 255, 255);
        
        // draw fill
        canvas.drawPath(path, p);
    }
}
