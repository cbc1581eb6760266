package lifestyle.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import lifestyle.girlshaircuts.fashion.R;

import unnamed.AppConstants;
import unnamed.ColorAdapter;
import unnamed.GridItemClickListener;

/**
 * Frame screen: the whole "img" image, uncropped, centred in a square whose colour around it is
 * picked from the colour strip; saves the square over that path and opens the share screen.
 */
public class FrameActivity extends AppCompatActivity {
    Toolbar toolbar;
    RelativeLayout contentLayout;
    ImageView imageView;
    RecyclerView colorList;
    String imagePath;

    /**
     * Shared by the frame, text and eraser screens: their content root keeps the image's pixels
     * for the save; on screen it is shrunk, never enlarged, to fit the picture area around it in
     * both width and height, so the whole image shows. Touches follow the scaling.
     */
    public static final View.OnLayoutChangeListener fitInArea = new View.OnLayoutChangeListener() {
        @Override public void onLayoutChange(View content, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
            View area = (View) content.getParent();
            // For example, a 2000×2000 square in a 1000×800 area gives min(1, 0.5, 0.4) = 0.4. A
            // smaller square stays at 1.
            float fit = Math.min(1f, Math.min(area.getWidth() / (float) content.getWidth(),
                    area.getHeight() / (float) content.getHeight()));
            // Scaling changes only the drawing, not getWidth or getHeight, so the save still gets
            // the full size.
            content.setScaleX(fit);
            content.setScaleY(fit);
        }
    };

    public void setFrameColor(int color) {
        // The background fills the part of the square that the image does not cover.
        contentLayout.setBackgroundColor(color);
    }

    public void setupViews() {
        imagePath = getIntent().getStringExtra("img");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Frame");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_root);
        imageView = (ImageView) findViewById(R.id.iv_mov);
        // The caches are skipped because saves overwrite the file at imagePath.
        Glide.with(this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                // The square's side is the image's longer side, so the image fits whole.
                int side = Math.max(result.getWidth(), result.getHeight());
                // For example, a 1200×800 image gives a 1200×1200 square. The size is set before
                // the bitmap so the layout that follows already uses the square.
                contentLayout.getLayoutParams().width = side;
                contentLayout.getLayoutParams().height = side;
                imageView.setImageBitmap(result);
            }
        });
        contentLayout.addOnLayoutChangeListener(fitInArea);
        colorList = (RecyclerView) findViewById(R.id.gridColorFrame);
        colorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // A tap on strip position p sets AppConstants.colors[p] as the frame colour.
        colorList.addOnItemTouchListener(new GridItemClickListener(this, 0));
        colorList.setAdapter(new ColorAdapter(this, AppConstants.colors));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EffectActivity.passResultBack(this, requestCode, resultCode, data);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setupViews();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_done, menu); return true; }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iv_apply) {
            EffectActivity.saveAndShare(this, imagePath);
        }
        return true;
    }
}
