package com.gallavik.wallpapers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sets the wallpaper to the image at the passed index. It then sets an alarm to start itself again
 * after intervalSeconds with the next index, wrapping at the end of the list, so each run moves
 * one image forward. onDestroy cancels that alarm by building a matching PendingIntent. Binding is
 * not supported, since onBind returns null.
 */
public class WallpaperService extends Service {

    final String LOG_TAG = "MyWallpaperServiceLOG";
    private ArrayList<String> imageNamesList;
    public int intervalSeconds;

    public WallpaperService() {     }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(LOG_TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(LOG_TAG,"onBind");
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e(LOG_TAG,"onStartCommand");

        /* prepare data from intent */
        imageNamesList = intent.getStringArrayListExtra("imageNamesList");
        int imageIndex = intent.getIntExtra("imageIndex", 0);
        // Defaults to 60 seconds when the intent carries no interval.
        intervalSeconds = intent.getIntExtra("intervalSeconds", 60);

        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            String imgName = imageNamesList.get(imageIndex);
            InputStream inputStream = getAssets().open(imgName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /* schedule the next image change after intervalSeconds */
        Intent intentForNextChange = new Intent(this, WallpaperService.class);
        intentForNextChange.putExtra("imageNamesList", imageNamesList);
        // Wraps around: with 12 images, index 11 leads to 0.
        int nextImageIndex = (++imageIndex) % imageNamesList.size();
            Log.e(LOG_TAG, " nextImageIndex = " + nextImageIndex);
        intentForNextChange.putExtra("imageIndex", nextImageIndex);
        intentForNextChange.putExtra("intervalSeconds", intervalSeconds);

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The delay is computed in int milliseconds; the longest menu interval, 86400 s, gives
        // 86,400,000, which fits. RTC_WAKEUP lets the alarm fire while the device sleeps.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(intervalSeconds * 1000),
                PendingIntent.getService(this, 0, intentForNextChange, PendingIntent.FLAG_UPDATE_CURRENT));


        // After the system kills the service it is not restarted; the next run comes only from the
        // alarm.
        return Service.START_NOT_STICKY;
    }

    public Runnable task = new Runnable() {
        @Override
        public void run() {

        }
    };


    @Override
    public void onDestroy() {
        Intent intentForNextChange = new Intent(this, WallpaperService.class);
        intentForNextChange.putExtra("imageNamesList", imageNamesList);
        intentForNextChange.putExtra("imageIndex", 0);
        intentForNextChange.putExtra("intervalSeconds", intervalSeconds);

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // PendingIntent matching ignores extras, so this cancels the scheduled change whatever
        // index it carries.
        alarm.cancel(PendingIntent.getService(this, 0, intentForNextChange, 0));

        super.onDestroy();
        Log.e(LOG_TAG, "onDestroy");

    }

}
