/*
 * Reduces an ImageView's scale type to two cases: fit the whole image inside the view, or crop it.
 */
package app.image.loader.core.model;

import android.widget.ImageView;

public enum ScaleType {
	
	FIT_INSIDE,
	CROP;
	
	//	method	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	public static ScaleType fromImageView( ImageView pImageView ) {
		switch ( pImageView.getScaleType() ) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
			// CENTER, CENTER_CROP and MATRIX all land here.
			default:
				return CROP;
		}
	}
	
}
