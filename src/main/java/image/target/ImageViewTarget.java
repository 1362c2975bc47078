/*
 * Image target for an ImageView. The scale type follows the view's own scale type. When BaseTarget
 * reports no positive width or height, the view's maximum width or height, read by reflection, is
 * used instead. An AnimationDrawable is started as soon as it is set.
 */
package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.image.loader.core.model.ScaleType;
import image.util.Logger;

import java.lang.reflect.Field;

public class ImageViewTarget extends BaseTarget {
	
	//	method	( PRIVATE ) -------------------------------------------------------------------------------------------
	
	private static int readIntField( Object pObject, String pName ) {
		// Reads a private int field declared on ImageView. A value of 0 or less, or equal to
		// Integer.MAX_VALUE, gives 0, and so does any reflection failure, which is logged.
		int result = 0;
		try {
			Field field = ImageView.class.getDeclaredField( pName );
			field.setAccessible( true );
			result = ( Integer ) field.get( pObject );
			if ( ( result <= 0 ) || ( result >= Integer.MAX_VALUE ) ) {
				result = 0;
			}
		} catch ( Exception e ) {
			Logger.logError( e );
		}
		return result;
	}
	
	//	constructor	---------------------------------------------------------------------------------------------------
	
	public ImageViewTarget( ImageView imageView ) {
		super( imageView );
	}
	
	//	getter	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	@Override
	public ImageView getView() {
		return ( ImageView ) super.getView();
	}
	
	//	implementation of getter	( PUBLIC ) --------------------------------------------------------------------------
	
	@Override
	public ScaleType getScaleType() {
		ImageView imageView = ( ImageView ) viewRef.get();
		// A collected view falls back to BaseTarget's CROP.
		return imageView != null ? ScaleType.fromImageView( imageView ) : super.getScaleType();
	}
	
	@Override
	public int getHeight() {
		int height = super.getHeight();
		// For example, WRAP_CONTENT makes BaseTarget return a negative value, so mMaxHeight is
		// tried. If that is not positive and below Integer.MAX_VALUE, the result stays 0, meaning
		// unknown.
		if ( height <= 0 ) {
			View view = viewRef.get();
			if ( view != null ) {
				height = readIntField( view, "mMaxHeight" );
			}
		}
		return height;
	}
	
	@Override
	public int getWidth() {
		int width = super.getWidth();
		if ( width <= 0 ) {
			View view = viewRef.get();
			if ( view != null ) {
				width = readIntField( view, "mMaxWidth" );
			}
		}
		return width;
	}
	
	//	implementation of method	( PROTECTED ) -----------------------------------------------------------------------
	
	@Override
	protected void setBitmapToView( Bitmap pBitmap, View pView ) {
		( ( ImageView ) pView ).setImageBitmap( pBitmap );
	}
	
	@Override
	protected void setDrawableToView( Drawable pDrawable, View pView ) {
		( ( ImageView ) pView ).setImageDrawable( pDrawable );
		// BaseTarget calls this only on the main thread, so the animation starts there.
		if ( pDrawable instanceof AnimationDrawable ) {
			( ( AnimationDrawable ) pDrawable ).start();
		}
	}
	
}
