package app.loan;

import android.view.View;

/**
 * Opens the zuixinkouzi product list, passing a string resource as its name.
 */
public class NewestCardClickListener implements View.OnClickListener {
  public final HomeProductAdapter fragment;
  public NewestCardClickListener(HomeProductAdapter fragment){
     super();
     this.fragment = fragment;
  }
  @Override
  public void onClick(View v){
     HomeProductAdapter adapter = this.fragment;
     adapter.openProductPage("zuixinkouzi", adapter.activity.getString(2131689678));
  }
}
