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
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.ListActivity;
import com.welritec.yuanyi.view.WellApplication;

import common.ui.AccountNavigator;

import java.util.List;

/**
 * Home grid adapter with an optional header row at adapter position 0. Data rows map to items at
 * position minus one.
 */
public class HomeProductAdapter extends BaseProductAdapter implements View.OnClickListener {
  public TextView subtitleView;
  public TextView titleView;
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
       this.icon = ((ImageView)view.findViewById(2131230980));
       this.nameText = ((TextView)view.findViewById(2131230794));
       this.applyButton = ((Button)view.findViewById(2131231007));
       this.cornerMark = ((TextView)view.findViewById(2131231030));
       this.loanMonth = ((TextView)view.findViewById(2131230793));
       this.loanAmount = ((TextView)view.findViewById(2131230792));
       this.lenderCount = ((TextView)view.findViewById(2131231002));
       TextView extraView = ((TextView)view.findViewById(2131230791));
    }
  }
  public HomeProductAdapter(HomeFragment fragment, RecyclerView recyclerView, List datas, ToggleCallback loginCallback, OneLoginUtils oneLoginUtils){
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
        // Keeps the RecyclerView given to the constructor and adopts the attached one only when
        // none was given.
        if (this.recyclerView == null && this.recyclerView != recyclerView) {
           this.recyclerView = recyclerView;
        }
        // Installs the span lookup so the header row fills the full grid width. Failures are
        // printed and otherwise ignored.
        this.applySpanSizeLookup(this.recyclerView);
     }  catch (Exception e) {
        e.printStackTrace();
     }
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
     HomeProductViewHolder viewHolder = ((HomeProductViewHolder)holder);
     // Header rows bind nothing, and neither does any row while items is null or empty.
     if (!this.isHeaderPosition(position) && this.items != null && this.items.size() > 0) {
         // Offset for the header. With a header at 0, adapter position 3 reads items.get(2).
         ProdBean bean = ((ProdBean)this.items.get(position - 1));
         AccountNavigator.loadImage(WellApplication.appContext, bean.getProductIconLink()).into(viewHolder.icon);
         viewHolder.nameText.setText(bean.getProductName());
         // The corner mark is shown only when its text is non-empty; 8 is View.GONE and 0 is
         // View.VISIBLE.
         if (TextUtils.isEmpty(bean.getCornerMark())) {
             viewHolder.cornerMark.setVisibility(8);
         }  else {
             viewHolder.cornerMark.setVisibility(0);
             viewHolder.cornerMark.setText(bean.getCornerMark());
         } 
         viewHolder.loanMonth.setText(bean.getLoanMonth());
         viewHolder.loanAmount.setText(bean.getLoanAmount());
         viewHolder.lenderCount.setText(bean.getNumberOfLenders());
         // The tag stores the item index (position minus one), not the adapter position, so
         // onClick indexes items directly.
         viewHolder.itemView.setTag(Integer.valueOf(position - 1));
         // The apply button does not take clicks, so a tap on it falls through to the row's click
         // listener.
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
           // The header row reuses the single shared headerView instance.
           viewHolder = new HomeProductViewHolder(this.headerView);
        }  else {
           View view = LayoutInflater.from(parent.getContext()).inflate(2131427367, parent, false);
           viewHolder = new HomeProductViewHolder(view);
           // Row clicks go to this adapter's onClick.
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
        this.itemClickListener.onItemClick(v, this.items.get(Integer.valueOf(v.getTag().toString()).intValue()));
     }
  }
  /**
   * Logged-in users go straight to ListActivity with name and key extras. Others are sent into a
   * login flow and the list is not opened.
   */
  public void openProductPage(String productKey, String parseType){
     boolean test = AppConfig.loggedIn;
     if (test) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", parseType);
        bundle.putString("key", productKey);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
     }  else {
        // When AppConfig.scale is exactly 2, the regular login screen opens. Otherwise one-login
        // is tried if enabled, with the regular login screen as the fallback.
        if (AppConfig.scale == 2f) {
           AccountNavigator.openLogin(this.activity);
        }  else {
           if (AppConfig.oneLoginEnabled == true) {
              // A fresh OneLoginUtils built with loginCallback replaces any held instance before
              // the token request.
              OneLoginUtils loginUtils = new OneLoginUtils(this.activity, this.loginCallback);
              this.oneLoginUtils = loginUtils;
              loginUtils.requestToken();
           }  else {
              AccountNavigator.openLogin(this.activity);
           } 
        } 
     } 
  }
}
