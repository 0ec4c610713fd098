/*
 * Drives RealNameAuthActivity's ID-card flow under Robolectric. A tap on either side opens a sheet
 * whose 相机 and 相册 options start the camera or the ImagesGridActivity picker for a result, and the
 * helpers hand back a thumbnail or a file path as those screens would. Once both sides are set and
 * the agreement is checked, submit sends the images for recognition over HttpUtils' OkHttp client;
 * the tests wait for its dispatcher to empty before checking whether CertificationActivity was
 * started. Permissions are granted up front through the application shadow, or left out to reach
 * the permission request and the MIUI settings dialog.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.library.imagepicker.ImagePicker;
import com.library.imagepicker.bean.ImageItem;
import com.welritec.yuanyi.activity.ImagesGridActivity;
import com.welritec.yuanyi.activity.RealNameAuthActivity;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.CertificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * ID-card photos: the camera/album sheet, the permissions it needs, and the OCR of both sides.
 */
public class IdCardOcrTest extends AppTestBase {

    @Test
    public void cameraPhotosAreRecognized() {
        signIn("13900000201");
        // Permissions are granted before launch so the sheet's options go straight to the camera
        // or album.
        grant();
        RealNameAuthActivity auth = launch(RealNameAuthActivity.class);
        click(auth, R.id.front_id_card);
        // Cancel closes the sheet without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_cancel).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // the photo can't be saved
        capture(auth, R.id.front_id_card);
        // With storage unmounted the capture cannot be saved, so no front path is set.
        assertNull(auth.frontImagePath);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        capture(auth, R.id.front_id_card);
        capture(auth, R.id.back_id_card);
        // Both captures were written to real files with content.
        assertTrue(new File(auth.frontImagePath).length() > 0);
        assertTrue(new File(auth.backImagePath).length() > 0);

        // Drains the capture intents so the wait below sees only what submit starts.
        while (nextStarted() != null) {
            // the camera intents above
        }
        ((CheckBox) auth.findViewById(R.id.cb_agreement)).setChecked(true);
        click(auth, R.id.bt_submit);
        Intent[] next = new Intent[1];
        await("the next screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(CertificationActivity.class.getName(), next[0].getComponent().getClassName());
        okhttp3.Dispatcher calls = HttpUtils.getInstance().httpClient.dispatcher();
        // Waits for both recognition calls to finish, since only then could a second start of
        // CertificationActivity show up.
        await("both answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        assertNotStarted(CertificationActivity.class); // opened once, for both sides
    }

    /** Taps the side, picks 相机 and hands back a thumbnail as the camera does. */
    static void capture(RealNameAuthActivity auth, int side) {
        click(auth, side);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("选择图片", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        assertEquals("取消", ((TextView) sheet.findViewById(R.id.sheet_cancel)).getText().toString());
        option(sheet, "相机").performClick();
        idle();
        assertFalse(sheet.isShowing());
        // The camera is started for a result with request code 1, which the returned result must
        // match.
        ShadowActivity.IntentForResult capture = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        Bitmap thumbnail = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        // Each side gets its own colour, so the two thumbnails are different images.
        thumbnail.eraseColor(side == R.id.front_id_card ? Color.BLUE : Color.RED);
        // The bitmap travels in the data extra, as a capture intent without an output URI returns
        // it.
        shadowOf(auth).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        idle();
    }

    static void assertNotStarted(Class<?> type) {
        // Drains every remaining started intent and fails on the first of the given type; intents
        // with no component, such as plain actions, pass.
        for (Intent started; (started = nextStarted()) != null; ) {
            assertFalse(started.getComponent() != null && type.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void albumPicksAreCheckedAndANonImageFails() throws Exception {
        signIn("13900000202");
        grant();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does
        RealNameAuthActivity auth = launch(RealNameAuthActivity.class);
        File photo = File.createTempFile("card", ".png");
        photo.deleteOnExit();
        // A real 32 by 20 PNG that decodes, while the .jpg below holds only text, so its name
        // suggests an image but decoding fails.
        ImageIO.write(new BufferedImage(32, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        File text = File.createTempFile("card", ".jpg");
        text.deleteOnExit();
        Files.write(text.toPath(), "not a photo".getBytes());
        pickFromAlbum(auth, R.id.front_id_card, photo.getPath());
        assertEquals(photo.getPath(), auth.frontImagePath);
        // Only the front side has been picked so far.
        assertNull(auth.backImagePath);

        click(auth, R.id.bt_submit);
        // The agreement check comes before the image check, so the first submit stops there.
        assertEquals("请同意协议", toast());
        ((CheckBox) auth.findViewById(R.id.cb_agreement)).setChecked(true);
        click(auth, R.id.bt_submit);
        assertEquals("请先选择身份证正反面图片", toast());

        // The picker accepts the text file by path; the failure only shows at recognition.
        pickFromAlbum(auth, R.id.back_id_card, text.getPath());
        assertEquals(text.getPath(), auth.backImagePath);
        click(auth, R.id.bt_submit);
        okhttp3.Dispatcher calls = HttpUtils.getInstance().httpClient.dispatcher();
        await("both answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // The loading dialog is cleared once the failed recognition has been handled.
        assertNull(auth.loadingDialog);
        assertNotStarted(CertificationActivity.class); // the back side was not recognised
    }

    @Test
    public void missingPermissionsAreAskedFor() {
        // No permissions are granted here, so the camera option must ask for them.
        RealNameAuthActivity auth = launch(RealNameAuthActivity.class);
        click(auth, R.id.front_id_card);
        Dialog sheet = ShadowDialog.getLatestDialog();
        option(sheet, "相机").performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(auth).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // The request uses code 2 and the activity's own permissions array, which the result below
        // is delivered against.
        assertArrayEquals(RealNameAuthActivity.permissions, request.requestedPermissions);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // no settings dialog off MIUI
        assertNotCapture(auth);
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so only the middle permission is
        // refused, which gives the album-access message.
        auth.onRequestPermissionsResult(2, RealNameAuthActivity.permissions, new int[]{0, -1, 0});
        assertEquals("需要允许相册访问权限", toast());

        click(auth, R.id.front_id_card);
        sheet = ShadowDialog.getLatestDialog();
        option(sheet, "相册").performClick();
        idle();
        assertEquals("获取相册权限不足，请在设置里面授权", toast());
        // Without album permission the sheet stays open and only a message is shown.
        assertTrue(sheet.isShowing());
        assertNotCapture(auth);
    }

    @Test
    public void onMiuiDeniedCameraPointsToAppSettings() throws Exception {
        File root = Files.createTempDirectory("system").toFile();
        File buildProp = new File(root, "build.prop");
        // Writes a build.prop carrying a MIUI version key under a temporary root, and points
        // Environment's root directory there for the activity to read.
        Files.write(buildProp.toPath(), "ro.miui.ui.version.name=V12\n".getBytes());
        root.deleteOnExit();
        buildProp.deleteOnExit();
        Object system = ReflectionHelpers.getStaticField(Environment.class, "DIR_ANDROID_ROOT");
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
        try {
            RealNameAuthActivity auth = launch(RealNameAuthActivity.class);
            click(auth, R.id.front_id_card);
            option(ShadowDialog.getLatestDialog(), "相机").performClick();
            idle();
            // On MIUI the denied camera leads to an AlertDialog instead of a plain permission
            // request.
            AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(settings.isShowing());
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Intent next = shadowOf(auth).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
            // The positive button opens this app's details page in the system settings.
            assertEquals("package:com.welritec.yuanyi", next.getDataString());
        } finally {
            // Restores the real root so later tests in the same process do not see MIUI.
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        }
    }

    /** Whatever the activity started for a result, it was not the camera. */
    static void assertNotCapture(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Drains every start for a result and fails if any of them was a capture.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
    }

    static void grant() {
        // Grants the camera and both storage permissions the sheet checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The sheet's option with this text. */
    static TextView option(Dialog sheet, String text) {
        ViewGroup options = sheet.findViewById(R.id.sheet_options);
        // Only TextView children are compared; contentEquals matches the option's whole text.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof TextView
                    && text.contentEquals(((TextView) options.getChildAt(i)).getText())) {
                return (TextView) options.getChildAt(i);
            }
        }
        // Fails the test outright when the sheet lacks the option.
        throw new AssertionError("no option " + text);
    }

    /** Taps the side, picks 相册 and hands back the image as the picker does. */
    static void pickFromAlbum(RealNameAuthActivity auth, int side, String path) {
        click(auth, side);
        option(ShadowDialog.getLatestDialog(), "相册").performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(ImagesGridActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picker is opened with request code 102, limited to one image in single mode.
        assertEquals(102, album.requestCode);
        ImagePicker picker = ImagePicker.getInstance();
        assertEquals(1, picker.selectLimit);
        assertFalse(picker.multiMode);
        ImageItem item = new ImageItem();
        item.path = path;
        // The picker is a shared singleton, so clearing it keeps a pick from an earlier call from
        // being returned.
        picker.selectedImages.clear();
        picker.selectedImages.add(item);
        // The result carries no data, so the activity must read the pick from ImagePicker's
        // selectedImages.
        shadowOf(auth).receiveResult(album.intent, Activity.RESULT_OK, null);
        idle();
    }
}
