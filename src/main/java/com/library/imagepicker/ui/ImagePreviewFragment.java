/*
 * onCreateView builds a ViewPager with one Glide-loaded ImageView per item of imageItems and opens
 * it on currentPosition. It then hands page changes to a PreviewPageListener built on this
 * fragment and reports the first page through that listener by hand. The confirm button changes
 * the shared ImagePicker selection according to multiMode and selectLimit, and then ends the host
 * activity. imageItems and currentPosition are plain public fields that the grid fills before the
 * transaction, because nothing here reads arguments.
 */
package com.library.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.library.imagepicker.ImagePicker;
import com.library.imagepicker.bean.ImageItem;
import com.welritec.yuanyi.R;

import java.io.File;
import java.util.List;

import app.listener.PreviewPageListener;

/**
 * Pages through the images of one folder from currentPosition on; the confirm button selects the
 * image shown and closes the host activity with RESULT_OK. ImagesGridFragment sets imageItems and
 * currentPosition before showing it.
 */
public class ImagePreviewFragment extends Fragment {
    public ImagePicker imagePicker;
    /**
     * Must be set before the view is created, since the adapter's count and pages read it
     * directly; it is the grid's own list for the folder, not a copy.
     */
    public List<ImageItem> imageItems;
    /**
     * The index of the page the pager opens on, and the index the confirm button reads to pick the
     * image it selects.
     */
    public int currentPosition;
    /** The activity; told of each page shown when it implements OnImagePageSelectedListener. */
    public Activity host;

    /**
     * Told which image the preview shows and whether it is already selected.
     */
    public interface OnImagePageSelectedListener {
        void onImagePageSelected(int position, ImageItem imageItem, boolean isSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_preview, container, false);
        imagePicker = ImagePicker.getInstance();
        // Kept for the confirm button, which sets the result on this activity and finishes it.
        host = getActivity();
        ViewPager viewPager = view.findViewById(R.id.picker_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page for each image of the folder the grid handed over.
                return imageItems.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                // The key object of each page is its own ImageView, because instantiateItem
                // returns the view itself.
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                // A fresh ImageView for each page. fitCenter scales the whole image to fit inside
                // the page without cropping it.
                ImageView imageView = new ImageView(pager.getContext());
                Glide.with(ImagePreviewFragment.this).load(new File(imageItems.get(position).path)).fitCenter().into(imageView);
                pager.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                // Undoes the addView of instantiateItem when the pager drops a page that is out of
                // range.
                pager.removeView((View) object);
            }
        });
        // Called after setAdapter, because a pager without an adapter ignores the index. false
        // jumps straight to the tapped image with no scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        PreviewPageListener pageListener = new PreviewPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        // The first page is shown without a page change, so the host hears of it here.
        pageListener.onPageSelected(currentPosition);

        view.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: in single mode the list is emptied first, so the confirmed image ends
                // up as the only one. In multi mode with selectLimit 9 and nine images already
                // chosen, the add is skipped but the screen still closes with RESULT_OK. An image
                // already in the list is never added a second time.
                ImageItem imageItem = imageItems.get(currentPosition);
                if (!imagePicker.multiMode) {
                    imagePicker.selectedImages.clear();
                }
                if (!imagePicker.isSelect(imageItem) && imagePicker.selectedImages.size() < imagePicker.selectLimit) {
                    imagePicker.selectedImages.add(imageItem);
                }
                // No data Intent is attached; the opener reads the result from ImagePicker's
                // selectedImages.
                host.setResult(Activity.RESULT_OK);
                host.finish();
            }
        });
        return view;
    }
}
