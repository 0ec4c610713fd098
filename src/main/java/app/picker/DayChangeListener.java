/*
 * Stores the index chosen on the date picker's day wheel and sends message 1 to the picker's
 * handler; scrolling events are ignored.
 */
package app.picker;

import android.os.Message;

import com.library.numberpicker.view.DatePicker;
import com.library.numberpicker.view.ScrollerNumberPicker;

public class DayChangeListener implements ScrollerNumberPicker.OnSelectListener {
    public final DatePicker picker;

    public DayChangeListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onScrolling(int index, String text) {

    }

    @Override
    public void onSelected(int selected, String text) {
        picker.dayIndex = selected;

        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
    }
}
