package base.view;

import android.widget.LinearLayout;

public final class LayoutParamsFactory {

    /**
     * true fills the parent on that axis, false wraps the content.
     */
    public static LinearLayout.LayoutParams create(boolean fillWidth, boolean fillHeight) {
        return new LinearLayout.LayoutParams(
                fillWidth ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
                fillHeight ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
