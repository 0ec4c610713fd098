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

import com.welritec.yuanyi.bean.Certifition;

import java.util.List;

/**
 * Grid adapter for certification items. Each cell shows either the tagged form (primary text,
 * icon, badge) or only the secondary text.
 */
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
       this.container = ((RelativeLayout)view.findViewById(2131230842));
       this.icon = ((ImageView)view.findViewById(2131231003));
       this.primaryText = ((TextView)view.findViewById(2131231005));
       this.secondaryText = ((TextView)view.findViewById(2131231006));
       this.badge = ((TextView)view.findViewById(2131231004));
    }
  }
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
     return (long)position;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent){
     CertificationViewHolder holder = null;
     // Inflates only when the grid offers no recycled view. Otherwise it reuses the holder kept in
     // the tag, so view lookups run once per cell.
     if (convertView == null) {
        convertView = this.inflater.inflate(2131427410, null);
        holder = new CertificationViewHolder(convertView);
        convertView.setTag(holder);
     }  else {
        holder = ((CertificationViewHolder)convertView.getTag());
     }
     Certifition certification = ((Certifition)this.items.get(position));
     holder.primaryText.setText(certification.getName());
     holder.secondaryText.setText(certification.getName());
     // isShowTag switches between the two forms; 0 is View.VISIBLE and 8 is View.GONE.
     holder.primaryText.setVisibility(certification.isShowTag() ? 0 : 8);
     holder.secondaryText.setVisibility(certification.isShowTag() ? 8 : 0);
     holder.icon.setVisibility(certification.isShowTag() ? 0 : 8);
     holder.badge.setVisibility(certification.isShowTag() ? 0 : 8);
     // Selection is set on both texts so whichever is visible reflects it. The background also
     // follows selection.
     holder.primaryText.setSelected(certification.isSelect());
     holder.secondaryText.setSelected(certification.isSelect());
     holder.container.setBackgroundResource(certification.isSelect() ? 2131165351 : 2131165359);
     return convertView;
  }
}
