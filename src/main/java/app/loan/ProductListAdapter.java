/*
 * RecyclerView adapter that lists ProdBean rows with an icon and a name. No header offset is
 * applied, so the adapter position is used directly as the list index. A tap on a row reaches
 * itemClickListener through onClick. A tap on a row's apply button opens ProductInfoActivity with
 * the product serialized to JSON, but only for a logged-in user.
 */
package app.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.view.ProductInfoActivity;
import com.welritec.yuanyi.view.WellApplication;

import common.ui.AccountNavigator;

import java.util.List;

public class ProductListAdapter extends BaseProductAdapter implements View.OnClickListener {
  public Context context;
  public class ProductListViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public Button applyButton;
    public ProductListViewHolder(View view){
       super(view);
       this.icon = view.findViewById(R.id.row_icon);
       this.nameText = view.findViewById(R.id.row_name);
       this.applyButton = view.findViewById(R.id.row_apply);
    }
  }
  public class ProductItemClickListener implements View.OnClickListener {
    /**
     * Position captured at bind time; a new listener is attached on every bind, so it follows the
     * row's current data.
     */
    public int position;
    public ProductItemClickListener(int position){
       super();
       this.position = position;
    }
    @Override
    public void onClick(View v){
       // Logged-out users and null list entries get no response to the tap.
       if (AppConfig.loggedIn) {
          if (ProductListAdapter.this.items.get(position) == null) {
              return;
          } 
          Intent intent = new Intent();
          intent.setClass(ProductListAdapter.this.context, ProductInfoActivity.class);
          Bundle bundle = new Bundle();
          // Gson serializes the whole ProdBean into a JSON string stored under the "appinfo"
          // extra.
          bundle.putString("appinfo", new Gson().toJson(ProductListAdapter.this.items.get(position)));
          intent.putExtras(bundle);
          // FLAG_ACTIVITY_NEW_TASK lets the start also work from a context that is not an
          // activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ProductListAdapter.this.context.startActivity(intent);
       }  else {
          return;
       }
    }
  }
  public ProductListAdapter(Activity activity, List datas){
     super(activity, datas);
     LayoutInflater.from(activity);
     this.context = activity;
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
     ProductListViewHolder viewHolder = ((ProductListViewHolder)holder);
     // The tag is the raw position, which onClick turns back into the list index.
     viewHolder.itemView.setTag(Integer.valueOf(position));
     ProdBean prodBean = ((ProdBean)this.items.get(position));
     AccountNavigator.loadImage(WellApplication.appContext, prodBean.getProductIconLink()).into(viewHolder.icon);
     viewHolder.nameText.setText(prodBean.getProductName());
     viewHolder.applyButton.setOnClickListener(new ProductItemClickListener(position));
  }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
     // Every view type gets the same item_product row.
     return this.createViewHolder(parent);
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
  public ProductListViewHolder createViewHolder(ViewGroup parent){
     View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
     ProductListViewHolder holder = new ProductListViewHolder(view);
     // Row clicks go to onClick here, while the apply button gets its own listener on each bind.
     view.setOnClickListener(this);
     return holder;
  }
}
