package app.loan;

import android.view.View;

/**
 * Opens the adapter's currently selected product through the owning home fragment.
 */
public class ProductDetailClickListener implements View.OnClickListener {
  public final HomeProductAdapter fragment;
  public ProductDetailClickListener(HomeProductAdapter fragment){
     super();
     this.fragment = fragment;
  }
  @Override
  public void onClick(View v){
     HomeProductAdapter fragment = this.fragment;
     fragment.fragment.openProduct(fragment.selectedProduct);
  }
}
