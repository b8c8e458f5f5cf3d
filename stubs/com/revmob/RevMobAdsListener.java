/*
 * Stand-in for the RevMob ad SDK's listener (the real ad service is not rebuilt here; see README).
 * Every callback does nothing unless a subclass overrides it.
 */
package com.revmob;

public abstract class RevMobAdsListener {
    public void onRevMobSessionIsStarted() { }

    public void onRevMobAdReceived() { }

    public void onRevMobAdDisplayed() { }

    public void onRevMobVideoLoaded() { }

    public void onRevMobVideoStarted() { }

    public void onRevMobRewardedVideoLoaded() { }

    public void onRevMobRewardedVideoStarted() { }
}
