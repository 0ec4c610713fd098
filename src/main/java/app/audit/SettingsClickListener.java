/*
 * Dialog button handler that sends the user from the real-name screen to the system's app details
 * page for this app. It keeps the activity only to read the package name and to start the settings
 * screen.
 */
package app.audit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welritec.yuanyi.activity.RealNameAuthActivity;

/**
 * "前往设置": opens this app's page in the system settings, where the camera permission is granted.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
  public final RealNameAuthActivity activity;
  public SettingsClickListener(RealNameAuthActivity activity){
     super();
     this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which){
     Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
     // A package: URI naming this app's own package picks which app's details page opens. The
     // dialog itself is not dismissed here.
     intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
     this.activity.startActivity(intent);
  }
}
