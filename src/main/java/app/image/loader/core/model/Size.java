/*
 * An immutable width and height pair, set once in the constructor and read through the getters,
 * with no check on sign or range.
 */
package app.image.loader.core.model;

public class Size {
	
	//	field	---------------------------------------------------------------------------------------------------------
	
	private final	int	width;
	private final	int	height;
	
	//	constructor	---------------------------------------------------------------------------------------------------
	
	public Size( int pWidth, int pHeight ) {
		width = pWidth;
		height = pHeight;
	}
	
	//	getter	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
}
