/*
 * Checks the timed wallpaper change from both sides. From DetailsActivity, a change menu item must
 * start WallpaperService with the image list, the shown index and an interval, and the no-change
 * item must stop it. The service itself must set the indexed image, schedule an RTC_WAKEUP alarm
 * whose intent restarts it at the next index, and cancel that alarm when destroyed. alarms reads
 * the scheduled alarms from Robolectric's AlarmManager shadow.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.gallavik.wallpapers.ImageChecks.wallpaper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void changeMenuStartsTheServiceAtTheShownImageAndNoChangeStopsIt() {
        Intent open = new Intent(app, DetailsActivity.class)
                .putExtra("imageNamesList", new ArrayList<>(Arrays.asList(
                        "images/wallpaper1.jpg", "images/wallpaper2.jpg", "images/wallpaper3.jpg")))
                .putExtra("imageIndex", 0);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // Opening at index 0 and moving by two shows image 3, so the service must start at index
        // 2.
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 2);
        ShadowLooper.idleMainLooper();

        shadowOf(activity).clickMenuItem(R.id.menu_changePicture5);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WallpaperService.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getStringArrayListExtra("imageNamesList").size());
        assertEquals(2, started.getIntExtra("imageIndex", -1));
        // This menu item is expected to send an interval of 3600 seconds.
        assertEquals(3600, started.getIntExtra("intervalSeconds", -1));

        shadowOf(activity).clickMenuItem(R.id.menu_noChangePicture);
        assertEquals(WallpaperService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceSetsTheImageAndChainsTheNextOneUntilDestroyed() {
        Intent intent = new Intent(app, WallpaperService.class)
                .putExtra("imageNamesList", new ArrayList<>(Arrays.asList("images/wallpaper1.jpg", "images/wallpaper2.jpg")))
                .putExtra("imageIndex", 1)
                .putExtra("intervalSeconds", 30);
        // Times taken before and after the start bound the alarm's trigger time to 30000 ms after
        // the start.
        long before = System.currentTimeMillis();
        ServiceController<WallpaperService> service =
                Robolectric.buildService(WallpaperService.class, intent).create().startCommand(0, 1);

        // image 2 is 800x480
        assertEquals(800, wallpaper(app).getWidth());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 30000 && alarm.triggerAtTime <= System.currentTimeMillis() + 30000);
        Intent next = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WallpaperService.class.getName(), next.getComponent().getClassName());
        // the last index wraps to the first
        assertEquals(0, next.getIntExtra("imageIndex", -1));
        assertEquals(30, next.getIntExtra("intervalSeconds", -1));

        // the alarm's start sets the next image
        service.withIntent(next).startCommand(0, 2);
        assertEquals(480, wallpaper(app).getWidth());
        assertEquals(1, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("imageIndex", -1));

        service.destroy();
        // Destroying the service must leave no alarm, so the chain stops.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
