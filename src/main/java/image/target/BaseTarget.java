/*
 * Base image target that holds its view through a WeakReference, so a pending image does not keep
 * the view alive. It answers the size, id, scale type and cleared-state queries of Target from
 * that view. Subclasses decide only how a bitmap or drawable goes into the view. setBitmap and
 * setDrawable deliver only on the main looper and only while the view still exists, and return
 * false otherwise.
 */
package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.image.loader.core.model.ScaleType;
import image.util.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BaseTarget implements Target {
	
	//	field	---------------------------------------------------------------------------------------------------------
	
	protected	boolean							useLayoutParams;
	protected	Reference<View>					viewRef;
	
	//	constructor	---------------------------------------------------------------------------------------------------
	
	public BaseTarget( View pView ) {
		this( pView, true );
	}
	
	public BaseTarget( View pView, boolean pUseLayoutParams ) {
		if ( pView == null ) {
			throw new IllegalArgumentException( "view must not be null" );
		}
		viewRef = new WeakReference<View>( pView );
		useLayoutParams = pUseLayoutParams;
	}
	
	//	method	( PROTECTED ) -----------------------------------------------------------------------------------------
	
	protected abstract void setBitmapToView( Bitmap pBitmap, View pView );
	protected abstract void setDrawableToView( Drawable pDrawable, View pView );
	
	//	implementation of getter	( PUBLIC ) --------------------------------------------------------------------------
	
	@Override
	public View getView() {
		return viewRef.get();
	}
	
	@Override
	public ScaleType getScaleType() {
		return ScaleType.CROP;
	}
	
	@Override
	public int getHeight() {
		View view = viewRef.get();
		int height = 0;
		if ( view != null ) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// The measured height is used only when layout params exist and are not WRAP_CONTENT.
			// If that yields 0, for example before layout, the raw param value is taken: params
			// height 300 gives 300, but MATCH_PARENT or WRAP_CONTENT give negative values. Callers
			// must therefore read any value of 0 or less as unknown, as ImageViewTarget and
			// Sizes.calcTargetSize do.
			if ( ( useLayoutParams ) && ( params != null ) && ( params.height != ViewGroup.LayoutParams.WRAP_CONTENT ) ) {
				height = view.getHeight();
			}
			if ( ( height <= 0 ) && ( params != null ) ) {
				height = params.height;
			}
		}
		return height;
	}
	
	@Override
	public int getWidth() {
		View view = viewRef.get();
		int width = 0;
		if ( view != null ) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Width follows the same rules as getHeight.
			if ( ( useLayoutParams ) && ( params != null ) && ( params.width != ViewGroup.LayoutParams.WRAP_CONTENT ) ) {
				width = view.getWidth();
			}
			if ( ( width <= 0 ) && ( params != null ) ) {
				width = params.width;
			}
		}
		return width;
	}
	
	@Override
	public int getId() {
		View view = viewRef.get();
		// Once the view is collected, this falls back to the target's own identity hash, so the id
		// of one target can change over its life.
		return view == null ? super.hashCode() : view.hashCode();
	}
	
	@Override
	public boolean isCleared() {
		return viewRef.get() == null;
	}
	
	//	implementation of method	( PUBLIC ) --------------------------------------------------------------------------
	
	@Override
	public boolean setBitmap( Bitmap bitmap ) {
		// Comparing loopers detects the main thread. From any other thread nothing is set, a
		// warning is logged, and false is returned.
		if ( Looper.myLooper() == Looper.getMainLooper() ) {
			View view = viewRef.get();
			// A collected view also gives false, with no log entry.
			if ( view != null ) {
				setBitmapToView( bitmap, view );
				return true;
			}
		} else {
			Logger.warn( "Can't set a bitmap into view. You should call ImageLoader on UI thread for it." );
		}
		return false;
	}
	
	@Override
	public boolean setDrawable( Drawable pDrawable ) {
		// Same thread and cleared-view rules as setBitmap, for drawables.
		if ( Looper.myLooper() == Looper.getMainLooper() ) {
			View view = viewRef.get();
			if ( view != null ) {
				setDrawableToView( pDrawable, view );
				return true;
			}
		} else {
			Logger.warn( "Can't set a drawable into view. You should call ImageLoader on UI thread for it." );
		}
		return false;
	}
	
}
