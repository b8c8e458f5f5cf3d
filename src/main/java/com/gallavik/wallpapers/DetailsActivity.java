/*
 * Shows the images whose asset paths arrive in the launching intent in a ViewPager that loops over
 * them, starting at the passed index, and acts on the image under the pager. It can set that image
 * as the wallpaper scaled to the screen height, open it in CropActivity, save it to the media
 * store, or share it as a JPEG. It can also hand the list and position to WallpaperService for
 * timed changes. Every action recomputes imageIndex from pager.getCurrentItem() modulo the list
 * size, because pager positions run far past the list. Saving needs storage permission: without it
 * the menu only requests it, and onRequestPermissionsResult does the save.
 */
package com.gallavik.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melneren.FansThemesOfDodgeCharger.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DetailsActivity extends BaseAdActitvity {
    /**
     * Asset paths relative to the assets root, in the order MainActivity had them when it started
     * this activity.
     */
    private ArrayList<String> imageNamesList;
    /**
     * Position in imageNamesList; set from the intent, then overwritten from the pager position by
     * each action.
     */
    private int imageIndex;

    WrapContentViewPager pager;
    PagerAdapter pagerAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_details);

        // getIntExtra falls back to 0 when the index extra is absent, so the pager opens on the
        // first image.
        imageNamesList = getIntent().getStringArrayListExtra("imageNamesList");
        imageIndex = getIntent().getIntExtra("imageIndex", 0);

        Button setWlpBtn = findViewById(R.id.setWlpBtn);
        // This listener, like the crop listener, is registered before pager is assigned, but it
        // reads pager only when clicked, after onCreate has set it.
        setWlpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Maps the looped pager position back to a list index.
                    imageIndex = pager.getCurrentItem() % imageNamesList.size();
                    String imgName = imageNamesList.get(imageIndex);
                    InputStream inputStream = getAssets().open(imgName);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int scaled_h = dm.heightPixels;
                    int scaled_w = dm.widthPixels;

                    int h = bitmap.getHeight();
                    int w = bitmap.getWidth();

                    // Fits the bitmap to the screen height and keeps its aspect ratio, so the
                    // screen width read above is replaced. With a 1920 px tall screen and a
                    // 1000x1500 image, the width is 1920 * 1000 / 1500 = 1280. The float cast
                    // makes the division fractional before truncation.
                    scaled_w = (int) ((float) scaled_h * w / h);
                    bitmap = Bitmap.createScaledBitmap(bitmap, scaled_w, scaled_h, false);
                    wallpaperManager.setWallpaperOffsetSteps(1, 1);
                    // Suggests the scaled size so that the requested wallpaper size equals the
                    // bitmap being set.
                    wallpaperManager.suggestDesiredDimensions(scaled_w, scaled_h);
                    wallpaperManager.setBitmap(bitmap);

                } catch (IOException e) {
                    // A failed asset open or wallpaper write is only printed; the wallpaper stays
                    // as it was.
                    e.printStackTrace();
                }
            }
        });

        Button cropButton = findViewById(R.id.cropButton);
        cropButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailsActivity.this, CropActivity.class);
                imageIndex = pager.getCurrentItem() % imageNamesList.size();
                // CropActivity receives the asset path under the "title" key.
                intent.putExtra("title", imageNamesList.get(imageIndex));
                startActivity(intent);
            }
        });

        pager = findViewById(R.id.viewPager);
        // The adapter's field initializer reads imageNamesList, so it has to be built after the
        // extras are read.
        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {           }

            @Override
            public void onPageSelected(int i) {

                // The raw pager position is passed here, not the list index.
                showCountAd(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {           }
        });

        // Starts in the middle of the looped range so the user can swipe both ways.
        // size * LOOPS_COUNT is always even, so the half is exact and a multiple of size: with 12
        // images and imageIndex 3, the item is 60000 + 3 = 60003, and 60003 % 12 = 3.
        pager.setCurrentItem(imageIndex + (imageNamesList.size() * MyFragmentPageAdapter.LOOPS_COUNT / 2));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_activity_menu, menu);
        return true;
    }



    /**
     * Hands the current image and interval to WallpaperService. Stopping it first runs its
     * onDestroy, which cancels the pending alarm. The start then sets this image at once and
     * schedules the next one after timeSpanInSeconds.
     */
    private void startChangeWallpaper(int timeSpanInSeconds) {
        imageIndex = pager.getCurrentItem() % imageNamesList.size();
        Intent intent = new Intent(this, WallpaperService.class);
        intent.putExtra("imageNamesList", imageNamesList);
        intent.putExtra("imageIndex", imageIndex);
        intent.putExtra("intervalSeconds", timeSpanInSeconds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stopService(intent);
        startService(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same steps as the set-wallpaper button: decode the current asset, scale it to the screen
        // height and set it.
        if (id == R.id.menu_setWallpaper) {

            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                imageIndex = pager.getCurrentItem() % imageNamesList.size();
                String imgName = imageNamesList.get(imageIndex);
                InputStream inputStream = getAssets().open(imgName);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                int scaled_h = dm.heightPixels;
                int scaled_w = dm.widthPixels;

                int h = bitmap.getHeight();
                int w = bitmap.getWidth();

                scaled_w = (int) ((float) scaled_h * w / h);
                bitmap = Bitmap.createScaledBitmap(bitmap, scaled_w, scaled_h, false);
                wallpaperManager.setWallpaperOffsetSteps(1, 1);
                wallpaperManager.suggestDesiredDimensions(scaled_w, scaled_h);
                wallpaperManager.setBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }


        // Saves the current image to the device gallery. It needs write permission, which may have
        // to be asked for first.
        if (id == R.id.menu_saveToGallery) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // The permission answer arrives asynchronously, so onRequestPermissionsResult saves
                // once it is granted. The request code is 7.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        7);
                return true;
            }
            try {
                imageIndex = pager.getCurrentItem() % imageNamesList.size();
                String imgName = imageNamesList.get(imageIndex);
                InputStream inputStream = getAssets().open(imgName);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();


                // Inserts the decoded bitmap with fixed title and description strings.
                android.provider.MediaStore.Images.Media.insertImage(
                        this.getContentResolver(),
                        bitmap, "1234", "1234");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        // Writes the current image as a quality-100 JPEG into a new media store entry and offers
        // its Uri to other apps through a chooser.
        if (id == R.id.menu_shareImage) {

            try {
                imageIndex = pager.getCurrentItem() % imageNamesList.size();
                String imgName = imageNamesList.get(imageIndex);
                InputStream inputStream = getAssets().open(imgName);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outstream;
                // Any exception while writing the entry is printed and no chooser opens; only
                // IOException from the asset reaches the outer catch.
                try {
                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                } catch (Exception e) {
                    System.err.println(e.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }



        // Each item starts timed changes with its own interval: 30 s, 1 min, 5 min, 30 min, 1 h, 5
        // h or 24 h.
        switch (id) {
            case R.id.menu_changePicture1:
                startChangeWallpaper(30);
                return true;
            case R.id.menu_changePicture2:
                startChangeWallpaper(60);
                return true;
            case R.id.menu_changePicture3:
                startChangeWallpaper(300);
                return true;
            case R.id.menu_changePicture4:
                startChangeWallpaper(1800);
                return true;
            case R.id.menu_changePicture5:
                startChangeWallpaper(3600);
                return true;
            case R.id.menu_changePicture6:
                startChangeWallpaper(18000);
                return true;
            case R.id.menu_changePicture7:
                startChangeWallpaper(86400);
                return true;
            case R.id.menu_noChangePicture:
                // Stopping the service runs its onDestroy, which cancels the alarm that would
                // start the next change.
                Intent intent = new Intent(this, WallpaperService.class);
                stopService(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);// если не распознали нажатие, то обрабатываем по дефолтному сценарию

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A save that asked for storage permission runs here, once the answer grants it.
        if (requestCode == 7 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Picks the image under the pager at the moment the answer arrives, using the same
                // modulo mapping.
                InputStream inputStream = getAssets().open(imageNamesList.get(pager.getCurrentItem() % imageNamesList.size()));
                MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeStream(inputStream), "1234", "1234");
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls showBackAd before super, because super finishes the activity.
        showBackAd();
        super.onBackPressed();
    }


    /**
     * Feeds the pager imagesCount * LOOPS_COUNT positions and maps each one onto an image by
     * modulo, so swiping seems endless.
     */
    private class MyFragmentPageAdapter extends FragmentPagerAdapter {
        // Number of distinct images
        private int imagesCount = imageNamesList.size();

        // How many times the images are repeated to emulate endless paging
        public static final int LOOPS_COUNT = 10000;

        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps a pager position onto the image list and returns its PageFragment.
         *
         * @param position pager position in the range of imagesCount * LOOPS_COUNT
         * @return new fragment
         */
        @Override
        public Fragment getItem(int position) {
            // For example, with 12 images, position 60015 gives 60015 % 12 = 3.
            position = position % imagesCount;
            // Every page gets the same activity layout.
            RelativeLayout rl = findViewById(R.id.detailsActivityLayout);
            // The activity's root layout is handed to the fragment as well as the asset path.
            return PageFragment.newInstance(imageNamesList.get(position), rl);
        }

        @Override
        public int getCount() {
            // The images repeated LOOPS_COUNT times
            return imagesCount * LOOPS_COUNT;
        }
    }

}
