package app.loan;

import android.view.View;

/**
 * Opens the yidingjiedaoqian list, passing a string resource from activity2.
 */
public class AdvanceLoanClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public AdvanceLoanClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     ProductAdapter adapter = this.host;
     adapter.openList("yidingjiedaoqian", adapter.activity2.getString(2131689674));
  }
}
