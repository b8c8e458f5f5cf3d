/*
 * Builds a grid of 300 px wide thumbnails from the .jpg assets in the directory named by
 * R.string.imagesDir. Tapping one opens DetailsActivity with the full path list and that image's
 * index. getData fills imageItems and imageNamesList in the same order, and the scroll listener
 * rotates both in step, so the same index names the same image in each. The options menu opens
 * DetailsActivity at index 0 of whichever order is current.
 */
package com.gallavik.wallpapers;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melneren.FansThemesOfDodgeCharger.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends BaseAdActitvity {

    private GridView gridView;
    private GridViewAdapter gridAdapter;
    String[] fileList;
    /**
     * Grid entries, kept parallel to imageNamesList.
     */
    ArrayList<ImageItem> imageItems;
    /**
     * Full asset paths, subdirectory included, as the detail screen, fragments and service open
     * them.
     */
    private ArrayList<String> imageNamesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // Sets the custom title bar layout to R.layout.title.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);

        gridView = findViewById(R.id.gridView);
        // getData also fills the imageItems and imageNamesList fields, which the listeners below
        // rely on.
        gridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout, getData());
        gridView.setAdapter(gridAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ImageItem item = (ImageItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                intent.putExtra("imageNamesList", imageNamesList);
                // Looks the tapped item's path up in the current, possibly rotated, name list. The
                // index then matches the order sent to DetailsActivity.
                int ind = imageNamesList.indexOf(item.getTitle());
                intent.putExtra("imageIndex", ind);
                startActivity(intent);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {       }
            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last item is on screen and the first is not. The lists are
                // rotated so the first visible item becomes index 0 and the earlier items move to
                // the end. With 10 items, firstVisibleItem 6 and 4 visible, the new order is 6..9
                // and then 0..5. When all items fit, a rotation would change nothing, and its
                // setAdapter would lay the grid out and call this again, endlessly.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if(lastInScreen == totalItemCount && firstVisibleItem > 0){
                    ArrayList<String> imageNamesList_temp = new ArrayList<String>();
                    ArrayList<ImageItem> imageItems_temp = new ArrayList<ImageItem>();

                        int j=0;
                        for (int i = firstVisibleItem; i < totalItemCount; i++) {
                            imageNamesList_temp.add(j, imageNamesList.get(i));
                            imageItems_temp.add(j, imageItems.get(i));
                            j++;
                        }
                    for (int i = 0; i < firstVisibleItem; i++) {
                        imageNamesList_temp.add(j, imageNamesList.get(i));
                        imageItems_temp.add(j, imageItems.get(i));
                        j++;
                    }
                    imageNamesList = imageNamesList_temp;
                    imageItems = imageItems_temp;
                    // A new adapter over the rotated items replaces the old one, which still holds
                    // the previous list.
                    gridAdapter = new GridViewAdapter(MainActivity.this, R.layout.grid_item_layout, imageItems);
                    gridView.setAdapter(gridAdapter);
                    int currentPosition = gridView.getFirstVisiblePosition();
                    // Moves the selection one past the first visible position read after the new
                    // adapter is set.
                    gridView.setSelection(currentPosition+1);
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean isConsumed;
        switch (id) {
            case R.id.action_gallery:
                Intent intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("imageNamesList", imageNamesList);
                // Index 0 is the first image of the current order, which after a rotation need not
                // be the first asset.
                intent.putExtra("imageIndex", 0);
                startActivity(intent);
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);// если не распознали нажатие, то обрабатываем по дефолту

        }
        return isConsumed;
    }


    // Loads the .jpg assets from the images directory as scaled thumbnails for the grid
    private ArrayList<ImageItem> getData() {
        imageItems = new ArrayList<>();
        imageNamesList = new ArrayList<>();
        try {
            AssetManager mg = getAssets();
            String subDir = getString(R.string.imagesDir);
            fileList = mg.list(subDir);

            for (int i = 0; i < fileList.length; i++) {
                // An entry is skipped unless ".jpg" appears somewhere in its name.
                if (!fileList[i].contains(".jpg")) continue;
                String fullFileName = subDir + "/" + fileList[i];
                InputStream inputStream = getAssets().open(fullFileName);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                int scaled_w = 300;
                int scaled_h;

                int h = bitmap.getHeight();
                int w = bitmap.getWidth();

                // Keeps the aspect ratio at a fixed width of 300: a 1000x1500 image becomes
                // 300x450.
                scaled_h = (int) ((float) scaled_w * h / w);

                bitmap = Bitmap.createScaledBitmap(bitmap, scaled_w, scaled_h, false);

                imageItems.add(new ImageItem(bitmap, fullFileName));
                imageNamesList.add(fullFileName);
                Log.d("!!!!!!!!!!!!!!!!!!!!!!", fullFileName);
            }

        } catch (IOException e) {
            // On an IOException the items loaded before the failure are returned, so the grid
            // shows only those.
            return imageItems;
        }

        return imageItems;
    }
}
