/*
 * Keeps one bubble rectangle in view pixels that three paths share: measureBubble sizes it from
 * the text and the background drawable, onDraw paints the drawable, the text lines and the edit
 * decorations inside it, and onTouchEvent hit-tests and moves it. Both onDraw and ACTION_DOWN
 * measure first, so the rectangle matches the latest text, font and size before it is drawn or
 * tested. The rectangle is centred once, after the view first has a width, and from then on only
 * drags move its top-left corner. Each setter only stores its value and invalidates.
 */
package lifestyle.example.abner.stickerdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A text sticker: its bubble image with the text on it, drawn at its place over the image that
 * the view covers. A drag moves it; in edit mode it shows a border and a delete control at the
 * bubble's top-right corner. Touches outside the bubble go to the views below.
 */
public class BubbleTextView extends ImageView {

    /**
     * onDelete fires from a touch-down on the delete control; onSelect and then onBringToFront
     * fire, in that order, on a touch-down inside the bubble.
     */
    public interface OperationListener {
        void onEdit(BubbleTextView view);

        void onDelete();

        void onSelect(BubbleTextView view);

        void onBringToFront(BubbleTextView view);
    }

    /**
     * The font size is in sp; padding and delete radius are in dp and are multiplied by density
     * where they are used.
     */
    private static final float DEFAULT_FONT_SIZE = 24;
    private static final float PADDING = 12;
    private static final float DELETE_RADIUS = 12;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; for example, 12 dp of padding at density 2 is 24 px.
     */
    private final float density;
    /**
     * Left and top survive each measure and change only by the first centring or by drags; right
     * and bottom are recomputed from the size each time.
     */
    private final RectF bubble = new RectF();
    private String text = "";
    /**
     * 0 centre, 1 left, 2 right, as the text editor returns it.
     */
    private int alignment;
    private boolean inEdit;
    /**
     * False until the bubble has been centred in a view with nonzero width, so each measure before
     * that centres it again.
     */
    private boolean placed;
    /**
     * True from a touch-down inside the bubble until up or cancel; it gates move handling.
     */
    private boolean dragging;
    /**
     * Last touch point of the drag, so each move shifts the bubble by the change since the
     * previous event.
     */
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    /**
     * fontColor is the text colour until setFontColor changes it; the screens give every sticker
     * the same stickerId, which nothing reads.
     */
    public BubbleTextView(Context context, int fontColor, long stickerId) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(fontColor);
        // Goes through setFontSize so the 24 sp default is converted to pixels for this display.
        setFontSize((int) DEFAULT_FONT_SIZE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF1E88E5);
        deletePaint.setColor(0xFFE53935);
    }

    public void setText(String text) {
        // Null becomes an empty string, so split and measure always have a value; empty text still
        // gives one empty line.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * fileName is a font file in assets/textfonts.
     */
    public void setFont(Context context, String fileName) {
        // The new typeface changes line widths and spacing, which the next measure picks up.
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "textfonts/" + fileName));
        invalidate();
    }

    public void setalignment(int alignment) {
        // Any value other than 1 or 2 draws centred, through onDraw's else branch.
        this.alignment = alignment;
        invalidate();
    }

    /**
     * size is in sp.
     */
    public void setFontSize(int size) {
        // applyDimension converts sp to pixels with the display's scaled density, e.g. 24 sp at
        // scale 2 gives 48 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The bubble keeps its top-left corner and grows to hold the text's lines; it starts centred
     * on the view.
     */
    private void measureBubble() {
        // Limit -1 keeps trailing empty strings, so "Hi\n" counts as two lines and gets room for
        // the blank one.
        String[] lines = text.split("\n", -1);
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, textPaint.measureText(line));
        }
        float lineHeight = textPaint.getFontSpacing();
        Drawable background = getDrawable();
        float width = textWidth + 2 * PADDING * density;
        float height = lines.length * lineHeight + 2 * PADDING * density;
        // The drawable's intrinsic size is a minimum, so short text still shows the whole bubble
        // image; a drawable without one reports -1, which Math.max ignores.
        if (background != null) {
            width = Math.max(width, background.getIntrinsicWidth());
            height = Math.max(height, background.getIntrinsicHeight());
        }
        if (!placed) {
            // Centres with the new size, e.g. a 1080 px wide view and a 148 px wide bubble give
            // left 466.
            bubble.offsetTo((getWidth() - width) / 2, (getHeight() - height) / 2);
            // Before layout getWidth is 0, so placed stays false and the next measure centres
            // again with real sizes.
            placed = getWidth() > 0;
        }
        // Right and bottom follow the kept corner, so drags survive and the bubble grows right and
        // down.
        bubble.right = bubble.left + width;
        bubble.bottom = bubble.top + height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureBubble();
        Drawable background = getDrawable();
        if (background != null) {
            // The drawable is stretched to the bubble, its float edges truncated to int.
            background.setBounds((int) bubble.left, (int) bubble.top, (int) bubble.right, (int) bubble.bottom);
            background.draw(canvas);
        }
        float x;
        // Left and right alignment anchor each line at the padded inner edge; Paint.Align decides
        // which end of the line x marks.
        if (alignment == 1) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            x = bubble.left + PADDING * density;
        } else if (alignment == 2) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            x = bubble.right - PADDING * density;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
            x = bubble.centerX();
        }
        String[] lines = text.split("\n", -1);
        float lineHeight = textPaint.getFontSpacing();
        // Centres the block of lines vertically; ascent is negative, so subtracting it moves from
        // the top of the first line to its baseline, e.g. centre 200, two lines of 30, ascent -22
        // gives 200 - 30 + 22 = 192.
        float y = bubble.centerY() - lines.length * lineHeight / 2 - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, x, y, textPaint);
            y += lineHeight;
        }
        // Drawn last so the border and the delete circle sit over the text; the circle is centred
        // on the top-right corner, where onDeleteControl tests.
        if (inEdit) {
            canvas.drawRect(bubble, borderPaint);
            canvas.drawCircle(bubble.right, bubble.top, DELETE_RADIUS * density, deletePaint);
        }
    }

    private boolean onDeleteControl(float x, float y) {
        float radius = DELETE_RADIUS * density;
        // Uses the same dp radius the circle is drawn with, and only in edit mode.
        return inEdit && Math.hypot(x - bubble.right, y - bubble.top) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Measures again so the hit tests use the current rectangle even if no draw has
                // run since the text changed.
                measureBubble();
                // Tested before the bubble, so the quarter of the circle that overlaps the bubble
                // deletes instead of starting a drag.
                if (onDeleteControl(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (!bubble.contains(x, y)) {
                    // Returning false on down means this view gets no more events of the gesture,
                    // so they go to the views below.
                    return false;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                bringToFront();
                if (operationListener != null) {
                    operationListener.onSelect(this);
                    operationListener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Shifts by the change since the last event, then invalidates so onDraw paints
                    // at the new place.
                    bubble.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was a drag, then clears the flag for the next one.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }
}
