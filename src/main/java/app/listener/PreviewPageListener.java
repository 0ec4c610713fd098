/*
 * Tracks the page shown in the image preview pager. On each page selection it stores the position
 * in the fragment; if the fragment's host implements the page-selected callback, it reports the
 * image at that position and whether the picker has it selected. Scroll events are ignored.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.library.imagepicker.bean.ImageItem;
import com.library.imagepicker.ui.ImagePreviewFragment;

public class PreviewPageListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewFragment fragment;

    public PreviewPageListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPosition = position;
        // Hosts without the callback still get the new position recorded above.
        if (fragment.host instanceof ImagePreviewFragment.OnImagePageSelectedListener) {
            ImageItem imageItem = fragment.imageItems.get(position);
            boolean isSelect = fragment.imagePicker.isSelect(imageItem);
            ((ImagePreviewFragment.OnImagePageSelectedListener) fragment.host).onImagePageSelected(fragment.currentPosition, imageItem, isSelect);
        }
    }
}
