/*
 * Fills its whole area with an opaque white rectangle drawn in a 750 by 1334 template space and
 * stretched to the pixel size last passed to applyLayoutAndContentTransform.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class YoroBackgroundShapeView extends View {
  /**
   * Both sizes stay 0 until applyLayoutAndContentTransform runs, and a 0 scale draws nothing
   * visible.
   */
  private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
  
   public YoroBackgroundShapeView(Context context) {
      super(context);
      init(null, 0);
   }

   public YoroBackgroundShapeView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(attrs, 0);
   }

   public YoroBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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
    * Keeps the width and height for onDraw. It does not call invalidate, so a new size shows on
    * the next draw.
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
      final float TEMPLATE_LAYOUT_HEIGHT_IN_PX = 1334;
      
      // Example: a 1080 by 1920 px layout scales by 1.44 and about 1.439.
      canvas.scale((float)m_realLayoutWidthInPx / TEMPLATE_LAYOUT_WIDTH_IN_PX,
                   (float)m_realLayoutHeightInPx / TEMPLATE_LAYOUT_HEIGHT_IN_PX);
      // Centres the origin, so the corners below are plus or minus half the template size.
      canvas.translate(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2,
                       TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);

      Path rect = new Path();
      // The corners sit exactly at half the template width and height, so the path covers the full
      // view.
      rect.moveTo(-TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, -TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);
      rect.lineTo(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, -TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);
      rect.lineTo(TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);
      rect.lineTo(-TEMPLATE_LAYOUT_WIDTH_IN_PX / 2, TEMPLATE_LAYOUT_HEIGHT_IN_PX / 2);
      rect.close();
      
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setStyle(Paint.Style.FILL);
      // Opaque white on every draw.
      p.setARGB(0xff, 0xff, 0xff, 0xff);
      canvas.drawPath(rect, p);
   }
}
