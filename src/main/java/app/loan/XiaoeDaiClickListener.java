package app.loan;

import android.view.View;

/**
 * Opens the xiaoedai list, passing a string resource from activity2.
 */
public class XiaoeDaiClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public XiaoeDaiClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     ProductAdapter adapter = this.host;
     adapter.openList("xiaoedai", adapter.activity2.getString(2131689672));
  }
}
