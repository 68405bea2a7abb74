/*
 * Shows one image filling the frame, in one of two modes. By default the bundled drawable is
 * placed by a six-number affine transform parsed from a string. The linear part of that transform
 * is divided by m_contentOriginalScale, and the result is rescaled by renderScaleX. A non-null
 * drawable given to setImageDrawable switches to an aspect-fit, centred mode that ignores the
 * string and is refitted on every size change. Passing null rebuilds the default image, and
 * m_imageOverriden decides which mode applyLayoutAndContentTransform and onSizeChanged take.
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

public class AgrometImageView extends FrameLayout {
    /**
     * Last matrix handed to the ImageView by either mode; a string that fails to parse leaves it
     * unchanged.
     */
    private Matrix m_contentTransform;
    // the exported transform parameters are divided by this scale
    private float m_contentOriginalScale = 0.7696629f;
    private ImageView m_image;
    /**
     * Set by a non-null setImageDrawable and cleared only by setImageDrawable(null); while set,
     * the transform arguments are ignored.
     */
    private boolean m_imageOverriden = false;

    public AgrometImageView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public AgrometImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public AgrometImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    /**
     * Runs from every constructor and again after removeAllViews, so these paths leave the frame
     * holding just this ImageView.
     */
    private void createViews(Context context) {
        ImageView image = new ImageView(context);

        image.setImageDrawable(getResources().getDrawable(R.drawable.agromet_image));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(image);

        m_image = image;

        // A null string only sets match-parent layout params, so FIT_XY stays in force and the
        // drawable stretches over the frame.
        applyLayoutAndContentTransform(720, 1280, null, 1.0f);
    }

    /**
     * Example: "logo;[1.5, 0, 0, 1.5, 10, 20]" loses "logo;" and "[", then yields 1.5, 0, 0, 1.5,
     * 10 and 20, with the last value read up to "]"; Float.valueOf ignores surrounding spaces.
     */
    public void applyLayoutAndContentTransform(int targetWidth, int targetHeight, String matrixString, float renderScaleX) {
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        String contentTransform = matrixString;
        // Only text after the first semicolon is kept; a string without one is used whole.
        if (contentTransform != null) {
            // drop the identifier string, which is seperated with normal
            // string with a semicolon
            int firstSemicolon = contentTransform.indexOf(";");
            if (firstSemicolon != -1)
                contentTransform = contentTransform.substring(firstSemicolon + 1);
        }

        Matrix matrix = null;
        if (contentTransform != null) {
            // drop the bracket
            int firstBracket = contentTransform.indexOf("[");
            if (firstBracket != -1)
                contentTransform = contentTransform.substring(firstBracket + 1);

            float[] nums = new float[6];
            for (int i = 0; i < 6; i++) {
                String component = null;

                int firstComma = contentTransform.indexOf(",");
                if (firstComma != -1) {
                    component = contentTransform.substring(0, firstComma);
                    contentTransform = contentTransform.substring(firstComma + 1).trim();
                } else {
                    int firstBracket2 = contentTransform.indexOf("]");
                    if (firstBracket2 != -1)
                        component = contentTransform.substring(0, firstBracket2);
                    else component = contentTransform;
                }

                // A value that fails to parse stops the loop with matrix still null, so no
                // transform is applied, though the layout params below are still reset.
                try {
                    float result = Float.valueOf(component);
                    nums[i] = result;
                } catch (Exception e) {
                    Log.d("ImageClip", "can't parse transform matrix at " + i + ": " + e);
                    break;
                }

                if (i == 5) {
                    Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f",
                            nums[0], nums[1], nums[2], nums[3], nums[4], nums[5]));

                    matrix = new Matrix();

                    // Matrix values are row-major: indices 0 and 4 are the scales, 1 and 3 the
                    // skews, 2 and 5 the translations. Skews are negated and linear terms divided,
                    // so an exported scale of 0.7696629 becomes 1.0; translations stay undivided.
                    float[] m = new float[9];
                    matrix.getValues(m);
                    m[0] = +nums[0] / m_contentOriginalScale;
                    m[1] = -nums[1] / m_contentOriginalScale;
                    m[3] = -nums[2] / m_contentOriginalScale;
                    m[4] = +nums[3] / m_contentOriginalScale;
                    m[2] = +nums[4];
                    m[5] = +nums[5];
                    matrix.setValues(m);
                    break;
                }
            }
        }

        ImageView imageView = m_image;

        float scaleToApply = 1.0f;
        Drawable d = imageView.getDrawable();
        if (d == null) return;
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();

        // Example: a drawable 598 px wide with renderScaleX 1 gives 1 / (598 / 299) = 0.5.
        scaleToApply = renderScaleX / (((float) w) / 299);

        // let the image fill the parent
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        if (matrix != null) {
            // preScale multiplies on the right, so this scale acts on drawable coordinates before
            // the parsed linear part and leaves the translation alone; the translation is then
            // multiplied by renderScaleX, e.g. tx 10 at 2 becomes 20.
            matrix.preScale(scaleToApply, scaleToApply);

            // scale the translation by the render scale
            float s = renderScaleX;

            float[] m = new float[9];
            matrix.getValues(m);
            m[2] *= s;
            m[5] *= s;
            matrix.setValues(m);

            // ImageView honours setImageMatrix only under ScaleType.MATRIX.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            m_contentTransform = matrix;
        }
    }

    /**
     * Non-null replaces the existing ImageView's content and enters aspect-fit mode; null only
     * acts in that mode, recreating the bundled image, and otherwise does nothing.
     */
    public void setImageDrawable(Drawable image) {
        if (image == null) {
            if (m_imageOverriden) {
                // put the view back
                removeAllViews();
                m_imageOverriden = false;
                createViews(getContext());
            }
            return;
        }

        m_image.setImageDrawable(image);
        m_imageOverriden = true;

        updateOverridenImageLayout();
    }

    /**
     * Aspect-fit and centre using this view's own layout params. These must already be set; for
     * match_parent or wrap_content the view's current size is used. Example: a 200x100 drawable in
     * 300x300 gives ratio 2 > 1, newHeight 150, scale 1.5 and a y offset of 75.
     */
    private void updateOverridenImageLayout() {
        Drawable d = m_image.getDrawable();
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Negative values are MATCH_PARENT or WRAP_CONTENT, so the measured size is used; it is 0
        // before the first layout, making the scale below 0 until onSizeChanged refits.
        int vw = layoutParams.width >= 0 ? layoutParams.width : getWidth();
        int vh = layoutParams.height >= 0 ? layoutParams.height : getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                layoutParams.width, layoutParams.height);
        m_image.setLayoutParams(params);

        Matrix matrix = new Matrix();

        // try fill height first
        float ratio = (h > 0) ? (float) w / h : 0;
        float vRatio = (float) vw / vh;
        if (w <= 0 || h <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        } else if (ratio < vRatio) {
            // Example for this branch: a 100x200 drawable in 300x300 gives ratio 0.5 < 1, newWidth
            // 150, scale 1.5 and an x offset of 75.
            float newWidth = vh * ratio;
            float scale = newWidth / w;
            matrix.setTranslate((vw - newWidth) / 2, 0);
            // Scaling happens before the translation, so the offset stays in view pixels.
            matrix.preScale(scale, scale);
        } else {
            float newHeight = vw / ratio;
            float scale = newHeight / h;
            matrix.setTranslate(0, (vh - newHeight) / 2);
            matrix.preScale(scale, scale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(matrix);
        m_contentTransform = matrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the aspect-fit mode is refitted on resize; the parsed transform is not recomputed.
        if (m_imageOverriden)
            updateOverridenImageLayout();
    }

    public Drawable getDrawable() {
        return m_image.getDrawable();
    }
}
