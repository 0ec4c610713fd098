package app.loan;

import android.content.Intent;
import android.view.View;

import com.welritec.yuanyi.view.CertificationActivity;

/**
 * Starts CertificationActivity, using the host's activity2 as both the Intent context and the
 * launcher.
 */
public class CertificationStartClickListener implements View.OnClickListener {
  public final ProductAdapter host;
  public CertificationStartClickListener(ProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     ProductAdapter host = this.host;
     host.activity2.startActivity(new Intent(host.activity2, CertificationActivity.class));
  }
}
