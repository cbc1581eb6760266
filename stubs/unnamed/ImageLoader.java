// Stand-in for the image-loading library: decodes a local file right away with BitmapFactory and
// hands the bitmap to the listener. It keeps no cache.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {
    private String path;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public static ImageLoader withActivity(Activity activity) {
        return with(activity);
    }

    public static ImageLoader withContext(Context context) {
        return with(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader asBitmap() {
        return this;
    }

    /** Nothing is cached, so every strategy holds as it is. */
    public ImageLoader diskCacheStrategy(CacheStrategy strategy) {
        return this;
    }

    /** Nothing is cached, so skipping the memory cache holds as it is. */
    public ImageLoader skipMemoryCache(boolean skip) {
        return this;
    }

    /** Decodes the file now; the listener is called only if decoding gives a bitmap. */
    public void into(ImageLoadListener<Bitmap> listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            listener.onResourceReady(bitmap, DataSource.LOCAL);
        }
    }
}
