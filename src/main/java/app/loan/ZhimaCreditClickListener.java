package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

/**
 * Opens the zhimafendai list through the host, passing a string resource read from hostActivity.
 */
public class ZhimaCreditClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public ZhimaCreditClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openList("zhimafendai", host.hostActivity.getResources().getString(R.string.zhimafendai));
  }
}
