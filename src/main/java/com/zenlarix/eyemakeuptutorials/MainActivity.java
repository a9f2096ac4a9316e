/*
 * Shows a grid of the asset files whose names end in "jpg", opens one full size when tapped, lets
 * the user swipe between them, and offers menu actions to save the shown image to the Pictures
 * folder, set it as the wallpaper, or open a store page. onCreate measures the screen, adds an ad
 * banner, wires the touch and click listeners and fills ImageAdapter with asset names. The
 * adapter's itemList is the shared list that CurrentPic indexes for Onslide, saving and wallpaper
 * setting. Whether the full view is visible serves as the mode flag that the back button and both
 * menu callbacks check.
 */
package com.zenlarix.eyemakeuptutorials;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {
    private AdView adView;

    ImageAdapter myImageAdapter;
    /**
     * Screen size in pixels, set in onCreate and 0 before it. It sets the thumbnail size and the
     * wallpaper scaling.
     */
    int Measuredwidth = 0;
    int Measuredheight = 0;
    /**
     * Index into myImageAdapter.itemList of the image shown full size. A grid tap sets it, and
     * swipes change it with wrap-around.
     */
    int CurrentPic = 0;
    /**
     * X and Y at touch-down. beginx is compared with the release X to detect a horizontal swipe.
     */
    float beginx = 0;
    float beginy = 0;
    String appName = "";
    String url = "https://play.google.com/store/apps/details?id=com.zenlarix.eyemakeuptutorials";
    /**
     * View intent launched by the action_moreapps menu item. Its data URI u is attached in
     * onCreate.
     */
    Intent i = new Intent(Intent.ACTION_VIEW);
    Uri u = Uri.parse(url);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The URI must be attached before the menu can start the intent.
        i.setData(u);

        // Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The banner is placed inside the LinearLayout that has id adView in activity_main.
        LinearLayout layout = (LinearLayout)findViewById(R.id.adView);
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);

        Point size = new Point();

        WindowManager w= getWindowManager();

        // Display.getSize exists from API 13 (HONEYCOMB_MR2). Older devices use the deprecated
        // getWidth/getHeight, and both paths give the display size in pixels.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            w.getDefaultDisplay().getSize(size);
            Measuredwidth =size.x;
            Measuredheight = size.y;
        }
        else
        {
            Display d= w.getDefaultDisplay();
            Measuredwidth =d.getWidth();
            Measuredheight = d.getHeight();
        }

        // Swipe handling is on the full-size view, so it only acts in single-image mode.
        final ImageView touchView = (ImageView) findViewById(R.id.fullview);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                final int action = event.getAction();

                // ACTION_MASK strips the pointer-index bits, so down and up of the touch match
                // these cases.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        beginx = event.getX();
                        beginy = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        // A drag more than 100 px to the left moves forward and one more than 100
                        // px to the right moves back, wrapping at both ends. With 5 images, a left
                        // swipe at index 4 gives 0 and a right swipe at index 0 gives 4. Shorter
                        // drags leave CurrentPic unchanged.
                        if (CurrentPic < myImageAdapter.getCount() - 1 && (beginx - event.getX() > 100)) {
                            CurrentPic++;
                        } else if (CurrentPic == myImageAdapter.getCount() - 1 && (beginx - event.getX() > 100)) {
                            CurrentPic = 0;
                        } else if (CurrentPic > 0 && (beginx - event.getX() < -100)) {
                            CurrentPic--;
                        } else if (CurrentPic == 0 && (beginx - event.getX() < -100)) {
                            CurrentPic = myImageAdapter.getCount() - 1;
                        }
                        // Runs on every release, so even a tap without a swipe reloads the current
                        // image.
                        Onslide();
                        break;
                    }
                }
                // Returning true consumes ACTION_DOWN, which is needed for the view to receive the
                // matching ACTION_UP.
                return true;
            }
        });

        GridView gridview1;
        gridview1 = (GridView) findViewById(R.id.gridView);
        // The touch listener above reads myImageAdapter only when touched, so assigning it here,
        // after registration, is enough.
        myImageAdapter = new ImageAdapter(this);

        try {
            AssetManager am = getAssets();
            // Lists the asset root. The returned names are relative, so they can be passed
            // straight to open, and their order fixes the grid positions.
            String[] fileList = am.list("");
            for (String file : fileList) {
                // The match is case-sensitive and checks only the ending letters, not a dot or
                // extension.
                if (file.endsWith("jpg")) {

                    myImageAdapter.add(file);

                }
            }
        } catch (Exception e) {
        }
        gridview1.setAdapter(myImageAdapter);

        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position equals the itemList index, because getView draws the same index.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {
                    Drawable d = Drawable.createFromStream(getAssets().open(myImageAdapter.itemList.get(position)), null);

                    final ImageView full = (ImageView) findViewById(R.id.fullview);
                    final GridView gd = (GridView) findViewById(R.id.gridView);
                    // Switches to single-image mode: grid hidden, full view shown and raised.
                    // CurrentPic records the image that swipes and menu actions will use.
                    gd.setVisibility(GridView.INVISIBLE);
                    full.setImageDrawable(d);
                    full.setVisibility(ImageView.VISIBLE);
                    full.bringToFront();
                    final TextView t = (TextView) findViewById(R.id.textView);
                    CurrentPic = position;
                    t.setText("Tab menu to set picture as wallpaper");

                } catch (IOException ex) {

                }

            }


        });


    }

    /**
     * Adapter over asset names. Callers read itemList directly, and getView decodes each name into
     * a thumbnail.
     */
    public class ImageAdapter extends BaseAdapter {
        ArrayList<String> itemList = new ArrayList<String>();

        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;

        }

        void add(String path) {
            itemList.add(path);

        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Recycled views already have their size and padding. Only new views are configured.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                // Square cell with side Measuredwidth / 3 - 10 using integer division, e.g. 1080
                // px wide gives 350 px, leaving room for three columns.
                imageView.setLayoutParams(new AbsListView.LayoutParams(Measuredwidth / 3 - 10, Measuredwidth / 3 - 10));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            try {

                // The asset is decoded again on every getView call. No thumbnail is cached.
                Drawable d = Drawable.createFromStream(getAssets().open(itemList.get(position)), null);

                Bitmap bm = ((BitmapDrawable) d).getBitmap();
                // Scales to the cell width while keeping the aspect ratio. For a 1200x1600 image
                // and iw 350, Scale is about 3.43 and ih about 466, giving 350x466, which
                // CENTER_CROP then trims to the square cell.
                float iw = Measuredwidth / 3 - 10;

                float Scale = bm.getWidth() / iw;
                float ih = bm.getHeight() / Scale;
                Bitmap newbm = Bitmap.createScaledBitmap(bm, (int) iw, (int) ih, false);
                imageView.setImageBitmap(newbm);

            } catch (Exception e) {

            }


            return imageView;
        }
    }

    /**
     * Shows itemList[CurrentPic] full size with the same view steps as a grid tap, but leaves
     * CurrentPic unchanged.
     */
    public void Onslide() {
        try {

            Drawable d = Drawable.createFromStream(getAssets().open(myImageAdapter.itemList.get(CurrentPic)), null);


            final ImageView full = (ImageView) findViewById(R.id.fullview);
            final GridView gd = (GridView) findViewById(R.id.gridView);
            gd.setVisibility(GridView.INVISIBLE);
            full.setImageDrawable(d);
            full.setVisibility(ImageView.VISIBLE);
            full.bringToFront();
            final TextView t = (TextView) findViewById(R.id.textView);
            t.setText("Tab menu to set picture as wallpaper");

        } catch (IOException ex) {

        }
    }

    @Override
    public void onBackPressed() {
        final ImageView full = (ImageView) findViewById(R.id.fullview);
        final GridView gd = (GridView) findViewById(R.id.gridView);
        // In single-image mode, back returns to the grid instead of leaving the activity.
        if (full.getVisibility() == ImageView.VISIBLE) {

            full.setVisibility(ImageView.INVISIBLE);
            gd.setVisibility(GridView.VISIBLE);
            gd.bringToFront();
            final TextView t = (TextView) findViewById(R.id.textView);
            // Makes sure the hint label is visible and restores the grid hint text.
            t.setVisibility(TextView.VISIBLE);
            t.setText("Tab on Image for large view");
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        final ImageView full = (ImageView) findViewById(R.id.fullview);
        // If the full view is visible when the menu is requested, returning false means no menu is
        // shown. Otherwise the items from R.menu.main are inflated.
        if (full.getVisibility() == ImageView.VISIBLE) {
            return false;
        } else {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_saveas) {
            try {
                boolean b = false;
                final ImageView full = (ImageView) findViewById(R.id.fullview);
                // Saving acts only in single-image mode, on the image at CurrentPic.
                if (full.getVisibility() == ImageView.VISIBLE) {
                    try {
                        OutputStream out = null;
                        try {

                            // Builds Pictures/Wallpaper under external storage. If the directory
                            // can't be made, opening the output throws FileNotFoundException and b
                            // stays false.
                            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Wallpaper/");
                            wallpaperDirectory.mkdirs();
                            final InputStream ims = getAssets().open(myImageAdapter.itemList.get(CurrentPic));
                            // The saved file keeps the asset's name, so saving the same image
                            // again writes over it.
                            out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/Wallpaper/" + myImageAdapter.itemList.get(CurrentPic));
                            // Copies the original asset bytes, not the view's rendered pixels.
                            copyFile(ims, out);
                            b = true;

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            b = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            b = false;
                        }

                        if (b) {
                            Toast.makeText(getApplicationContext(), "Save " + appName + " Wallpaper to Pictures", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "Error During Image Saving", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    Toast.makeText(this, "Please Select Wallpaper", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        } else if (item.getItemId() == R.id.action_wallpaper) {
            try {
                final ImageView full = (ImageView) findViewById(R.id.fullview);
                if (full.getVisibility() == ImageView.VISIBLE) {
                    try {
                        // Rebuilds the drawing cache so that the captured bitmap shows the image
                        // now displayed and not an earlier one.
                        full.destroyDrawingCache();
                        full.buildDrawingCache();
                    } catch (Exception ex) {
                    }

                    // The cache holds the view's on-screen pixels, the image as fitted in the
                    // ImageView rather than the full asset.
                    Bitmap bm = full.getDrawingCache();
                    Bitmap newbm = scaleToFill(bm, Measuredwidth, Measuredheight);
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    // setBitmap can throw IOException, which skips the toast through the outer
                    // catch.
                    myWallpaperManager.setBitmap(newbm);
                    myWallpaperManager.suggestDesiredDimensions(Measuredwidth, Measuredheight);
                    Toast.makeText(this, appName + " Wallpaper set " + Integer.toString(Measuredwidth) + "," + Integer.toString(Measuredheight), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Please Select Wallpaper", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException ex) {

            }

        } else if (item.getItemId() == R.id.action_moreapps) {
            // Opens the store URI in whatever app handles ACTION_VIEW.
            startActivity(i);

        }


        // Every branch still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scales uniformly by Measuredwidth / bitmap width. A 540x800 capture on a 1080 px wide screen
     * gets scale 2.0 and becomes 1080x1600, and filter true smooths the enlargement.
     */
    public Bitmap scaleToFill(Bitmap b, int width, int height) {


        float scale = (float) Measuredwidth / b.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return scaledBitmap;
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Only read bytes are written, since the
        // last chunk is usually partial.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
