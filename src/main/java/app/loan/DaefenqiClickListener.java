package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

/**
 * Opens the daefenqi list, passing a string resource from hostActivity.
 */
public class DaefenqiClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public DaefenqiClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openList("daefenqi", host.hostActivity.getString(R.string.daefenqi));
  }
}
