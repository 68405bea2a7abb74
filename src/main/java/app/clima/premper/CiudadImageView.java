/*
 * Shows one image inside a FrameLayout through a single child ImageView that createViews fills
 * with the bundled drawable. By default applyLayoutAndContentTransform parses a six-value affine
 * string and sets a matrix on the child that draws the image 375 design units wide times the given
 * scale. After setImageDrawable installs another drawable, m_imageOverriden sends every layout
 * call and every size change to updateOverridenImageLayout, which scales that drawable to cover
 * the whole frame, centred, with the excess overflowing. Passing null rebuilds the default child
 * and restores the first mode.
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

public class CiudadImageView extends FrameLayout {
    public CiudadImageView(Context context) {
        super(context);
        init(null,  0);

        createViews(context);
    }

    public CiudadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

        createViews(context);
    }

    public CiudadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);

        createViews(context);
    }

    /**
     * While a replaced drawable is shown, the string is ignored and the cover fit is redone. A
     * null string, or one with a value that fails to parse, builds no matrix, so the child only
     * gets MATCH_PARENT params and keeps its current scale type.
     */
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransform, float contentOriginalScale)
    {
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        // Strip an optional "type;" prefix
        if (contentTransform != null) {
            // Only the text after the first semicolon is parsed, so "affine;[1, 0, 0, 1, 0, 0]"
            // reads the same as "[1, 0, 0, 1, 0, 0]".
            int nTypeEnd = contentTransform.indexOf(";");
            if (nTypeEnd != -1) {
                contentTransform = contentTransform.substring(nTypeEnd + 1);
            }
        }

        Matrix cgAffineTransform = null;
        if (contentTransform != null) {
            // Parse six affine values of the form "[a, b, c, d, tx, ty]"
            int nContentBegin = contentTransform.indexOf("[");
            String strContent = nContentBegin != -1 ? contentTransform.substring(nContentBegin + 1) : contentTransform;

            float na[] = new float[6];
            // Leaving this labelled block on a bad number also skips building the Matrix, so
            // cgAffineTransform stays null. For "[1, 0, 0, 1, 10, 20]" each pass takes the text
            // before the next comma, and the sixth pass finds none and takes the text before "]",
            // giving 1, 0, 0, 1, 10, 20.
            loop: {
                for (int i = 0; i < 6; ++i) {
                    String strNumber = null;
                    int nDelim = strContent.indexOf(",");
                    if (nDelim != -1) {
                        strNumber = strContent.substring(0, nDelim);
                        strContent = strContent.substring(nDelim + 1).trim();
                    } else {
                        int nSBDelim = strContent.indexOf("]");
                        strNumber = nSBDelim != -1 ? strContent.substring(0, nSBDelim) : strContent;
                    }

                    try {
                        float fNumber = Float.valueOf(strNumber);
                        na[i] = fNumber;
                    }
                    catch (Exception e) {
                        Log.d("ImageClip", "can't parse transform matrix at " + i + ": " + e);
                        break loop;
                    }

                    if (i == 5) {
                        Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f", na[0], na[1], na[2], na[3], na[4], na[5]));
                    }
                }

                cgAffineTransform = new Matrix();

                float[] matrixValues = new float[9];
                cgAffineTransform.getValues(matrixValues);
                // m_contentOriginalScale is never reassigned in this class, so these divisions
                // leave the values as parsed. The off-diagonal terms keep their parsed signs, so
                // any rotation keeps its direction.
                matrixValues[Matrix.MSCALE_X] = na[0] / m_contentOriginalScale;
                matrixValues[Matrix.MSKEW_Y] = na[1] / m_contentOriginalScale;
                matrixValues[Matrix.MSKEW_X] = na[2] / m_contentOriginalScale;
                matrixValues[Matrix.MSCALE_Y] = na[3] / m_contentOriginalScale;
                matrixValues[Matrix.MTRANS_X] = na[4];
                matrixValues[Matrix.MTRANS_Y] = na[5];
                cgAffineTransform.setValues(matrixValues);
            }
        }

        Drawable cgImageDrawable = m_image.getDrawable();
        if (cgImageDrawable == null) {
            return;
        }

        int nImageSrcWidth = cgImageDrawable.getIntrinsicWidth();
        int nImageSrcHeight = cgImageDrawable.getIntrinsicHeight();

        FrameLayout.LayoutParams cgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Ratio of the wanted drawn width to the intrinsic width: a 750-pixel-wide drawable with
        // contentOriginalScale 2 gives 2 / (750 / 375) = 1, so it is drawn 750 pixels wide, which
        // is 375 units times 2.
        float fImageScale = contentOriginalScale / ((float)nImageSrcWidth / 375.0000000f);

        m_image.setLayoutParams(cgLayoutParams);

        if (cgAffineTransform != null) {
            // preScale multiplies on the right, so the bitmap is resized before the parsed
            // transform acts on it, and the translation column stays as parsed.
            cgAffineTransform.preScale(fImageScale, fImageScale);

            float[] matrixValues = new float[9];
            cgAffineTransform.getValues(matrixValues);

            // Only the translation is multiplied by contentOriginalScale, because fImageScale
            // already carries that scale into the linear part: a tx of 10 with scale 2 becomes 20
            // pixels.
            matrixValues[Matrix.MTRANS_X] *= contentOriginalScale;
            matrixValues[Matrix.MTRANS_Y] *= contentOriginalScale;

            cgAffineTransform.setValues(matrixValues);

            // setImageMatrix only affects drawing under the MATRIX scale type, not under the
            // FIT_XY set in createViews.
            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(cgAffineTransform);

            m_contentTransform = cgAffineTransform;
        }

    }

    /**
     * Null restores the default image only if a replacement is active, and otherwise changes
     * nothing. removeAllViews drops the old child so createViews can add a fresh one. Any other
     * drawable replaces the image and switches to cover fitting.
     */
    public void setImageDrawable(Drawable drawable) {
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
     * Needs this view to already have layout params. For MATCH_PARENT and WRAP_CONTENT, which are
     * negative, the view's current size is used instead.
     */
    private void updateOverridenImageLayout() {
        Drawable cgImageDrawable = m_image.getDrawable();
        int nImageWidth = cgImageDrawable.getIntrinsicWidth();
        int nImageHeight = cgImageDrawable.getIntrinsicHeight();
        // With MATCH_PARENT or WRAP_CONTENT params the current size is used, which is 0 before the
        // first layout. fLayoutRatio is then NaN, the negated comparison picks the first branch
        // and its scale is 0, and onSizeChanged redoes the fit once a real size exists.
        int nLayoutWidth = getLayoutParams().width >= 0 ? getLayoutParams().width : getWidth();
        int nLayoutHeight = getLayoutParams().height >= 0 ? getLayoutParams().height : getHeight();

        // The child takes this view's own width and height params, so it fills the same box the
        // matrix is computed for.
        FrameLayout.LayoutParams cgLayoutParams = new FrameLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
        m_image.setLayoutParams(cgLayoutParams);

        Matrix cgAffineTransform = new Matrix();
        float fImageRatio = nImageHeight > 0 ? (float)nImageWidth / nImageHeight : 0.0f;
        float fLayoutRatio = (float)nLayoutWidth / (float)nLayoutHeight;
        // Unlike the other two image views, this width-filling branch runs when the image is
        // narrower than the layout, so the image covers the layout and overflows. A 100x200 image
        // in 400x400 scales by 4 and shifts up 200, and wider images fill the height and overflow
        // sideways. A drawable without intrinsic size is not scaled.
        if (nImageWidth <= 0 || nImageHeight <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        }
        else if (!(fImageRatio >= fLayoutRatio)) {
            float fImageScaledWidth = (float)nLayoutWidth;
            float fImageNormalWidth = fImageScaledWidth / fImageRatio;
            float fImageScale = fImageNormalWidth / nImageHeight;
            cgAffineTransform.setTranslate(0.0f, ((float)nLayoutHeight - fImageNormalWidth) / 2.0f);
            cgAffineTransform.preScale(fImageScale, fImageScale);
        }
        else {
            float fImageScaledHeight = (float)nLayoutHeight;
            float fImageNormalHeight = fImageScaledHeight * fImageRatio;
            float fImageScale = fImageNormalHeight / nImageWidth;
            cgAffineTransform.setTranslate(((float)nLayoutWidth - fImageNormalHeight) / 2.0f, 0.0f);
            cgAffineTransform.preScale(fImageScale, fImageScale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(cgAffineTransform);

        m_contentTransform = cgAffineTransform;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refitting on every size change keeps a replaced image covering the frame after a
        // relayout; the default image's matrix is not recomputed here.
        super.onSizeChanged(w, h, oldw, oldh);

        if (m_imageOverriden) {
            updateOverridenImageLayout();
        }
    }

    public Drawable getDrawable() {
        return m_image.getDrawable();
    }

    /**
     * Runs from each constructor and after a replacement is cleared, and assigns m_image, which
     * the other methods dereference. The closing call passes a null transform, so it only sets
     * MATCH_PARENT params and FIT_XY stretches the default image across the frame.
     */
    private void createViews(Context context) {
        ImageView cgImageView = new ImageView(context);
        cgImageView.setImageDrawable(getResources().getDrawable(R.drawable.ciudad_image));
        cgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        cgImageView.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);

        this.addView(cgImageView);
        m_image = cgImageView;

        applyLayoutAndContentTransform(720, 1280, null, 1.0f);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    private ImageView m_image;
    private Matrix m_contentTransform;
    private float m_contentOriginalScale = 1.0f;
    /**
     * True from a non-null setImageDrawable until a null one; it chooses between the
     * parsed-transform path and the cover fit.
     */
    private boolean m_imageOverriden = false;
}
