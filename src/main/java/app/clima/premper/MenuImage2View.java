/*
 * Shows one image in a frame: either the bundled menu_image2 drawable, placed by an optional
 * six-value transform string, or a caller-supplied drawable fitted with its aspect ratio kept.
 * createViews builds the child ImageView and runs applyLayoutAndContentTransform without a
 * transform, so the bundled image starts out stretched by FIT_XY. m_imageOverriden selects the
 * mode: while it is set, applyLayoutAndContentTransform and onSizeChanged both go to
 * updateOverridenImageLayout, and setImageDrawable(null) rebuilds the child to bring the bundled
 * image back.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MenuImage2View extends FrameLayout
{
    /**
     * Divides the four linear entries of a parsed transform; at 1.0 they pass through unchanged
     * before the viewport scale is applied.
     */
    private float m_contentOriginalScale = 1.0f;
    private ImageView m_image;
    private Matrix m_contentTransform;
    /**
     * True while a caller-supplied drawable is shown; only setImageDrawable sets and clears it.
     */
    private boolean m_imageOverriden = false;

    public MenuImage2View(Context context)
    {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public MenuImage2View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public MenuImage2View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
    }

    private void createViews(Context context)
    {
        ImageView image = new ImageView(context);
        image.setImageDrawable(getResources().getDrawable(R.drawable.menu_image2));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(image);
        // m_image is assigned before the transform call below because
        // applyLayoutAndContentTransform reads its drawable.
        m_image = image;

        // set transform already
        applyLayoutAndContentTransform(720, 1280, null, 1.0f);
    }

    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransform,
                            float viewportWidthInPx)
    {
        if (m_imageOverriden) {
            // if image has been overridden we redo the layout & transform regardless what was passed
            updateOverridenImageLayout();
            return;
        }
        
        // Example: "menu;[2, 0, 0, 2, 0.1, 0.2]" is cut to "[2, 0, 0, 2, 0.1, 0.2]", and dropping
        // the bracket below leaves "2, 0, 0, 2, 0.1, 0.2]".
        if (contentTransform != null) {
            // ignore all before and including first ';'
            int delimIdx = contentTransform.indexOf(";");
            if (delimIdx != -1) {
                contentTransform = contentTransform.substring(delimIdx + 1);
            }
        }

        Matrix m = null;
        if (contentTransform != null) {
            // parse six comma separated matrix values, optionally enclosed in [ ]
            int defIdx = contentTransform.indexOf("[");
            if (defIdx != -1) {
                contentTransform = contentTransform.substring(defIdx + 1);
            }
            
            float[] matrix_xxyyxy = new float[6];
            // Each pass takes the text before the next comma and keeps the trimmed remainder; the
            // sixth value has no comma after it, so it ends at ']' or, without one, at the end of
            // the string.
            for (int i = 0; i < 6; ++i) {
                String nextString = null;
                int nextDelimIdx = contentTransform.indexOf(",");
                if (nextDelimIdx != -1) {
                    nextString = contentTransform.substring(0, nextDelimIdx);
                    contentTransform = contentTransform.substring(nextDelimIdx + 1).trim();
                }
                else {
                    nextDelimIdx = contentTransform.indexOf("]");
                    if (nextDelimIdx != -1) {
                        nextString = contentTransform.substring(0, nextDelimIdx);
                    }
                    else {
                        nextString = contentTransform;
                    }
                }
                try {
                    matrix_xxyyxy[i] = Float.valueOf(nextString);
                }
                catch(Exception ex) {
                    // A value that fails to parse ends the loop with m still null, so no matrix is
                    // applied below, although the child's layout params are still reset.
                    Log.d("ImageClip", "can't parse transform matrix at " + i + ": " + ex);
                    break; // give up
                }
                if (i == 5) {
                    Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f", matrix_xxyyxy[0],
                        matrix_xxyyxy[1], matrix_xxyyxy[2], matrix_xxyyxy[3], matrix_xxyyxy[4], matrix_xxyyxy[5]));

                    m = new Matrix();
                    float[] matrixValues = new float[9];
                    m.getValues(matrixValues);
                    
                    float scale = m_contentOriginalScale;
                    // b and c go into the skew entries negated, and tx, ty stay raw for now; the
                    // example list gives scale entries 2, skews 0 and translation 0.1, 0.2.
                    matrixValues[Matrix.MSCALE_X] = matrix_xxyyxy[0] / scale;
                    matrixValues[Matrix.MSKEW_X] = -matrix_xxyyxy[1] / scale;
                    matrixValues[Matrix.MSKEW_Y] = -matrix_xxyyxy[2] / scale;
                    matrixValues[Matrix.MSCALE_Y] = matrix_xxyyxy[3] / scale;
                    matrixValues[Matrix.MTRANS_X] = matrix_xxyyxy[4];
                    matrixValues[Matrix.MTRANS_Y] = matrix_xxyyxy[5];
                    m.setValues(matrixValues);
                }
            }
        }

        Drawable dr = m_image.getDrawable();
        if (dr == null) {
            return;
        }

        int drawableBitmapWidth = dr.getIntrinsicWidth();
        int drawableBitmapHeight = dr.getIntrinsicHeight();

        // The screen-size pixels scale to Drawable-size pixels
        float scale = viewportWidthInPx / ((float) drawableBitmapWidth / 144); // image was 144

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

        m_image.setLayoutParams(layoutParams);

        Matrix screenMatrix = m; // transform in screen coordinates
        if (screenMatrix != null) {
            // preScale multiplies only the linear part and leaves translation alone. Example:
            // viewportWidthInPx 720 and a drawable 1440 px wide give scale 720 / (1440 / 144) =
            // 72, so scale entries of 2 become 144.
            screenMatrix.preScale(scale, scale);

            // scale the translation by the viewport width
            float[] values = new float[9];
            screenMatrix.getValues(values);
            // Translation thus counts in viewport widths: 0.1 and 0.2 at 720 become 72 and 144 px.
            values[Matrix.MTRANS_X] *= viewportWidthInPx;
            values[Matrix.MTRANS_Y] *= viewportWidthInPx;
            screenMatrix.setValues(values);

            // setImageMatrix is honored only under the MATRIX scale type; a null or unparsable
            // transform leaves the previous scale type and matrix in place.
            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(screenMatrix);
            m_contentTransform = screenMatrix;
        }
    }

    public void setImageDrawable(Drawable dr)
    {
        if (dr == null) {
            // restore the bundled image
            if (m_imageOverriden) {
                // create views anew
                removeAllViews();
                // The flag is cleared before createViews because its
                // applyLayoutAndContentTransform call would otherwise take the override branch and
                // refit the new child instead of resetting it.
                m_imageOverriden = false;
                createViews(getContext());
            }
            return;
        }

        m_image.setImageDrawable(dr);
        m_imageOverriden = true;
        updateOverridenImageLayout();
    }

    /**
     * Needs layout params on this view; for MATCH_PARENT or WRAP_CONTENT the view's current width
     * and height are used instead.
     */
    private void updateOverridenImageLayout()
    {
        // Letterboxes the drawable: it is scaled uniformly until it meets one pair of frame edges
        // and is centered along the other axis.
        Drawable dr = m_image.getDrawable();

        int origLayoutWidthPx = dr.getIntrinsicWidth();
        int origLayoutHeightPx = dr.getIntrinsicHeight();

        ViewGroup.LayoutParams lp = getLayoutParams();
        // The fallback size is 0 until this view has been laid out, which is why onSizeChanged
        // repeats this fit once the real size is known.
        int layoutWidthPx = lp.width >= 0 ? lp.width : getWidth();
        int layoutHeightPx = lp.height >= 0 ? lp.height : getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lp.width, lp.height);

        m_image.setLayoutParams(layoutParams);

        Matrix screenMatrix = new Matrix();
        // A drawable without positive height gets ratio 0 and keeps the identity matrix below.
        float origAspectRatio = origLayoutHeightPx > 0 ? (float) origLayoutWidthPx / origLayoutHeightPx : 0;
        float layoutAspectRatio = (float) layoutWidthPx / layoutHeightPx;

        if (origLayoutWidthPx <= 0 || origLayoutHeightPx <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        }
        else if (origAspectRatio < layoutAspectRatio) { // image takes the whole layout height
            // will scale to target height
            float scale = layoutHeightPx * origAspectRatio / origLayoutWidthPx;
            // When the drawable is relatively narrower than the frame, scale equals layoutHeight /
            // drawableHeight. Example: 100 x 200 in a 400 x 400 frame gives scale 2 and translateX
            // (400 - 200) / 2 = 100.
            float translateX = (layoutWidthPx - layoutHeightPx * origAspectRatio) / 2;
            float translateY = 0;
            screenMatrix.setTranslate(translateX, translateY);
            screenMatrix.preScale(scale, scale);
        }
        else { // image takes the whole layout width
            // will scale to target width
            float scale = layoutWidthPx / origAspectRatio / origLayoutHeightPx;
            // Otherwise the width binds and scale equals layoutWidth / drawableWidth. Example: 200
            // x 100 in a 400 x 400 frame gives scale 2 and translateY (400 - 200) / 2 = 100.
            float translateX = 0;
            float translateY = (layoutHeightPx - layoutWidthPx / origAspectRatio) / 2;
            screenMatrix.setTranslate(translateX, translateY);
            screenMatrix.preScale(scale, scale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(screenMatrix);
        m_contentTransform = screenMatrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only override mode is refitted on resize; the bundled image keeps whatever scale type
        // and matrix applyLayoutAndContentTransform last set.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
        }
    }
        
    public Drawable getDrawable()
    {
        return m_image.getDrawable();
    }
}
