/*
 * Dialog themed with BottomDialogTheme whose window sits at the bottom of the screen, lifted by a
 * small offset. The nested Builder creates the dialog up front and holds the title, the cancel
 * text and listener, the option labels and one selection listener per option.
 * DialogItemClickListener later hands builder.dialog to those listeners.
 */
package app.loan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welritec.yuanyi.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BottomDialog extends Dialog {
  public static final int NO_STYLE = 0;
  public Context context;
  public static class Builder {
    public CharSequence title;
    public CharSequence cancelText;
    public OnOptionSelectedListener cancelListener;
    public BottomDialog dialog;
    public Context context;
    public ArrayList<CharSequence> options;
    public ArrayList<OnOptionSelectedListener> selectListeners;
    public Builder(Context context){
       super();
       // The dialog exists as soon as the builder does, so option listeners can refer to it before
       // it is shown.
       this.dialog = new BottomDialog(context);
       this.context = context;
       this.options = new ArrayList();
       this.selectListeners = new ArrayList();
    }
  }
  public interface OnOptionSelectedListener {
    public abstract void onOptionSelected(BottomDialog dialog);
  }
  public BottomDialog(Context context){
     super(context, R.style.BottomDialogTheme);
     this.context = context;
  }
  @Override
  public void onCreate(Bundle savedInstanceState){
     super.onCreate(savedInstanceState);
     Window window = this.getWindow();
     WindowManager.LayoutParams attrs = window.getAttributes();
     // Under Gravity.BOTTOM, attrs.y is measured from the bottom edge, so 20 lifts the window 20
     // pixels above it.
     attrs.gravity = Gravity.BOTTOM;
     attrs.y = 20;
     // Setting the attributes in onCreate applies them before the dialog is first shown.
     window.setAttributes(attrs);
  }
}
