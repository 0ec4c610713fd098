/*
 * Handles a product list click by casting the item to ProdBean, storing it as the fragment's
 * selectedProd and then opening it; an item of another type throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.loan.BaseProductAdapter;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.view.HomeFragment;

public class HomeProductClickListener implements BaseProductAdapter.OnItemClickListener {
    public final HomeFragment fragment;

    public HomeProductClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        fragment.selectedProd = (ProdBean) obj;
        fragment.openProduct(fragment.selectedProd);
    }
}
