/*
 * Cascades a year change through the date picker's wheels. It stores the year index, rebuilds the
 * months allowed for that year within the start and end bounds, and pulls the month index into
 * range before reloading the month wheel. It then rebuilds and reloads the day list the same way
 * MonthChangeListener does and sends message 1 to the picker's handler.
 */
package app.picker;

import android.os.Message;

import com.library.numberpicker.view.DatePicker;
import com.library.numberpicker.view.ScrollerNumberPicker;

import java.util.ArrayList;

public class YearChangeListener implements ScrollerNumberPicker.OnSelectListener {
    public final DatePicker picker;

    public YearChangeListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onScrolling(int index, String text) {

    }

    @Override
    public void onSelected(int selected, String text) {
        picker.yearIndex = selected;
        picker.months = new ArrayList<>();
        // When start and end share a year, only startMonth to endMonth is offered; 3 to 8 gives
        // six months.
        if (picker.years.get(picker.yearIndex).equals(picker.startYear + "")
                && picker.years.get(picker.yearIndex).equals(picker.endYear + "")) {
            for (int i = picker.startMonth; i <= picker.endMonth; i++) {
                picker.months.add(i + "");
            }
        } else if (picker.years.get(picker.yearIndex).equals(picker.startYear + "")) {
            for (int i = picker.startMonth; i <= 12; i++) {
                picker.months.add(i + "");
            }
        } else if (picker.years.get(picker.yearIndex).equals(picker.endYear + "")) {
            for (int i = 1; i <= picker.endMonth; i++) {
                picker.months.add(i + "");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                picker.months.add(i + "");
            }
        }
        // The previous month position is kept if it still exists, otherwise the last month is
        // used: index 10 with months 1 to 8 becomes 7.
        while (picker.monthIndex >= picker.months.size()) {
            picker.monthIndex--;
        }
        // The month wheel is reloaded with the clamped index before the days are built.
        picker.monthPicker.setData(picker.months);
        picker.monthPicker.setDefault(picker.monthIndex);

        // Days are built after the month clamp because their bounds depend on the month now
        // selected; the end month of the end year, for example, is cut at endDay.
        picker.days = new ArrayList<>();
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

        // As for months, a day index past the new list falls back to the last day.
        while (picker.dayIndex >= picker.days.size()) {
            picker.dayIndex--;
        }
        picker.dayPicker.setData(picker.days);
        picker.dayPicker.setDefault(picker.dayIndex);

        // Message 1 is sent only after both wheels are reloaded.
        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
    }
}
