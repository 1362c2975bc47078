/*
 * Contract for a receiver waiting for a loaded image. It reports whether it is cleared, plus its
 * scale type, view, id, width and height. It accepts a bitmap or drawable and returns whether the
 * image was applied.
 */
package image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.loader.core.model.ScaleType;

/**
 *	Представляет target, ожидающий изображение которое будет загружено.
 */
public interface Target {

	public	abstract	boolean			isCleared		();
	public	abstract	ScaleType		getScaleType	();

	public	abstract	View			getView			();
	public	abstract	int				getId			();

	public	abstract	int				getWidth		();
	public	abstract	int				getHeight		();

	public	abstract	boolean			setBitmap		( Bitmap bitmap );
	public	abstract	boolean			setDrawable		( Drawable drawable );

}
