// Stand-in for the host's missing class: Robolectric 4.18.1's ShadowWallpaperManager names this
// SDK 36 class, which android-all 15 lacks. Empty; it only lets WallpaperManager load on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
