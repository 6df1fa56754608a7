/*
 * Test harness only. Robolectric 4.18.1's ShadowWallpaperManager names this class (added in Android
 * SDK 36) in its method signatures, and android-all 15 (SDK 35) lacks it, so the shadow could not be
 * loaded and WallpaperManager failed to initialise. No method of it is called on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
