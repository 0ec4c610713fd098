/*
 * Click handler that opens the zuixinkouzi product page through the host adapter, titled with the
 * zuixinkouzi string resource.
 */
package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

public class NewestCardClickListener implements View.OnClickListener {
  public final HomeProductAdapter host;
  public NewestCardClickListener(HomeProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openProductPage("zuixinkouzi", host.activity.getString(R.string.zuixinkouzi));
  }
}
