package com.zenlarix.eyemakeuptutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsGridOfShippedPicturesAndAdBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("eye1.jpg", activity.myImageAdapter.itemList.get(0));
        ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertEquals(activity.Measuredwidth / 3 - 10, thumb.getDrawable().getIntrinsicWidth());
        LinearLayout strip = activity.findViewById(R.id.adView);
        assertTrue(strip.getChildAt(0) instanceof AdView);
        assertTrue(strip.getChildAt(0).getTag() instanceof AdRequest);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fullview).getVisibility());
        assertEquals("Tab on Image for large view", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }
}
