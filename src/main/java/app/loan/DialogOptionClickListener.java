package app.loan;

import android.view.View;

import app.loan.BottomDialog.Builder;

/**
 * Forwards a click to the builder's single selectListener, passing the dialog the builder created.
 */
public class DialogOptionClickListener implements View.OnClickListener {
  public final Builder builder;
  public DialogOptionClickListener(Builder builder){
     super();
     this.builder = builder;
  }
  @Override
  public void onClick(View v){
     Builder builder = this.builder;
     builder.selectListener.onOptionSelected(builder.dialog);
  }
}
