/*
 * Shows an edited image from the path in the "img" extra, lets the user share it, and can draw the
 * on-screen layout back over that same file. onCreate inflates the layout, loads the preview,
 * requests ads, fills a horizontal list through ShareGridAdapter and may show a rate prompt.
 * Saving runs from the menu item through SaveImageTask. The layout is drawn into a bitmap on the
 * UI thread and written to disk in the background. A new instance of this activity is then started
 * for request code 2. When that child returns RESULT_OK, onActivityResult finishes this instance
 * with RESULT_OK as well, so the result passes back through each stacked instance.
 */
package lifestyle.noCrop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.activity.StartActivity;
import lifestyle.girlshaircuts.fashion.utils.Global;

import unnamed.AdsHelper;
import unnamed.AdsManager;
import unnamed.AppConstants;
import unnamed.ShareGridAdapter;

public class ShareImg_Activity extends Activity implements View.OnClickListener {
	ImageView previewImage;
	ImageButton homeButton, shareButton;
	/**
	 * Path from the "img" extra. It is both the preview source and the file that SaveImageTask
	 * overwrites.
	 */
	public String imagePath;
	/**
	 * Set from Glide's callback, so it stays null until the preview has loaded.
	 */
	Bitmap bitmap;
	RecyclerView filterList;
	Context context;
	boolean showAds = true;
	AdsManager adsManager;

	private AdView adView;
	LinearLayoutManager layoutManager;

