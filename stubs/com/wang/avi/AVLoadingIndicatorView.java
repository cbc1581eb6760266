// Stand-in for the AVLoadingIndicatorView library: a plain progress View that is shown or hidden.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the indicator. */
    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the indicator. */
    public void show() {
        setVisibility(VISIBLE);
    }
}
