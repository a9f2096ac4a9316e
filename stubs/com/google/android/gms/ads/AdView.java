// Stand-in for the Google Mobile Ads banner view, which no registry here serves.
// It shows no ad and, empty, takes no room; loadAd keeps the request as the view's tag.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, unlike the real view, which keeps the size.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        setTag(request);
    }
}
