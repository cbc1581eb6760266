/*
 * setupViews loads the image at the "img" path into a GPUImageView through Glide, skipping both
 * its caches so a file rewritten at the same path is read again, and fills the grid with one entry
 * per FilterItem. The grid's adapter reports a choice through onFilterSelected, which sets the
 * filter on the view and asks for a new render. The static saveAndShare and passResultBack hold
 * the save and result handling that the frame screen calls too.
 */
package lifestyle.noCrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.adapter.EffectGridAdapter;

import unnamed.FilterEffects;

/**
 * Filter screen: previews the "img" image under the filter picked from the strip, then saves the
 * shown layout over that path and opens the share screen.
 */
public class EffectActivity extends AppCompatActivity implements FilterEffects.FilterSelectListener {
    Toolbar toolbar;
    GPUImageView imageView;
    GridView filterGrid;
    String imagePath;

    public void setupViews() {
        // Path of the image being edited; saveAndShare writes the result back to it.
        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Filter");
        // Up navigation only finishes, with no result set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        imageView = (GPUImageView) findViewById(R.id.iv_mov);
        // The image arrives asynchronously; until onResourceReady the view has no image to filter.
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) { imageView.setImage(result); }
        });

        // Names and items are built in the same enum order, so grid position i matches both the
        // name and the filter at i.
        List<FilterEffects.FilterItem> filters = Arrays.asList(FilterEffects.FilterItem.values());
        List<String> names = new ArrayList<>();
        for (FilterEffects.FilterItem filter : filters) {
            names.add(filter.title);
        }
        filterGrid = (GridView) findViewById(R.id.grid);
        // This activity is passed both as the context and as the FilterSelectListener.
        filterGrid.setAdapter(new EffectGridAdapter(this, names, filters, imagePath, this));
    }

    @Override
    public void onFilterSelected(GPUImageFilter filter) {
        imageView.setFilter(filter);
        imageView.requestRender();
    }

    public void applyPassthroughFilter() {
        // A plain GPUImageFilter passes pixels through unchanged, which restores the unfiltered
        // look.
        onFilterSelected(new GPUImageFilter());
    }

    /**
     * Writes the shown content root as PNG over imagePath, through a file beside it so that a
     * failed write keeps the image and the screen, and opens the share screen on it with
     * request code 2. The frame screen saves the same way.
     */
    static void saveAndShare(Activity activity, String imagePath) {
        // Needs a laid-out root: a zero width or height makes createBitmap throw.
        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.rl_content_root);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the layout at its own size, not at its on-screen scale, so the scaling set
        // by fitInArea does not shrink the saved image.
        layout.draw(new Canvas(bitmap));
        // The temporary file sits in the same folder as the target, so the rename stays within
        // that folder.
        File written = new File(imagePath + ".tmp");
        try (FileOutputStream out = new FileOutputStream(written)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The image is replaced only after the PNG has been fully written and closed.
        written.renameTo(new File(imagePath));
        Intent intent = new Intent(activity, ShareImg_Activity.class);
        intent.putExtra("img", imagePath);
        // Request code 2 is the one passResultBack checks when the share screen returns.
        activity.startActivityForResult(intent, 2);
    }

    /**
     * A RESULT_OK from the share screen (request 2) ends this screen too, with "iseffect" when
     * data came back, as the other editing screens do.
     */
    static void passResultBack(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other results, cancels included, leave this screen open.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                Intent result = new Intent();
                result.putExtra("iseffect", true);
                activity.setResult(RESULT_OK, result);
            } else {
                activity.setResult(RESULT_OK);
            }
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passResultBack(this, requestCode, resultCode, data);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // setupViews looks up views, so it has to run after setContentView.
        setupViews();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_done, menu); return true; }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only the apply item saves; returning true for every item marks the selection as handled.
        if (item.getItemId() == R.id.iv_apply) {
            saveAndShare(this, imagePath);
        }
        return true;
    }
}
