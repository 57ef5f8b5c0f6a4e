package android.app.wallpaper;

/**
 * Stand-in for the Android 16 (SDK 36) class of this name, absent from the SDK 35 android-all jar: Robolectric
 * 4.18.1's ShadowWallpaperManager names it in a method signature, so without it WallpaperManager fails to load.
 */
public final class WallpaperDescription {
}
