package android.app.wallpaper;

/**
 * Test-only: an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names in its signatures,
 * which SDK 35's runtime lacks; without it WallpaperManager can't load under Robolectric.
 */
public final class WallpaperDescription {
}
