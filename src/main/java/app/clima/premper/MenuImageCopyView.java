/*
 * Shows a bundled drawable in a single child ImageView and positions it with an image matrix
 * parsed from an effect string. Once a caller supplies its own drawable, it letterboxes that
 * drawable inside the frame instead. The constructors build the child through createViews, which
 * runs applyLayoutAndContentTransform once with no effect, so the default image stretches to fill
 * the frame. The m_imageOverriden flag picks the path: while it is set,
 * applyLayoutAndContentTransform and onSizeChanged both hand off to updateOverridenImageLayout,
 * and passing null to setImageDrawable rebuilds the default child.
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

public class MenuImageCopyView extends FrameLayout {
    private ImageView m_image;
    /**
     * Divisor for the four linear entries parsed from the effect; an entry of 1 becomes 1 /
     * 0.7241379, about 1.381.
     */
    private float m_contentOriginalScale = 0.7241379f;
    private Matrix m_contentTransform;
    /**
     * Set by setImageDrawable with a non-null drawable, and cleared only when null is passed
     * later.
     */
    private boolean m_imageOverriden = false;

    public MenuImageCopyView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public MenuImageCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public MenuImageCopyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    private void createViews(Context context) {
        ImageView imgView = new ImageView(context);

        imgView.setImageDrawable(getResources().getDrawable(R.drawable.menu_image_copy));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        imgView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);

        this.addView(imgView);

        m_image = imgView;

        // The override flag is still false here, so a null effect only sets match_parent layout
        // params and leaves FIT_XY stretching in place.
        applyLayoutAndContentTransform(720, 1280, null, 1.0f);
    }

    public void applyLayoutAndContentTransform(int width, int height, String effect, float scale) {
        String clipTransformString = effect;

        // A supplied drawable ignores the effect and is letterboxed instead.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        // Only the text after the first semicolon is parsed; an effect with no semicolon is parsed
        // whole.
        int colonPos = effect != null ? effect.indexOf(";") : -1;

        if (colonPos != -1)
            clipTransformString = effect.substring(colonPos + 1);

        Matrix transform = null;

        if (clipTransformString != null) {
            colonPos = clipTransformString.indexOf("[");

            if (colonPos != -1)
                clipTransformString = clipTransformString.substring(colonPos + 1);

            // Six numbers are expected after the first '[', separated by commas and ending at ']'.
            // For '[1, 0, 0, 1, 10, 20]', each pass cuts off one element and trims the rest; the
            // sixth pass finds no comma and takes the text before ']', giving 20.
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

                // A malformed element stops parsing; the matrix is only built on the sixth
                // element, so transform stays null and the image keeps its current scale type.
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

                    // Both skew entries are copied with their signs flipped, and the four linear
                    // entries are divided by m_contentOriginalScale; the translation is copied
                    // unchanged.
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

        int standardWidth = 87;

        // Compares the intrinsic width with 87; an image 174 wide with scale 2 gives del 2 and a
        // content scale of 1.
        float del = ((float)imgWidth / standardWidth);

        float contentTransformScale = scale / del;

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        m_image.setLayoutParams(imageLayoutParams);

        if (transform != null) {
            // preScale acts on drawable coordinates before the parsed matrix, so the translation
            // entries are untouched; they are then multiplied by scale, turning a parsed 10 into
            // 20 when scale is 2.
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
        // Null has an effect only after an override: the child is rebuilt with the bundled
        // drawable and FIT_XY, and any effect matrix must be applied again by the caller.
        if (drawable == null) {
            if (m_imageOverriden) {
                removeAllViews();
                m_imageOverriden = false;
                createViews(getContext());
            }

            return;
        }

        m_image.setImageDrawable(drawable);

        m_imageOverriden = true;

        updateOverridenImageLayout();
    }

    /**
     * Keeps the aspect ratio and centres the drawable along the leftover axis. For 200x100 into
     * 400x400, aspect 2 is not below 1, so the height becomes 400 / 2 = 200, the scale is 2, and
     * the image shifts down by 100.
     */
    private void updateOverridenImageLayout() {
        Drawable imgDr = m_image.getDrawable();

        int drSrcWidth = imgDr.getIntrinsicWidth();
        int drSrcHeight = imgDr.getIntrinsicHeight();

        ViewGroup.LayoutParams thisLayoutParams = this.getLayoutParams();

        int parentWidth = thisLayoutParams.width;
        int parentHeight = thisLayoutParams.height;

        // The child receives the raw layout sizes, including the negative match_parent or
        // wrap_content constants; only the matrix math below replaces those with the current size.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(parentWidth, parentHeight);

        m_image.setLayoutParams(imageLayoutParams);

        if (parentWidth < 0)
            parentWidth = getWidth();
        if (parentHeight < 0)
            parentHeight = getHeight();

        Matrix transform = new Matrix();

        float srcAspect = drSrcHeight > 0 ? (float)drSrcWidth / drSrcHeight : 0;

        if (drSrcWidth <= 0 || drSrcHeight <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        }
        else if (!(srcAspect < (float)parentWidth / parentHeight)) {
            // A 0x0 frame makes the aspect comparison NaN, which lands here and gives a zero scale
            // until onSizeChanged runs again.
            float del = parentWidth / srcAspect;

            float scaledHeight = del;

            float contentTransformScale = scaledHeight / drSrcHeight;

            // setTranslate followed by preScale scales drawable points first and then centres
            // them.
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

        // Only a letterboxed drawable depends on the view size, so only it is recomputed here; an
        // effect matrix is left as applied.
        if (m_imageOverriden)
            updateOverridenImageLayout();
    }

    public Drawable getDrawable() {
        return m_image.getDrawable();
    }
}
