/*
 * Shared assertions for the screens that set, save or share images. centerColor reduces a bitmap
 * to its centre pixel for comparing decoded assets with results. wallpaper reads back the system
 * wallpaper stored by Robolectric's WallpaperManager shadow. shareThroughChooser captures the
 * bytes an activity writes to its new MediaStore entry and checks the chooser and send intents
 * that point at it.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.melneren.FansThemesOfDodgeCharger.R;

import java.io.ByteArrayOutputStream;

/** Test helper: the image checks that the details, crop and service tests share. */
class ImageChecks {

    static int centerColor(Bitmap bitmap) {
        // Uses integer halves, so on even sizes it reads the pixel just right of and below the
        // exact centre.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Bitmap wallpaper(Context context) {
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Clicks menu_shareImage, checks that a chooser sends the new MediaStore entry, and returns the image written to it. */
    static Bitmap shareThroughChooser(Activity activity) {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // This is the URI the test expects the share's first MediaStore insert to return.
        // Registering a stream for it before the click captures everything the activity writes
        // there.
        Uri expected = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(activity.getContentResolver()).registerOutputStream(expected, written);

        shadowOf(activity).clickMenuItem(R.id.menu_shareImage);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Decodes the captured bytes; BitmapFactory returns null if nothing decodable was written.
        return BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
    }
}
