package app.loan;

import android.view.View;

/**
 * Opens the duanqidai product list, passing a string resource as its name.
 */
public class DelayedPayClickListener implements View.OnClickListener {
  public final HomeProductAdapter fragment;
  public DelayedPayClickListener(HomeProductAdapter fragment){
     super();
     this.fragment = fragment;
  }
  @Override
  public void onClick(View v){
     HomeProductAdapter adapter = this.fragment;
     adapter.openProductPage("duanqidai", adapter.activity.getString(2131689513));
  }
}
