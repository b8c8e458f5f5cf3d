/*
 * Stand-in for the RevMob ad SDK's link ad (the real ad service is not rebuilt here; see README).
 * Opening it goes nowhere and only reports the display to the listener.
 */
package com.revmob.ads.link;

import com.revmob.RevMobAdsListener;

public class RevMobLink {
    private final RevMobAdsListener listener;

    public RevMobLink(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void open() {
        if (listener != null) listener.onRevMobAdDisplayed();
    }
}
