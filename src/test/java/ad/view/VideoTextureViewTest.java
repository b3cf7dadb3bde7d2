/*
 * Robolectric tests of how VideoTextureView sizes itself for a video aspect ratio in an exact 100
 * by 100 box, and of how setVideoAspectRatio handles a repeated or zero ratio.
 */
package ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTextureViewTest {

    /**
     * Builds a fresh view, sets the ratio, then measures it with both dimensions fixed at exactly
     * 100 px.
     */
    private static VideoTextureView measured(float ratio) {
        VideoTextureView view = new VideoTextureView(RuntimeEnvironment.getApplication());
        view.setVideoAspectRatio(ratio);
        int exactly100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        view.measure(exactly100, exactly100);
        return view;
    }

    @Test
    public void keepsTheVideoAspectRatioInTheBox() {
        VideoTextureView wide = measured(16f / 9f);
        assertEquals(100, wide.getMeasuredWidth());
        // With 16:9 in the square, the width stays 100 and the height is 100 / (16/9) = 56.25,
        // expected as 56. The tall case mirrors this, and ratio 0 fills the whole box.
        assertEquals(56, wide.getMeasuredHeight());
        VideoTextureView tall = measured(9f / 16f);
        assertEquals(56, tall.getMeasuredWidth());
        assertEquals(100, tall.getMeasuredHeight());
        VideoTextureView none = measured(0f);
        assertEquals(100, none.getMeasuredWidth());
        assertEquals(100, none.getMeasuredHeight());
    }

    @Test
    public void anUnchangedRatioSkipsTheRelayout() {
        VideoTextureView view = measured(2f);
        view.layout(0, 0, 100, 50);
        view.setVideoAspectRatio(2f);
        // After layout clears the request flag, setting the same ratio or 0 requests no new
        // layout, and 0 leaves the stored ratio at 2.
        assertFalse(view.isLayoutRequested());
        view.setVideoAspectRatio(0f);
        assertFalse(view.isLayoutRequested());
        assertEquals(2f, view.aspectRatio, 0f);
    }
}
