/*
 * Opens the system content picker for images from a WebActivity, but only when external storage is
 * mounted and picking was enabled at construction. Without mounted storage it shows a toast and
 * logs that the device has no SD card. With storage mounted but picking disabled it does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import app.core.CommonUtils;
import com.welritec.yuanyi.view.BaseActivity;
import com.welritec.yuanyi.view.WebActivity;

public class WebImagePicker implements BaseActivity.PermissionHost {
    public final WebActivity activity;
    public final boolean pickEnabled;

    public WebImagePicker(WebActivity activity, boolean enabled) {
        this.activity = activity;
        pickEnabled = enabled;
    }

    public void openImagePicker() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (pickEnabled) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen image comes back to the activity's onActivityResult under request
                // code 160.
                activity.startActivityForResult(intent, 160);
            }
        } else {
            Toast.makeText(activity, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            CommonUtils.logDebug("asd", "设备没有SD卡");
        }
    }
}
