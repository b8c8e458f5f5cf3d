/*
 * Base activity that starts an ad session when it is created and offers helpers to load and show
 * fullscreen ads, videos, rewarded videos, banners and links. onCreate starts the session first,
 * so the helpers can rely on revmob and currentActivity being set; a helper called before onCreate
 * would dereference a null revmob. Load methods store an ad object in a field, and the matching
 * show or open method acts only when that field is non-null, so a show before its load does
 * nothing. Each helper runs directly when useUIThread is true and otherwise on a new thread. The
 * shared listener's callbacks all go through toastOnUiThread.
 */
package com.gallavik.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melneren.FansThemesOfDodgeCharger.R;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;

public class BaseAdActitvity extends BaseActivityMain {

	/**
	 * Session handle created by startRevMobSession; it is null until onCreate runs.
	 */
	RevMob revmob;
	/**
	 * Activity passed to every ad call; it is set to this activity when the session starts.
	 */
	Activity currentActivity;

	/**
	 * Ad objects stored by the load methods and read by the matching show or open methods; each
	 * stays null until its load runs.
	 */
	RevMobFullscreen fullscreen;
	RevMobFullscreen video;
	RevMobFullscreen rewardedVideo;
	RevMobBanner banner;
	RevMobLink link;

	/**
	 * One listener shared by the session and most ad requests; each callback only passes a message
	 * to toastOnUiThread, so no callback changes ad state.
	 */
	RevMobAdsListener revmobListener = new RevMobAdsListener() {
		public void onRevMobSessionIsStarted() {
			toastOnUiThread("RevMob session is started.");
		}

		public void onRevMobSessionNotStarted(String message) {
			toastOnUiThread("RevMob session failed to start.");
		}

		public void onRevMobAdReceived() {
			toastOnUiThread("RevMob ad received.");
		}

		public void onRevMobAdNotReceived(String message) {
			toastOnUiThread("RevMob ad not received.");
		}

		public void onRevMobAdDismissed() {
			toastOnUiThread("Ad dismissed.");
		}

		public void onRevMobAdClicked() {
			toastOnUiThread("Ad clicked.");
		}

		public void onRevMobAdDisplayed() {
			toastOnUiThread("Ad displayed.");
		}

		public void onRevMobVideoLoaded() {
			toastOnUiThread("RevMob video loaded.");
		}

		public void onRevMobVideoNotCompletelyLoaded() {
			toastOnUiThread("RevMob video has not been completely loaded.");
		}

		public void onRevMobVideoStarted() {
			toastOnUiThread("RevMob video started.");
		}

		public void onRevMobVideoFinished() {
			toastOnUiThread("RevMob video finished playing");
		}

		public void onRevMobRewardedVideoLoaded() {
			toastOnUiThread("RevMob Rewarded Video loaded.");
		}

		public void onRevMobRewardedVideoNotCompletelyLoaded() {
			toastOnUiThread("RevMob Rewarded Video not completely loaded.");
		}

		public void onRevMobRewardedPreRollDisplayed() {
			toastOnUiThread("RevMob Rewarded Video Pre-Roll displayed");
		}

		public void onRevMobRewardedVideoStarted() {
			toastOnUiThread("RevMob Rewarded Video started playing.");
		}

		public void onRevMobRewardedVideoFinished() {
			toastOnUiThread("RevMob Rewarded Video finished playing.");
		}

		public void onRevMobRewardedVideoCompleted() {
			toastOnUiThread("RevMob Rewarded Video completed. You earned a coin!");
		}

	};

	/**
	 * Chooses where the helpers run: true runs the call on the calling thread, and false starts a
	 * new thread for each call. No shown code changes it from true.
	 */
	boolean useUIThread = true;

