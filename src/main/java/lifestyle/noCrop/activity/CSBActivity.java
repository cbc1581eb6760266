/*
 * Lets the user adjust brightness, contrast and saturation of the image file named by the "img"
 * extra, then bakes the edited view into that same file. onCreate inflates the layout and creates
 * the ad manager. setupViews then wires the toolbar, the three seek bars and the Glide load, and
 * loadAds asks for an ad. Each bar change pushes a new value into the StyleImageView and redraws
 * it. The done item runs SaveEffectTask, which snapshots the content layout on the UI thread,
 * writes it on a worker thread and opens FrameActivity; an OK result for request 2 from there
 * finishes this screen as well.
 */
package lifestyle.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import it.chengdazhi.styleimageview.StyleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import lifestyle.girlshaircuts.fashion.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AdsManager;

// contrast saturation brightness
public class CSBActivity extends AppCompatActivity {
    StyleImageView imageView;
    /**
     * Path read from the "img" extra; it is both the Glide source and the file the save
     * overwrites, and it is forwarded unchanged to the next screen.
     */
    String imagePath;
    AVLoadingIndicatorView saveLoader;
    DiscreteSeekBar brightnessBar;
    DiscreteSeekBar contrastBar;
    DiscreteSeekBar saturationBar;
    Toolbar toolbar;
    AdsManager adHelper;

    public void setupViews(){
        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Effects");

        // The back arrow closes the screen without calling setResult, so the caller sees
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        imageView = (StyleImageView)findViewById(R.id.iv_mov);
        imageView.setAdjustViewBounds(true);
        saveLoader = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
        brightnessBar =(DiscreteSeekBar)findViewById(R.id.seekbarBrightness);
        contrastBar =(DiscreteSeekBar)findViewById(R.id.seekbarContrast);
        saturationBar =(DiscreteSeekBar)findViewById(R.id.seekbarSaturation);

        // Starting positions are set before any listener is attached, so they do not restyle the
        // image. The bar holds brightness plus 280 while its listener maps back with value minus
        // 255: if getBrightness returns 0 the bar starts at 280, and a drag to 300 then sets
        // brightness 45.
        brightnessBar.setProgress(imageView.getBrightness() + 280);
        // Contrast goes in as contrast times 130 and comes out as value / 100; a contrast of 1.0
        // puts the bar at 130, which the listener reads as 1.3 once the bar moves.
        contrastBar.setProgress((int)(imageView.getContrast()*130f));
        // Saturation starts at 115, which the listener reads as 1.15 once the bar moves.
        saturationBar.setProgress(115);

        // Both Glide caches are bypassed so the bitmap is re-read from imagePath each time, which
        // matters because saving overwrites that same path.
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) { imageView.setImageBitmap(result); }
        });

        brightnessBar.setOnProgressChangeListener( new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                imageView.setBrightness((value-255)).updateStyle();
            }
            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
        contrastBar.setOnProgressChangeListener( new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                imageView.setContrast(value/100f).updateStyle();
            }
            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });

        saturationBar.setOnProgressChangeListener( new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                imageView.setSaturation(0).updateStyle();
                imageView.setSaturation(value/100f).updateStyle();
            }
            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
    }

    /**
     * nextInt(2) returns 0 or 1, so showAd runs on about half of the calls.
     */
    void maybeShowAd() {
        Random random = new Random();
        int rand = random.nextInt(2);
        if(rand == 1){
            adHelper.showAd();
        }
    }

    /**
     * Needs adHelper, which onCreate creates before calling this.
     */
    public void loadAds() {
        adHelper.loadAd();
    }

    /**
     * Renders the content root layout to a bitmap on the UI thread, writes it as PNG over
     * imagePath, asks the media scanner to index it, then opens FrameActivity with request code 2.
     */
    public class SaveEffectTask  extends AsyncTask {
        /**
         * Drawn in onPreExecute on the UI thread and read by saveImage on the worker thread;
         * AsyncTask runs onPreExecute first, so the snapshot is ready before the write.
         */
        Bitmap bmOverlay;

        /**
         * The params are ignored, and null is returned on every path, so onPostExecute just hides
         * the loader.
         */
        protected Bitmap saveImage(String... params) {
            File file = new File(imagePath);
            File written = new File(imagePath + ".tmp");

            // The PNG is written beside the source file and then replaces it. If writing fails
            // the source is kept and this screen stays open.
            try (FileOutputStream fOut = new FileOutputStream(written)) {

                bmOverlay
                        .compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A Toast has to be shown from the UI thread, and this method runs on the
                // AsyncTask worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(CSBActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            // The old file is removed before the rename so the finished PNG takes over the
            // original path.
            if (file.exists()) {
                file.delete();
            }
            written.renameTo(file);
            // Requests indexing of the replaced file; the completion callback does nothing.
            MediaScannerConnection.scanFile(CSBActivity.this, new String[] { file.getPath() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {}
                    });

            // On KitKat and newer a scan broadcast is sent for the external storage root; older
            // versions get a media-mounted broadcast for the same root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri
                        .parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }

            // A further scan broadcast names the saved file itself.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(new File(file.getAbsolutePath()))));
            // FrameActivity opens on the same path; its result comes back to onActivityResult
            // under request code 2.
            Intent i=new Intent(CSBActivity.this,FrameActivity.class);
            i.putExtra("img",imagePath);
            startActivityForResult(i, 2);
            return null;
        }
        /**
         * Runs on the UI thread after the save, whether it succeeded or failed; the bitmap
         * argument is not used.
         */
        protected void hideLoader(Bitmap saveImage) { saveLoader.hide(); }
        protected Object doInBackground(Object[] params) { return saveImage((String[])params); }

        protected void onPostExecute(Object saveImage) {  hideLoader((Bitmap)saveImage); }

        /**
         * Runs on the UI thread, where views may be drawn. The layout must already have a nonzero
         * size, because createBitmap rejects a width or height of 0.
         */
        @Override protected void onPreExecute() {
            saveLoader.show();
            RelativeLayout layout= (RelativeLayout)findViewById(R.id.rl_content_root);
            bmOverlay = Bitmap.createBitmap(layout.getWidth(),layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            layout.draw(canvas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 2 closes this screen; any other result leaves it open
        // for another try. With data the caller gets an "iseffect" extra set to true, otherwise a
        // plain OK with no extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    Intent result = new Intent();
                    result.putExtra("iseffect", true);
                    setResult(RESULT_OK,result);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
     * adHelper is created before setupViews and loadAds run, so it exists before the done item can
     * call maybeShowAd.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csb);
        adHelper = new AdsManager(getApplicationContext());
        setupViews();
        loadAds();
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_done, menu); return true; }

    /**
     * execute calls onPreExecute synchronously, so the layout snapshot is taken before maybeShowAd
     * runs. Returning true for every item keeps any item from falling through to the default
     * handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() ==  R.id.iv_apply) {
            new SaveEffectTask().execute(new String[0]);
            maybeShowAd();
        }
        return true;
    }
}
