/*
 * GridView adapter that binds a list of Certifition entries to cells inflated from
 * item_certification. Recycled cells are reused through a view holder kept in each view's tag.
 * Each cell shows the entry's name in one of two text views, chosen by isShowTag, and its
 * background and text selection follow isSelect.
 */
package app.loan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.Certifition;

import java.util.List;

public class CertificationAdapter extends BaseAdapter {
  public LayoutInflater inflater;
  public List<Certifition> items;
  public class CertificationViewHolder {
    public RelativeLayout container;
    public ImageView icon;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView badge;
    public CertificationViewHolder(View view){
       super();
       this.container = view.findViewById(R.id.cell_container);
       this.icon = view.findViewById(R.id.cell_icon);
       this.primaryText = view.findViewById(R.id.cell_primary);
       this.secondaryText = view.findViewById(R.id.cell_secondary);
       this.badge = view.findViewById(R.id.cell_badge);
    }
  }
  /**
   * items keeps the caller's list itself, so later changes to it show after notifyDataSetChanged;
   * a null list makes getCount throw.
   */
  public CertificationAdapter(Activity context, GridView gView, List<Certifition> objects){
     super();
     this.inflater = LayoutInflater.from(context);
     this.items = objects;
  }
  @Override
  public int getCount(){
     return this.items.size();
  }
  @Override
  public Object getItem(int position){
     return this.items.get(position);
  }
  @Override
  public long getItemId(int position){
     // Row ids are plain positions, so an entry's id changes when the list shifts.
     return (long)position;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent){
     CertificationViewHolder holder = null;
     // A cell is inflated only when there is no recycled view; storing the holder in the tag
     // avoids repeating the findViewById lookups.
     if (convertView == null) {
        // With a null parent, the layout_ attributes on the cell's root element are not applied.
        convertView = this.inflater.inflate(R.layout.item_certification, null);
        holder = new CertificationViewHolder(convertView);
        convertView.setTag(holder);
     }  else {
        holder = ((CertificationViewHolder)convertView.getTag());
     }
     Certifition certification = this.items.get(position);
     holder.primaryText.setText(certification.getName());
     // Both text views receive the same name, and visibility decides which one is seen.
     holder.secondaryText.setText(certification.getName());
     // isShowTag switches between the two forms.
     holder.primaryText.setVisibility(certification.isShowTag() ? View.VISIBLE : View.GONE);
     holder.secondaryText.setVisibility(certification.isShowTag() ? View.GONE : View.VISIBLE);
     holder.icon.setVisibility(certification.isShowTag() ? View.VISIBLE : View.GONE);
     holder.badge.setVisibility(certification.isShowTag() ? View.VISIBLE : View.GONE);
     // Example: a selected entry with isShowTag true shows primaryText, the icon and the badge,
     // marks both texts selected and uses cert_cell_selected.
     holder.primaryText.setSelected(certification.isSelect());
     holder.secondaryText.setSelected(certification.isSelect());
     holder.container.setBackgroundResource(certification.isSelect() ? R.drawable.cert_cell_selected : R.drawable.cert_cell_normal);
     return convertView;
  }
}
