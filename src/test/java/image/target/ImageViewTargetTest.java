/*
 * Checks that ImageViewTarget puts bitmaps and drawables on its ImageView only when called from
 * the main thread. It also checks that size and scale type come from the view, with laid-out size
 * taking priority over layout params, and layout params over max dimensions.
 */
package image.target;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import app.image.loader.core.model.ScaleType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTargetTest {
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    private final ImageViewTarget target = new ImageViewTarget(view);

    @Test
    public void imagesLandOnlyFromMainThread() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertTrue(target.setBitmap(bitmap));
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        ColorDrawable drawable = new ColorDrawable();
        assertTrue(target.setDrawable(drawable));
        assertSame(drawable, view.getDrawable());
        boolean[] set = {true};
        // Both setters run on a worker thread; the non-short-circuit | makes both calls happen,
        // and both must return false with the earlier drawable left on the view.
        Thread thread = new Thread(() -> set[0] = target.setBitmap(bitmap) | target.setDrawable(null));
        thread.start();
        thread.join();
        assertFalse(set[0]);
        assertSame(drawable, view.getDrawable());
    }

    @Test
    public void sizeAndScaleTypeComeFromTheView() {
        // Max width and height apply until layout params are set, the params apply until the view
        // is laid out, and after layout(0, 0, 150, 90) the laid-out width of 150 is reported.
        view.setMaxWidth(300);
        view.setMaxHeight(200);
        assertEquals(300, target.getWidth());
        assertEquals(200, target.getHeight());
        view.setLayoutParams(new LayoutParams(120, 80));
        assertEquals(120, target.getWidth());
        assertEquals(80, target.getHeight());
        view.layout(0, 0, 150, 90);
        assertEquals(150, target.getWidth());
        // The view's default scale type maps to FIT_INSIDE, and CENTER_CROP maps to CROP.
        assertEquals(ScaleType.FIT_INSIDE, target.getScaleType());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ScaleType.CROP, target.getScaleType());
    }
}
