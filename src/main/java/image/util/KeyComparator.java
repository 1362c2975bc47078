package image.util;

import java.util.Comparator;

/**
 * Compares keys made by CacheKeys.keyFor by their source alone, so one source cached at two sizes
 * compares equal.
 */
class KeyComparator implements Comparator<String> {
	
	//	method	( PRIVATE ) -------------------------------------------------------------------------------------------
	
	private static String source( String pKey ) {
		// Cut at the last underscore, so underscores inside the source survive. A key without one
		// makes substring throw.
		return pKey.substring( 0, pKey.lastIndexOf( '_' ) );
	}
	
	//	implementation of method	( PUBLIC ) --------------------------------------------------------------------------
	
	@Override
	public int compare( String pKey1, String pKey2 ) {
		return source( pKey1 ).compareTo( source( pKey2 ) );
	}
	
}
