/*
 * Launches MainActivity and checks the thumbnail grid it builds from the jpg assets. The tests
 * cover taps and the gallery menu opening DetailsActivity, and scrolling to the end rotating grid
 * items and the names list together. A tall screen layout must leave the grid untouched. item and
 * tap read the grid's adapter and the intent a click starts.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    GridView grid;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = activity.findViewById(R.id.gridView);
    }

    ImageItem item(int position) {
        return (ImageItem) grid.getItemAtPosition(position);
    }

    Intent tap(int position) {
        // Clicks with a null view and an id equal to the position, as the grid's item listener
        // receives.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsOneThumbnailPerJpgAsset() {
        // eight .jpg placeholders; notes.png is left out
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            // Thumbnails are scaled to width 300 with the aspect kept. 480x800 gives 300*800/480 =
            // 500, and 800x480 gives 300*480/800 = 180.
            assertEquals(300, item(i).getImage().getWidth());
            assertEquals("images/wallpaper" + (i + 1) + ".jpg", item(i).getTitle());
        }
        // heights keep the aspect: 480x800 gives 500, 800x480 gives 180
        assertEquals(500, item(0).getImage().getHeight());
        assertEquals(180, item(1).getImage().getHeight());
    }

    @Test
    public void tapOpensDetailsAtTheTappedImage() {
        Intent intent = tap(2);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("imageIndex", -1));
        assertEquals(8, intent.getStringArrayListExtra("imageNamesList").size());
    }

    @Test
    public void galleryMenuOpensDetailsAtFirstImage() {
        shadowOf(activity).clickMenuItem(R.id.action_gallery);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("imageIndex", -1));
        assertEquals("images/wallpaper1.jpg", intent.getStringArrayListExtra("imageNamesList").get(0));
    }

    @Test
    public void scrollingToTheEndRotatesItemsAndNamesAlike() {
        // Selecting the last item and idling lets the layout pass run, and that pass changes the
        // item order.
        grid.setSelection(7);
        ShadowLooper.idleMainLooper();
        String first = item(0).getTitle();
        assertNotEquals("images/wallpaper1.jpg", first);
        // Strips every non-digit from the first title to get its image number, then subtracts 1
        // for a zero-based start.
        int start = Integer.parseInt(first.replaceAll("\\D", "")) - 1;
        for (int i = 0; i < 8; i++) {
            // the order goes on from the first visible item and wraps to the start
            String expected = "images/wallpaper" + ((start + i) % 8 + 1) + ".jpg";
            assertEquals(expected, item(i).getTitle());
            // a tap at each index still opens the tapped image
            ArrayList<String> names = tap(i).getStringArrayListExtra("imageNamesList");
            // The names list sent on a tap is rotated like the items, so index i still names the
            // tapped image.
            assertEquals(expected, names.get(i));
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void whenAllItemsFitALayoutKeepsTheGridAsItIs() {
        GridViewAdapter shown = (GridViewAdapter) grid.getAdapter();
        grid.requestLayout();
        ShadowLooper.idleMainLooper();
        assertSame(shown, grid.getAdapter());
        assertEquals(8, grid.getChildCount());
    }
}
