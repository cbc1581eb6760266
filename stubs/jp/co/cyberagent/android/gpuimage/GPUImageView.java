// Stand-in for the GPUImage library's view: shows the given bitmap and keeps the filter set on it.
// No OpenGL ES here, so no shader runs.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        // Only kept here; the real view redraws its image through the new filter.
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Asks for a redraw. */
    public void requestRender() {
        invalidate();
    }
}
