/*
 * Lets the user place text stickers over the image named by the "img" extra and save the result
 * over that same file. initViews loads the image with Glide as the background of the content root
 * and sizes the root to match it. The add button opens AddTextSelectionActivity with request 25,
 * and its reply becomes a new BubbleTextView that is tracked in stickerViews and selected through
 * selectedText. The done item ends edit state and runs SaveImageTask, which writes a PNG when
 * stickers exist and then opens MirrorActivity with request 2. An OK reply from MirrorActivity
 * finishes this screen with OK.
 */
package lifestyle.noCrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import lifestyle.example.abner.stickerdemo.view.BubbleTextView;
import lifestyle.example.abner.stickerdemo.view.StickerView;
import lifestyle.girlshaircuts.fashion.R;

import unnamed.AdsManager;
import unnamed.AppConstants;
import unnamed.GridItemClickListener;
import unnamed.TextOptionsAdapter;

public class AddTextActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView optionsList;
    RelativeLayout contentLayout;
    /**
     * Stickers in stacking order, with the last one topmost. SaveImageTask draws only when this
     * list has at least one entry.
     */
    private ArrayList<View> stickerViews;
    private BubbleTextView selectedText;
    ImageView addTextButton;
    ImageView textSizeButton;
    LinearLayoutManager layoutManager;
    StickerView stickerView;
    /**
     * canvasWidth and canvasHeight stay 0 until Glide delivers the image. Each new sticker is laid
     * out at this size.
     */
    int canvasWidth = 0;
    int canvasHeight = 0;
    String imagePath;
    AVLoadingIndicatorView saveLoader;
    AdsManager adHelper;

    /**
     * Ends edit state on stickerView, if set, and on the current text, then marks the given view
     * as the selection in edit state.
     */
    private void selectText(BubbleTextView view) {
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }

        selectedText = view;
        selectedText.setInEdit(true);
    }

    /**
     * Builds a sticker from the values returned by the selection screen and wires its delete,
     * select and bring-to-front callbacks. It then adds the sticker to both contentLayout and
     * stickerViews and selects it.
     */
    private void addText(String text, int color, String fontPath,int alignment) {
        final BubbleTextView textView = new BubbleTextView(this, -1, 0L);
        textView.setImageResource(R.drawable.iv_text_background);
        selectedText = textView;
        selectedText.setText(text);
        selectedText.setFontColor(color);
        selectedText.setFont(getApplicationContext(),fontPath);
        selectedText.setalignment(alignment);
        selectedText.setInEdit(true);

        textView.setOperationListener(new BubbleTextView.OperationListener() {

            @Override
            public void onEdit(BubbleTextView view) {

            }

            @Override
            public void onDelete() {
                // The sticker leaves both the list and the layout, so it is not drawn and no
                // longer counts toward the check on whether to save.
                stickerViews.remove(textView);
                contentLayout.removeView(textView);

            }

            @Override
            public void onSelect(BubbleTextView view) {
                selectText(view);
            }

            @Override
            public void onBringToFront(BubbleTextView view) {
                // move the view to the end of the list so it is treated as the topmost one
                int location =stickerViews.indexOf(view);
                // If the view is already last, nothing moves. With four stickers and the view at
                // index 1, it is removed and appended, so it ends at index 3. Only the list order
                // changes; the child order in contentLayout stays as it is.
                if(location != (stickerViews.size()-1))
                {
                    View operationView=stickerViews.remove(location);
                    stickerViews.add(stickerViews.size(), operationView);
                }

            }

        });


        // The sticker's layout box takes the image size held in canvasWidth and canvasHeight.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.canvasWidth, this.canvasHeight);
        contentLayout.addView(textView, layoutParams);
        stickerViews.add(textView);

        selectText(textView);

    }

    /**
     * Turns off edit state on the current text, and on stickerView when set, without changing
     * which text is selected. setFontSize still acts on that text afterwards.
     */
    private void clearEditState(BubbleTextView view) {
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }
    }

    //callback when user done the text editing.
    public void onTextEdited(String text, int color, String font,int alignment) {
        addText(text,color,font,alignment);

    }

    /**
     * Acts only on the current text; with no selection the call does nothing.
     */
    public void setFontSize(int size) {
        if (selectedText != null) {
            selectedText.setFontSize(size);
        }
    }

    public void initViews() {
        // SaveImageTask writes back over this same path and passes it on to MirrorActivity.
        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Text");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_root);
        contentLayout.addOnLayoutChangeListener(FrameActivity.fitInArea);

        addTextButton = (ImageView) findViewById(R.id.ivAddText);
        textSizeButton = (ImageView) findViewById(R.id.ivTextSize);


        saveLoader = (AVLoadingIndicatorView) findViewById(R.id.img_save_loader);
        optionsList = (RecyclerView) findViewById(R.id.grid);
        layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        optionsList.setLayoutManager(layoutManager);
        optionsList.addOnItemTouchListener(new GridItemClickListener(this, 0));

        // Both caches are skipped, so the bitmap is decoded from the file as it is now on disk.
        Glide.with(this)
                .load(imagePath)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap image, GlideAnimation<? super Bitmap> glideAnimation) {
                        canvasWidth = image.getWidth();
                        canvasHeight = image.getHeight();
                        // The content root keeps the image's pixel size, so the screen and the
                        // saved PNG keep its proportions.
                        contentLayout.getLayoutParams().width = canvasWidth;
                        contentLayout.getLayoutParams().height = canvasHeight;
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), image);

                        contentLayout.setBackground(drawable);

                    }
                });
        stickerViews = new ArrayList<>();
        setupListeners();
    }

    /**
     * Draws the content layout into a bitmap on the UI thread, writes it as PNG over the source
     * file, asks the media scanner to pick it up, then opens MirrorActivity.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Stays null when there are no stickers, and doInBackground reads that as nothing to
         * write.
         */
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // show the loading indicator while saving
            saveLoader.show();
            // With no stickers nothing is drawn, and the file is passed on unchanged.
            if (stickerViews.size() > 0) {

                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_content_root);

                // The bitmap has the layout's size, which is the loaded image's pixel size.
                bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The drawing happens in onPreExecute, on the UI thread where views are drawn.
                // Only the PNG encoding and file work run in doInBackground.
                mainLayout.draw(canvas);
            }
        }

        @Override
        protected Bitmap doInBackground(String... args) {

            if (bitmap != null) {

                // The PNG is written beside the file and then replaces it, so a failed write
                // keeps the image and stays on this screen.
                File file = new File(imagePath);
                File written = new File(imagePath + ".tmp");
                try (OutputStream fOut = new FileOutputStream(written)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(AddTextActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
                // The old file is removed first so that the temporary file can be renamed into its
                // place.
                if (file.exists()) {
                    file.delete();
                }
                written.renameTo(file);
                MediaScannerConnection.scanFile(AddTextActivity.this,
                        new String[]{file.getPath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // From KitKat on, a scan request for the external storage root is sent. Before
                // KitKat, a media-mounted broadcast for that root is sent instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // in KitKat
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                    sendBroadcast(intent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }

                // This also asks for a scan of just the written file, by its file URI.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));

                Intent goNext = new Intent(AddTextActivity.this, MirrorActivity.class);
                goNext.putExtra("img", imagePath);
                // Request code 2 sends the reply to onActivityResult, which decides how this
                // screen finishes.
                startActivityForResult(goNext, 2);
                return null;

            } else {

                // Without stickers the source image goes on to MirrorActivity untouched.
                Intent goNext = new Intent(AddTextActivity.this, MirrorActivity.class);
                goNext.putExtra("img", imagePath);
                startActivityForResult(goNext, 2);
                return null;
            }


        }

        /**
         * Runs on the UI thread. result is null here, because each path of doInBackground returns
         * null.
         */
        protected void onPostExecute(Bitmap result) {
            // hide the loading indicator
            hideLoader(result);
        }

        protected void hideLoader(Bitmap result) {
            saveLoader.hide();
        }
    }

    /**
     * Both buttons show a banner first. The add button hides the options strip, ends edit state
     * and asks for new text with request 25. The text-size button shows the strip with an adapter
     * over AppConstants.TEXT_OPTIONS.
     */
    public void setupListeners() {

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                optionsList.setVisibility(View.GONE);
                clearEditState(selectedText);
                Intent goNext = new Intent(AddTextActivity.this, AddTextSelectionActivity.class);
                startActivityForResult(goNext, 25);

            }
        });

        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAd();
                optionsList.setVisibility(View.VISIBLE);
                // A new adapter is built on each tap.
                TextOptionsAdapter textOptionsAdapter = new TextOptionsAdapter(AddTextActivity.this, AppConstants.TEXT_OPTIONS);
                optionsList.setAdapter(textOptionsAdapter);
            }

        });

    }

    /**
     * nextInt(2) returns 0 or 1, so the interstitial from the adHelper field shows after about
     * half of the done taps.
     */
    void maybeShowAd() {
        Random random = new Random();
        int randomNum = random.nextInt(2);
        if (randomNum == 1) {
            adHelper.showInterstitial();

        }
    }

    /**
     * Builds a new AdsManager on this activity for each banner, separate from the adHelper field.
     */
    public void showAd() {
        AdsManager adHelper = new AdsManager(this);
        adHelper.showBanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled text entry or mirror step leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 25) {

                String text = "";
                int color = 0;
                String fontPath = "";
                int alignment=0;

                // A reply without data adds no sticker.
                if (data != null) {
                    text = data.getStringExtra("text");
                    color = data.getIntExtra("color", 0);
                    fontPath = data.getStringExtra("font");
                    alignment = data.getIntExtra("alignment", 0);
                    onTextEdited(text, color, fontPath,alignment);
                }

            } else if (requestCode == 2) {
                // Passes on the outcome of MirrorActivity. With data the caller gets iseffect set
                // to true, and without data a plain OK; in both cases this screen closes.
                if (data != null) {
                    Intent intentData = new Intent();
                    intentData.putExtra("iseffect", true);
                    setResult(Activity.RESULT_OK, intentData);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        adHelper = new AdsManager(getApplicationContext());
        initViews();
        showAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // execute() runs onPreExecute at once, so clearing edit state here happens before the
        // layout is drawn into the bitmap.
        if (item.getItemId() == R.id.iv_apply) {

            clearEditState(selectedText);
            new AddTextActivity.SaveImageTask().execute();
            maybeShowAd();
        }

        // Every item is consumed, not only the done action.
        return true;
    }
}
