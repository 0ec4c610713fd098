package app.loan;

import android.content.Intent;
import android.view.View;

import com.welritec.yuanyi.view.CertificationActivity;

/**
 * Starts CertificationActivity, using the host's hostActivity as both the Intent context and the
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
     host.hostActivity.startActivity(new Intent(host.hostActivity, CertificationActivity.class));
  }
}
