/*
 * Resets the image grid fragment's background alpha to 1.0, fully opaque, each time the popup
 * window it listens to is dismissed.
 */
package app.listener;

import android.widget.PopupWindow;

import com.library.imagepicker.ui.ImagesGridFragment;

public class GridDismissListener implements PopupWindow.OnDismissListener {
    public final ImagesGridFragment fragment;

    public GridDismissListener(ImagesGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setBackgroundAlpha(1.0f);
    }
}
