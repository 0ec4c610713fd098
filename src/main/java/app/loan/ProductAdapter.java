/*
 * RecyclerView adapter over ProdBean items with an optional header. onCreateViewHolder gives the
 * header its own holder and gives every other row the item_product layout with this adapter as
 * click listener. onBindViewHolder fills a row and tags it with its item index, which onClick uses
 * to hand the item to itemClickListener. openList is the header's way into ListActivity, falling
 * back to one-click login or the login screen when the user is not logged in.
 */
package app.loan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welritec.yuanyi.view.ListActivity;
import com.welritec.yuanyi.view.WellApplication;

import common.ui.AccountNavigator;

import java.util.List;

/**
 * SecondFragment's product list: the home rows (layout item_product) under a header at position 0,
 * whose category entries open ListActivity through openList.
 */
public class ProductAdapter extends BaseProductAdapter implements View.OnClickListener {
  public Gson gson = new Gson();
  public UserInfo userInfo;
  public RecyclerView recyclerView;
  public Activity hostActivity;
  public ToggleCallback loginCallback;
  public OneLoginUtils oneLoginUtils;
  public class ProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * The holder caches no views; text looks up the id on every call.
     */
    public ProductViewHolder(View view){
       super(view);
    }
    public TextView text(int id){
       return this.itemView.findViewById(id);
    }
  }
  /**
   * datas goes to the base class as the item list. hostActivity is kept apart from the base
   * activity, which openList uses for its intents.
   */
  public ProductAdapter(Activity activity, RecyclerView recyclerView, List datas, ToggleCallback loginCallback, OneLoginUtils oneLoginUtils, Activity hostActivity){
     super(activity, datas);
     this.recyclerView = recyclerView;
     this.loginCallback = loginCallback;
     this.oneLoginUtils = oneLoginUtils;
     this.hostActivity = hostActivity;
  }
  public boolean hasHeaderView(){
     return this.hasHeader();
  }
  /**
   * Lets the header fill a whole row when the list is a grid.
   */
  public void applyLayoutManager(RecyclerView recyclerView){
     this.applySpanSizeLookup(recyclerView);
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
     // The header holder wraps the base's single headerView instance rather than inflating a new
     // one.
     if (viewType == this.TYPE_HEADER) {
        return new ProductViewHolder(this.headerView);
     }
     View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
     // The listener is set once per created view, but the item it reports comes from the tag
     // written at each bind, so recycled rows report their current item.
     view.setOnClickListener(this);
     return new ProductViewHolder(view);
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
     // The header has no ProdBean, so binding stops here.
     if (this.isHeaderPosition(position)) {
        return;
     }
     ProductViewHolder row = (ProductViewHolder) holder;
     // The tag keeps the item index, one less than the position when a header is set.
     int index = this.hasHeader() ? position - 1 : position;
     ProdBean bean = (ProdBean) this.items.get(index);
     // The icon is loaded with the application context, not the activity.
     AccountNavigator.loadImage(WellApplication.appContext, bean.getProductIconLink()).into((ImageView) row.itemView.findViewById(R.id.row_icon));
     row.text(R.id.row_name).setText(bean.getProductName());
     TextView cornerMark = row.text(R.id.row_corner);
     cornerMark.setText(bean.getCornerMark());
     // Visibility is set both ways because rows are recycled: a row that showed a corner mark must
     // hide it when bound to an item without one. TextUtils.isEmpty treats null as empty.
     cornerMark.setVisibility(TextUtils.isEmpty(bean.getCornerMark()) ? View.GONE : View.VISIBLE);
     row.text(R.id.row_month).setText(bean.getLoanMonth());
     row.text(R.id.row_amount).setText(bean.getLoanAmount());
     row.text(R.id.row_lenders).setText(bean.getNumberOfLenders());
     row.itemView.setTag(Integer.valueOf(index));
     // A tap on the apply button falls through to the row.
     row.itemView.findViewById(R.id.row_apply).setClickable(false);
  }
  @Override
  public void onClick(View v){
     // Taps are ignored while no itemClickListener is set.
     if (this.itemClickListener != null) {
        // The tag is already an index into items, not an adapter position, so no header offset is
        // applied here.
        this.itemClickListener.onItemClick(v, this.items.get((Integer) v.getTag()));
     }
  }
  /**
   * As HomeProductAdapter.openProductPage: logged in, ListActivity opens with the key and name;
   * otherwise the login flow starts instead.
   */
  public void openList(String key, String name){
     // There are three outcomes: the list for a logged-in user; one-click login when it is enabled
     // and the phone-state permission was not denied; otherwise the login screen. With
     // oneLoginEnabled as initialised to false, a logged-out tap reaches openLogin.
     if (AppConfig.loggedIn) {
        Intent intent = new Intent(this.activity, ListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("key", key);
        this.activity.startActivity(intent);
     }  else if (AppConfig.phoneStatePermission != 2f && AppConfig.oneLoginEnabled) {
        // A fresh OneLoginUtils replaces the one passed to the constructor, and its outcome goes
        // to loginCallback.
        this.oneLoginUtils = new OneLoginUtils(this.activity, this.loginCallback);
        this.oneLoginUtils.requestToken();
     }  else {
        AccountNavigator.openLogin(this.activity);
     }
  }
}