	/**
	 * Writes the bitmap the ImageView currently shows to a new PNG in the app's external pictures
	 * folder and returns a file Uri for it. Returns null if the drawable is not a BitmapDrawable,
	 * for example before Glide has delivered the image, or if the write fails. The timestamp in
	 * the name gives each share its own file, so files from earlier shares stay on disk.
	 */
	public Uri saveBitmapToUri(ImageView imageView) {
		Uri uri = null;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			Bitmap bitmap1 = drawable.getBitmap();
			try {
				File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						"share_image_" + System.currentTimeMillis() + ".png");
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bitmap1.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				uri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	/**
	 * Shows the shared interstitial only if it has finished loading. It then always requests the
	 * next one so that a later call can find one ready.
	 */
	public void showInterstitial() {
		InterstitialAd mInterstitialAd = AdsHelper.getInstance().getInterstitialAd();
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		initAds();
	}

	public void initAds() {
		AdsHelper.getInstance().loadInterstitialAd(getApplicationContext());
	}

	/**
	 * Looks up the banner in the inflated layout, so it must run after setContentView. adView
	 * stays null until then, which is why the lifecycle methods check it.
	 */
	void loadBannerAd() {

		// Set Banner
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	/**
	 * Full-screen dialog with no title and a fully transparent black background. "Rate now" clears
	 * the Global flag that onCreate checks and opens the store page for this package. The other
	 * button only closes the dialog, so the prompt returns on a later onCreate while that flag
	 * stays set.
	 */
	void showRateDialog() {
		final Dialog dialog = new Dialog(this, R.style.FullScreenNoTile);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(0);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);
		dialog.setContentView(R.layout.screen_rateus);
		TextView rateUsTitle = (TextView) dialog.findViewById(R.id.rateuss);
		TextView rateUsText = (TextView) dialog.findViewById(R.id.rate_text);
		TextView btnYes = (TextView) dialog.findViewById(R.id.ratenow);
		TextView btnNo = (TextView) dialog.findViewById(R.id.remidelater);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Global.setShowRateDialog(false);
				dialog.cancel();
				// A failure to open the store link, such as no app handling the Intent, is
				// swallowed; the dialog is already closed.
				try {
					String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} catch (Exception e) {
				}

			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Reads the image path first, because both the preview load here and the adapter built in
	 * onCreate use it. Glide skips its memory and disk caches, so a file rewritten at the same
	 * path by SaveImageTask is read fresh each time.
	 */
	public void initViews() {
		this.imagePath = getIntent().getStringExtra("img");
		previewImage = (ImageView) findViewById(R.id.iv_mov);
		homeButton = (ImageButton) findViewById(R.id.btn_home);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		homeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		Glide.with(ShareImg_Activity.this).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						ShareImg_Activity.this.bitmap = bitmap;
						previewImage.setImageBitmap(bitmap);
					}
				});

	}

	/**
	 * Handles only request code 2, the child instance started by SaveImageTask. Any RESULT_OK from
	 * the child closes this instance with RESULT_OK, and if the child sent data, the reply carries
	 * iseffect=true. Any other result code leaves this instance open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("iseffect", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	/**
	 * Home opens StartActivity without finishing this screen. Share first copies the preview to a
	 * new file, and does nothing if that yields no Uri.
	 */
	@Override
	public void onClick(View v) {
		if (v == homeButton) {
			startActivity(new Intent(getApplicationContext(), StartActivity.class));
		} else if (v == shareButton) {
			Uri bmpUri = saveBitmapToUri(previewImage);
			if (bmpUri != null) {
				try {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					shareIntent.setType("image/*");
					// The chooser asks the user for a target app; a failure to start it is
					// ignored.
					startActivity(Intent.createChooser(shareIntent, "Share Image"));
				} catch (Exception e) {
				}
			}

		}
	}

	Activity activity = new Activity();

	/**
	 * setContentView must come first, because initViews, loadBannerAd and the list all look up
	 * views in that layout. initViews must run before the adapter is built, since it sets
	 * imagePath. The last step empties the static StickerView.stickers list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shareactivity);
		activity.getApplication();
		adsManager = new AdsManager(ShareImg_Activity.this.getApplicationContext());
		initViews();
		showInterstitial();
		loadBannerAd();
		context = getApplicationContext();
		filterList = (RecyclerView) findViewById(R.id.grid1);
		String[] filterNames = getResources().getStringArray(R.array.grid1);
		layoutManager = new LinearLayoutManager(ShareImg_Activity.this.getApplicationContext(), LinearLayoutManager.HORIZONTAL,
				false);
		filterList.setLayoutManager(layoutManager);
		ShareGridAdapter effectsAdapter = new ShareGridAdapter(ShareImg_Activity.this, AppConstants.gridItems, filterNames, imagePath);
		filterList.setAdapter(effectsAdapter);
		if (Global.shouldShowRateDialog()) {
			showRateDialog();
		}
		StickerView.stickers.clear();
	}

	/**
	 * Inflates menu_save, whose iv_apply item starts the save in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	/**
	 * Releases the banner before teardown. adView is null if onCreate never reached loadBannerAd.
	 */
	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.iv_apply) {
			// The layout is drawn on the UI thread; the file is written off it.
			new SaveImageTask().execute();

		}

		return true;
	}

	/**
	 * Pauses the banner while the screen is hidden; onResume resumes it.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();

	}

	/**
	 * Splits the save into two steps. onPreExecute draws rl_content_root into an ARGB_8888 bitmap
	 * on the UI thread, and doInBackground encodes that bitmap and replaces the file at imagePath.
	 * The layout must already be measured, because a width or height of 0 makes
	 * Bitmap.createBitmap throw.
	 */
	public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * Snapshot made in onPreExecute and read in processImage; AsyncTask runs the two in that
		 * order.
		 */
		Bitmap imageToSave;

		@Override
		protected void onPreExecute() {
			RelativeLayout lyt_to_save = (RelativeLayout) findViewById(R.id.rl_content_root);

			imageToSave = Bitmap.createBitmap(lyt_to_save.getWidth(), lyt_to_save.getHeight(), Bitmap.Config.ARGB_8888);
			lyt_to_save.draw(new Canvas(imageToSave));
		}

		/**
		 * Ignores its parameters; the target is always imagePath. If the write fails, it posts a
		 * toast to the UI thread and returns null before the original file is touched. On success
		 * it moves the temp file into place, asks the media scanner to index it, and starts a new
		 * instance for request code 2. It returns null in both cases.
		 */
		protected Bitmap processImage(String... image) {
			// The snapshot overwrites the original file at imagePath instead of creating a new
			// one. It is written beside it first, so a failed write keeps the original.
			File file = new File(imagePath);
			// The temp name is the target path plus ".tmp", so /x/a.png is written as
			// /x/a.png.tmp.
			File written = new File(imagePath + ".tmp");
			try (OutputStream fOut = new FileOutputStream(written)) {
				imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();

			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareImg_Activity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			}
			// Deleting the old file first frees the name for renameTo.
			if (file.exists()) {
				file.delete();
			}
			written.renameTo(file);

			// This scan is requested once the new file is in place.
			MediaScannerConnection.scanFile(ShareImg_Activity.this,
					new String[] { file.getPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}

					});
			// On API 19 and above, a scan request for the storage root is broadcast. Below that, a
			// media-mounted broadcast for the root is sent instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanFileIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
				ShareImg_Activity.this.sendBroadcast(scanFileIntent);
			} else {
				ShareImg_Activity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}

			// A scan request for the saved file itself is sent on every version, on top of the
			// scanFile call above.
			ShareImg_Activity.this.sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
			// The child reloads imagePath, and because initViews bypasses Glide's caches it shows
			// the rewritten file. Its result comes back through onActivityResult with request code
			// 2.
			Intent intent = new Intent(ShareImg_Activity.this, ShareImg_Activity.class);
			intent.putExtra("img", imagePath);
			ShareImg_Activity.this.startActivityForResult(intent, 2);

			return null;
		}

		/**
		 * Receives the value from onPostExecute, which is null on every path of processImage.
		 */
		protected void onImageSaved(Bitmap savedBitmap) {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return processImage(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onImageSaved(result);
		}

	}

	/**
	 * Resumes the banner paused in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
