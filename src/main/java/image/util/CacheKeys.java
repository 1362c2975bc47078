/*
 * Builds cache keys by appending a size to a base key; for example, "abc" with 200 by 100 gives
 * "abc_200x100". sizeComparator returns a new KeyComparator on each call.
 */
package image.util;

import java.util.Comparator;

import app.image.loader.core.model.Size;

public final class CacheKeys {
	
	//	method	---------------------------------------------------------------------------------------------------------
	
	public static String keyFor( String pKey, Size pSize ) {
		return new StringBuilder( pKey ).append( '_' ).append( pSize.getWidth() ).append( 'x' ).append( pSize.getHeight() ).toString();
	}
	
	public static Comparator<String> sizeComparator() {
		return new KeyComparator();
	}
	
}
