package image.util;

import android.opengl.GLES10;

import app.image.loader.core.model.ScaleType;
import app.image.loader.core.model.Size;
import image.target.Target;

public final class Sizes {
	
	//	field	---------------------------------------------------------------------------------------------------------
	
	private static	Size	sMaxSize;
	
	//	static initialization	-------------------------------------------------------------------------------------------
	
	static {
		// Reads the GL texture limit once, at class load, and never uses less than 2048. If the
		// query writes nothing, the buffer stays 0 and 2048 applies.
		int maxTextureSize = 2048;
		int[] maxTextureSizeBuffer = new int[ 1 ];
		GLES10.glGetIntegerv( GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeBuffer, 0 );
		maxTextureSize = Math.max( maxTextureSizeBuffer[ 0 ], maxTextureSize );
		sMaxSize = new Size( maxTextureSize, maxTextureSize );
	}
	
	//	method	( PRIVATE ) -------------------------------------------------------------------------------------------
	
	private static int calcSampleSize( int pWidth, int pHeight, int pSampleSize, boolean pPowOf2 ) {
		// Raises the sample size until both decoded sides fit the texture limit; pSampleSize must
		// be at least 1. With a 2048 limit, 5000x3000 starting at 1 doubles to 4 (1250x750), or
		// steps to 3 (1666x1000).
		int maxWidth = sMaxSize.getWidth();
		int maxHeight = sMaxSize.getHeight();
		while ( ( ( pWidth / pSampleSize ) > maxWidth ) || ( ( pHeight / pSampleSize ) > maxHeight ) ) {
			if ( pPowOf2 ) {
				pSampleSize *= 2;
			} else {
				pSampleSize += 1;
			}
		}
		return pSampleSize;
	}
	
	//	method	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	/**
	 *	Рассчитывает количество пикселей, которые нужно пропустить, во время декодирования
	 *	изображения в Bitmap.
	 *	
	 *	@param pSize размер изображения/вьюхи.
	 *	@return кол-во пикселей, которые нужно пропустить, во время декодирования изоражения в Bitmap.
	 */
	public static int calcMaxSampleSize( Size pSize ) {
		int width = pSize.getWidth();
		int height = pSize.getHeight();
		int maxWidth = sMaxSize.getWidth();
		int maxHeight = sMaxSize.getHeight();
		// Smallest factor, rounded up per side, that brings each side under the limit: 5000x3000
		// with 2048 gives max(3, 2) = 3.
		return Math.max( ( int ) Math.ceil( width / ( float ) maxWidth ), ( int ) Math.ceil( height / ( float ) maxHeight ) );
	}
	
	/**
	 *	Рассчитывает sampleSize в зависимости от способа скалирования.
	 *	
	 *	@param pSize размер изображения
	 *	@param pTargetSize размер итогового вида
	 *	@param pScaleType способ скалирования изображения (визуально)
	 *	@param pPowOf2 флаг, использовать ли степень двух при расчете sampleSize
	 */
	public static int calcSampleSizeForScale( Size pSize, Size pTargetSize, ScaleType pScaleType, boolean pPowOf2 ) {
		int width = pSize.getWidth();
		int height = pSize.getHeight();
		int targetWidth = pTargetSize.getWidth();
		int targetHeight = pTargetSize.getHeight();
		int result = 1;
		switch ( pScaleType ) {
			case FIT_INSIDE:
				if ( pPowOf2 ) {
					// Half sizes are compared so the loop stops one doubling early and both
					// decoded sides stay within twice the target. For 4000x3000 into 400x400 this
					// gives 8 (500x375).
					int pow2Width = width / 2;
					int pow2Height = height / 2;
					while ( ( ( pow2Width / result ) > targetWidth ) || ( ( pow2Height / result ) > targetHeight ) ) {
						result *= 2;
					}
				} else {
					// Target sides must be positive. 4000x3000 into 400x400 gives max(10, 7) = 10.
					result = Math.max( width / targetWidth, height / targetHeight );
				}
				break;
			case CROP:
				if ( pPowOf2 ) {
					int pow2Width = width / 2;
					int pow2Height = height / 2;
					// Doubling continues only while both halves exceed the target, so the smaller
					// side keeps covering it. For 4000x3000 into 400x400 this gives 4 (1000x750).
					while ( ( ( pow2Width / result ) > targetWidth ) && ( ( pow2Height / result ) > targetHeight ) ) {
						result *= 2;
					}
				} else {
					// 4000x3000 into 400x400 gives min(10, 7) = 7.
					result = Math.min( width / targetWidth, height / targetHeight );
				}
				break;
			default:
				break;
		}
		// An image smaller than the target gives 0 here; clamping to 1 also keeps calcSampleSize
		// from dividing by zero.
		if ( result < 1 ) {
			result = 1;
		}
		// The texture limit overrides the scale-based choice.
		result = calcSampleSize( width, height, result, pPowOf2 );
		return result;
	}
	
	/**
	 *	Рассчитывает размер изображени для скалирования.
	 *	
	 *	@param pTarget изображение вьюхи
	 *	@param pMaxSize максимальный размер
	 *	@return размер изображения вьюхи
	 */
	public static Size calcTargetSize( Target pTarget, Size pMaxSize ) {
		// Unknown sides (0, or negative layout params) take the matching side of pMaxSize.
		int width = pTarget.getWidth();
		if ( width <= 0 ) {
			width = pMaxSize.getWidth();
		}
		int height = pTarget.getHeight();
		if ( height <= 0 ) {
			height = pMaxSize.getHeight();
		}
		return new Size( width, height );
	}
	
	/**
	 *	Рассчитывает масштаб изображения в зависимости от способа скалирования.
	 *	
	 *	@param pSize размер изображения
	 *	@param pTargetSize размер изображения вьюхи
	 *	@param pScaleType способ скалирования
	 *	@param pUpscale флаг, нужно ли вычислять масштаб если изображение вьюхи больше размера изображения
	 */
	public static float calcScale( Size pSize, Size pTargetSize, ScaleType pScaleType, boolean pUpscale ) {
		float result = 1.0f;
		int width = pSize.getWidth();
		int height = pSize.getHeight();
		int targetWidth = pTargetSize.getWidth();
		int targetHeight = pTargetSize.getHeight();
		float widthScale = width / ( float ) targetWidth;
		float heightScale = height / ( float ) targetHeight;
		// Fits the binding axis and derives the other from the aspect ratio. FIT_INSIDE 1000x500
		// into 400x400 has widthScale 2.5 and heightScale 1.25, so the target becomes 400x200 and
		// the result is 0.4.
		if ( ( ( ( pScaleType == ScaleType.FIT_INSIDE ) && ( widthScale >= heightScale ) ) || ( ( pScaleType == ScaleType.CROP ) && ( widthScale < heightScale ) ) ) ) {
			targetHeight = ( int ) ( height / widthScale );
		} else {
			targetWidth = ( int ) ( width / heightScale );
		}
		// Проверка нужно ли масштабировать
		if ( ( ( !pUpscale ) && ( ( targetWidth < width ) && ( targetHeight < height ) ) ) || ( ( pUpscale ) && ( ( targetWidth != width ) && ( targetHeight != height ) ) ) ) {
			result = ( targetWidth / ( float ) width );
		}
		return result;
	}
	
}
