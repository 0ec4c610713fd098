/*
 * Shows year, month and day wheels bounded by a start and end date. When the handler gets message
 * code 1, it works out an age and a zodiac sign for the selected day. initView parses the default
 * date strings, splits both ends into year, month and day, and fills the wheels for the first year
 * and month of the range. The handler and the date getters all read years, months and days at
 * yearIndex, monthIndex and dayIndex. After updating the age and sign views, the handler tells
 * selectingListener.
 */
package com.library.numberpicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.numberpicker.R;
import app.picker.CityPickerCallback;
import app.picker.DayChangeListener;
import app.picker.MonthChangeListener;
import app.picker.YearChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout {
	public ScrollerNumberPicker yearPicker;       //年
	public ArrayList<String> years;



	public ScrollerNumberPicker monthPicker;      //月


	public ArrayList<String> months;
	public ScrollerNumberPicker dayPicker;        //日
	public ArrayList<String> days;

	/**
	 * Positions in years, months and days. The handler and getSelectDate read the lists at these
	 * positions, so each must stay within its list.
	 */
	public int yearIndex = 0;
	public int monthIndex = 0;
	public int dayIndex = 0;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int endDay;
	public int endYear;
	public int endMonth;


	/**
	 * Both are null until initView fills them from the default strings; endDate is set only inside
	 * that same null check.
	 */
	public Date startDate;
	public Date endDate;


	//默认值
	public String defaultStartDate = "1966-01-01";
	public String defaultEndDate = "2017-06-21";


	public TextView ageView;         //年龄
	public TextView constellationView;   //星座

	public CityPicker.OnCompleteListener completeListener;


	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:

					Date date = new Date();
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					int localYear = cal.get(Calendar.YEAR);    //当前年


					int year = Integer.valueOf(years.get(yearIndex));
					int month = Integer.valueOf(months.get(monthIndex));
					int day = Integer.valueOf(days.get(dayIndex));

					// Age is the current year minus the selected year, ignoring month and day.
					ageView.setText((localYear - year)+"岁");

					// This default is kept only when no range below matches, such as a month
					// outside 1 to 12.
					String text = "双鱼座";
					// Each branch covers a span across two months. Example: month 3, day 21 fails
					// the first three tests and matches the 白羊座 branch.
					if ((month == 12 && day >= 22) || (month == 1 && day <= 19) ) {
						text = "摩羯座";
					} else if ((month == 1 && day >= 20) || (month == 2 && day <= 18) ) {
						text = "水瓶座";
					} else if ((month == 2 && day >= 19) || (month == 3 && day <= 20) ) {
						text = "双鱼座";
					} else if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
						text = "白羊座";
					} else if ((month == 4 && day >= 20) || (month == 5 && day <= 20) ) {
						text = "金牛座";
					} else if ((month == 5 && day >= 21) || (month == 6 && day <= 21) ) {
						text = "双子座";
					} else if ((month == 6 && day >= 22) || (month == 7 && day <= 22) ) {
						text = "巨蟹座";
					} else if ((month == 7 && day >= 23) || (month == 8 && day <= 22) ) {
						text = "狮子座";
					} else if ((month == 8 && day >= 23) || (month == 9 && day <= 22) ) {
						text = "处女座";
					} else if ((month == 9 && day >= 23) || (month == 10 && day <= 23) ) {
						text = "天秤座";
					} else if ((month == 10 && day >= 24) || (month == 11 && day <= 22) ) {
						text = "天蝎座";
					} else if ((month == 11 && day >= 23) || (month == 12 && day <= 21) ) {
						text = "射手座";
					}

					constellationView.setText(text);
					if(selectingListener !=null){
						selectingListener.onSelecting(true);
					}

					break;
			}
		}
	};


	public DatePicker(Context context) {
		super(context);
		initView();
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}


	/*
	 * 返回指定year对应的Month的天数
	 * @param year
	 *            需要判断的年
	 * @param month
	 *            需要判断的月
	 */

	public int getDaysInMonth(int year, int month) {
		int days;
		switch (month) {
			// 有31天
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			// 有30天
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			// 有28天或29天
			case 2:

				// A year is a leap year if it divides by 4 but not by 100, or if it divides by
				// 400. So 1900 gives 28 days and 2000 gives 29.
				if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
					// 闰年
					days = 29;
				} else {
					// 平年
					days = 28;
				}
				break;
			// Any month outside 1 to 12 gives 0 days.
			default:
				days = 0;
				break;
		}
		return days;


	}



	public final void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker, this);
		yearPicker = findViewById(R.id.picker_step_aph_province);
		ageView = findViewById(R.id.tv_age);

		constellationView = findViewById(R.id.tv_constellation);

		monthPicker = findViewById(R.id.picker_step_aph_city);
		dayPicker = findViewById(R.id.picker_step_aph_district);

		years = new ArrayList<String>();
		months = new ArrayList<String>();
		days = new ArrayList<String>();

		// startDate has no initializer, so when initView runs from a constructor this branch runs
		// and the defaults are used.
		if (startDate == null) {

			startDate = parseDate(defaultStartDate);
			endDate = parseDate(defaultEndDate);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		startYear = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get the 1 to 12 shown on the wheel.
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTime(endDate);
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH) + 1;
		endDay = calendar.get(Calendar.DAY_OF_MONTH);


		//年
		for (int i = startYear; i <= endYear; i++) {
			years.add(i + "");
		}
		//月
		if (startYear == endYear) {
			for (int i = startMonth; i <= endMonth; i++) {
				months.add(i + "");
			}
		} else {
			// When the range spans several years, the month wheel covers only the rest of the
			// start year, from startMonth to 12.
			for (int i = startMonth; i <= 12; i++) {
				months.add(i + "");
			}
		}

		if (startYear == endYear && startMonth == endMonth) {
			for (int i = startDay; i <= endDay; i++) {
				days.add(i + "");
			}
		} else {
			// Outside a single-month range, the day wheel runs from startDay to the last day of
			// the start month. Example: start month 2 of 2000 with start day 10 gives days 10
			// through 29.
			int maxDay = getDaysInMonth(startYear, startMonth);


			//每个月天数

			for (int i = startDay; i <= maxDay; i++) {
				days.add(i + "");
			}

		}


		yearPicker.setData(years);
		// Every wheel starts at position 0, matching the initial indices of 0.
		yearPicker.setDefault(0);
		monthPicker.setData(months);
		monthPicker.setDefault(0);
		dayPicker.setData(days);
		dayPicker.setDefault(0);

		yearPicker.setOnSelectListener(new YearChangeListener(this));

		monthPicker.setOnSelectListener(new MonthChangeListener(this));

		dayPicker.setOnSelectListener(new DayChangeListener(this));


		//确定按钮
		findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// completeListener must also implement CityPickerCallback, because it is cast to
				// that type before onComplete is called.
				if(completeListener !=null){
					((CityPickerCallback) completeListener).onComplete();
				}
			}
		});

	}

	public Date parseDate(String date) {
		Date d;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On a parse failure the error is logged and null is returned instead of throwing.
			d = format.parse(date);
		} catch (ParseException e) {
			Log.e("date error", e.toString());
			d = null;
		}
		return d;
	}


	/**
	 * 返回年龄
	 */
	public String getAgeString() {
		// Returns whatever the age view shows, so it reflects the last handled message, not the
		// current wheel positions.
		String age = ageView.getText().toString();
		return age;
	}

	/**
	 * 返回星座
	 */
	public String getConString() {
		String con = constellationView.getText().toString();
		return con;
	}


	/**
	 * 返回选择日期
	 */
	public Date getSelectDate() {
		// Parts are joined without zero padding, so month 3 and day 7 give -3-7; the yyyy-MM-dd
		// pattern still parses single-digit numeric fields.
		String dateText = years.get(yearIndex) + "-"+ months.get(monthIndex) + "-"+days.get(dayIndex);
		Date date = parseDate(dateText);


		return date;
	}

	/**
	 * 返回选择日期字符串(yyyy-MM-dd)
	 */
	public String getSelectDateStr() {

		// Formatting with yyyy-MM-dd zero-pads month and day, so month 3 becomes 03.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(getSelectDate());
		return dateString;
	}









	public OnSelectingListener selectingListener; //滑动选择

	public void setOnSelectingListener(OnSelectingListener listener) {
		this.selectingListener = listener;


	}

	public interface OnSelectingListener {

		public void onSelecting(boolean isSelecting);
	}


	public void setOnCompleteListener(CityPicker.OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}


}
