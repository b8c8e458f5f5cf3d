/*
 * Opens DetailsActivity through the intent MainActivity builds for a tap on image 2 and checks the
 * swipeable pager built from it. The tests cover endless paging, layout under a tall page, one ad
 * per five page selections, wallpaper setting, permission-gated saving, sharing, cropping and the
 * back ad. swipe, shownColor and assetColor compare the page on screen with the decoded asset by
 * centre pixel.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.gallavik.wallpapers.ImageChecks.centerColor;
import static com.gallavik.wallpapers.ImageChecks.shareThroughChooser;
import static com.gallavik.wallpapers.ImageChecks.wallpaper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsActivityTest {

    DetailsActivity activity;
    RecordingListener ads = new RecordingListener();

    /** Opens the details screen at image 2 the way MainActivity's tap does. */
    @Before
    public void open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((android.widget.GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent);
        // The recorder replaces the listener before setup so the ad shown on creation is counted.
        controller.get().revmobListener = ads;
        activity = controller.setup().get();
    }

    void swipe(int by) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + by);
        // Idling runs the page-change callbacks and page fragment creation that setCurrentItem
        // schedules.
        ShadowLooper.idleMainLooper();
    }

    int assetColor(String name) throws Exception {
        return centerColor(BitmapFactory.decodeStream(activity.getAssets().open(name)));
    }

    /** The centre colour of the page the pager shows. */
    int shownColor() {
        // Builds the tag FragmentPagerAdapter gives a page fragment from the pager id and item id.
        // This only finds the shown page while the adapter's item id equals the position.
        String tag = "android:switcher:" + R.id.viewPager + ":" + activity.pager.getCurrentItem();
        ImageView page = (ImageView) activity.getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.detailedImage);
        return centerColor(((BitmapDrawable) page.getDrawable()).getBitmap());
    }

    ShadowContentResolver resolver() {
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void pagerOpensMidRangeAtTheImageAndSwipesBothWaysWithoutEnd() throws Exception {
        assertEquals(8 * 10000, activity.pager.getAdapter().getCount());
        // With 8 images the pager has 80000 positions and opens at 40002. That is a multiple of 8
        // plus the image index, so position % 8 is the image. Tracing the swipes: 40002 - 3 =
        // 39999, which is 7 mod 8; +2 gives 40001, image index 1; -1 gives 40000, index 0.
        assertEquals(8 * 5000 + 2, activity.pager.getCurrentItem());
        swipe(-3);
        assertEquals(7, activity.pager.getCurrentItem() % 8);
        swipe(2);
        assertEquals(1, activity.pager.getCurrentItem() % 8);
        assertEquals(assetColor("images/wallpaper2.jpg"), shownColor());
        swipe(-1);
        assertEquals(0, activity.pager.getCurrentItem() % 8);
        assertEquals(assetColor("images/wallpaper1.jpg"), shownColor());
    }

    @Test
    public void pagerGivesWayToTheButtonsBelowATallPage() {
        android.view.View layout = activity.findViewById(R.id.detailsActivityLayout);
        android.view.View buttons = (android.view.View) activity.findViewById(R.id.setWlpBtn).getParent();
        // image 3 is portrait and taller than the screen: the pager gives way to the buttons
        assertTrue(buttons.getHeight() > 0);
        // The buttons must have height and start right where the pager ends, and their container
        // must fit inside the layout. This means the pager did not push them off screen.
        assertEquals(activity.pager.getBottom(), buttons.getTop());
        assertTrue(((android.view.View) buttons.getParent()).getBottom() <= layout.getHeight());
    }

    @Test
    public void everyFifthPageSelectionShowsAnAd() {
        // one fullscreen ad on creation; opening the pager at the image is the first selection
        assertEquals(1, ads.count("displayed"));
        // Opening was selection 1. The next three swipes make selections 2 to 4, so no ad. The
        // fifth selection shows the second ad, selections 6 to 9 show none, and the tenth shows
        // the third. This matches an ad on every fifth count.
        swipe(1);
        swipe(1);
        swipe(-1);
        assertEquals(1, ads.count("displayed"));
        swipe(-1);
        assertEquals(2, ads.count("displayed"));
        for (int i = 0; i < 4; i++) swipe(1);
        assertEquals(2, ads.count("displayed"));
        swipe(1);
        assertEquals(3, ads.count("displayed"));
    }

    @Test
    public void setWallpaperByButtonAndMenuUsesTheShownImageAtScreenHeight() throws Exception {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        activity.findViewById(R.id.setWlpBtn).performClick();
        // image 3 is 480x800: width follows the aspect
        assertEquals(screenHeight, wallpaper(activity).getHeight());
        // For example, a screen height of 800 gives a width of 800*480/800 = 480.
        assertEquals((int) ((float) screenHeight * 480 / 800), wallpaper(activity).getWidth());
        assertEquals(assetColor("images/wallpaper3.jpg"), centerColor(wallpaper(activity)));

        swipe(1);
        shadowOf(activity).clickMenuItem(R.id.menu_setWallpaper);
        // image 4 is 800x480
        assertEquals(screenHeight, wallpaper(activity).getHeight());
        // For example, a screen height of 800 gives 800*800/480 = 1333.33, truncated to 1333.
        assertEquals((int) ((float) screenHeight * 800 / 480), wallpaper(activity).getWidth());
        assertEquals(assetColor("images/wallpaper4.jpg"), centerColor(wallpaper(activity)));
    }

    @Test
    public void saveWaitsForTheStoragePermissionThenInsertsTheImage() {
        shadowOf(activity).clickMenuItem(R.id.menu_saveToGallery);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Uses the same request code and permission pair as the crop screen's save.
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        List<ShadowContentResolver.InsertStatement> inserts = resolver().getInsertStatements();
        assertEquals(0, inserts.size());
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("1234", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void shareWritesANewMediaEntryAndSendsItsUriThroughAChooser() throws Exception {
        Bitmap sent = shareThroughChooser(activity);
        ContentValues values = resolver().getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertNotNull(sent);
        // The shared copy is written as image/jpeg. The packed colour ints are compared as doubles
        // within a delta, so a small change from re-encoding does not fail the check.
        assertEquals(assetColor("images/wallpaper3.jpg"), centerColor(sent), 0x030303);
    }

    @Test
    public void cropButtonOpensCropOfTheShownImage() {
        // One swipe back from image 3 shows image 2, so the crop extra must name wallpaper2 and
        // not the first opened image.
        swipe(-1);
        activity.findViewById(R.id.cropButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("images/wallpaper2.jpg", intent.getStringExtra("title"));
    }

    @Test
    public void backShowsTheBackAdThenFinishes() {
        activity.onBackPressed();
        // The second displayed event is the back ad, following the one shown on creation. The
        // activity must finish afterwards.
        assertEquals(2, ads.count("displayed"));
        assertTrue(activity.isFinishing());
    }
}
