/*
 * Click handler that closes the BailActivity it was built with by finishing it; the clicked view
 * is not used.
 */
package app.audit;

import android.view.View;

import com.welritec.yuanyi.activity.BailActivity;

public class BailCloseClickListener implements View.OnClickListener {
  public final BailActivity activity;
  public BailCloseClickListener(BailActivity activity){
     super();
     this.activity = activity;
  }
  @Override
  public void onClick(View v){
     this.activity.finish();
  }
}
