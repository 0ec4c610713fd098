package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

/**
 * Opens the yidingjiedaoqian list, passing a string resource from hostActivity.
 */
public class AdvanceLoanClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public AdvanceLoanClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openList("yidingjiedaoqian", host.hostActivity.getString(R.string.yidingjiedaoqian));
  }
}
