/*
 * Exercises the scrolling number wheels and the pickers built from them, all on one plain
 * Robolectric activity. wheel builds a ten-item wheel from attributes and records every onSelected
 * index in reported. drag sends a press, a move and a release with one timestamp, then settle
 * waits until no thread is running code from app.picker. select calls the date wheels' listeners
 * directly instead of touching them, then idles the looper so the date picker rebuilds its lists.
 * The date, sex and city tests then read the pickers' lists, indices and strings.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.library.numberpicker.view.CityPicker;
import com.library.numberpicker.view.DatePicker;
import com.library.numberpicker.view.ScrollerNumberPicker;
import com.library.numberpicker.view.SexPicker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.picker.BottomDialog;
import app.picker.CityPickerCallback;

/** The wheels: selection by drag and fling, the date rules, the sex and city pickers. */
public class PickerTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity to use as the
     * context for its wheels and pickers.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * -2 matches no index and is not the empty wheel's -1, so a selection that was never reported
     * can be told apart.
     */
    final AtomicInteger reported = new AtomicInteger(-2);

    /** A wheel of the items "0".."9", five rows of 40 px, reporting each selection. */
    ScrollerNumberPicker wheel(boolean loop) {
        // Five visible rows of 40 px make the wheel 200 px tall, with the third row in the middle.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.npVisibleItemCount, "5")
                .addAttribute(R.attr.npItemHeight, "40px").addAttribute(R.attr.npLoop, String.valueOf(loop)).build();
        ScrollerNumberPicker wheel = new ScrollerNumberPicker(activity, attrs);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) items.add(String.valueOf(i));
        wheel.setData(items);
        // The wheel starts on the first item; tests that need another start call setDefault again.
        wheel.setDefault(0);
        wheel.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            public void onSelected(int index, String text) {
                reported.set(index);
            }

            public void onScrolling(int index, String text) {
            }
        });
        return wheel;
    }

    @Test
    public void wheelSelectsTheItemInTheCentreBand() {
        ScrollerNumberPicker wheel = wheel(false);
        wheel.setDefault(3);
        assertEquals(3, wheel.getSelected());
        assertEquals("3", wheel.getSelectedText());
        // A drag that leaves two items in the band settles on the one it moves towards.
        drag(wheel, -30);
        assertEquals(4, wheel.getSelected());
        assertEquals(4, reported.get());
        // The same distance back gives item 3 the larger share of the band again.
        drag(wheel, 30);
        assertEquals(3, wheel.getSelected());
        // A disabled wheel ignores touches: even an 80 px drag, two rows, leaves the selection at
        // 3.
        wheel.setEnable(false);
        drag(wheel, -80);
        assertEquals(3, wheel.getSelected());
        // With an empty list nothing is selected: the index is -1 and the text is empty.
        wheel.setData(new ArrayList<>());
        assertEquals(-1, wheel.getSelected());
        assertEquals("", wheel.getSelectedText());
    }

    @Test
    public void wheelBuiltInCodeMeasuresCentresAndTakesAReleaseBeforeData() {
        // Built without attributes, the wheel uses its built-in row count and height; an AT_MOST
        // 300 width with an unspecified height is what a wrap_content parent offers.
        ScrollerNumberPicker wheel = new ScrollerNumberPicker(activity);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, wheel.getMeasuredWidth()); // wrap_content takes the width offered
        wheel.loop = true;
        // This drag comes before any data is set; it must not throw, and it must not change the
        // selection that setData sets afterwards.
        drag(wheel, 30);
        // seven rows of 50 px: the fourth row is drawn in the centre band
        wheel.setData(Arrays.asList("0", "1", "2", "3", "4", "5", "6"));
        assertEquals(3, wheel.getSelected());
    }

    @Test
    public void flingMovesFiveItemsAndLoopPullsBackPastTheEnds() {
        ScrollerNumberPicker wheel = wheel(false);
        // Released within 200 ms after more than 100 px: a fling of five rows.
        drag(wheel, -150);
        // From item 0 a five-row fling lands on item 5 and reports it.
        assertEquals(5, wheel.getSelected());
        assertEquals(5, reported.get());

        ScrollerNumberPicker loop = wheel(true);
        // A looping wheel pulled past either end comes back to the end item.
        drag(loop, 100);
        assertEquals(0, loop.getSelected());
        loop.setDefault(7);
        // From 7 a five-row fling would go past 9; the wheel stops on the last item and reports 9.
        drag(loop, -150);
        assertEquals(9, loop.getSelected());
        assertEquals(9, reported.get());
    }

    @Test
    public void dateWheelsListTheDaysOfTheChosenMonth() {
        DatePicker date = new DatePicker(activity);
        // The year list holds 52 entries, and the initial month has 31 days.
        assertEquals(52, date.years.size());
        assertEquals(31, date.days.size());
        // 2016 is a leap year, so February lists 29 days.
        select(date, "2016", "2", null);
        assertEquals(29, date.days.size());
        // Changing only the year keeps February selected; 2000 is divisible by 400 and is a leap
        // year, so the list stays at 29.
        select(date, "2000", null, null);
        assertEquals(29, date.days.size());
        select(date, "2015", "1", "31");
        // Day 31 is selected when the month turns to February of the non-leap year 2015: the list
        // shrinks to 28 and the day index moves to the last day, 28.
        select(date, null, "2", null);
        assertEquals(28, date.days.size());
        assertEquals("28", date.days.get(date.dayIndex));
        select(date, null, "4", null);
        assertEquals(30, date.days.size());
        // The end year lists months up to June 2017, and June up to its 21st.
        select(date, "2017", "6", null);
        // In the end year the month list stops at June, six entries.
        assertEquals(6, date.months.size());
        assertEquals("21", date.days.get(date.days.size() - 1));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year.
        assertEquals(28, date.getDaysInMonth(1900, 2));
        // An out-of-range month gives 0 days rather than an exception.
        assertEquals(0, date.getDaysInMonth(2017, 13));
    }

    @Test
    public void dateWheelsShowAgeAndZodiac() {
        DatePicker date = new DatePicker(activity);
        // Each pair of entries sits on both sides of a sign boundary, so a cutoff that is one day
        // off fails.
        String[] signs = {"1-19摩羯座", "1-20水瓶座", "2-18水瓶座", "2-19双鱼座", "3-20双鱼座", "3-21白羊座", "4-19白羊座",
                "4-20金牛座", "5-20金牛座", "5-21双子座", "6-21双子座", "6-22巨蟹座", "7-22巨蟹座", "7-23狮子座", "8-22狮子座",
                "8-23处女座", "9-22处女座", "9-23天秤座", "10-23天秤座", "10-24天蝎座", "11-22天蝎座", "11-23射手座",
                "12-21射手座", "12-22摩羯座"};
        for (String sign : signs) {
            // Each entry is month-day followed by a three-character sign name; dropping those
            // three characters and splitting on "-" leaves the month and the day.
            String[] monthDay = sign.substring(0, sign.length() - 3).split("-");
            select(date, "2000", monthDay[0], monthDay[1]);
            assertEquals(sign, monthDay[0] + "-" + monthDay[1] + date.getConString());
        }
        // The last selection in the loop is 2000-12-22, and the expected age is the plain
        // difference of the years, so a birthday still to come this year does not lower it.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2000) + "岁", date.getAgeString());
        select(date, "2016", "2", "29");
        // Month and day are written with two digits each.
        assertEquals("2016-02-29", date.getSelectDateStr());
    }

    @Test
    public void sexPickerChoosesAndCompletes() {
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        SexPicker sex = new SexPicker(activity);
        // A one-element array lets the listener lambda write a flag that the test reads back.
        boolean[] selecting = {false};
        sex.setOnSelectingListener(isSelecting -> selecting[0] = isSelecting);
        // The callback holds the builder, so the picker's confirm button can close that builder's
        // dialog.
        sex.setOnCompleteListener(new CityPickerCallback(builder));
        builder.dialog.setContentView(sex);
        builder.dialog.show();
        assertEquals("男", sex.getSexStr());
        // 40 px is exactly one row, moving the wheel from the first item to the second.
        drag(sex.picker, -40);
        assertEquals("女", sex.getSexStr());
        assertTrue(selecting[0]);
        sex.findViewById(R.id.btn_confirm).performClick();
        assertFalse(builder.dialog.isShowing());
    }

    @Test
    public void cityPickerListsTheChosenProvincesCities() {
        CityPicker city = new CityPicker(activity);
        assertEquals(Arrays.asList("北京市", "江苏省", "浙江省", "湖北省", "广东省", "四川省"), city.provinceNames);
        assertEquals("北京市", city.getPovinceStr());
        assertEquals("东城区", city.getCityStr());
        // 80 px is two rows, from the first province to the third.
        drag(city.provincePicker, -80);
        assertEquals("浙江省", city.getPovinceStr());
        // Changing the province rebuilds the city list and selects its first city.
        assertEquals(Arrays.asList("杭州市", "宁波市", "温州市", "绍兴市"), city.cityNames);
        assertEquals("杭州市", city.getCityStr());
        drag(city.cityPicker, -40);
        assertEquals("宁波市", city.getCityStr());
        assertEquals("330000", city.getPovinceCode());
        // Both codes follow the current selection, so they change with the province and the city.
        assertEquals("330200", city.getCityCode());
    }

    /** Reports a wheel selection as the wheels do; null leaves that wheel as it is. */
    static void select(DatePicker date, String year, String month, String day) {
        // indexOf gives -1 for a value not in the list, so the tests pass only values the wheels
        // list.
        if (year != null) date.yearPicker.listener.onSelected(date.years.indexOf(year), year);
        if (month != null) date.monthPicker.listener.onSelected(date.months.indexOf(month), month);
        if (day != null) date.dayPicker.listener.onSelected(date.days.indexOf(day), day);
        idle();
    }

    /** A finger drags the wheel by dy px and lets go at once: past 100 px that is a fling. */
    static void drag(ScrollerNumberPicker wheel, int dy) {
        // All three events share one timestamp, so the release comes 0 ms after the press and any
        // move past 100 px counts as a fast fling.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        // drag returns only once the wheel has settled, so the next assertion sees the final
        // selection.
        settle();
    }

    /** Waits until no fling or settle thread of a wheel runs, then runs what they posted. */
    static void settle() {
        int[] quiet = {0};
        // The check must find no moving thread on three polls in a row; any poll that finds one
        // resets the count, so a short gap between one thread ending and the next starting does
        // not end the wait.
        await("the wheel to settle", () -> (moving() ? quiet[0] = 0 : ++quiet[0]) >= 3);
    }

    static boolean moving() {
        // Scans every live thread's stack for a frame from app.picker; the calling thread's own
        // frames are test classes, so it never counts itself.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) if (frame.getClassName().startsWith("app.picker.")) return true;
        }
        return false;
    }
}
