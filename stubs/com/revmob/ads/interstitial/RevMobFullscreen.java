/*
 * Stand-in for the RevMob ad SDK's fullscreen, video and rewarded video ad (the real ad service
 * is not rebuilt here; see README). Showing it only reports the display to the listener.
 */
package com.revmob.ads.interstitial;

import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {
    private final RevMobAdsListener listener;

    public RevMobFullscreen(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) listener.onRevMobAdDisplayed();
    }

    public void showVideo() {
        if (listener != null) listener.onRevMobVideoStarted();
    }

    public void showRewardedVideo() {
        if (listener != null) listener.onRevMobRewardedVideoStarted();
    }
}
