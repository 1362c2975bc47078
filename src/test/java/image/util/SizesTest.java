/*
 * Pins the sample-size, scale and target-size arithmetic of Sizes against fixed image and box
 * sizes, under Robolectric so that the texture limit and an ImageView are available.
 */
package image.util;

import static app.image.loader.core.model.ScaleType.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import app.image.loader.core.model.Size;
import image.target.ImageViewTarget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Robolectric's GLES10.glGetIntegerv writes nothing, so the texture limit is 2048.
@RunWith(RobolectricTestRunner.class)
public class SizesTest {
    /**
     * IMG exceeds BOX by a ratio of 10 across and 7.5 down; HUGE exceeds the texture limit in
     * width.
     */
    private static final Size IMG = new Size(4000, 3000), BOX = new Size(400, 400), HUGE = new Size(5000, 3000);

    @Test
    public void sampleSizeFollowsScaleTypeAndTextureLimit() {
        // FIT_INSIDE follows the larger ratio, 10: with the flag set the expected value is the
        // power of two 8, without it 10.
        assertEquals(8, Sizes.calcSampleSizeForScale(IMG, BOX, FIT_INSIDE, true));
        assertEquals(10, Sizes.calcSampleSizeForScale(IMG, BOX, FIT_INSIDE, false));
        // CROP follows the smaller ratio, 7.5: 4 with the flag, 7 without.
        assertEquals(4, Sizes.calcSampleSizeForScale(IMG, BOX, CROP, true));
        assertEquals(7, Sizes.calcSampleSizeForScale(IMG, BOX, CROP, false));
        assertEquals(1, Sizes.calcSampleSizeForScale(BOX, IMG, CROP, false));
        // 5000 over the 2048 limit needs 3 even though the box matches, and with the flag that
        // rounds to 4.
        assertEquals(4, Sizes.calcSampleSizeForScale(HUGE, HUGE, CROP, true));
        assertEquals(3, Sizes.calcSampleSizeForScale(HUGE, HUGE, FIT_INSIDE, false));
        assertEquals(3, Sizes.calcMaxSampleSize(HUGE));
        assertEquals(1, Sizes.calcMaxSampleSize(new Size(2048, 2048)));
    }

    @Test
    public void scaleFitsTheBindingSideAndUpscalesOnlyWhenAsked() {
        Size wide = new Size(1000, 500), small = new Size(100, 50);
        // 0.4 = 400/1000 fits the width, while CROP's 0.8 = 400/500 fills the height.
        assertEquals(0.4f, Sizes.calcScale(wide, BOX, FIT_INSIDE, false), 1e-6f);
        assertEquals(0.8f, Sizes.calcScale(wide, BOX, CROP, false), 1e-6f);
        assertEquals(1f, Sizes.calcScale(small, BOX, FIT_INSIDE, false), 0f);
        assertEquals(4f, Sizes.calcScale(small, BOX, FIT_INSIDE, true), 1e-6f);
    }

    @Test
    public void targetSizeFallsBackToMaxSize() {
        // Width 120 comes from the layout params, and the WRAP_CONTENT height falls back to BOX's
        // 400.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new LayoutParams(120, LayoutParams.WRAP_CONTENT));
        Size size = Sizes.calcTargetSize(new ImageViewTarget(view), BOX);
        assertEquals(120, size.getWidth());
        assertEquals(400, size.getHeight());
    }
}
