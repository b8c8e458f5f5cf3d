/*
 * Records each RevMob callback as a short name in arrival order, so a test can compare the whole
 * sequence or count one kind. Tests install it in an activity's revmobListener before setup.
 */
package com.gallavik.wallpapers;

import com.revmob.RevMobAdsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test helper: records which ad callbacks arrived, put in place of an activity's revmobListener. */
class RecordingListener extends RevMobAdsListener {
    final List<String> events = new ArrayList<>();

    int count(String event) {
        // Returns 0 for a name that never arrived.
        return Collections.frequency(events, event);
    }

    @Override public void onRevMobSessionIsStarted() { events.add("started"); }
    @Override public void onRevMobAdReceived() { events.add("received"); }
    @Override public void onRevMobAdDisplayed() { events.add("displayed"); }
    @Override public void onRevMobVideoLoaded() { events.add("videoLoaded"); }
    @Override public void onRevMobVideoStarted() { events.add("videoStarted"); }
    @Override public void onRevMobRewardedVideoLoaded() { events.add("rewardedLoaded"); }
    @Override public void onRevMobRewardedVideoStarted() { events.add("rewardedStarted"); }
}
