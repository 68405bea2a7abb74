/*
 * Hosts one child ImageView showing the bundled menu_image drawable, which it either places with a
 * six-number matrix taken from an effect string or, after setImageDrawable supplies a drawable,
 * fits inside the frame with letterboxing. Construction goes through createViews, which stretches
 * the default image with FIT_XY because the initial call carries no effect. While m_imageOverriden
 * is set, applyLayoutAndContentTransform and onSizeChanged defer to updateOverridenImageLayout.
 * Passing null afterwards discards the child and builds a fresh default one.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MenuImageView extends FrameLayout {
    private ImageView m_image;
    /**
     * At 1.0 the parsed linear entries pass through unchanged, apart from the flipped skew signs.
     */
    private float m_contentOriginalScale = 1.0f;
    private Matrix m_contentTransform;
    private boolean m_imageOverriden = false;

    public MenuImageView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public MenuImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    private void createViews(Context context) {
        ImageView imgView = new ImageView(context);

        imgView.setImageDrawable(getResources().getDrawable(R.drawable.menu_image));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        imgView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);

        this.addView(imgView);

        m_image = imgView;

        // The view is not overridden yet, so this null effect only installs match_parent layout
        // params.
        applyLayoutAndContentTransform(720, 1280, null, 1.0f);
    }

    public void applyLayoutAndContentTransform(int width, int height, String effect, float scale) {
        String clipTransformString = effect;

        // An overriding drawable ignores both the effect and the scale.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        // Parsing starts after the first semicolon, or at the start when there is none.
        int colonPos = effect != null ? effect.indexOf(";") : -1;

        if (colonPos != -1)
            clipTransformString = effect.substring(colonPos + 1);

        Matrix transform = null;

        if (clipTransformString != null) {
            colonPos = clipTransformString.indexOf("[");

            if (colonPos != -1)
                clipTransformString = clipTransformString.substring(colonPos + 1);

            // For 'fx;[0.5, 0.1, 0, 0.5, 4, 8]', each pass splits at the next comma and trims what
            // remains; the last element is read up to ']', giving 8. Float.valueOf accepts the
            // leading space left on the first element.
            float [] matrix = new float[6];

            for (int i = 0;i < 6;++i) {
                String el = clipTransformString;

                colonPos = clipTransformString.indexOf(",");

                if (colonPos != -1) {
                    el = clipTransformString.substring(0, colonPos);

                    clipTransformString = clipTransformString.substring(colonPos + 1).trim();
                }
                else {
                    colonPos = clipTransformString.indexOf("]");

                    if (colonPos != -1)
                        el = clipTransformString.substring(0, colonPos);
                }

                // Any parse failure breaks out before the sixth element, so no matrix is built and
                // the view keeps its current scale type and matrix.
                try {
                    matrix[i] = Float.valueOf(el);
                }
                catch (Exception e)
                {
                    Log.d("ImageClip", "can't parse transform matrix at " + i + ": " + e);
                    break;
                }

                if (i == 5)
                {
                    Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f", matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]));

                    transform = new Matrix();
                    float[] values = new float[9];

                    transform.getValues(values);

                    // With the example, this gives scale 0.5, skew -0.1 and -0, and translation 4
                    // and 8.
                    values[Matrix.MSCALE_X] = matrix[0] / m_contentOriginalScale;
                    values[Matrix.MSKEW_X] = -matrix[1] / m_contentOriginalScale;
                    values[Matrix.MSKEW_Y] = -matrix[2] / m_contentOriginalScale;
                    values[Matrix.MSCALE_Y] = matrix[3] / m_contentOriginalScale;
                    values[Matrix.MTRANS_X] = matrix[4];
                    values[Matrix.MTRANS_Y] = matrix[5];

                    transform.setValues(values);
                }
            }
        }

        Drawable imgDr = m_image.getDrawable();

        if (imgDr == null)
            return;

        int imgWidth = imgDr.getIntrinsicWidth();
        int imgHeight = imgDr.getIntrinsicHeight();

        // Ties the content scale to the intrinsic width: an 826-wide drawable at scale 1 gives del
        // 2 and a factor of 0.5.
        int standardWidth = 413;

        float del = ((float)imgWidth / standardWidth);

        float contentTransformScale = scale / del;

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        m_image.setLayoutParams(imageLayoutParams);

        if (transform != null) {
            // preScale multiplies the four linear entries by the factor (0.5 becomes 0.25) but
            // leaves the translation alone, so the translation is multiplied by scale on its own
            // below.
            transform.preScale(contentTransformScale, contentTransformScale);

            float[] values = new float[9];

            transform.getValues(values);
            values[Matrix.MTRANS_X] *= scale;
            values[Matrix.MTRANS_Y] *= scale;
            transform.setValues(values);

            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(transform);

            m_contentTransform = transform;
        }
    }

    public void setImageDrawable(Drawable drawable) {
        // Null restores the default child only if a drawable had been supplied; otherwise it does
        // nothing.
        if (drawable == null) {
            if (m_imageOverriden) {
                removeAllViews();
                m_imageOverriden = false;
                createViews(getContext());
            }

            return;
        }

        m_image.setImageDrawable(drawable);

        // Set before the layout pass so that later size changes and applyLayoutAndContentTransform
        // calls keep the letterboxing.
        m_imageOverriden = true;

        updateOverridenImageLayout();
    }

    /**
     * Letterboxes the drawable inside the layout params size, or the view's current size when that
     * is match_parent or wrap_content. For example, 100x200 into 400x400
     * scales by 2 and shifts right by 100.
     */
    private void updateOverridenImageLayout() {
        Drawable imgDr = m_image.getDrawable();

        int drSrcWidth = imgDr.getIntrinsicWidth();
        int drSrcHeight = imgDr.getIntrinsicHeight();

        ViewGroup.LayoutParams thisLayoutParams = this.getLayoutParams();

        // Non-negative sizes are exact pixels; match_parent (-1) and wrap_content (-2) fall back
        // to the current width or height, which stays 0 until the first layout.
        int parentWidth = thisLayoutParams.width >= 0 ? thisLayoutParams.width : getWidth();
        int parentHeight = thisLayoutParams.height >= 0 ? thisLayoutParams.height : getHeight();

        // The child still gets the raw layout values, so a match_parent frame gives a match_parent
        // child.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(thisLayoutParams.width, thisLayoutParams.height);

        m_image.setLayoutParams(imageLayoutParams);

        Matrix transform = new Matrix();

        float srcAspect = drSrcHeight > 0 ? (float)drSrcWidth / drSrcHeight : 0;

        if (drSrcWidth <= 0 || drSrcHeight <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        }
        else if (!(srcAspect < (float)parentWidth / parentHeight)) {
            // Width-fit branch: the height follows from the width. A 0x0 frame makes the
            // comparison NaN, lands here and yields a zero scale until onSizeChanged reruns this.
            float del = parentWidth / srcAspect;

            float scaledHeight = del;

            float contentTransformScale = scaledHeight / drSrcHeight;

            // Translating first and then pre-scaling means drawable points are scaled before they
            // are centred.
            transform.setTranslate(0, (parentHeight - scaledHeight) / 2);
            transform.preScale(contentTransformScale, contentTransformScale);
        }
        else {
            float scaledHeight = parentHeight;
            float scaledWidth = scaledHeight * srcAspect;

            float contentTransformScale = scaledWidth / drSrcWidth;

            transform.setTranslate((parentWidth - scaledWidth) / 2, 0);
            transform.preScale(contentTransformScale, contentTransformScale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(transform);

        m_contentTransform = transform;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the letterbox depends on the view's size; an effect matrix is not recomputed.
        if (m_imageOverriden)
            updateOverridenImageLayout();
    }

    public Drawable getDrawable() {
        return m_image.getDrawable();
    }
}
