/*
 * Shows the image whose path arrives in the "img" extra and lets the user pick a mirror mode from
 * a horizontal list, redrawing the preview for each mode. Glide loads the picture into
 * originalBitmap, and only then is the list adapter attached, so the list has no items before the
 * bitmap exists. showMirrorMode turns a mode number from 0 to 5 into a preview, using mirrorBitmap
 * or makeReflection. Saving renders the visible layout to a PNG that replaces the file at
 * imagePath, triggers media scans and opens the share screen; its OK result then closes this
 * screen too. Ads are shown on creation and at random on save.
 */
package lifestyle.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import lifestyle.girlshaircuts.fashion.R;
import unnamed.AdsManager;
import unnamed.MirrorAdapter;
import unnamed.GridItemClickListener;

public class MirrorActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageView imageView;
    boolean initialized = true;
    /**
     * One entry per mode index 0 to 5, passed to mirrorBitmap as doRotation: true stacks the copy
     * below the image, false places it to the right. initViews fills it.
     */
    ArrayList<Boolean> flipFlags = new ArrayList<>();
    public String imagePath;
    /**
     * Set only in the Glide callback, so it is null until the image has loaded.
     */
    Bitmap originalBitmap;
    /**
     * Only mode 2 stores its result here; the other modes hand the bitmap straight to the view.
     */
    Bitmap mirroredBitmap;

    AVLoadingIndicatorView loadingIndicator;
    /**
     * Shared with showAdOnApply, while showAd builds its own AdsManager.
     */
    AdsManager adHelper;


    /**
     * Overlays the frame drawable, stretched to the input's size, on a copy of the input. The
     * frame is drawn second so it sits on top, and the result uses the frame's bitmap config.
     */
    private Bitmap addFrame(Bitmap bitmapOrg) {
        Bitmap bitmapFrame = BitmapFactory.decodeResource(getResources(), R.drawable.rip);
        bitmapFrame = Bitmap.createScaledBitmap(bitmapFrame, bitmapOrg.getWidth(), bitmapOrg.getHeight(), true);

        Bitmap framedBitmap = Bitmap.createBitmap(bitmapFrame.getWidth(), bitmapFrame.getHeight(), bitmapFrame.getConfig());
        Canvas canvas = new Canvas(framedBitmap);
        canvas.drawBitmap(bitmapOrg, new Matrix(), null);
        canvas.drawBitmap(bitmapFrame, new Matrix(), null);

        return framedBitmap;
    }

    /**
     * Returns a bitmap twice as tall as the input: the original on top, then a pixelated, framed,
     * upside-down copy at three quarters of the height. With an 800-pixel-tall input the result is
     * 1600 tall, the copy fills rows 800 to 1400, and rows 1400 to 1600 stay transparent.
     */
    public Bitmap makeReflection(Bitmap originalBitmap) {

        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();

        Matrix matrix = new Matrix();
        // A y scale of -1 flips the image upside down.
        matrix.preScale(1, -1);

        Bitmap reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);
        // Downscale and upscale again to pixelate the reflection
        reflectionBitmap = Bitmap.createScaledBitmap(reflectionBitmap, (reflectionBitmap.getWidth() / 8), (reflectionBitmap.getHeight() / 8), true);
        // Each side must be at least 8 pixels, since integer division turns a smaller side into 0,
        // which createScaledBitmap rejects. A width of 803 becomes 100 and then 800, which the
        // next step stretches back to the full width.
        reflectionBitmap = Bitmap.createScaledBitmap(reflectionBitmap, (reflectionBitmap.getWidth() * 8), (reflectionBitmap.getHeight() * 8), true);
        // Three quarters of the height, e.g. 800 minus 200 gives 600.
        reflectionBitmap = Bitmap.createScaledBitmap(reflectionBitmap, width, height - (height / 4), true);
        reflectionBitmap = addFrame(reflectionBitmap);

        // A new ARGB_8888 bitmap starts fully transparent, so any area left undrawn stays clear.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalBitmap, 0, 0, null);

        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height, width, height, defaultPaint);

        canvas.drawBitmap(reflectionBitmap, 0, height, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight(), paint);

        return bitmapWithReflection;
    }

    /**
     * Joins the bitmap with a flipped copy of itself. Modes 1 and 2 flip top to bottom, 3 and 4
     * flip left to right, and any other mode copies the image unflipped. With doRotation the copy
     * goes below (a 400×300 input gives 400×600), otherwise to the right (800×300).
     */
    public Bitmap mirrorBitmap(Bitmap bitmap, int flipPos, boolean doRotation) {

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Log.e("original image height", "" + height);

        Matrix matrix = new Matrix();
        if (flipPos == 1) {
            matrix.preScale(1, -1);
        } else if (flipPos == 2) {
            matrix.preScale(1, -1);
        } else if (flipPos == 3) {
            matrix.preScale(-1, 1);
        } else if (flipPos == 4) {
            matrix.preScale(-1, 1);
        }

        Bitmap reflectionBitmap;
        if (doRotation)
            reflectionBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        else
            reflectionBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        Log.e("original reflaction", "" + reflectionBitmap.getHeight());

        Bitmap bitmapWithReflection;
        if (doRotation)
            bitmapWithReflection = Bitmap.createBitmap(width, (height + height), Bitmap.Config.ARGB_8888);
        else
            bitmapWithReflection = Bitmap.createBitmap((width + width), height, Bitmap.Config.ARGB_8888);


        Log.e("original both height", "" + bitmapWithReflection.getHeight());

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint defaultPaint = new Paint();
        if (doRotation)
            canvas.drawRect(0, height, width, height + 0, defaultPaint);
        else
            canvas.drawRect(width, 0, width + 0, height, defaultPaint);


        // The copy is placed exactly one image height down or one width across, so the two halves
        // meet edge to edge.
        if (doRotation)
            canvas.drawBitmap(reflectionBitmap, 0, height + 0, null);
        else
            canvas.drawBitmap(reflectionBitmap, width + 0, 0, null);


        Paint paint = new Paint();

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (doRotation)
            canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 0, paint);
        else
            canvas.drawRect(width, 0, bitmapWithReflection.getWidth() + 0, height, paint);

        Log.e("original both height", "" + bitmapWithReflection.getHeight());
        return bitmapWithReflection;
    }

    /**
     * Modes 0 and 5 need no flag; every other value reaches flipFlags.get, which throws
     * IndexOutOfBoundsException outside 0 to 5.
     */
    public void showMirrorMode(int flipPos) {
        if (flipPos == 0) {
            imageView.setImageBitmap(originalBitmap);
        } else if (flipPos == 5) {
            imageView.setImageBitmap(makeReflection(originalBitmap));
        } else if (flipPos == 2) {
            // The image is flipped once here and again inside mirrorBitmap, so mode 2 shows the
            // upside-down image on top and the original below, the reverse of mode 1.
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);

            Bitmap reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);


            mirroredBitmap = mirrorBitmap(reflectionBitmap, flipPos, flipFlags.get(flipPos));
            imageView.setImageBitmap(mirroredBitmap);
        } else if (flipPos == 4) {
            // Same double flip as mode 2 but sideways: mode 4 puts the mirrored image on the left,
            // while mode 3 keeps the original on the left.
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            Bitmap reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(mirrorBitmap(reflectionBitmap, flipPos, flipFlags.get(flipPos)));
        } else
            imageView.setImageBitmap(mirrorBitmap(originalBitmap, flipPos, flipFlags.get(flipPos)));
    }

    public void initViews() {
        // Modes 1 and 2 stack vertically; 0, 3, 4 and 5 get false, and of those only 3 and 4 are
        // laid out side by side.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                flipFlags.add(false);
            } else if (i == 1 || i == 2) {
                flipFlags.add(true);
            } else {
                flipFlags.add(false);
            }
        }

        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Mirror");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView = (ImageView) findViewById(R.id.iv_mov);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
        recyclerView = (RecyclerView) findViewById(R.id.gridMirrorFrame);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new GridItemClickListener(this, 0));

        // Disk and memory caches are skipped, so the file is read fresh every time, including
        // after a save has overwritten it.
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap model, GlideAnimation<? super Bitmap> glideAnimation) {
                originalBitmap = model;
                imageView.setImageBitmap(originalBitmap);

                // Attached only now so that list items exist only after originalBitmap is set.
                recyclerView.setAdapter(new MirrorAdapter(MirrorActivity.this,flipFlags, imagePath));

            }
        });
    }


    // Show ad
    void showAdOnApply() {
        // nextInt(2) returns 0 or 1, so about half of all saves show an interstitial.
        int showAdInteger = (new Random().nextInt(2));
        if (showAdInteger == 1)
            adHelper.showInterstitial();
    }

    public void showAd() {
        AdsManager adsManager = new AdsManager(this);
        adsManager.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the share screen started by SaveMirrorTask. On OK this screen
        // closes with OK as well, adding "iseffect" only when the share screen returned data.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("iseffect", true);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        // Created before initViews so that adHelper is set before any save can call
        // showAdOnApply.
        adHelper = new AdsManager(getApplicationContext());

        initViews();
        showAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iv_apply) {
            // The ad check runs right after the task starts and does not wait for the save. Every
            // menu item is reported as handled, whether or not it is the save item.
            new MirrorActivity.SaveMirrorTask().execute();
            showAdOnApply();
        }
        return true;
    }

    /**
     * Renders the on-screen layout to a PNG on the UI thread and writes it over the file at
     * imagePath, then opens the share screen with that same path.
     */
    public class SaveMirrorTask extends AsyncTask<String, String, Bitmap> {
        /**
         * Filled in onPreExecute on the UI thread; AsyncTask runs that before doInBackground reads
         * it.
         */
        Bitmap bitmap;

        @Override
        protected Bitmap doInBackground(String... strings) {
            File myFile = new File(imagePath);
            File written = new File(imagePath + ".tmp");

            // The PNG is written beside the old file and then replaces it. A failed write keeps
            // the old file and this screen.
            try (FileOutputStream fileOutputStream = new FileOutputStream(written)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // doInBackground runs off the UI thread, so the Toast is posted back to it.
                // Returning null still lets onPostExecute hide the loader.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MirrorActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            // The old file is deleted first and the temp file is then renamed onto its path.
            if(myFile.exists())
                myFile.delete();
            written.renameTo(myFile);

            MediaScannerConnection.scanFile(MirrorActivity.this, new String[]{myFile.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            Intent intent;
            // Newer versions get a scan request for the external storage root, older ones a
            // media-mounted broadcast for the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                intent.setData(contentUri);
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            // A separate scan request for the saved file itself, in addition to the broadcast
            // above.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(myFile.getAbsolutePath()))));

            // Passes the same path that was just overwritten, and request code 2 brings the result
            // back to onActivityResult.
            Intent startIntent = new Intent(MirrorActivity.this, ShareImg_Activity.class);
            startIntent.putExtra("img", imagePath);
            startActivityForResult(startIntent, 2);

            return null;
        }

        @Override
        protected void onPreExecute() {
            loadingIndicator.show();
            RelativeLayout layoutCanvas = (RelativeLayout) findViewById(R.id.rl_content_root);
            // Captures the layout at its current on-screen size. A layout that has not been
            // measured yet has a width or height of 0, which createBitmap rejects.
            bitmap = Bitmap.createBitmap(layoutCanvas.getWidth(), layoutCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            layoutCanvas.draw(c);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // doInBackground always returns null, so the result parameter is ignored and only the
            // loader is hidden.
            loadingIndicator.hide();
        }
    }

}
