/*
 * Click handler that ties one option view to its OnOptionSelectedListener and passes that listener
 * the builder's dialog instead of the clicked view.
 */
package app.loan;

import android.view.View;

import app.loan.BottomDialog.Builder;
import app.loan.BottomDialog.OnOptionSelectedListener;

public class DialogItemClickListener implements View.OnClickListener {
  public final Builder builder;
  public final OnOptionSelectedListener itemListener;
  public DialogItemClickListener(Builder builder, OnOptionSelectedListener itemListener){
     super();
     this.builder = builder;
     this.itemListener = itemListener;
  }
  @Override
  public void onClick(View v){
     // The dialog is read at click time, so the listener gets whatever dialog the builder holds at
     // that moment.
     this.itemListener.onOptionSelected(this.builder.dialog);
  }
}
