/*
 * Drives MainActivity, DetailsActivity and CropActivity through creation and through each public
 * ad call, recording RevMob callbacks with RecordingListener. create builds each screen with the
 * extras the screens read and installs the recorder before setup. The assertions then fix the
 * order and kind of callbacks each call produces.
 */
package com.gallavik.wallpapers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.melneren.FansThemesOfDodgeCharger.R;
import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActitvityTest {

    RecordingListener ads = new RecordingListener();

    <T extends BaseAdActitvity> ActivityController<T> create(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("imageNamesList", new ArrayList<>(Arrays.asList("images/wallpaper1.jpg", "images/wallpaper2.jpg")))
                .putExtra("title", "images/wallpaper1.jpg");
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The recorder must be in place before setup, or the session start and creation-time ad
        // would reach the real listener and go unrecorded.
        controller.get().revmobListener = ads;
        controller.setup();
        // Runs callbacks posted to the main looper during setup, so the received and displayed
        // events have arrived before the test reads them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void eachActivityStartsTheSessionShowsAnAdAndABannerOnEveryResume() {
        for (Class<? extends BaseAdActitvity> type : Arrays.asList(
                MainActivity.class, DetailsActivity.class, CropActivity.class)) {
            ads.events.clear();
            ActivityController<? extends BaseAdActitvity> controller = create(type);
            assertEquals(type.getSimpleName(), Arrays.asList("started", "received", "displayed"), ads.events);
            ViewGroup banner = controller.get().findViewById(R.id.banner);
            assertEquals(1, banner.getChildCount());
            assertEquals(RevMobBanner.class, banner.getChildAt(0).getClass());
            // A pause and resume must leave exactly one banner child, so resuming replaces the
            // banner or keeps it and never stacks a second one.
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(1, banner.getChildCount());
        }
    }

    @Test
    public void adCallsReachTheAdServiceAndAShowBeforeItsLoadDoesNothing() {
        BaseAdActitvity activity = create(MainActivity.class).get();
        ads.events.clear();
        // Every show call comes before its load, and all five together must produce no callback at
        // all.
        activity.showLoadedFullscreen(null);
        activity.showVideo(null);
        activity.startAppWall();
        activity.showRewardedVideo(null);
        activity.openLoadedLink(null);
        assertEquals(0, ads.events.size());

        activity.loadFullscreen(null);
        activity.showLoadedFullscreen(null);
        activity.loadVideo(null);
        activity.showVideo(null);
        activity.startAppWall();
        activity.loadRewardedVideo(null);
        activity.showRewardedVideo(null);
        activity.loadLink(null);
        activity.openLoadedLink(null);
        // Each load and show pair is expected in turn: fullscreen gives received and displayed,
        // video gives videoLoaded then videoStarted, and startAppWall adds a second videoStarted.
        // Rewarded video gives its own pair, and the link gives received and displayed.
        assertEquals(Arrays.asList("received", "displayed", "videoLoaded", "videoStarted", "videoStarted",
                "rewardedLoaded", "rewardedStarted", "received", "displayed"), ads.events);

        ads.events.clear();
        // Each of these three calls is expected to load and show in one step, producing a received
        // and displayed pair with no earlier load call.
        activity.openLink(null);
        activity.loadPopup(null);
        activity.showFullscreen(null);
        assertEquals(Arrays.asList("received", "displayed", "received", "displayed", "received", "displayed"),
                ads.events);
    }
}
