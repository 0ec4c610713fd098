package app.loan;

import android.view.View;

/**
 * Opens the daefenqi list, passing a string resource from activity2.
 */
public class DaefenqiClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public DaefenqiClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     ProductAdapter adapter = this.host;
     adapter.openList("daefenqi", adapter.activity2.getString(2131689512));
  }
}
