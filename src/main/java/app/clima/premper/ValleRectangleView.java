/*
 * Fills its whole area with an opaque blue rectangle laid out in a 750 by 131.2314 template space
 * and stretched to the pixel size last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ValleRectangleView extends View {
  /**
   * Both sizes stay 0 until applyLayoutAndContentTransform is called. With 0, onDraw scales by 0
   * and nothing shows.
   */
  private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
  
   public ValleRectangleView(Context context) {
      super(context);
      init(null, 0);
   }

   public ValleRectangleView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(attrs, 0);
   }

   public ValleRectangleView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(attrs, defStyle);
   }

   /**
    * Draws the view into a hardware layer.
    */
   private void init(AttributeSet attrs, int defStyle)
   {
     setLayerType(View.LAYER_TYPE_HARDWARE, null);
   }
   
   /**
    * Stores the size that onDraw maps the template onto. It does not call invalidate, so a new
    * size shows on the next draw.
    */
   public void applyLayoutAndContentTransform(int layoutWidthInPx,
                                              int layoutHeightInPx,
                                              String relativeSizeInfo,
                                              float scaleFactor)
   {
     m_realLayoutWidthInPx = layoutWidthInPx;
     m_realLayoutHeightInPx = layoutHeightInPx;
   }
 
   @Override
   protected void onDraw(Canvas canvas) {
     super.onDraw(canvas);

      final float TEMPLATE_LAYOUT_WIDTH_IN_PX = 750;
      final float TEMPLATE_LAYOUT_HEIGHT_IN_PX = 131.2314f;
      
      // Example: a 375 by 66 px layout scales by 0.5 and about 0.503.
      canvas.scale((float)m_realLayoutWidthInPx / TEMPLATE_LAYOUT_WIDTH_IN_PX,
                   (float)m_realLayoutHeightInPx / TEMPLATE_LAYOUT_HEIGHT_IN_PX);
      // Moves the origin to the template centre, so the path below is drawn around (0, 0).
      canvas.translate(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2,
                       TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);

      // the shape's half height is rounded to 65.62
      Path rect = new Path();
      // The exact half height is 131.2314 / 2 = 65.6157, so the fill reaches about 0.004 template
      // units past the top and bottom edges.
      rect.moveTo(-TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, -65.62f);
      rect.lineTo(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, -65.62f);
      rect.lineTo(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, 65.62f);
      rect.lineTo(-TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, 65.62f);
      rect.close();
      
      // A new anti-aliased paint is made on each draw, with an opaque ARGB of 255, 0, 153, 204.
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setStyle(Paint.Style.FILL);
      p.setARGB(0xff, 0, 0x99, 0xcc);
      canvas.drawPath(rect, p);

   }
}
