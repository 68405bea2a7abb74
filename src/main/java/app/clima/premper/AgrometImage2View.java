package app.clima.premper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AgrometImage2View extends FrameLayout
{
	private float m_contentOriginalScale = 0.60683763f;
    private ImageView m_image;
    private Matrix m_contentTransform;
    private boolean m_imageOverriden = false;
	
	public AgrometImage2View( final Context context )
    {
        super( context );
        init( null, 0 );
        createViews( context );
    }

    public AgrometImage2View( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        init( attrs, 0 );
        createViews( context );
    }

    public AgrometImage2View( final Context context, final AttributeSet attrs, final int defStyle )
    {
        super( context, attrs, defStyle );
        init( attrs, defStyle );
        createViews( context );
    }
    
    private void init( final AttributeSet attrs, final int defStyle )
    {
    }
    
    private void createViews( final Context context )
    {
    	final ImageView image = new ImageView( context );
        image.setImageDrawable( getResources().getDrawable( R.drawable.agromet_image2 ) );
        image.setScaleType( ImageView.ScaleType.FIT_XY );
        image.setLayerType( LAYER_TYPE_HARDWARE, null );
        this.addView( image );

        m_image = image;

        // With no matrix string this only sets the image layout params, so the image keeps FIT_XY
        // until a real matrix arrives.
        applyLayoutAndContentTransform( 720, 1280, null, 1f );
    }
    
    public void applyLayoutAndContentTransform( int w, int h, String contentTransformMatricesStringForThisFormat, float fittingRatio )
    {	
    	// Once a drawable has been set from outside, the descriptor values are ignored and the
    	// image is fitted to this view's own layout params instead.
    	if( m_imageOverriden )
    	{
    		updateOverridenImageLayout();
    		return;
    	}
    	
    	// for the moment just get the last matrix must be default values
    	if( contentTransformMatricesStringForThisFormat != null )
    	{
    		// Only the text after the first ';' is used. With two matrices, the second one is
    		// parsed.
    		int i = contentTransformMatricesStringForThisFormat.indexOf( ";" );
    		if( i != -1 )
    		{
    			contentTransformMatricesStringForThisFormat = contentTransformMatricesStringForThisFormat.substring( i + 1 );
    		}
    	}
    	
    	// if an exact matrix was specified, use it
    	Matrix m = null;
    	if( contentTransformMatricesStringForThisFormat != null )
    	{
    		// if we are given a comma-separated array of matrix values, retreive and apply trsnform quickly
    		int j = contentTransformMatricesStringForThisFormat.indexOf( "[" );
    		if( j != -1 )
    			contentTransformMatricesStringForThisFormat = contentTransformMatricesStringForThisFormat.substring( j + 1 );
    		// TODO: inefficient
    		float[] matrixValues = new float[6];
    		// Reads six comma-separated numbers, the last ending at ']'. If one fails to parse,
    		// the loop stops before i reaches 5, m stays null, and the previous image matrix stays
    		// in place.
    		for( int i = 0; i < 6; i++ )
    		{
    			final String v;
    			int k;
    			if( ( k = contentTransformMatricesStringForThisFormat.indexOf( "," ) ) != -1 )
    			{
    				v = contentTransformMatricesStringForThisFormat.substring( 0, k );
    				contentTransformMatricesStringForThisFormat = contentTransformMatricesStringForThisFormat.substring(k + 1 ).trim();
    			}
    			else
    			{
    				k = contentTransformMatricesStringForThisFormat.indexOf( "]" );
    				v = k != -1 ? contentTransformMatricesStringForThisFormat.substring( 0, k ) : contentTransformMatricesStringForThisFormat;
    			}
    			try{ matrixValues[i] = Float.valueOf( v ); }
    			catch( Exception e )
    			{
    				Log.d( "ImageClip", "can't parse transform matrix at " + i + ": " + e );
    				break;
    			}
    			
    			if( i == 5 )
    			{
    				// put the text matrix in our content transform matrix format
    				// TODO: apply m_contentOriginalScale no matter what, or always specify the m_contentOriginalScale compensation in the matrix coefficients values ???
    				Log.d( "ImageClip", String.format( "matrix: %f, %f, %f, %f, %f, %f", matrixValues[0], matrixValues[1], matrixValues[2], matrixValues[3], matrixValues[4], matrixValues[5] ) );
    				m = new Matrix();
    				float[] dstValues = new float[9]; 
    				m.getValues( dstValues );
    				// Scale coefficients are divided by m_contentOriginalScale, while translations
    				// are not. The two skew values are negated and swapped between X and Y.
    				// Example: 0.401709402 / 0.60683763 is about 0.662.
    				dstValues[Matrix.MSCALE_X] = matrixValues[0] / m_contentOriginalScale; dstValues[Matrix.MSKEW_X] = -matrixValues[1] / m_contentOriginalScale;
    				dstValues[Matrix.MSCALE_Y] = matrixValues[3] / m_contentOriginalScale; dstValues[Matrix.MSKEW_Y] = -matrixValues[2] / m_contentOriginalScale;
    				dstValues[Matrix.MTRANS_X] = matrixValues[4]; dstValues[Matrix.MTRANS_Y] = matrixValues[5];
    				m.setValues( dstValues );
    			}
    		}
    	}
    	
    	final Drawable img = m_image.getDrawable();
    	if( img == null ) return;

    	final int imgW = img.getIntrinsicWidth();
    	img.getIntrinsicHeight();
    	
    	// Example: an intrinsic width of 284 gives a minifying ratio of 2, so a fittingRatio of
    	// 1.5 becomes a content scale of 0.75.
    	final float contentMinifyingRatio = ( imgW / (float)142 );
    	final float contentFittingRatio = fittingRatio / contentMinifyingRatio;
    	
    	// make the image fill the parent FrameLayout
    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
    	m_image.setLayoutParams( lp );
    	
    	if( m != null )
    	{
    		// fit content relatively to container
    		m.preScale( contentFittingRatio, contentFittingRatio );

    		// fit translation to actual view size
    		float[] dstValues = new float[9];
    		m.getValues( dstValues );
    		dstValues[Matrix.MTRANS_X] *= fittingRatio;
    		dstValues[Matrix.MTRANS_Y] *= fittingRatio;
    		m.setValues( dstValues );
    		
    		m_image.setScaleType( ImageView.ScaleType.MATRIX );
    		m_image.setImageMatrix( m );
    		
    		m_contentTransform = m;
    	}
    }
    
    public void setImageDrawable( final Drawable drawable )
    {
    	if( drawable == null )
    	{
    		// Clearing restores the built-in image only after an override. The rebuilt image shows
    		// FIT_XY until applyLayoutAndContentTransform is called again with a matrix.
    		if( m_imageOverriden )
    		{
    			this.removeAllViews();
        		m_imageOverriden = false;
        		createViews( getContext() );
    		}
    		return;
    	}
    	
    	m_image.setImageDrawable( drawable );
    	m_imageOverriden = true;
    	
    	updateOverridenImageLayout();
    }
    
    private void updateOverridenImageLayout()
    {
    	// Needs layout params, as applyLayoutToView sets them. For MATCH_PARENT or WRAP_CONTENT,
    	// which are negative, the view's current size is used instead.
    	final Drawable img = m_image.getDrawable();
    	final int imgW = img.getIntrinsicWidth();
    	final int imgH = img.getIntrinsicHeight();
    	
    	ViewGroup.LayoutParams lp = getLayoutParams();
    	final int w = lp.width >= 0 ? lp.width : getWidth();
    	final int h = lp.height >= 0 ? lp.height : getHeight();

    	lp = new FrameLayout.LayoutParams( lp.width, lp.height );
    	m_image.setLayoutParams( lp );
    	
    	final Matrix m = new Matrix();
    	// A drawable without a positive intrinsic size keeps the identity matrix. A zero view
    	// height makes viewRatio infinite or NaN, and a NaN ratio takes the first branch.
    	final float contentRatio = imgH > 0 ? imgW / (float)imgH : 0f;
    	final float viewRatio = w / (float)h;

    	if( imgW <= 0 || imgH <= 0 )
    	{
    		// No intrinsic size: the identity matrix is kept and the drawable fills the frame.
    	}
    	// image is broader than view - fit the view width and center vertically
    	else if( !( contentRatio < viewRatio ) )
    	{
    		// Here s equals w / imgW, and contentNewW is the scaled height. Example: a 200*100
    		// image in a 400*300 view gives s 2, a height of 200 and a vertical offset of 50.
    		final float contentNewW = w / contentRatio;
    		final float s = contentNewW / imgH;
    		m.setTranslate( 0, ( h - contentNewW ) / 2f );
    		// preScale applies the scale to the content before the translation, so the offset
    		// stays in view pixels.
    		m.preScale( s, s );
    	}
    	// image is narrower than view - fit the view height and center horizontally
    	else
    	{
    		// Example: a 100*200 image in a 400*300 view gives a scaled width of 150, s 1.5 and a
    		// horizontal offset of 125.
    		final float contentNewH = contentRatio * h;
    		final float s = contentNewH / imgW;
    		m.setTranslate( ( w - contentNewH ) / 2f, 0 );
    		m.preScale( s, s );
    	}
    	
    	m_image.setScaleType( ImageView.ScaleType.MATRIX );
    	m_image.setImageMatrix( m );
    	
    	m_contentTransform = m;
    }
    
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
    	super.onSizeChanged( w, h, oldw, oldh );
    	
    	if( m_imageOverriden )
    		updateOverridenImageLayout();
    }

    public Drawable getDrawable()
	{
		return m_image.getDrawable();
	}
}
