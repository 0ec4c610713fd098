/*
 * Click handler that passes the host adapter's selectedProduct to the host fragment's openProduct.
 */
package app.loan;

import android.view.View;

public class ProductDetailClickListener implements View.OnClickListener {
  public final HomeProductAdapter host;
  public ProductDetailClickListener(HomeProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.fragment.openProduct(host.selectedProduct);
  }
}
