/*
 * Handles a tap on a folder in the image picker's folder list. It marks the folder as selected in
 * the list adapter and the picker, and after a 100 ms delay closes the folder popup. It then swaps
 * the grid's images for that folder's, shows the folder name and scrolls the grid to the top.
 */
package app.listener;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.library.imagepicker.ui.ImagesGridFragment;

import java.util.List;

import app.bean.ImageFolder;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final ImagesGridFragment fragment;

    public GridItemClickListener(ImagesGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // The list is redrawn only when the selection changes, so tapping the current folder again
        // skips that refresh.
        if (fragment.folderListAdapter.selectedIndex != position) {
            fragment.folderListAdapter.selectedIndex = position;
            fragment.folderListAdapter.notifyDataSetChanged();
        }
        // The picker's folder index is updated on every tap, even when the adapter index was
        // already equal.
        fragment.imagePicker.selectedFolderIndex = position;
        // Handler() is bound to the calling thread's looper, so the delayed work runs on the same
        // thread as this click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.folderPopup.dismiss();
                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    List imageItems = imageFolder.imageItems;
                    // an empty folder keeps the images already shown
                    if (imageItems != null && imageItems.size() > 0) {
                        fragment.imageAdapter.images = imageItems;
                    }
                    // The grid is refreshed even when the folder was empty and the old images
                    // stay.
                    fragment.imageAdapter.notifyDataSetChanged();
                    fragment.folderNameText.setText(imageFolder.name);
                }
                fragment.gridView.smoothScrollToPosition(0);//GridView回到顶部
            }
        }, 100);
    }
}
