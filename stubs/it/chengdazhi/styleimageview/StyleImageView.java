// Stand-in for the StyleImageView library: an ImageView whose brightness, contrast and saturation
// are applied to the drawn image as one ColorMatrix colour filter.
package it.chengdazhi.styleimageview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StyleImageView extends ImageView {
    private int brightness = 0;
    private float contrast = 1f;
    private float saturation = 1f;

    public StyleImageView(Context context) {
        super(context);
    }

    public StyleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    /** Sets the brightness, added to each channel. */
    public StyleImageView setBrightness(int brightness) {
        this.brightness = brightness;
        return this;
    }

    /** Sets the contrast, scaling each channel about mid-grey. */
    public StyleImageView setContrast(float contrast) {
        this.contrast = contrast;
        return this;
    }

    /** Sets the saturation. */
    public StyleImageView setSaturation(float saturation) {
        this.saturation = saturation;
        return this;
    }

    /** Applies saturation, then contrast, then brightness as one colour filter. */
    public void updateStyle() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);

        float offset = 128f * (1f - contrast) + brightness;
        ColorMatrix contrastAndBrightness = new ColorMatrix(new float[] {
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0
        });
        matrix.postConcat(contrastAndBrightness);

        setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
