/*
 * Lets the user erase parts of an image by dragging a finger, then writes the result over the file
 * named by the "img" extra. The image becomes the background of the content layout. Each
 * qualifying drag step stamps a small circle view onto that layout, sized by the brush bar and
 * spaced by the gap buttons. The done item runs SaveDoodleTask, which draws the layout and its
 * stamps into a bitmap, saves it as PNG and opens EffectActivity; an OK result for request 2 from
 * there finishes this screen too. Brush size, gap and the last stamp position live in fields
 * shared by the listeners.
 */
package lifestyle.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AdsManager;
import unnamed.AppConstants;
import unnamed.ColorAdapter;
import unnamed.GridItemClickListener;

public class DoodleActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
    DiscreteSeekBar brushSizeBar;

    Toolbar toolbar;
    String imagePath;
    RelativeLayout contentLayout;
    RecyclerView colorList;
    LinearLayoutManager layoutManager;
    AVLoadingIndicatorView saveLoader;
    /**
     * brushSize is the stamp's width and height in pixels, default 10. gap is how far in pixels a
     * finger must move past the last stamp before another is placed, changed in steps of 10.
     */
    int brushSize = 10; int gap = 0;
    /**
     * Stamp positions appended by the touch listener; when a last position is seeded, one
     * coordinate can be added without its partner.
     */
    ArrayList<Float> xPoints = new ArrayList<>();
    ArrayList<Float> yPoints = new ArrayList<>();
    int selectedIndex = -1;
    /**
     * Holds the bitmap Glide delivered; the layout shows it through setBackground rather than as a
     * child view.
     */
    Bitmap background;
    ImageView resetButton;
    ImageView gapPlusButton;
    ImageView gapMinusButton;
    AdsManager adHelper;

    public void setSelectedIndex(int selectedIndex){this.selectedIndex = selectedIndex;}

    public void setupViews(){
        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Eraser");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        saveLoader = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
        colorList = (RecyclerView)findViewById(R.id.gridColorFrame);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_content_root);
        resetButton = (ImageView)findViewById(R.id.ivReset);
        gapPlusButton = (ImageView)findViewById(R.id.ivGapPlus);
        gapMinusButton = (ImageView)findViewById(R.id.ivGapMinus);
        // Both Glide caches are bypassed so the image is re-read from imagePath, which the save
        // overwrites. The layout takes the bitmap's pixel width and height, and the save reads the
        // layout's size for its snapshot.
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                background = result;
                contentLayout.getLayoutParams().height = result.getHeight();
                contentLayout.getLayoutParams().width = result.getWidth();
                contentLayout.setBackground(new BitmapDrawable(getResources(), result));
            }
        });
        setupEraserButtons();
        colorList.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getApplicationContext(), OrientationHelper.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        colorList.addOnItemTouchListener(new GridItemClickListener(this, 0));
        colorList.setAdapter(new ColorAdapter(this, AppConstants.colors));
        // Touches are read on the content layout itself, so stamp coordinates are in the same
        // space as the children they position.
        contentLayout.setOnTouchListener(touchListener);
        contentLayout.addOnLayoutChangeListener(FrameActivity.fitInArea);
    }

    /**
     * Gap changes take effect on the next drag step; stamps already placed stay where they are.
     */
    public void setupEraserButtons() {
        gapPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gap += 10;
            }
        });

        gapMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gap only decreases while above 0, so it never goes negative.
                if (gap > 0) {
                    gap -= 10;
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing all children clears every stamp, while the image stays because it is
                // the layout background, not a child.
                contentLayout.removeAllViews();
            }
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

    public void loadAds() {
        adHelper.loadAd();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as the effects screen: RESULT_OK for request 2 finishes with OK, adding
        // "iseffect" true when data came back.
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
     * Same save flow as the effects screen, but it opens EffectActivity and makes no separate
     * scanFile call.
     */
    public class SaveDoodleTask  extends AsyncTask {
        Bitmap bmOverlay;

        /**
         * The params are ignored and null is returned on every path, so onPostExecute just hides
         * the loader.
         */
        protected Bitmap saveDoodle(String... params) {
            File file = new File(imagePath);
            File written = new File(imagePath + ".tmp");
            // The PNG is written beside the original file and then replaces it; a failed write
            // keeps the original and this screen.
            try (FileOutputStream fOut = new FileOutputStream(written)) {

                bmOverlay
                        .compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // The Toast is posted to the UI thread because this method runs on the worker
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(DoodleActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            // Deleting the old file first lets the rename place the new PNG at the original path.
            if (file.exists()) {
                file.delete();
            }
            written.renameTo(file);

            // Scan broadcast for the external storage root on KitKat and newer; a media-mounted
            // broadcast for the same root on older versions.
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

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(new File(file.getAbsolutePath()))));
            // EffectActivity opens on the same path; request code 2 routes its OK result to
            // onActivityResult, which then finishes this screen.
            Intent i=new Intent(DoodleActivity.this,EffectActivity.class);
            i.putExtra("img",imagePath);
            startActivityForResult(i, 2);
            return null;
        }
        protected void hideLoader(Bitmap saveDoodle) { saveLoader.hide(); }
        protected Object doInBackground(Object[] params) { return saveDoodle((String[])params); }
        protected void onPostExecute(Object saveDoodle) {  hideLoader((Bitmap)saveDoodle); }
        /**
         * Runs on the UI thread before the worker step. draw renders the layout's background and
         * its children, so the snapshot holds the image plus every stamp. createBitmap needs the
         * layout to have a nonzero width and height.
         */
        @Override protected void onPreExecute() {
            saveLoader.show();
            RelativeLayout layout= (RelativeLayout)findViewById(R.id.rl_content_root);
            bmOverlay = Bitmap.createBitmap(layout.getWidth(),layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            layout.draw(canvas);
        }
    }

    /**
     * lastX and lastY persist across events and across gestures, as nothing resets them on a new
     * touch; a new stroke is measured from the last stamp of the previous one.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        ImageView eraseView;

        float lastX = 0;
        float lastY = 0;
        float x;float y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_MOVE does work, but returning true for every action, ACTION_DOWN
            // included, is what keeps the move events coming to this listener.
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // Shifts by half the brush so the circle is centred on the finger; brushSize/2
                    // is integer division, so a size of 15 shifts by 7.
                    x = event.getX() - brushSize/2;
                    y = event.getY() - brushSize/2;

                    // Four checks stamp when the finger has moved left, right, down or up by more
                    // than gap since the last stamp. With gap 10 and lastX 100, x = 105 places
                    // nothing but x = 111 does. Each stamp sets lastX and lastY to the current
                    // point, and every later check is a strict comparison, so one move event adds
                    // at most one stamp.
                    if(lastX > x && lastX - gap > x){
                        eraseView = new ImageView(getApplicationContext());
                        // Each stamp is a new child view with square params of the current
                        // brushSize, so changing the brush later leaves earlier circles unchanged.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(brushSize,brushSize);
                        eraseView.setLayoutParams(params);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setX(x);
                        eraseView.setY(y);
                        contentLayout.addView(eraseView);
                        lastX = x;
                        lastY = y;
                        xPoints.add(x);yPoints.add(y);
                    }
                    if(x > lastX && x > lastX + gap){
                        eraseView = new ImageView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(brushSize,brushSize);
                        eraseView.setLayoutParams(params);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setX(x);
                        eraseView.setY(y);
                        contentLayout.addView(eraseView);
                        lastX = x;
                        lastY = y;
                        xPoints.add(x);yPoints.add(y);
                    }
                    if(y > lastY && y > lastY + gap){
                        eraseView = new ImageView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(brushSize,brushSize);
                        eraseView.setLayoutParams(params);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setX(x);
                        eraseView.setY(y);
                        contentLayout.addView(eraseView);
                        lastX = x;
                        lastY = y;
                        xPoints.add(x);yPoints.add(y);
                    }
                    if(lastY > y && lastY - gap > y){
                        eraseView = new ImageView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(brushSize,brushSize);
                        eraseView.setLayoutParams(params);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setImageResource(R.drawable.circle_eraser);
                        eraseView.setX(x);
                        eraseView.setY(y);
                        contentLayout.addView(eraseView);
                        lastX = x;
                        lastY = y;
                        xPoints.add(x);yPoints.add(y);
                    }
                    // Both start at 0, so a first move with x greater than gap already stamps
                    // through the rightward check. This seeding covers a point that stamped
                    // nothing, so later moves are measured from it.
                    if(lastX == 0){
                        lastX = x;
                        xPoints.add(x);
                    }
                    if(lastY == 0){
                        lastY = y;
                        yPoints.add(y);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * The brush bar listener only updates brushSize for later stamps. adHelper is created after
     * setupViews, which does not use it, and before the done item can reach maybeShowAd.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle2);
        brushSizeBar = (DiscreteSeekBar)findViewById(R.id.seekBar1);
        brushSizeBar.setOnProgressChangeListener( new  DiscreteSeekBar.OnProgressChangeListener(){

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                                          boolean fromUser) {
                brushSize = value;

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        setupViews();
        adHelper = new AdsManager(getApplicationContext());
        loadAds();
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_done, menu); return true; }
    /**
     * execute runs onPreExecute synchronously, so the snapshot is drawn before maybeShowAd runs;
     * true is returned for every item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() ==  R.id.iv_apply) {
            new SaveDoodleTask().execute(new String[0]);
            maybeShowAd();
        }
        return true;
    }

    /**
     * Platform SeekBar callbacks from the implemented interface: a progress change sets brushSize
     * just as the DiscreteSeekBar listener does, and shows a toast with the value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Toast.makeText(getApplicationContext(), "seekbar progress: "+progress, Toast.LENGTH_SHORT).show();
        brushSize = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only shows a toast; brushSize is unchanged until a progress change arrives.
        Toast.makeText(getApplicationContext(), "seekbar touch started!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Toast.makeText(getApplicationContext(), "seekbar touch stopped!", Toast.LENGTH_SHORT).show();
    }



}
