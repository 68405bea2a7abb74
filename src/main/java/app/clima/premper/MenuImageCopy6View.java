/*
 * Shows one bundled drawable in a frame, placed either by a six-number affine transform parsed
 * from text or, once a caller supplies its own drawable, fitted and centered by aspect ratio. The
 * constructors build the child ImageView in createViews, which starts it stretched with FIT_XY.
 * applyLayoutAndContentTransform can then switch the image to a MATRIX built from the transform
 * text, a per-class divisor and a scale factor. setImageDrawable sets the m_imageOverriden flag;
 * while it is set, transforms are ignored and the image is refitted on every size change, and
 * passing null rebuilds the default child.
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

public class MenuImageCopy6View extends FrameLayout {
	private ImageView m_image;
	
	private Matrix m_contentTransform;
	/**
	 * Divides only the linear entries a, b, c and d of a parsed transform; tx and ty are not
	 * divided by it.
	 */
	private float m_contentOriginalScale = 0.46333334f;
	/**
	 * Set by a non-null setImageDrawable; it switches layout from transform parsing to aspect
	 * fitting until setImageDrawable(null).
	 */
	private boolean m_imageOverriden = false;

	public MenuImageCopy6View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
		createViews(context);
	}

	public MenuImageCopy6View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
		createViews(context);
	}

	public MenuImageCopy6View(Context context) {
		super(context);
		init(null, 0);
		createViews(context);
	}

	private void init(AttributeSet attrs, int defStyle) {
	}
		
	private void createViews(Context context) {
		ImageView image = new ImageView(context);
    image.setImageDrawable(getResources().getDrawable(R.drawable.menu_image_copy6));
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    
    image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    addView(image);
    m_image = image;
    
    applyLayoutAndContentTransform(720, 1280, null, 1.0f);
	}
	
	/**
	 * A null or unparsable transform leaves the matrix null, so the method only resets the layout
	 * params and the current scale type stays.
	 */
	public void applyLayoutAndContentTransform(int viewWidth, int viewHeight, String transform, float scale) {
		
		if (m_imageOverriden) {
			updateOverridenImageLayout();
			return;
		}
			
		Matrix matrix = null;
		
		// The transform text may carry a prefix ending in ';', followed by "[a, b, c, d, tx, ty]"
		if (transform != null) {
			// Only text after the first ';' is kept; without a ';' the whole string is parsed.
			int semicolonPos = transform.indexOf(";");
			if (semicolonPos != -1)
				transform = transform.substring(semicolonPos+1);
		}
		
		if (transform != null) {
			int bportPos = transform.indexOf("[");
			if (bportPos != -1)
				transform = transform.substring(bportPos+1);
		
			float[] matrixValues = new float[6];
			for (int matrixIndex=0; matrixIndex<6; matrixIndex++) {
				String token;
				
				// Each comma-ended token is cut off and the rest trimmed; the last value has no
				// comma and ends at ']' or at the end of the text.
				int commaPos = transform.indexOf(",");
				if (commaPos != -1) {
					token = transform.substring(0, commaPos);
					transform = transform.substring(commaPos+1).trim();
				}
				else {
					int bracketPos = transform.indexOf("]");
					if (bracketPos != -1) 
						token = transform.substring(0, bracketPos);
					else
						token = transform;
				}
				
				try {
					// Float.valueOf accepts surrounding spaces; any bad token breaks the loop
					// before index 5, so no matrix is built.
					float value = Float.valueOf(token);
					matrixValues[matrixIndex] = value;
				} catch (Exception e) {
					Log.d("ImageClip", "can't parse transform matrix at " + matrixIndex + ": " + e);
					break;
				}
				
				if (matrixIndex == 5) {
					Log.d("ImageClip", String.format("matrix: %f, %f, %f, %f, %f, %f", matrixValues[0], matrixValues[1], matrixValues[2], matrixValues[3], matrixValues[4], matrixValues[5]));
					
					matrix = new Matrix();
					float matr[] = new float[9];
					matrix.getValues(matr);
					
					// These slots follow Android's 3x3 layout: a and d become scale X and Y, b and
					// c are negated and placed crosswise into the skew slots, and tx and ty become
					// translations. The bottom row keeps 0, 0, 1 from the identity read above.
					matr[0] = matrixValues[0] / m_contentOriginalScale;
					matr[1] = -matrixValues[1] / m_contentOriginalScale;
					matr[2] = matrixValues[4];
					matr[3] = -matrixValues[2] / m_contentOriginalScale;
					matr[4] = matrixValues[3] / m_contentOriginalScale;
					matr[5] = matrixValues[5];
					
					matrix.setValues(matr);
				}
			}						
		}
		
		Drawable drawable = m_image.getDrawable();
		if (drawable == null)
			return;
		
		int sourceWidth = drawable.getIntrinsicWidth();
		int sourceHeight = drawable.getIntrinsicHeight();
		// A 278-pixel-wide drawable at scale 1 gives 1 / (278 / 139) = 0.5.
		float ratioScale = scale / (sourceWidth / 139.f);

		LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
        LayoutParams.MATCH_PARENT);
		m_image.setLayoutParams(layout);

		if (matrix != null) {
			// preScale acts before the parsed matrix, so it changes only the linear part; the
			// translation is then multiplied by scale alone, turning tx 10 and ty 20 at scale 1.5
			// into 15 and 30.
			matrix.preScale(ratioScale, ratioScale);
			float matr[] = new float[9];
			matrix.getValues(matr);
			matr[2] = matr[2] * scale;
			matr[5] = matr[5] * scale;
			matrix.setValues(matr);

			// setImageMatrix only takes effect in MATRIX mode, which replaces the FIT_XY set in
			// createViews.
			m_image.setScaleType(ImageView.ScaleType.MATRIX);
			m_image.setImageMatrix(matrix);
			m_contentTransform = matrix;
		}
	}
	
	/**
	 * Null undoes an earlier override by discarding the child and building a fresh default one,
	 * and does nothing when no override is active.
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
	
	private void updateOverridenImageLayout() {
		Drawable drawable = m_image.getDrawable();
		int intr_w = drawable.getIntrinsicWidth();
		int intr_h = drawable.getIntrinsicHeight();
		
		ViewGroup.LayoutParams params = getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the measured size,
		// which is 0 before the first layout.
		int w = params.width >= 0 ? params.width : getWidth();
		int h = params.height >= 0 ? params.height : getHeight();
		
		m_image.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
		
		Matrix m = new Matrix();
		
		// Fit the drawable inside the view, keeping its aspect ratio and centering it
		float fitScale;
		float intrRatio = intr_h > 0 ? (float)intr_w / (float)intr_h : 0.f;
		
		if (intr_w <= 0 || intr_h <= 0) {
			// No intrinsic size: the identity matrix is kept and the drawable fills the frame.
		}
		else if (!(intrRatio < (float)w / (float)h)) {
			// The drawable is relatively wider, so its width fills the frame and fitScale is the
			// fitted height: 200x100 in 400x800 gives fitScale 200, s 2 and a vertical offset of
			// 300.
			fitScale = w / intrRatio;
			float s = fitScale / (float)intr_h;
			m.setTranslate(0, (h - fitScale) / 2);
			m.preScale(s, s);
		}
		else {
			// The drawable is relatively taller, so its height fills the frame and fitScale is the
			// fitted width: 100x200 in 800x400 gives fitScale 200, s 2 and a horizontal offset of
			// 300.
			fitScale = intrRatio * h;
			float s = fitScale / (float)intr_w;
			m.setTranslate((w - fitScale) / 2, 0);
			m.preScale(s, s);
		}
		
		m_image.setScaleType(ImageView.ScaleType.MATRIX);
		m_image.setImageMatrix(m);
		
		m_contentTransform = m;		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only an override is refitted; the default image keeps its matrix or FIT_XY.
		if (m_imageOverriden)
			updateOverridenImageLayout();
	}

	
	public Drawable getDrawable() {
		return m_image.getDrawable();
	}
}
