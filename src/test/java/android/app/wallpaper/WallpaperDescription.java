// Host-side fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
// class, which android-all for SDK 35 lacks. An empty class lets the shadow load.
package android.app.wallpaper;

/**
 * Declares no fields or methods, so nothing can call into it.
 */
public final class WallpaperDescription {
}
