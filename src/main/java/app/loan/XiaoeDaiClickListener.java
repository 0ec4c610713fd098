package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

/**
 * Opens the xiaoedai list, passing a string resource from hostActivity.
 */
public class XiaoeDaiClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public XiaoeDaiClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openList("xiaoedai", host.hostActivity.getString(R.string.xiaoedai));
  }
}
