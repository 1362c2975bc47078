/*
 * Holds a single public constant, the log tag "ImageLoader", for the image loader.
 */
package app.image.loader.core;

public final class Loader {
	
	//	field	---------------------------------------------------------------------------------------------------------
	
	public static final	String	TAG	= "ImageLoader";
	
}
