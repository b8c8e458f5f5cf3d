/*
 * Screen that loads an image from the app's assets, lets the user crop it, and then sets the crop
 * as wallpaper, saves it to the media store or shares it. onCreate reads the asset name from the
 * intent's "title" extra, decodes it into the crop view and wires two buttons; the options menu
 * repeats those two actions and adds sharing. Saving needs write permission for storage: when it
 * is missing, the request uses code 7 and onRequestPermissionsResult does the save after a grant.
 * The base class supplies the ad session, the banner and the back-press ad.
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
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.melneren.FansThemesOfDodgeCharger.R;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends BaseAdActitvity {
	
	
	CropImageView cropImageView;
	/**
	 * Reference to this activity for the anonymous click listeners, where this would name the
	 * listener.
	 */
	CropActivity _cropActivity;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The base onCreate starts the ad session and shows an ad before this layout is set.
		super.onCreate(savedInstanceState);
		// Besides the crop view and both buttons, the layout must hold the banner container that
		// the base class fills on resume.
		setContentView(R.layout.ac_crop);
		_cropActivity = this;
		

        // Asset path of the image; an asset that cannot be opened throws IOException.
        String title = getIntent().getStringExtra("title");
		
		// Get the image data from assets.
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getAssets().open(title);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // Returning here leaves the crop view empty and both buttons without listeners, so the
            // screen appears but does nothing.
            return;
        }
        
        
        cropImageView = findViewById(R.id.CropImageView);        
        cropImageView.setImageBitmap(bitmap);
        
		
		Button wallpaperButton = findViewById(R.id.wallpaperButton2);
		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Crops the current selection when the button is tapped, not when the screen
				// opened.
				Bitmap croppedBitmap = cropImageView.getCroppedImage();
				
 				// screen dimensions used to scale the wallpaper
			    DisplayMetrics metrics = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(metrics);
			    int height = metrics.heightPixels;
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());

				int bh = croppedBitmap.getHeight();
				int bw = croppedBitmap.getWidth();
				
				int scaled_h = height;
				// Width keeps the crop's aspect ratio at screen height: a 600x800 crop on a
				// 1920-pixel-high screen gives 1920*600/800 = 1440. The math is done in float and
				// the fraction is dropped on the int cast.
				int scaled_w = (int) ((float) scaled_h * bw / bh);				
				// Passing false for filter gives nearest-neighbour scaling without smoothing.
				Bitmap scaled = Bitmap.createScaledBitmap(croppedBitmap, scaled_w, scaled_h, false);
				myWallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
				// The suggested size matches the scaled bitmap, so the wallpaper is asked to be
				// exactly that size.
				myWallpaperManager.suggestDesiredDimensions(scaled_w, scaled_h);
				try {
					// A failure is only logged; the user sees no message.
					myWallpaperManager.setBitmap(scaled);
				} catch (IOException e) {
					e.printStackTrace();
				}

				
			}
		});
		
		Button saveButton = findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                if (ContextCompat.checkSelfPermission(_cropActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous; onRequestPermissionsResult saves once it is granted.
                    ActivityCompat.requestPermissions(_cropActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            7);
                    return;
                }				
				
				Bitmap croppedBitmap = cropImageView.getCroppedImage();
				// Adds a new media store entry with a fixed title and description, so repeated
				// saves create separate entries with the same title.
				MediaStore.Images.Media.insertImage(getContentResolver(), croppedBitmap, "1234", "1234");
			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crop_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each case crops the current selection at the moment the item is chosen.
        switch (id){
            case R.id.menu_saveToGallery:
                // Same permission gate as the save button; the save is left to
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            7);
                    // Returning true marks the item handled even though nothing is saved yet.
                    return true;
                }
                // Save cropped image.
                Bitmap croppedImage = cropImageView.getCroppedImage();
                MediaStore.Images.Media.insertImage( getContentResolver(), croppedImage, "1234", "1234");
            return true;
            case R.id.menu_setWallpaper:
                // Repeats the wallpaper button's steps, so a change to the scaling has to be made
                // in both places.
                Bitmap croppedBitmap = cropImageView.getCroppedImage();
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                // screen dimensions used to scale the wallpaper
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int bh = croppedBitmap.getHeight();
                int bw = croppedBitmap.getWidth();

                int scaled_h = height;
                int scaled_w = (int) ((float) scaled_h * bw / bh);
                Bitmap scaled = Bitmap.createScaledBitmap(croppedBitmap, scaled_w, scaled_h, false);
                myWallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
                myWallpaperManager.suggestDesiredDimensions(scaled_w, scaled_h);
                try {
                    myWallpaperManager.setBitmap(scaled);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            return true;
            case R.id.menu_shareImage:
                try {
                    // Reuses the croppedImage variable declared in the save case, because all
                    // cases of a Java switch share one scope.
                    croppedImage = cropImageView.getCroppedImage();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    // content values that hold the image meta data
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // insert into the media content (returns URI to new media)
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    try {
                        OutputStream outstream = getContentResolver().openOutputStream(uri);
                        // Quality 100 is the highest JPEG setting.
                        croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                        outstream.close();
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // A chooser lets the user pick the receiving app.
                        startActivity(Intent.createChooser(share, "Share Image"));
                    } catch (Exception e) {
                        System.err.println(e.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Unlike the other cases this one breaks, so the share item goes on to the superclass
            // handler and returns its result.
            break;
        }



		// Reached by the share item and by any item id not listed above.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 7 from the save paths; it checks the write permission again
		// instead of reading grantResults, so a denial saves nothing, and the crop saved is the
		// selection at the time of the answer.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A save that asked for storage permission runs here, once the answer grants it.
		if (requestCode == 7 && ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			MediaStore.Images.Media.insertImage(getContentResolver(), cropImageView.getCroppedImage(), "1234", "1234");
		}
	}

	@Override
	public void onBackPressed() {
		// A fullscreen ad is requested before the default back handling closes the activity.
		showBackAd();
		super.onBackPressed();
	}
}
