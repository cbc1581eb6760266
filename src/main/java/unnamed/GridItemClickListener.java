/*
 * A RecyclerView touch listener that passes each event over a child to a GestureDetector and, when
 * that reports a single tap, maps the child's adapter position to an action on the hosting
 * activity. The context passed in must be the screen itself, since its class picks the action; for
 * the text and frame screens the position indexes a fixed array in AppConstants.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import lifestyle.noCrop.activity.AddTextActivity;
import lifestyle.noCrop.activity.DoodleActivity;
import lifestyle.noCrop.activity.FrameActivity;
import lifestyle.noCrop.activity.MirrorActivity;

/**
 * Turns a tap on an item of a strip into the choice of the screen that owns the strip, by the
 * item's adapter position.
 */
public class GridItemClickListener implements RecyclerView.OnItemTouchListener {
    private final Context context;
    private final GestureDetector tapDetector;

    /**
     * The screens all pass type 0, a plain tap.
     */
    public GridItemClickListener(Context context, int type) {
        this.context = context;
        // Only onSingleTapUp returns true, so the detector reports true when a tap's finger lifts
        // and false for down, scrolls and flings.
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Null when the touch falls between or beyond the items.
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The child check comes first, so the detector only sees events over an item.
        if (child != null && tapDetector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION covers a child that is being removed or is not yet bound.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position);
                // Returning true claims the gesture for this listener.
                return true;
            }
        }
        return false;
    }

    private void onItemClick(int position) {
        // Positions index the AppConstants arrays directly, so a strip must not have more items
        // than TEXT_OPTIONS or colors; the mirror and doodle screens get the raw position, and a
        // context of any other class does nothing.
        if (context instanceof AddTextActivity) {
            ((AddTextActivity) context).setFontSize(AppConstants.TEXT_OPTIONS[position]);
        } else if (context instanceof MirrorActivity) {
            ((MirrorActivity) context).showMirrorMode(position);
        } else if (context instanceof DoodleActivity) {
            ((DoodleActivity) context).setSelectedIndex(position);
        } else if (context instanceof FrameActivity) {
            ((FrameActivity) context).setFrameColor(AppConstants.colors[position]);
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
