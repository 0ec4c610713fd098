/*
 * Generic RecyclerView adapter base that holds a list of items plus an optional header view at
 * position 0. Both the item count and the view type account for that header. applySpanSizeLookup
 * makes the header span a full grid row. Subclasses create and bind the rows, and item clicks
 * reach them through itemClickListener.
 */
package app.loan;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  public Activity activity;
  /**
   * View-type codes; getItemViewType here returns only TYPE_HEADER or TYPE_NORMAL.
   */
  public int TYPE_FOOTER = 1002;
  public int TYPE_HEADER = 1001;
  public int TYPE_NORMAL = 1000;
  public List<T> items = new ArrayList<>();
  public OnItemClickListener itemClickListener = null;
  public View headerView;
  public static interface OnItemFocusListener<T> {
  }
  public static interface OnItemClickListener<T> {
    public abstract void onItemClick(View view, T item);
  }
  public BaseProductAdapter(Activity activity, List<T> items){
     super();
     this.activity = activity;
     // A null list keeps the empty ArrayList from the field initializer, so items starts non-null.
     if (items != null) {
        this.items = items;
     } 
  }
  @Override
  public int getItemCount(){
     // Example: 5 items with a header set give 6; a null list with a header gives 1.
     int count = this.items == null ? 0 : this.items.size();
     if (this.headerView != null) {
        count += 1;
     } 
     return count;
  }
  @Override
  public int getItemViewType(int position){
     int viewType = this.TYPE_NORMAL;
     if (this.isHeaderPosition(position)) {
        viewType = this.TYPE_HEADER;
     } 
     return viewType;
  }
  public void addItems(List<T> items){
     // The argument must be non-null because addAll throws on null; items are appended to the
     // current list itself, which can be the caller's list from the constructor.
     if (this.items != null) {
        this.items.addAll(items);
     }  else {
        this.items = new ArrayList<>();
        this.items.addAll(items);
     } 
     // A full refresh rather than a range insert, so every visible row rebinds.
     this.notifyDataSetChanged();
  }
  public boolean hasHeader(){
     return this.headerView != null;
  }
  public void applySpanSizeLookup(RecyclerView recyclerView){
     if (recyclerView == null) {
        return;
     } 
     RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
     // Only a GridLayoutManager gets the lookup; any other manager is left unchanged.
     if (layoutManager instanceof GridLayoutManager) {
         GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
         // The header row spans the full grid width; every other item takes one cell.
         gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
    @Override
    public int getSpanSize(int position){
       if (BaseProductAdapter.this.isHeaderPosition(position)) {
           // Example: in a 2-column grid with a header set, position 0 gets span 2 and position 1
           // gets span 1.
           return ((GridLayoutManager)layoutManager).getSpanCount();
       } 
       return 1;
    }
});
     }  else {
         return;
     } 
  }
  /**
   * True only for position 0, and only when a header view is set.
   */
  public boolean isHeaderPosition(int position){
     boolean result = false;
     if (this.hasHeader()) {
        if (position == 0) {
           result = true;
        } 
     } 
     return result;
  }
  public void setOnItemClickListener(OnItemClickListener itemClickListener){
     this.itemClickListener = itemClickListener;
  }
  public void setOnItemFocusListener(OnItemFocusListener listener){

  }
}
