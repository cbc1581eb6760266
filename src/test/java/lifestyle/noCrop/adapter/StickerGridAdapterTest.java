/*
 * Checks StickerGridAdapter against three drawable ids. Its count must equal the array's length,
 * and each cell's ivimg must show the drawable at the same index.
 */
package lifestyle.noCrop.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lifestyle.girlshaircuts.fashion.R;

@RunWith(RobolectricTestRunner.class)
public class StickerGridAdapterTest {

    @Test
    public void eachCellShowsItsSticker() {
        // A plain set-up Activity is enough to serve as the context and inflater for the adapter.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] stickers = {R.drawable.tool_text, R.drawable.rip, R.drawable.tool_frame};
        StickerGridAdapter adapter = new StickerGridAdapter(activity, stickers);
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(stickers.length, adapter.getCount());
        for (int i = 0; i < stickers.length; i++) {
            // Passing null as convertView makes the adapter build a new cell each time, so no
            // recycled view hides a wrong image.
            ImageView cell = (ImageView) adapter.getView(i, null, parent).findViewById(R.id.ivimg);
            // Robolectric's shadow records the resource id a drawable was loaded from, so each
            // cell is matched by id, not pixels.
            assertEquals(stickers[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
    }
}
