/*
 * Stand-in for the RevMob ad SDK's session (the real ad service is not rebuilt here; see README).
 * It serves no ads: each call hands back a local placeholder and reports to the listener what a
 * served ad would have reported.
 */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;

public class RevMob {

    public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
        RevMob session = new RevMob();
        listener.onRevMobSessionIsStarted();
        return session;
    }

    public void showFullscreen(Activity activity) {
        showFullscreen(activity, null);
    }

    public void showFullscreen(Activity activity, RevMobAdsListener listener) {
        createFullscreen(activity, listener).show();
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        if (listener != null) listener.onRevMobAdReceived();
        return new RevMobFullscreen(listener);
    }

    public RevMobFullscreen createVideo(Activity activity, RevMobAdsListener listener) {
        if (listener != null) listener.onRevMobVideoLoaded();
        return new RevMobFullscreen(listener);
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, RevMobAdsListener listener) {
        if (listener != null) listener.onRevMobRewardedVideoLoaded();
        return new RevMobFullscreen(listener);
    }

    /** The listener hears of the banner only once the caller holds it. */
    public RevMobBanner createBanner(Activity activity, final RevMobAdsListener listener) {
        RevMobBanner banner = new RevMobBanner(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdReceived();
            }
        });
        return banner;
    }

    public RevMobLink createLink(Activity activity, RevMobAdsListener listener) {
        if (listener != null) listener.onRevMobAdReceived();
        return new RevMobLink(listener);
    }

    public void openLink(Activity activity, RevMobAdsListener listener) {
        createLink(activity, listener).open();
    }
}
