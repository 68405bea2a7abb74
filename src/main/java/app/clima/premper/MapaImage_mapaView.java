/*
 * Shows a bundled map drawable inside a frame, either positioned by a parsed affine transform or,
 * once a caller supplies its own drawable, scaled to cover the frame. createViews builds the
 * single ImageView that every other method reaches through m_image, and
 * applyLayoutAndContentTransform places the bundled image while m_imageOverriden is false. After
 * setImageDrawable installs a replacement, that flag sends applyLayoutAndContentTransform and
 * onSizeChanged to updateOverridenImageLayout instead. Passing null later rebuilds the bundled
 * image.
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

/**
 * A view that displays the image of the map.
 *
 * The view scales the image to fit in the parent layout and applies a transform parsed from a string.
 */
public class MapaImage_mapaView extends FrameLayout {
    /**
     * Divides the parsed rotation and scale terms; nothing in this class reassigns it, so at 1
     * those divisions leave the values unchanged.
     */
    private float m_contentOriginalScale = 1f;
    private ImageView m_image;
    private Matrix m_contentTransform;
    /**
     * True while a caller-supplied drawable replaces the bundled one; it switches all later layout
     * work to updateOverridenImageLayout.
     */
    private boolean m_imageOverriden = false;

    public MapaImage_mapaView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public MapaImage_mapaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public MapaImage_mapaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    /**
     * Called from each constructor, and again when a null drawable restores the bundled image
     * after removeAllViews.
     */
    private void createViews(Context context) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(getResources().getDrawable(R.drawable.mapa_image_mapa));
        // FIT_XY stretches the image to the frame until a parsed transform switches the scale type
        // to MATRIX.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(image);
        m_image = image;
        // With a null transform this only gives the image MATCH_PARENT layout params; the method
        // never reads the 720 and 1280 sizes.
        applyLayoutAndContentTransform(720,1280,null,1.0f);
    }

    /**
     * Parses the content transform and applies it, scaled, to the image.
     * @param layoutWidthInPx       The width of the view.
     * @param layoutHeightInPx      The height of the view.
     * @param contentTransform      The transform, as six comma-separated values in brackets, optionally after a ';'.
     * @param desiredScale          The desired size of the drawing, as a multiplier.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx,
                                               int layoutHeightInPx,
                                               String contentTransform,
                                               float desiredScale) {
        // While a replacement drawable is shown, the sizes, transform and scale passed here are
        // ignored.
        if (m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        // Example: "test;[0.337386, 0.000000, -0.000000, 0.288412, 0.372195, 0.291294]"
        if (contentTransform != null) {
            // Drops any label before ';' so only the bracketed part is parsed.
            int startBracket1 = contentTransform.indexOf(";");
            if (startBracket1 != -1) contentTransform = contentTransform.substring(startBracket1+1);
        }

        Matrix result = null;

        if (contentTransform != null) {
            int startBracket2 = contentTransform.indexOf("[");
            if (startBracket2 != -1) contentTransform = contentTransform.substring(startBracket2+1);
            float[] matrix = new float[6];
            // Each pass cuts the text at the next comma; the last value has no comma after it and
            // is cut at ']' instead.
            for (int i = 0; i < 6; i++) {
                String part;
                int comma = contentTransform.indexOf(",");
                if (comma != -1) {
                    part = contentTransform.substring(0, comma);
                    contentTransform = contentTransform.substring(comma + 1).trim();
                } else {
                    int endBracket = contentTransform.indexOf("]");
                    if (endBracket != -1) {
                        part = contentTransform.substring(0, endBracket);
                    } else {
                        part = contentTransform;
                    }
                }
                try {
                    matrix[i] = Float.valueOf(part);
                } catch (Exception e) {
                    Log.d("ImageClip", "can't parse transform matrix at "+i+": "+e);
                    // A bad value stops parsing with result still null, so the image keeps its
                    // current scale type and matrix.
                    break;
                }
                // The Matrix is built only after all six values have parsed.
                if (i == 5) {
                    Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f",
                            matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]));
                    Matrix m = new Matrix();
                    float[] values = new float[9];
                    m.getValues(values);
                    // The six values fill the 3x3 matrix with the second and third negated, and
                    // the last two become the x and y translation; for the example string
                    // values[0] = 0.337386, values[2] = 0.372195 and values[5] = 0.291294.
                    values[0] = matrix[0] / m_contentOriginalScale;
                    values[1] = -matrix[1] / m_contentOriginalScale;
                    values[3] = -matrix[2] / m_contentOriginalScale;
                    values[4] = matrix[3] / m_contentOriginalScale;
                    values[2] = matrix[4];
                    values[5] = matrix[5];
                    m.setValues(values);
                    result = m;
                }
            }
        }

        Drawable drawable = m_image.getDrawable();
        if (drawable == null) return;
        int nativeWidth = drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();
        // Treats 256 pixels of intrinsic width as one unit of desiredScale; a 512-pixel-wide
        // drawable with desiredScale 1 gives 1 / (512 / 256) = 0.5.
        float scale = desiredScale / (((float)nativeWidth)/256);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_image.setLayoutParams(params);

        if (result != null) {

            Matrix m = result;
            // preScale multiplies only the 2x2 scale and rotation part and leaves the translation
            // column as it was, which is why the translation is scaled by desiredScale separately
            // below. With the example values and scale 0.5, values[0] becomes 0.168693 while
            // values[2] stays 0.372195 at desiredScale 1.
            m.preScale(scale, scale);
            float[] values = new float[9];
            m.getValues(values);
            values[2] = values[2] * desiredScale;
            values[5] = values[5] * desiredScale;
            m.setValues(values);

            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(m);
            m_contentTransform = m;
        }
    }

    /**
     * A null drawable restores the bundled map only if a replacement was showing, and otherwise
     * does nothing. A non-null drawable is set on the same ImageView and laid out at once.
     */
    public void setImageDrawable(Drawable newDrawable) {
        if (newDrawable == null) {
            if (m_imageOverriden) {
                removeAllViews();
                m_imageOverriden = false;
                // The flag is cleared first, so createViews runs the normal transform path instead
                // of the replacement layout.
                createViews(getContext());
            }
            return;
        }
        m_image.setImageDrawable(newDrawable);
        m_imageOverriden = true;
        updateOverridenImageLayout();
    }

    // Fits the overriding image into this view's layout size, centered and keeping its aspect ratio.
    private void updateOverridenImageLayout() {
        // This view must already have layout params, and their width and height are used as pixel
        // sizes, or the view's current size for MATCH_PARENT or WRAP_CONTENT.
        Drawable drawable = m_image.getDrawable();
        int nativeWidth = drawable.getIntrinsicWidth();
        int nativeHeight = drawable.getIntrinsicHeight();

        ViewGroup.LayoutParams lp = getLayoutParams();
        int parentWidth = lp.width >= 0 ? lp.width : getWidth();
        int parentHeight = lp.height >= 0 ? lp.height : getHeight();
        // The image takes the same layout param width and height as this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                lp.width, lp.height);
        m_image.setLayoutParams(params);

        Matrix matrix = new Matrix();

        // Comparing aspect ratios picks the side that matches the frame exactly; the other side
        // overflows and is centered, so the image covers the frame and is cropped. A 400x200
        // drawable (ratio 2) in a 300x600 frame (ratio 0.5) takes the last branch: width used 600
        // * 2 = 1200, scale 1200 / 400 = 3, x shift (300 - 1200) / 2 = -450.
        float nativeAspectRatio = nativeHeight > 0 ? ((float)nativeWidth) / ((float)nativeHeight) : 0;
        float parentAspectRatio = ((float)parentWidth) / ((float)parentHeight);

        if (nativeWidth <= 0 || nativeHeight <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        } else if (!(nativeAspectRatio >= parentAspectRatio)) {
            float parentHeightUsed = parentWidth / nativeAspectRatio;
            float scale = parentHeightUsed / nativeHeight; // scale to fit native in parent
            matrix.setTranslate(0, (parentHeight - parentHeightUsed) / 2);
            // setTranslate followed by preScale scales the drawable first and then shifts it, so
            // the shift is in frame pixels.
            matrix.preScale(scale, scale);
        } else {
            float parentWidthUsed =  parentHeight * nativeAspectRatio;
            float scale = parentWidthUsed / nativeWidth; // scale to fit native in parent
            matrix.setTranslate((parentWidth - parentWidthUsed)/2, 0);
            matrix.preScale(scale, scale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(matrix);
        m_contentTransform = matrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With MATCH_PARENT or WRAP_CONTENT params the covering scale depends on getWidth and
        // getHeight, so it is recomputed after each resize; the bundled image needs no update
        // here.
        if (m_imageOverriden)
            updateOverridenImageLayout();
    }

    /**
     * Returns the replacement drawable while one is set, otherwise the bundled map.
     */
    public Drawable getDrawable() {
        return m_image.getDrawable();
    }
}
