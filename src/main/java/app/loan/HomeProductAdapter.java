/*
 * Home-screen product adapter that shows a header view at position 0 followed by ProdBean rows,
 * each row shifted by one from its data index. A row click goes through this adapter's onClick to
 * itemClickListener, using the data index stored in the row's tag. The category click listeners
 * call openProductPage. For a logged-in user it opens ListActivity with a key and a display name;
 * otherwise it starts a login flow, either one-login or the regular login screen.
 */
package app.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ToggleCallback;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.ListActivity;
import com.welritec.yuanyi.view.WellApplication;

import common.ui.AccountNavigator;

import java.util.List;

public class HomeProductAdapter extends BaseProductAdapter implements View.OnClickListener {
  public TextView subtitleView;
  public TextView titleView;
  /**
   * Product that ProductDetailClickListener hands to the fragment's openProduct.
   */
  public ProdBean selectedProduct;
  public Gson gson;
  public RecyclerView recyclerView;
  public HomeFragment fragment;
  public ToggleCallback loginCallback;
  public OneLoginUtils oneLoginUtils;
  public UserInfo userInfo;
  public class HomeProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public Button applyButton;
    public TextView cornerMark;
    public TextView loanMonth;
    public TextView loanAmount;
    public TextView lenderCount;
    public HomeProductViewHolder(View view){
       super(view);
       this.icon = view.findViewById(R.id.row_icon);
       this.nameText = view.findViewById(R.id.row_name);
       this.applyButton = view.findViewById(R.id.row_apply);
       this.cornerMark = view.findViewById(R.id.row_corner);
       this.loanMonth = view.findViewById(R.id.row_month);
       this.loanAmount = view.findViewById(R.id.row_amount);
       this.lenderCount = view.findViewById(R.id.row_lenders);
    }
  }
  public HomeProductAdapter(HomeFragment fragment, RecyclerView recyclerView, List datas, ToggleCallback loginCallback, OneLoginUtils oneLoginUtils){
     // The fragment must already be attached, since its getActivity supplies the activity used for
     // string lookups and for starting screens; a null list falls back to the base class's empty
     // list.
     super(fragment.getActivity(), datas);
     this.gson = new Gson();
     this.recyclerView = recyclerView;
     this.fragment = fragment;
     if (datas != null) {
        this.items = datas;
     }
     this.loginCallback = loginCallback;
     this.oneLoginUtils = oneLoginUtils;
  }
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView){
     try {
        // The attached RecyclerView is adopted only when the constructor got none; otherwise the
        // constructor's view keeps receiving the span lookup.
        if (this.recyclerView == null && this.recyclerView != recyclerView) {
           this.recyclerView = recyclerView;
        }
        // Any exception while installing the span lookup is printed and swallowed, so attaching
        // still completes.
        this.applySpanSizeLookup(this.recyclerView);
     }  catch (Exception e) {
        e.printStackTrace();
     }
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
     HomeProductViewHolder viewHolder = ((HomeProductViewHolder)holder);
     // Header rows and an empty list leave the holder unbound.
     if (!this.isHeaderPosition(position) && this.items != null && this.items.size() > 0) {
         // Example: with a header set, position 3 binds items.get(2) and stores tag 2, so onClick
         // later resolves the same item.
         ProdBean bean = ((ProdBean)this.items.get(position - 1));
         AccountNavigator.loadImage(WellApplication.appContext, bean.getProductIconLink()).into(viewHolder.icon);
         viewHolder.nameText.setText(bean.getProductName());
         // The corner mark is shown only when its text is non-empty.
         if (TextUtils.isEmpty(bean.getCornerMark())) {
             viewHolder.cornerMark.setVisibility(View.GONE);
         }  else {
             viewHolder.cornerMark.setVisibility(View.VISIBLE);
             viewHolder.cornerMark.setText(bean.getCornerMark());
         } 
         viewHolder.loanMonth.setText(bean.getLoanMonth());
         viewHolder.loanAmount.setText(bean.getLoanAmount());
         viewHolder.lenderCount.setText(bean.getNumberOfLenders());
         viewHolder.itemView.setTag(Integer.valueOf(position - 1));
         // The apply button does not take clicks, so a tap on it falls through to the row view,
         // whose click reaches onClick.
         viewHolder.applyButton.setClickable(false);
     } 
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
     HomeProductViewHolder viewHolder = null;
     if (viewType == this.TYPE_FOOTER) {
        viewHolder = new HomeProductViewHolder(null);
     }  else {
        if (viewType == this.TYPE_HEADER) {
           // The header holder wraps the shared headerView instead of an inflated row.
           viewHolder = new HomeProductViewHolder(this.headerView);
        }  else {
           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
           viewHolder = new HomeProductViewHolder(view);
           // Each inflated row sends its clicks to this adapter's onClick.
           view.setOnClickListener(this);
        } 
     } 
     return viewHolder;
  }
  @Override
  public long getItemId(int position){
     return (long)position;
  }
  @Override
  public void onClick(View v){
     if (this.itemClickListener != null) {
        // The tag holds the data index set in onBindViewHolder, already adjusted for the header,
        // so it indexes items directly.
        this.itemClickListener.onItemClick(v, this.items.get(Integer.valueOf(v.getTag().toString()).intValue()));
     }
  }
  public void openProductPage(String key, String name){
     if (AppConfig.loggedIn) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("key", key);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
     }  else {
        // When AppConfig.phoneStatePermission is exactly 2, the regular login screen opens.
        // Otherwise one-login is tried if enabled, with the regular login screen as the fallback.
        if (AppConfig.phoneStatePermission == 2f) {
           AccountNavigator.openLogin(this.activity);
        }  else {
           if (AppConfig.oneLoginEnabled) {
              // Each call builds a new OneLoginUtils that replaces any earlier one and carries
              // loginCallback for the login result.
              this.oneLoginUtils = new OneLoginUtils(this.activity, this.loginCallback);
              this.oneLoginUtils.requestToken();
           }  else {
              AccountNavigator.openLogin(this.activity);
           } 
        } 
     } 
  }
}