	public void startRevMobSession() {
		// the session is started with this activity
		currentActivity = this;
		revmob = RevMob.startWithListener(currentActivity, revmobListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session must exist before showFullscreen, which calls revmob directly.
		startRevMobSession();
		// A fullscreen ad is shown each time the activity is created; showFullscreen ignores the
		// null view argument.
		showFullscreen(null);
	}

	/*
	 * Buttons methods
	 */

	// Fullscreen
	@Override
	public void showBackAd() {
		// Back-press hook for subclasses: it shows an ad through the session at once rather than a
		// preloaded fullscreen object.
		showFullscreen(null);
	}
	
	@Override
	public void showAd() {
		showFullscreen(null);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A new banner is requested on every resume; it takes the place of the one shown before.
		showBanner();
	}
	
	public void startAppWall() {
		// Plays the stored video only if loadVideo ran earlier; while video is still null, nothing
		// is shown.
		showVideo(null);
	}
	
	
	/**
	 * Shows an ad through the session without using the fullscreen field, so loadFullscreen is not
	 * needed first. The off-thread branch passes no listener, so that request reports no
	 * callbacks.
	 */
	public void showFullscreen(View v) {
		if (useUIThread) {
			revmob.showFullscreen(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					revmob.showFullscreen(currentActivity);
				}

			});
		}
	}

	/**
	 * Stores a prepared fullscreen ad for showLoadedFullscreen; a second call replaces the first.
	 * On the off-thread branch the field is written from another thread, so a show right after may
	 * still see the old value.
	 */
	public void loadFullscreen(View v) {
		if (useUIThread) {
			fullscreen = revmob.createFullscreen(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					fullscreen = revmob.createFullscreen(currentActivity, revmobListener);
				}
			});
		}
	}

	public void showLoadedFullscreen(View v) {
		if (useUIThread) {
			if (fullscreen != null) {
				fullscreen.show();
			}
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					if (fullscreen != null) {
						fullscreen.show();
					}
				}
			});
		}
	}

	// Video
	public void loadVideo(View v) {
		// Video and rewarded video use the same load-then-show pairing as fullscreen: the field
		// set here is what showVideo checks.
		if (useUIThread) {
			video = revmob.createVideo(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					video = revmob.createVideo(currentActivity, revmobListener);
				}
			});
		}
	}

	public void showVideo(View v) {
		if (useUIThread) {
			if (video != null) {
				video.showVideo();
			}
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					if (video != null) {
						video.showVideo();
					}
				}
			});
		}
	}

	public void loadRewardedVideo(View v) {
		if (useUIThread) {
			rewardedVideo = revmob.createRewardedVideo(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					rewardedVideo = revmob.createRewardedVideo(currentActivity, revmobListener);
				}
			});
		}
	}

	public void showRewardedVideo(View v) {
		if (useUIThread) {
			if (rewardedVideo != null) {
				rewardedVideo.showRewardedVideo();
			}
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					if (rewardedVideo != null) {
						rewardedVideo.showRewardedVideo();
					}
				}
			});
		}
	}

	// Banner
	void showBanner() {
		// Creates a banner and waits for its received callback; only then, on the UI thread, is it
		// put into the banner container after any earlier banner is cleared. The subclass layout
		// must contain R.id.banner, or findViewById returns null.
		banner = revmob.createBanner(currentActivity, new RevMobAdsListener() {

			@Override
			public void onRevMobAdReceived() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewGroup view = findViewById(R.id.banner);
						view.removeAllViews();
						view.addView(banner);
						
					}
				});
			}
		});		
	}
	
	// Link
	public void openLink(View v) {
		if (useUIThread) {
			// Opens a link straight through the session; loadLink and openLoadedLink are the
			// two-step form that uses the link field.
			revmob.openLink(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					revmob.openLink(currentActivity, revmobListener);
				}
			});
		}
	}

	public void loadLink(View v) {
		if (useUIThread) {
			link = revmob.createLink(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					link = revmob.createLink(currentActivity, revmobListener);
				}
			});
		}
	}

	public void openLoadedLink(View v) {
		if (useUIThread) {
			if (link != null) {
				link.open();
			}
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					if (link != null) {
						link.open();
					}
				}
			});
		}
	}

	// Popup
	public void showPopup(View v) {
		if (useUIThread) {
			// The same session call as the off-thread branch of showFullscreen, with no listener
			// attached.
			revmob.showFullscreen(currentActivity);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					revmob.showFullscreen(currentActivity);
				}
			});
		}
	}

	public void loadPopup(View v) {
		if (useUIThread) {
			// Shows at once through the session with the shared listener; nothing is stored for a
			// later show.
			revmob.showFullscreen(currentActivity, revmobListener);
		} else {
			runOnAnotherThread(new Runnable() {
				@Override
				public void run() {
					revmob.showFullscreen(currentActivity, revmobListener);
				}
			});
		}
	}

	/*
	 * Utils
	 */
	void runOnAnotherThread(Runnable action) {
		// Each call starts a new thread; nothing joins it or handles its exceptions.
		new Thread(action).start();
	}

	void toastOnUiThread(final String message) {
		// Every listener callback passes through here, so making messages visible again only needs
		// the posted runnable's body.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// toasts are disabled; the message is not shown
			}
		});
	}

}
