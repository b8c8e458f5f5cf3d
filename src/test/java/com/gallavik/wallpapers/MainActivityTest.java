package com.gallavik.wallpapers;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsOneThumbnailPerJpgAsset() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // eight .jpg placeholders; notes.png is left out
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            ImageItem item = (ImageItem) grid.getItemAtPosition(i);
            assertEquals(300, item.getImage().getWidth());
            assertEquals("images/wallpaper" + (i + 1) + ".jpg", item.getTitle());
        }
        // heights keep the aspect: 480x800 gives 500, 800x480 gives 180
        assertEquals(500, ((ImageItem) grid.getItemAtPosition(0)).getImage().getHeight());
        assertEquals(180, ((ImageItem) grid.getItemAtPosition(1)).getImage().getHeight());
    }
}
