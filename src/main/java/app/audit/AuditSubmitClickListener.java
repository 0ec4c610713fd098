/*
 * Click handler that hands each click to AuditActivity.jumpToNext with the activity it was built
 * with, ignoring the clicked view.
 */
package app.audit;

import android.view.View;

import com.welritec.yuanyi.activity.AuditActivity;

public class AuditSubmitClickListener implements View.OnClickListener {
  public final AuditActivity activity;
  public AuditSubmitClickListener(AuditActivity activity){
     super();
     this.activity = activity;
  }
  @Override
  public void onClick(View v){
     AuditActivity.jumpToNext(activity);
  }
}
