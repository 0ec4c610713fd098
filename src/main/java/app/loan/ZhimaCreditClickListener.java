package app.loan;

import android.view.View;

/**
 * Opens the zhimafendai list through the host, passing a string resource read from activity2.
 */
public class ZhimaCreditClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public ZhimaCreditClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     ProductAdapter host = this.host;
     host.openList("zhimafendai", host.activity2.getResources().getString(2131689677));
  }
}
