package app.loan;

import android.content.Intent;
import android.view.View;

import com.welritec.yuanyi.view.CertificationActivity;

/**
 * Starts CertificationActivity, using the fragment's getActivity() as both the Intent context
 * and the launcher.
 */
public class CertificationOpenClickListener implements View.OnClickListener {
  public final HomeProductAdapter fragment;
  public CertificationOpenClickListener(HomeProductAdapter fragment){
     super();
     this.fragment = fragment;
  }
  @Override
  public void onClick(View v){
     HomeProductAdapter fragment = this.fragment;
     fragment.fragment.getActivity().startActivity(new Intent(fragment.fragment.getActivity(), CertificationActivity.class));
  }
}
