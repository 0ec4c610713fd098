/*
 * Drives the album picker from the real-name screen end to end under Robolectric. A test
 * ContentProvider registered for the media-store authority supplies two images in different
 * folders. Each test opens the picker through the side's option dialog and works the grid, folder
 * popup and pager preview. It then hands the picker's result back to the real-name screen by hand
 * and checks which image path that screen stored.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.imagepicker.ui.ImagesGridFragment;
import com.welritec.yuanyi.activity.ImagesGridActivity;
import com.welritec.yuanyi.activity.RealNameAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The album picker opened from the ID-card screen: folders of the media store, the preview, the pick.
 */
public class AlbumPickerTest extends AppTestBase {
    static final String A = "/sdcard/DCIM/Camera/a.jpg";
    static final String B = "/sdcard/Pictures/Shots/b.jpg";

    /** The device's media store: two images in two folders. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with the same two rows, whatever the projection, selection or order;
         * the write methods change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{A, "a.jpg"});
            cursor.addRow(new Object[]{B, "b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Launched afresh before each test, so one test's picks don't carry into the next.
     */
    RealNameAuthActivity auth;

    @Before
    public void openIdCardScreen() {
        // The provider is registered before anything launches, so the picker's media query reaches
        // these rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        IdCardOcrTest.grant();
        auth = launch(RealNameAuthActivity.class);
    }

    @Test
    public void pickedImageBecomesTheFrontSide() {
        Intent album = openAlbum(R.id.front_id_card);
        ImagesGridActivity picker = launch(ImagesGridActivity.class, album);
        ImagesGridFragment grid = grid(picker);
        assertEquals("全部图片", grid.folderNameText.getText().toString());
        // 全部图片 is the all-images entry, so both rows count.
        assertEquals(2, grid.imageAdapter.getCount());

        // Row 2 is the Shots folder, holding only b.jpg; row 0 then returns to all images with
        // two.
        chooseFolder(grid, 2);
        assertEquals("Shots", grid.folderNameText.getText().toString());
        assertEquals(1, grid.imageAdapter.getCount());
        chooseFolder(grid, 0);
        assertEquals(2, grid.imageAdapter.getCount());

        // Tapping cell 0 opens the pager preview at a.jpg, titled with the file's display name.
        grid.gridView.performItemClick(null, 0, 0);
        idle();
        assertEquals("a.jpg", title(picker));
        ((ViewPager) picker.findViewById(R.id.picker_pager)).setCurrentItem(1);
        // After the page change, idling lets the title follow to b.jpg, so confirm picks b rather
        // than the first tapped image.
        idle();
        assertEquals("b.jpg", title(picker));
        click(picker, R.id.picker_confirm);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The result is delivered by hand with the original request intent and null data, and the
        // screen still stores b's path.
        shadowOf(auth).receiveResult(album, Activity.RESULT_OK, null);
        idle();
        assertEquals(B, auth.frontImagePath);
        // Only the side that was tapped receives a path.
        assertNull(auth.backImagePath);
    }

    @Test
    public void leavingThePickerHandsBackNothing() {
        Intent album = openAlbum(R.id.front_id_card);
        ImagesGridActivity picker = launch(ImagesGridActivity.class, album);
        // Tapping cell 0 and confirming makes a.jpg the front side.
        grid(picker).gridView.performItemClick(null, 0, 0);
        idle();
        click(picker, R.id.picker_confirm);
        shadowOf(auth).receiveResult(album, Activity.RESULT_OK, null);
        idle();
        assertEquals(A, auth.frontImagePath);

        // the back side: preview, back to the grid, back out of the picker
        album = openAlbum(R.id.back_id_card);
        picker = launch(ImagesGridActivity.class, album);
        grid(picker).gridView.performItemClick(null, 1, 1);
        idle();
        // The first back returns from the preview to the grid, titled 选择图片; only the second back
        // finishes the picker.
        picker.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("选择图片", title(picker));
        assertTrue(picker.getSupportFragmentManager().findFragmentById(R.id.picker_container) instanceof ImagesGridFragment);
        picker.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(picker.isFinishing());
        // A cancelled result must leave the back side empty and keep the front side chosen
        // earlier.
        shadowOf(auth).receiveResult(album, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(auth.backImagePath);
        assertEquals(A, auth.frontImagePath);
    }

    /** Taps the side and 相册; returns the picker intent started for a result. */
    Intent openAlbum(int side) {
        click(auth, side);
        IdCardOcrTest.option(ShadowDialog.getLatestDialog(), "相册").performClick();
        idle();
        // Only the intent of the started-for-result record is kept, because the same intent is
        // used later to deliver the result.
        Intent album = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(ImagesGridActivity.class.getName(), album.getComponent().getClassName());
        return album;
    }

    /** Opens the folder popup and taps the folder at this row. */
    static void chooseFolder(ImagesGridFragment grid, int row) {
        grid.folderNameText.performClick();
        idle();
        assertTrue(grid.folderPopup.isShowing());
        assertEquals(0.5f, alpha(grid), 0f); // the screen behind is dimmed
        // Three rows: all images plus one per folder of the two images.
        assertEquals(3, ((ListView) grid.folderPopup.getContentView()).getAdapter().getCount());
        ((ListView) grid.folderPopup.getContentView()).performItemClick(null, row, row);
        // Advances the main looper by 200 ms, not just by what is due now, so work posted with a
        // delay after the tap also runs before the popup is checked as closed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(grid.folderPopup.isShowing());
        assertEquals(1.0f, alpha(grid), 0f);
    }

    /**
     * The picker window's alpha, which the popup lowers while it shows.
     */
    static float alpha(ImagesGridFragment grid) {
        return grid.getActivity().getWindow().getAttributes().alpha;
    }

    static ImagesGridFragment grid(ImagesGridActivity picker) {
        return (ImagesGridFragment) picker.getSupportFragmentManager().findFragmentById(R.id.picker_container);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_view)).getText().toString();
    }
}
