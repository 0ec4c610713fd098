/*
 * Click listener that forwards to the builder's cancelListener, reading builder.dialog at click
 * time so it passes whatever dialog exists then.
 */
package app.loan;

import android.view.View;

import app.loan.BottomDialog.Builder;

/**
 * Forwards a click to the builder's cancelListener, passing the dialog the builder created.
 */
public class DialogCancelClickListener implements View.OnClickListener {
  public final Builder builder;
  public DialogCancelClickListener(Builder builder){
     super();
     this.builder = builder;
  }
  @Override
  public void onClick(View v){
     this.builder.cancelListener.onOptionSelected(this.builder.dialog);
  }
}
