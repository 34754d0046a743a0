package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names; without it,
 * WallpaperManager can't load on SDK 35. Only its name is needed.
 */
public final class WallpaperDescription {
}
