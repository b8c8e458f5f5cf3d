/*
 * Stand-in for android.app.wallpaper.WallpaperDescription, a class of Android SDK 36 that
 * Robolectric 4.18.1's ShadowWallpaperManager names but android-all 15 lacks. Empty: it only lets
 * that shadow load, so WallpaperManager works in tests and in the start.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
