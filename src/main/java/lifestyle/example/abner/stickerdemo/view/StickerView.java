/*
 * An ImageView that draws its image as usual and, while in edit mode, a white 2 dp rectangle on
 * its own bounds.
 */
package lifestyle.example.abner.stickerdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image sticker; in edit mode it shows a border.
 */
public class StickerView extends ImageView {
    private final Paint borderPaint = new Paint();
    private boolean inEdit;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn after the image so the image does not cover it.
        super.onDraw(canvas);
        if (inEdit) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
