/*
 * Opens CropActivity with only a title extra, as the details screen does, and checks each path out
 * of it. Setting the wallpaper by button or menu must match the crop at screen height. Saving must
 * wait for the storage permission and then insert into MediaStore. Sharing must send the crop, and
 * a title with no matching asset must leave the screen inert. The activity field set by open is
 * what the assertion helper reads.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.gallavik.wallpapers.ImageChecks.centerColor;
import static com.gallavik.wallpapers.ImageChecks.shareThroughChooser;
import static com.gallavik.wallpapers.ImageChecks.wallpaper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/**
 * Native graphics make asset decoding and getPixel work on real pixels, which the centre colour
 * comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    CropActivity activity;

    /** Opens the crop screen the way DetailsActivity's cropButton does. */
    CropActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("title", title);
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        return activity;
    }

    void assertWallpaperIsTheCropAtScreenHeight(Bitmap crop) {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight, wallpaper(activity).getHeight());
        // Width follows the crop's aspect at screen height, truncated by the int cast. For
        // example, a screen height of 800 and an 800x480 crop give 800*800/480 = 1333.33, so 1333.
        assertEquals((int) ((float) screenHeight * crop.getWidth() / crop.getHeight()), wallpaper(activity).getWidth());
        assertEquals(centerColor(crop), centerColor(wallpaper(activity)));
    }

    @Test
    public void showsTheAssetAndSetsTheCropAsWallpaperByButtonAndMenu() throws Exception {
        open("images/wallpaper4.jpg");
        Bitmap crop = activity.cropImageView.getCroppedImage();
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("images/wallpaper4.jpg"));
        // The default crop keeps the asset's centre, so their centre pixels must be equal.
        assertEquals(centerColor(asset), centerColor(crop));

        activity.findViewById(R.id.wallpaperButton2).performClick();
        assertWallpaperIsTheCropAtScreenHeight(crop);

        // Resets the wallpaper to a 1x1 bitmap, so the menu check cannot pass on the bitmap the
        // button already set.
        WallpaperManager.getInstance(activity).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        shadowOf(activity).clickMenuItem(R.id.menu_setWallpaper);
        assertWallpaperIsTheCropAtScreenHeight(crop);
    }

    @Test
    public void saveWaitsForTheStoragePermissionThenButtonAndMenuInsertTheCrop() {
        open("images/wallpaper1.jpg");
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        activity.findViewById(R.id.saveButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The save must be held until permission is granted, so nothing is inserted yet.
        assertEquals(0, inserts.size());
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The test grants the permissions and then calls the result callback itself to deliver the
        // grant.
        activity.onRequestPermissionsResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The held save runs on the grant, giving exactly one insert. The menu then adds a second
        // insert without asking again.
        assertEquals(1, inserts.size());
        shadowOf(activity).clickMenuItem(R.id.menu_saveToGallery);
        assertEquals(2, inserts.size());
        for (ShadowContentResolver.InsertStatement insert : inserts) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
            assertEquals("1234", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        }
    }

    @Test
    public void shareSendsTheCropsNewMediaUriThroughAChooser() {
        open("images/wallpaper1.jpg");
        Bitmap sent = shareThroughChooser(activity);
        // The shared image has the crop's width, which shows the crop was sent rather than the
        // full asset.
        assertEquals(activity.cropImageView.getCroppedImage().getWidth(), sent.getWidth());
    }

    @Test
    public void aTitleNamingNoAssetLeavesTheScreenOpenWithNoHandlers() {
        open("images/none.jpg");
        assertFalse(activity.isFinishing());
        // With no asset the crop view stays null and neither button gets a listener, so no click
        // can reach missing state.
        assertNull(activity.cropImageView);
        assertNull(shadowOf((android.view.View) activity.findViewById(R.id.wallpaperButton2)).getOnClickListener());
        assertNull(shadowOf((android.view.View) activity.findViewById(R.id.saveButton)).getOnClickListener());
    }
}
