/*
 * Shows a map drawable inside a frame and lets the user pinch-zoom and pan it. The default
 * drawable is placed by a six-number affine transform parsed from a string and scaled for screen
 * density. A drawable passed to setImageDrawable replaces it and is fitted centered with its
 * aspect ratio kept, refitted on every resize. A pinch builds a separate user matrix and unlocks
 * one-finger panning, and onTouchEvent applies that matrix after the stored content matrix on each
 * touch event.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapaResultadoImageView extends FrameLayout {
    private ImageView m_image;
    /**
     * The last matrix given to the image by either layout path; touch handling copies it as the
     * base that user gestures are appended to.
     */
    private Matrix m_contentTransform;
    /**
     * Divides the parsed scale and skew terms; the parsed translations are not divided by it.
     */
    private float m_contentOriginalScale = 1f;
    /**
     * True once a caller has supplied a drawable; layout then fits that drawable and ignores any
     * parsed transform string.
     */
    private boolean m_imageOverriden = false;

    // Gestión de gestos del usuario, que inicialmente se considera no existente: es la matriz identidad
    private ScaleGestureDetector m_userGestureScaleDetector;
    private Matrix m_userGestureMatrix = new Matrix();
    private float m_userGesturePrevX, m_userGesturePrevY;
    /**
     * Holds a pointer id from getPointerId rather than an index; it is -1 until the first
     * ACTION_DOWN after gestures unlock.
     */
    private int m_userGesturePointerIndex = -1;
    /**
     * Panning stays off until the first onScale call clears this flag, and nothing sets it back to
     * true.
     */
    private boolean m_gesturesLocked = true;

    public MapaResultadoImageView(Context context) {
        super(context);
        init(null, 0);
        createViews(context);
    }

    public MapaResultadoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        createViews(context);
    }

    public MapaResultadoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        createViews(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        m_userGestureScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                m_gesturesLocked = false;

                float[] values = new float[9];
                m_userGestureMatrix.getValues(values);

                float pivotX = detector.getFocusX(), pivotY = detector.getFocusY();
                float scaleFactor = detector.getScaleFactor();
                // Only uniform scales and translations go into the user matrix, so MSCALE_X is its
                // total zoom. Example: a current zoom of 4.5 and a factor of 1.2 give 5.4, and the
                // factor becomes 1.2 × 5/5.4 ≈ 1.11, landing exactly on 5.0.
                float scale = values[Matrix.MSCALE_X] * scaleFactor;

                if(scale < 0.7f) {
                    scaleFactor *= 0.7f / scale;
                }
                if(scale > 5.0f) {
                    scaleFactor *= 5.0f / scale;
                }

                // Translating the pivot to the origin, scaling and translating back keeps the
                // finger focus point still on screen.
                m_userGestureMatrix.postTranslate(-pivotX, -pivotY);
                m_userGestureMatrix.postScale(scaleFactor, scaleFactor);
                m_userGestureMatrix.postTranslate(pivotX, pivotY);

                return true;
            }
        });
    }

    private void createViews(Context context) {
        // create Image
        ImageView image = new ImageView(context);
        {
            image.setImageDrawable(getResources().getDrawable(R.drawable.mapa_resultado_image));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            addView(image);
        }
        m_image = image;

        // With a null transform string no matrix is applied, so the image stays FIT_XY and fills
        // the frame; the reference size is not read.
        applyLayoutAndContentTransform(720, 1280, null, 1);
    }

    public void applyLayoutAndContentTransform(int referenceWidth, int referenceHeight, String contentTransformForImageJson, float deviceDensity) {
        if(m_imageOverriden) {
            updateOverridenImageLayout();
            return;
        }

        Matrix contentTransformForImage;
        if(contentTransformForImageJson != null) {
            // Expected shape: text up to the first ';' is dropped, then six comma-separated
            // numbers follow a '[' and end at ']'. For example, "m;[2, 0, 0, 2, 10, 20]" gives
            // scale 2, no skew and translation (10, 20).
            int jsonTagPos = contentTransformForImageJson.indexOf(";");
            String contentTransformMatrixStr = jsonTagPos != -1 ? contentTransformForImageJson.substring(jsonTagPos+1) : contentTransformForImageJson;

            int jsonArrayStartPos = contentTransformMatrixStr.indexOf("[");
            if(jsonArrayStartPos != -1) {
                contentTransformMatrixStr = contentTransformMatrixStr.substring(jsonArrayStartPos+1);
            }

            contentTransformForImage = null;

            float[] parsedMatrixValues = new float[6];
            for(int i = 0; i < 6; i++) {
                String token;

                int separator = contentTransformMatrixStr.indexOf(",");
                if(separator != -1) {
                    token = contentTransformMatrixStr.substring(0, separator);
                    contentTransformMatrixStr = contentTransformMatrixStr.substring(separator+1).trim();
                } else {
                    separator = contentTransformMatrixStr.indexOf("]");
                    if(separator != -1) {
                        token = contentTransformMatrixStr.substring(0, separator);
                    } else {
                        token = contentTransformMatrixStr;
                    }
                }

                // On a bad token the loop stops with the matrix still null, so no matrix is
                // applied and the image keeps its previous scale type. Float.valueOf ignores
                // surrounding spaces, so a space after '[' still parses.
                try {
                    parsedMatrixValues[i] = Float.valueOf(token);
                } catch (Exception e) {
                    Log.d("ImageClip", "can't parse transform matrix at " + i + ": " + e);
                    break;
                }

                if(i == 5) {
                    Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f", parsedMatrixValues[0], parsedMatrixValues[1], parsedMatrixValues[2], parsedMatrixValues[3], parsedMatrixValues[4], parsedMatrixValues[5]));
                    contentTransformForImage = new Matrix();
                    float[] matrixValues = new float[9];
                    contentTransformForImage.getValues(matrixValues);
                    // dividir escala y sesgo por la escala original
                    // y cambiar el signo de los términos de sesgo
                    matrixValues[Matrix.MSCALE_X] = parsedMatrixValues[0] / m_contentOriginalScale;
                    matrixValues[Matrix.MSKEW_X] = -parsedMatrixValues[1] / m_contentOriginalScale;
                    // Translations are left in their own units here; density turns them into
                    // pixels further down.
                    matrixValues[Matrix.MTRANS_X] = parsedMatrixValues[4];
                    matrixValues[Matrix.MSKEW_Y] = -parsedMatrixValues[2] / m_contentOriginalScale;
                    matrixValues[Matrix.MSCALE_Y] = parsedMatrixValues[3] / m_contentOriginalScale;
                    matrixValues[Matrix.MTRANS_Y] = parsedMatrixValues[5];
                    contentTransformForImage.setValues(matrixValues);
                }
            }
        } else {
            contentTransformForImage = null;
        }

        Drawable image = m_image.getDrawable();
        // With no drawable the method returns before touching the layout params.
        if(image == null) {
            return;
        }

        int imageWidth = image.getIntrinsicWidth();
        int imageHeight = image.getIntrinsicHeight();
        // escala relativa a un ancho de referencia de 375 puntos, ajustada por la densidad
        float deviceImageScale = deviceDensity / ((float)imageWidth / 375);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        m_image.setLayoutParams(lp);

        if(contentTransformForImage != null) {
            // pasar la traslación de contentTransformForImage a píxeles multiplicando por la densidad
            contentTransformForImage.preScale(deviceImageScale, deviceImageScale);
            float[] matrixValues = new float[9];
            contentTransformForImage.getValues(matrixValues);
            float contentTransformTIX = matrixValues[Matrix.MTRANS_X];
            float contentTransformTIY = matrixValues[Matrix.MTRANS_Y];
            contentTransformTIX *= deviceDensity;
            contentTransformTIY *= deviceDensity;
            matrixValues[Matrix.MTRANS_X] = contentTransformTIX;
            matrixValues[Matrix.MTRANS_Y] = contentTransformTIY;
            contentTransformForImage.setValues(matrixValues);
            // ImageView draws with the image matrix only in MATRIX scale type.
            m_image.setScaleType(ImageView.ScaleType.MATRIX);
            m_image.setImageMatrix(contentTransformForImage);
            m_contentTransform = contentTransformForImage;
        }
    }

    public void setImageDrawable(Drawable image) {
        // Null on the default image is ignored; on a supplied one it restores the default.
        if(image == null) {
            if (m_imageOverriden) {
                // Rebuilding the child brings back the default drawable, FIT_XY and MATCH_PARENT
                // layout, and drops any parsed matrix.
                removeAllViews();
                m_imageOverriden = false;
                createViews(getContext());
            }
        } else {
            m_image.setImageDrawable(image);
            m_imageOverriden = true;
            // Fits immediately from the current size; onSizeChanged refits once the real size is
            // known.
            updateOverridenImageLayout();
        }
    }

    private void updateOverridenImageLayout() {
        Drawable drawable = m_image.getDrawable();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // This view must already have layout params, and their width and height are used as pixel
        // sizes, or the view's current size for MATCH_PARENT or WRAP_CONTENT.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the first layout pass getWidth and getHeight can be 0.
        int containerWidth = lp.width >= 0 ? lp.width : getWidth();
        int containerHeight = lp.height >= 0 ? lp.height : getHeight();

        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(lp.width, lp.height);
        m_image.setLayoutParams(imageLp);

        Matrix matrix = new Matrix();

        float imageAspect = imageHeight > 0 ? ((float)imageWidth) / imageHeight : 0;
        float containerAspect = containerWidth / (float)containerHeight;

        if(imageWidth <= 0 || imageHeight <= 0) {
            // No intrinsic size: the identity matrix is kept and the drawable fills the frame.
        } else if(imageAspect < containerAspect) {
            float scaledWidth = containerHeight * imageAspect;
            float scale = scaledWidth / imageWidth;
            float dX = (containerWidth - scaledWidth) / 2;
            matrix.setTranslate(dX, 0);
            matrix.preScale(scale, scale);
        } else {
            // Example: in a 500×1000 frame, a 400×200 image has scaledHeight 250 and scale 1.25,
            // and is shifted down by dY = 375.
            float scaledHeight = containerWidth / imageAspect;
            float scale = scaledHeight / imageHeight;
            float dY = (containerHeight - scaledHeight) / 2;
            matrix.setTranslate(0, dY);
            matrix.preScale(scale, scale);
        }

        m_image.setScaleType(ImageView.ScaleType.MATRIX);
        m_image.setImageMatrix(matrix);
        m_contentTransform = matrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The default image is not refit here; its matrix depends only on density and the parsed
        // string.
        if(m_imageOverriden) {
            updateOverridenImageLayout();
        }
    }

    public Drawable getDrawable() {
        return m_image.getDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event even while locked, so the first pinch is what unlocks
        // panning.
        m_userGestureScaleDetector.onTouchEvent(event);

        if(!m_gesturesLocked) {
            if(!m_userGestureScaleDetector.isInProgress()) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A drag counts only while the first pointer of the event keeps the id
                    // recorded at touch down.
                    m_userGesturePointerIndex = event.getPointerId(0);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // recoger movimiento de dedo index 0
                    if (event.getPointerId(0) == m_userGesturePointerIndex) {
                        // Raw screen coordinates are used, so the delta is the finger travel since
                        // the previous event.
                        m_userGestureMatrix.postTranslate(event.getRawX() - m_userGesturePrevX, event.getRawY() - m_userGesturePrevY);
                    }
                }
            }

            // The previous position is updated on every event once unlocked, even during a pinch,
            // so the first move after a pinch does not jump.
            m_userGesturePrevX = event.getRawX();
            m_userGesturePrevY = event.getRawY();

            // The user matrix is applied after the content matrix, so pans and zooms act in view
            // pixels on the already placed image.
            Matrix matrix = new Matrix(m_contentTransform);
            matrix.postConcat(m_userGestureMatrix);
            m_image.setImageMatrix(matrix);
        }

        // Returning true claims ACTION_DOWN, so this view receives the rest of the touch sequence.
        return true;
    }
}
