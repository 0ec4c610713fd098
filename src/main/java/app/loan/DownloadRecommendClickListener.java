/*
 * Click handler that opens the xiazaituijian product page through the host adapter, titled with
 * the xiazaituijian string resource.
 */
package app.loan;

import android.view.View;

import com.welritec.yuanyi.R;

public class DownloadRecommendClickListener implements View.OnClickListener {
  public final HomeProductAdapter host;
  public DownloadRecommendClickListener(HomeProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.openProductPage("xiazaituijian", host.activity.getString(R.string.xiazaituijian));
  }
}
