package app.loan;

import android.view.View;

/**
 * Opens the xiazaituijian product list, passing a string resource as its name extra.
 */
public class DownloadRecommendClickListener implements View.OnClickListener {
  public final HomeProductAdapter fragment;
  public DownloadRecommendClickListener(HomeProductAdapter fragment){
     super();
     this.fragment = fragment;
  }
  @Override
  public void onClick(View v){
     HomeProductAdapter adapter = this.fragment;
     adapter.openProductPage("xiazaituijian", adapter.activity.getString(2131689673));
  }
}
