/*
 * Shows one image inside a frame and positions it in one of two modes. In the default mode,
 * applyLayoutAndContentTransform places the bundled drawable. It parses an optional six-number
 * affine transform string, rescales it for the drawable's intrinsic width and the pixels-per-point
 * factor, and installs it as the image matrix. Once setImageDrawable supplies a non-null drawable,
 * m_imageOverriden switches the view to a second mode. There, updateOverridenImageLayout scales
 * the drawable to cover the frame and centers it, and both the transform call and onSizeChanged
 * route to it instead. Passing null to setImageDrawable rebuilds the child, which returns the view
 * to the default mode.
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

public class StencylCitiesImageView extends FrameLayout {
    /**
     * The single child view; createViews replaces it whenever the default image is restored.
     */
    private ImageView m_image;
    /**
     * Divisor for the parsed scale and shear terms. init sets it to 1, and with that value those
     * terms pass through unchanged.
     */
    private float m_contentOriginalScale;
    /**
     * The matrix most recently set on the image view by either layout path.
     */
    private Matrix m_contentTransform;
    /**
     * True while a caller-supplied drawable is shown; it selects the cover-and-center layout over
     * the parsed transform.
     */
    private boolean m_imageOverriden;

    public StencylCitiesImageView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public StencylCitiesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public StencylCitiesImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    /**
     * Sets the scale divisor and the override flag; the constructors call it before createViews.
     * The attributes and style are not read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        m_contentOriginalScale = 1f;
        m_imageOverriden = false;
    }

    private void createViews(Context context) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.stencyl_cities_image));
        // The image starts stretched to the frame with FIT_XY; only a successfully parsed
        // transform switches it to MATRIX.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(iv);
        m_image = iv;

        // With a null transform string no matrix is built, so this call only gives the child
        // MATCH_PARENT layout params. The width and height arguments are never read by the method.
        this.applyLayoutAndContentTransform(720, 1280, null, 1);
    }

    private static final String LOG_TAG = "ImageClip";

    /**
     * Expects a string shaped like "layout;[a, b, c, d, e, f]". Everything up to the first
     * semicolon is dropped, and the six comma-separated numbers after the bracket form the content
     * transform.
     */
    public void applyLayoutAndContentTransform(int m_realLayoutWidthInPx, int m_realLayoutHeightInPx, String layoutTransformString, float pxPerPoint) {
        // In override mode the string is ignored and the drawable is re-fitted to the frame
        // instead.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        String contentTransformString = layoutTransformString;

        if (contentTransformString != null) {
            // trim the layout transform off the front, if it's there
            int split = contentTransformString.indexOf(";");
            if (split != -1) {
                contentTransformString = contentTransformString.substring(split+1);
            }
        }

        Matrix contentTransform = null;

        if (contentTransformString != null) {
            // parse the transform matrix
            int index = contentTransformString.indexOf("[");
            if (index != -1) {
                contentTransformString = contentTransformString.substring(index+1);
            }

            // Each of the first five values is taken up to the next comma; the sixth has no comma
            // after it and is cut at the closing bracket. A value that Float.valueOf rejects stops
            // the loop with no matrix, so the image keeps its current scale type.
            float[] values = new float[6];
            for (int i=0; i<6; ++i) {
                // for the first 5 values, find a comma to seperate them by
                int comma = contentTransformString.indexOf(",");
                if (comma != -1) {
                    String subString = contentTransformString.substring(0, comma);
                    contentTransformString = contentTransformString.substring(comma+1).trim();
                    try {
                        values[i] = Float.valueOf(subString);
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "can't parse transform matrix at "+i+": "+e);
                        contentTransform = null;
                        break;
                    }
                } else {
                    // last value: find the end bracket
                    int closingBracket = contentTransformString.indexOf("]");
                    if (closingBracket != -1) {
                        contentTransformString = contentTransformString.substring(0, closingBracket);
                    }
                    // then just parse it
                    try {
                        values[i] = Float.valueOf(contentTransformString);
                    } catch (Exception e) {
                        Log.d(LOG_TAG, "can't parse transform matrix at "+i+": "+e);
                        contentTransform = null;
                        break;
                    }
                }
                if (i == 5) {
                    // ok, at this point we got a complete affine transform matrix.
                    // it's like this:
                    //
                    // sx hx tx
                    // hy sy ty
                    // 0  0  1
                    //
                    // but we need to transform it to this representation instead, which
                    // android is using:
                    //
                    // sx  -hx  tx
                    // -hy sy   ty
                    // 0   0    1
                    //
                    // the scale and shear parts are also divided by the original content scale.

                    Log.d(LOG_TAG, String.format("matrix: %f, %f, %f, %f, %f, %f", values[0], values[1], values[2], values[3], values[4], values[5]));

                    // A new Matrix is the identity, so only the six affine slots are overwritten
                    // and the bottom row stays 0, 0, 1.
                    contentTransform = new Matrix();
                    float[] contentTransformValues = new float[9];
                    contentTransform.getValues(contentTransformValues);

                    // Android stores the values row-major: indices 0 and 4 are the scales, 1 and 3
                    // the skews, 2 and 5 the translations. Example: "[2, 0, 0, 2, 10, 20]" gives
                    // scale 2 and translation 10, 20 at this point.
                    contentTransformValues[0] = values[0] / m_contentOriginalScale;
                    contentTransformValues[1] = -values[1] / m_contentOriginalScale;
                    contentTransformValues[3] = -values[2] / m_contentOriginalScale;
                    contentTransformValues[4] = values[3] / m_contentOriginalScale;
                    contentTransformValues[2] = values[4];
                    contentTransformValues[5] = values[5];

                    contentTransform.setValues(contentTransformValues);
                }
            }
        }

        {
            // Without a drawable, neither the layout params nor a matrix are applied.
            Drawable image = m_image.getDrawable();
            if (image == null) {
                return;
            }

            int contentOriginalWidthInPx = image.getIntrinsicWidth();
            int contentOriginalHeightInPx = image.getIntrinsicHeight();

            float contentScale = pxPerPoint;

            {
                // The result is contentScale = pxPerPoint * 256 / intrinsicWidth. Example:
                // pxPerPoint 2 and a 512 px wide drawable give originalScale 2 and contentScale 1.
                float originalScale = contentOriginalWidthInPx / 256f;
                contentScale /= originalScale;
            }

            // The child always fills this frame; positioning inside it comes only from the matrix.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            m_image.setLayoutParams(lp);

            if (contentTransform != null) {
                // preScale resizes the drawable in its own coordinates before the parsed transform
                // applies. The translations are in points and are multiplied by pxPerPoint to
                // become pixels. Continuing the example, translation 10, 20 becomes 20, 40, and
                // scale 2 stays unchanged.
                contentTransform.preScale(contentScale, contentScale);
                float[] tvals = new float[9];
                contentTransform.getValues(tvals);
                tvals[2] *= pxPerPoint;
                tvals[5] *= pxPerPoint;
                contentTransform.setValues(tvals);

                m_image.setScaleType(ImageView.ScaleType.MATRIX);
                m_image.setImageMatrix(contentTransform);

                m_contentTransform = contentTransform;
            }
        }
    }

    /**
     * A non-null drawable replaces the image and switches to override mode. Null does nothing
     * unless an override is active. In that case the child is discarded and recreated with the
     * bundled drawable and default layout, and any transform string passed earlier is not
     * reapplied.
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
     * Scales the drawable uniformly so it covers the whole frame and centers it, letting the
     * overflowing side extend past the frame edges.
     */
    private void updateOverridenImageLayout() {
        Drawable image = m_image.getDrawable();
        int w = image.getIntrinsicWidth();
        int h = image.getIntrinsicHeight();

        // Reads lp.width and lp.height as pixel sizes, or the view's current size for MATCH_PARENT
        // or WRAP_CONTENT. This view must already have layout params.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        int contentWidth = lp.width >= 0 ? lp.width : getWidth();
        int contentHeight = lp.height >= 0 ? lp.height : getHeight();
        float offsetX, offsetY;

        {
            // The child takes this view's width and height params, so it has the same frame size
            // the fit is computed for.
            final LayoutParams lp2 = new LayoutParams(lp.width, lp.height);
            m_image.setLayoutParams(lp2);
        }

        {
            Matrix contentTransform = new Matrix();

            // ar is width over height, or 0 when the height is not positive.
            float ar = (h > 0) ? (float)w / h : 0f;
            if (w <= 0 || h <= 0) {
                // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
            }
            else if (ar >= (float)contentWidth / contentHeight) {
                float fillWidth = (float)contentHeight * ar;
                float sc = (float)fillWidth / w;
                offsetY = 0;
                offsetX = ((float)contentWidth - fillWidth) / 2f;
                contentTransform.setTranslate(offsetX, offsetY);
                // preScale after setTranslate makes the scale apply first, so the offsets are in
                // frame pixels.
                contentTransform.preScale(sc, sc);
            }
            else {
                // Otherwise the width is matched and the height overflows above and below.
                // Example: a 100x200 drawable in a 300x300 frame gives ar 0.5, fillHeight 600, sc
                // 3 and offsetY -150.
                float fillHeight = (float)contentWidth / ar;
                float sc = (float)fillHeight / h;
                offsetX = 0;
                offsetY = ((float)contentHeight - fillHeight) / 2f;
                contentTransform.setTranslate(offsetX, offsetY);
                contentTransform.preScale(sc, sc);
            }

            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(contentTransform);

            m_contentTransform = contentTransform;
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // In override mode the fit depends on this view's size when the params are MATCH_PARENT or
        // WRAP_CONTENT, so it is recomputed on every size change. The default mode is not
        // recomputed here.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
        }
    }

    /**
     * Returns whichever drawable the child currently shows, bundled or overriding.
     */
    public Drawable getDrawable() {
        return m_image.getDrawable();
    }
}
