/*
 * Runnable that, when run, checks that its activity is non-null and reads the name, sfz, phone and
 * time entries from the form map as strings.
 */
package app.audit;

import com.welritec.yuanyi.activity.MatchProActivity;

import java.util.Map;
import java.util.Objects;

public final class MatchSubmitTask implements Runnable {
  public final MatchProActivity activity;
  public final Map formData;
  @Override
  public final void run(){
     Objects.requireNonNull(activity);
     // Each cast throws ClassCastException if its value is not a String; absent keys give null.
     String name = (String)formData.get("name");
     String idCard = (String)formData.get("sfz");
     String phone = (String)formData.get("phone");
     String time = (String)formData.get("time");
  }
  public MatchSubmitTask(MatchProActivity activity, Map formData){
     super();
     this.activity = activity;
     this.formData = formData;
  }
}
