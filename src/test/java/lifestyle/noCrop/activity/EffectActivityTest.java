/*
 * Drives EffectActivity, opened on an image written at 40 x 20, through a full filter round trip.
 * It checks the grid's first two labels and that the selection mark is dark. A tap on the
 * Earlybird cell must put an IFEarlybirdFilter on the GPUImageView preview, move the mark, and
 * load its five lookup bitmaps in a fixed order. A tap on Original must bring back the plain
 * filter. The apply menu item must then keep the file 40 wide and open ShareImg_Activity with the
 * same path.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import lifestyle.filter.IFEarlybirdFilter;
import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

/**
 * Native graphics mode makes Robolectric really draw bitmaps, so getPixel, luminance and sameAs
 * compare actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

    @Test
    public void gridTapsSetTheFilterOnThePreviewAndDoneOpensTheShareScreen() throws Exception {
        String path = TestSupport.writeImage(40, 20);
        EffectActivity activity = TestSupport.open(EffectActivity.class, path);
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        GPUImageView preview = (GPUImageView) activity.findViewById(R.id.iv_mov);
        // Cells are read only after idle, since GridView creates its child views during layout.
        TestSupport.idle();
        assertEquals("Original", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Earlybird", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // The first cell's selected mark stands out on the light list.
        Bitmap mark = TestSupport.shownUnder(activity, grid.getChildAt(0).findViewById(R.id.ivSelected));
        // Color.luminance runs from 0 for black to 1 for white, so a centre pixel under 0.5 means
        // the mark is drawn dark.
        assertTrue(Color.luminance(mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2)) < 0.5);

        grid.getChildAt(1).findViewById(R.id.lout_main).performClick();
        // Checked right after the click, with no idle between, so the filter must be set during
        // the click itself.
        assertTrue(preview.getFilter() instanceof IFEarlybirdFilter);
        // The selected mark moves to the tapped cell.
        TestSupport.idle();
        // Checked only after idle, so the change may come from the grid redrawing its cells rather
        // than from the click.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ivSelected).getVisibility());
        List<Bitmap> textures = ((IFEarlybirdFilter) preview.getFilter()).getInputTextures();
        int[] lookups = {R.drawable.earlybird_curves, R.drawable.earlybird_overlay_map,
                R.drawable.vignette_map, R.drawable.earlybird_blowout, R.drawable.earlybird_map};
        // The list must hold exactly five bitmaps, each equal in size and pixels to the decoded
        // drawable at the same index in lookups.
        assertEquals(5, textures.size());
        for (int i = 0; i < lookups.length; i++) {
            assertTrue(textures.get(i).sameAs(BitmapFactory.decodeResource(activity.getResources(), lookups[i])));
        }

        grid.getChildAt(0).findViewById(R.id.lout_main).performClick();
        // Compares the exact class, so any subclass, such as the Earlybird filter left from
        // before, fails here.
        assertEquals(GPUImageFilter.class, preview.getFilter().getClass());

        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // Still 40 wide after apply, so saving with the Original filter keeps the image size.
        assertEquals(40, TestSupport.decode(path).getWidth());
        TestSupport.assertOpened(activity, ShareImg_Activity.class, path);
    }
}
