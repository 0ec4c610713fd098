/*
 * Click handler that opens the duanqidai product page through the host adapter, titled with the
 * duanqidai string resource.
 */
package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

public class DelayedPayClickListener implements View.OnClickListener {
  public final HomeProductAdapter host;
  public DelayedPayClickListener(HomeProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openProductPage("duanqidai", host.activity.getString(R.string.duanqidai));
  }
}
