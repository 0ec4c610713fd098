package app.loan;

import android.content.Intent;
import android.view.View;

import com.welritec.yuanyi.view.CertificationActivity;

/**
 * Starts CertificationActivity, using the fragment's getActivity() as both the Intent context
 * and the launcher.
 */
public class CertificationOpenClickListener implements View.OnClickListener {
  public final HomeProductAdapter host;
  public CertificationOpenClickListener(HomeProductAdapter host){
     super();
     this.host = host;
  }
  @Override
  public void onClick(View v){
     host.fragment.getActivity().startActivity(new Intent(host.fragment.getActivity(), CertificationActivity.class));
  }
}
