/*
 * Rebuilds the date picker's day wheel when a month is chosen. It stores the month index and lists
 * the valid days for the selected year and month as strings. It then pulls the kept day index into
 * that list, loads the list into the day wheel and sends message 1 to the picker's handler.
 */
package app.picker;

import android.os.Message;

import com.library.numberpicker.view.DatePicker;
import com.library.numberpicker.view.ScrollerNumberPicker;

import java.util.ArrayList;

public class MonthChangeListener implements ScrollerNumberPicker.OnSelectListener {

    public final DatePicker picker;

    public MonthChangeListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onScrolling(int index, String text) {

    }

    @Override
    public void onSelected(int selected, String text) {
        picker.monthIndex = selected;

        picker.days = new ArrayList<>();
        // Years and months are compared as strings against the bounds, so list entries must be
        // plain numbers such as "3", as i + "" builds them. When start and end are the same month,
        // the days run from startDay to endDay.
        if (picker.years.get(picker.yearIndex).equals(picker.startYear + "") && picker.months.get(picker.monthIndex).equals(picker.startMonth + "")
                && picker.years.get(picker.yearIndex).equals(picker.endYear + "") && picker.months.get(picker.monthIndex).equals(picker.endMonth + "")) {
            for (int i = picker.startDay; i <= picker.endDay; i++) {
                picker.days.add(i + "");
            }
        } else if (picker.years.get(picker.yearIndex).equals(picker.startYear + "") && picker.months.get(picker.monthIndex).equals(picker.startMonth + "")) {
            int maxDay = picker.getDaysInMonth(Integer.parseInt(picker.years.get(picker.yearIndex)), Integer.parseInt(picker.months.get(picker.monthIndex)));
            for (int i = picker.startDay; i <= maxDay; i++) {
                picker.days.add(i + "");
            }
        } else if (picker.years.get(picker.yearIndex).equals(picker.endYear + "") && picker.months.get(picker.monthIndex).equals(picker.endMonth + "")) {
            for (int i = 1; i <= picker.endDay; i++) {
                picker.days.add(i + "");
            }
        } else {
            int maxDay = picker.getDaysInMonth(Integer.parseInt(picker.years.get(picker.yearIndex)), Integer.parseInt(picker.months.get(picker.monthIndex)));
            for (int i = 1; i <= maxDay; i++) {
                picker.days.add(i + "");
            }
        }

        // A day index past the end moves back to the last day; index 30 becomes 29 in a 30-day
        // list. An empty list leaves it at -1.
        while (picker.dayIndex >= picker.days.size()) {
            picker.dayIndex--;
        }
        picker.dayPicker.setData(picker.days);
        picker.dayPicker.setDefault(picker.dayIndex);

        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
    }
}
