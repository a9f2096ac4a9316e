/*
 * Robolectric tests that drive the main screen as a user would: a grid of three asset pictures, a
 * full view opened by tapping a thumbnail, swipes that move between pictures with wraparound, back
 * handling, and the save, wallpaper and store-page menu items. Each test opens a picture with
 * open, then checks visibility, hint text, toasts or recorded effects, telling pictures apart by
 * the shown drawable's width.
 */
package com.zenlarix.eyemakeuptutorials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test method, so every test gets its own activity, already
     * created, started and resumed by setup.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final GridView grid = activity.findViewById(R.id.gridView);
    private final ImageView full = activity.findViewById(R.id.fullview);

    // The placeholder pictures eye1..eye3.jpg are 90, 100 and 110 px wide.
    private int shownWidth() {
        return full.getDrawable().getIntrinsicWidth();
    }

    private String hint() {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private void open(int position) {
        grid.performItemClick(grid, position, 0);
        // Runs work the click posted to the main looper before any assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(float fromX, float toX) {
        // Only x differs between down and up, with no move events between, so the horizontal
        // distance alone decides the swipe.
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void launchShowsGridOfShippedPicturesAndAdBanner() {
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getChildCount());
        assertEquals("eye1.jpg", activity.myImageAdapter.itemList.get(0));
        // A null convert view makes the adapter build a new thumbnail instead of reusing one.
        ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid);
        // Integer division applies; a measured width of 320 would give 106 - 10 = 96.
        assertEquals(activity.Measuredwidth / 3 - 10, thumb.getDrawable().getIntrinsicWidth());
        LinearLayout strip = activity.findViewById(R.id.adView);
        assertTrue(strip.getChildAt(0) instanceof AdView);
        // loadAd keeps its request as the view's tag, so a request tag shows an ad was requested.
        assertTrue(strip.getChildAt(0).getTag() instanceof AdRequest);
        assertEquals(View.INVISIBLE, full.getVisibility());
        assertEquals("Tab on Image for large view", hint());
    }

    @Test
    public void tappingThumbnailShowsThatPicture() {
        open(1);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(100, shownWidth());
        assertEquals("Tab menu to set picture as wallpaper", hint());
        // The full view must be laid out below the hint text, not over it.
        assertTrue(full.getTop() >= activity.findViewById(R.id.textView).getBottom());
    }

    @Test
    public void swipeLeftShowsNextAndRightShowsPrevious() {
        open(0);
        // Dragging left from 300 to 100 moves from eye1 at 90 px to eye2 at 100 px; dragging right
        // returns.
        swipe(300, 100);
        assertEquals(100, shownWidth());
        swipe(100, 300);
        assertEquals(90, shownWidth());
    }

    @Test
    public void swipeWrapsAroundBothWaysAndShortMoveKeepsPicture() {
        open(2);
        // From the last picture a left swipe wraps to the first at 90 px, and a right swipe wraps
        // back to 110 px.
        swipe(300, 100);
        assertEquals(90, shownWidth());
        swipe(100, 300);
        assertEquals(110, shownWidth());
        // 99 px moves leave the picture unchanged while the 200 px moves above switch it, so the
        // threshold lies between.
        swipe(200, 101);
        swipe(101, 200);
        assertEquals(110, shownWidth());
    }

    @Test
    public void backReturnsToGridThenLeaves() {
        open(0);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, full.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Tab on Image for large view", hint());
        // The first back only returns to the grid; the second finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOnlyWhileGridShows() {
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(3, menu.size());
        assertEquals("Save", menu.findItem(R.id.action_saveas).getTitle().toString());
        assertEquals("Set as wallpaper", menu.findItem(R.id.action_wallpaper).getTitle().toString());
        assertEquals("More apps", menu.findItem(R.id.action_moreapps).getTitle().toString());
        open(0);
        // Returning false here means no menu appears while a picture is open.
        assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }

    @Test
    public void saveCopiesOpenPictureToPicturesWallpaper() throws Exception {
        open(1);
        shadowOf(activity).clickMenuItem(R.id.action_saveas);
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpaper/eye2.jpg");
        assertArrayEquals(activity.getAssets().open("eye2.jpg").readAllBytes(), Files.readAllBytes(saved.toPath()));
        assertEquals("Save  Wallpaper to Pictures", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndWallpaperNeedAnOpenPictureAndSaveReportsFailedCopy() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_saveas);
        assertEquals("Please Select Wallpaper", ShadowToast.getTextOfLatestToast());
        // Clears recorded toasts so the next check cannot pass on the earlier message.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_wallpaper);
        assertEquals("Please Select Wallpaper", ShadowToast.getTextOfLatestToast());
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // A plain file named Wallpaper occupies the folder path the save writes into, so copying
        // eye1 fails and the error toast must appear.
        pictures.mkdirs();
        new File(pictures, "Wallpaper").createNewFile();
        open(0);
        shadowOf(activity).clickMenuItem(R.id.action_saveas);
        assertEquals("Error During Image Saving", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperUsesOpenPictureScaledToScreenWidth() {
        open(0);
        shadowOf(activity).clickMenuItem(R.id.action_wallpaper);
        // Reads the bitmap the shadowed WallpaperManager recorded for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // eye1 is 90 px wide, so 320 shows it was scaled up before being set.
        assertEquals(320, wallpaper.getWidth());
        assertEquals(" Wallpaper set 320,470", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensStorePage() {
        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The data must be the store page for this app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.zenlarix.eyemakeuptutorials", started.getDataString());
    }
}
