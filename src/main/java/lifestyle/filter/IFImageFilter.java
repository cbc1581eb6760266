package lifestyle.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Base of the look filters: the pass-through vertex shader, the filter's own fragment shader, and
 * the lookup textures that the fragment shader samples as inputImageTexture2, 3 and so on.
 */
public class IFImageFilter extends GPUImageFilter {
    private final Context context;
    /**
     * The list order sets the sampler: the first added is inputImageTexture2, the next is 3, and
     * so on.
     */
    private final List<Bitmap> inputTextures = new ArrayList<>();

    public IFImageFilter(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.context = context;
    }

    /**
     * Decodes the drawable and keeps it as the next lookup texture.
     */
    public void addInputTexture(int drawableId) {
        // Decodes right away, once per call. Adding the same id twice adds two textures.
        inputTextures.add(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    public List<Bitmap> getInputTextures() {
        return inputTextures;
    }
}
