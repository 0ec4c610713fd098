/*
 * Lays out the picker container and starts it with the grid fragment. The preview reports each
 * page shown here through OnImagePageSelectedListener, and the title then follows that image. The
 * selection itself lives in the shared ImagePicker, not in this activity.
 */
package com.welritec.yuanyi.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.library.imagepicker.ImagePicker;
import com.library.imagepicker.bean.ImageItem;
import com.library.imagepicker.ui.ImagePreviewFragment;
import com.library.imagepicker.ui.ImagesGridFragment;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.view.BaseActivity;

/**
 * The album picker screen: the grid, then the preview of a tapped image. It finishes with
 * RESULT_OK once an image is confirmed; the opener reads ImagePicker.getInstance().selectedImages.
 */
public class ImagesGridActivity extends BaseActivity implements ImagePreviewFragment.OnImagePageSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        setTitleText("选择图片");
        // Back from the preview shows the grid's title again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the grid is on top again, since each grid tap pushes one
                // entry for its preview.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setTitleText("选择图片");
                }
            }
        });
        // On a restore, the selection and the fragments are kept as they were.
        if (savedInstanceState == null) {
            // Each opening is a new pick, so leaving without confirming hands back no image.
            ImagePicker.getInstance().selectedImages.clear();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_container, new ImagesGridFragment())
                    .commit();
        }
    }

    @Override
    public void onImagePageSelected(int position, ImageItem imageItem, boolean isSelected) {
        // Only the image's name is used, as the title; position and isSelected play no part here.
        setTitleText(imageItem.name);
    }
}
