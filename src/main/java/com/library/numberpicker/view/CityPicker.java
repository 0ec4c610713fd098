/*
 * Builds a two-wheel province and city picker from the asset city.json, which Gson parses into a
 * list of Province objects. initView, run from both constructors, fills the first wheel with
 * province names and the second with the first province's cities, and hides the third wheel.
 * Picking a province rebuilds the city wheel and resets the city index. Every wheel selection
 * posts a message whose handler tells selectingListener. The code getters read provinceIndex and
 * cityIndex, while the text getters ask the wheels directly.
 */
package com.library.numberpicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.numberpicker.R;
import com.library.numberpicker.entity.City;
import com.library.numberpicker.entity.Province;
import app.picker.CityPickerCallback;
import com.library.numberpicker.util.StreamUtils;
import app.reflect.TypeHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout {

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Index of the chosen province in provinces. The province wheel's select callback sets it, and
	 * both code getters read it.
	 */
	public int provinceIndex = 0;
	/**
	 * Index into the chosen province's city list. It is reset to 0 whenever the province changes,
	 * so a position from a longer list is not applied to a shorter one.
	 */
	public int cityIndex = 0;
	public ScrollerNumberPicker provincePicker;
	public ScrollerNumberPicker cityPicker;
	public ScrollerNumberPicker countyPicker;
	public ArrayList<String> provinceNames;
	public ArrayList<String> cityNames;

	public TextView confirmView;

	//省份列表
	public List<Province> provinces = new ArrayList<>();

	/**
	 * Must also implement CityPickerCallback, since both click handlers cast it to that type
	 * before calling onComplete.
	 */
	public OnCompleteListener completeListener;
	public OnSelectingListener selectingListener; //滑动选择


	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}


	public final void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_area_picker, this);
		provincePicker = findViewById(R.id.picker_step_aph_province);
		cityPicker = findViewById(R.id.picker_step_aph_city);
		countyPicker = findViewById(R.id.picker_step_aph_district);

		//隐藏第三个滚轮
		countyPicker.setVisibility(GONE);

		findViewById(R.id.layout_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(completeListener !=null){
					((CityPickerCallback) completeListener).onComplete();
				}
			}
		});
		confirmView = findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(completeListener !=null){
					((CityPickerCallback) completeListener).onComplete();
				}
			}
		});


		provinceNames = new ArrayList<>();
		TypeHelper typeHelper = new TypeHelper();
		Context context = getContext();
		InputStream stream;
		try {
			// A missing asset becomes a RuntimeException naming the file, so construction fails
			// instead of showing an empty picker.
			stream = context.getResources().getAssets().open("city.json");
		} catch (Exception e) {
			throw new RuntimeException(StreamUtils.class.getName() + ".readFileFromAssets---->city.json not found");
		}
		String json = null;
		if (stream != null) {
			StringBuilder builder = null;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} catch (Exception e) {
				//读取出错时保留已读到的内容
			} finally {
				StreamUtils.closeStream(stream);
			}
			if (builder != null) {
				json = builder.toString();
			}
		}
		// ListTypeImpl(Province.class) is passed as the target Type, so each JSON element becomes
		// a Province rather than a generic map.
		TypeHelper.ListTypeImpl listType = typeHelper.new ListTypeImpl(Province.class);
		provinces = new Gson().fromJson(json, listType);
		for (Province item: provinces){
			provinceNames.add(item.getName());
		}

		provincePicker.setData(provinceNames);
		provincePicker.setDefault(DEFAULT_INDEX);
		cityNames = new ArrayList<>();
		// The city wheel starts with the cities of the first province, the same one the province
		// wheel shows by default.
		final List<City> citys = provinces.get(DEFAULT_INDEX).getCitys();
		for (City item: citys){
			cityNames.add(item.getName());
		}
		cityPicker.setData(cityNames);

		cityPicker.setDefault(DEFAULT_INDEX);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelected(int id, String text) {
				// The wheel position id is used directly as the index into provinces, so wheel
				// order must match list order.
				provinceIndex = id;
				cityNames = new ArrayList<>();
				final List<City> citys = provinces.get(id).getCitys();
				for (City item: citys){
					cityNames.add(item.getName());
				}
				cityPicker.setData(cityNames);
				cityPicker.setDefault(DEFAULT_INDEX);

				// Example: with cityIndex 4 in a province of five cities, switching to a province
				// of three cities would make getCityCode call get(4) on a three-item list without
				// this reset.
				cityIndex = DEFAULT_INDEX;

				Message message = new Message();
				message.what = 1;
				// The listener is not called inline; the handler runs the notification later on
				// its looper's thread.
				handler.sendMessage(message);
			}
			@Override
			public void onScrolling(int id, String text) {

			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void onSelected(int id, String text) {
				cityIndex = id;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
			public void onScrolling(int id, String text) {
			}
		});
		// The hidden third wheel still posts the same notification if it reports a selection.
		countyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void onSelected(int id, String text) {

				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);


			}
			public void onScrolling(int id, String text) {
			}
		});
	}


	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if(selectingListener !=null)
					selectingListener.onSelecting(true);
					break;
			}
		}
	};


	public CityPicker(Context context) {
		super(context);
		initView();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	public String getCityStr(){
		return cityPicker.getSelectedText();
	}
	public String getCounyStr(){
		// Reads the hidden third wheel, which this class gives no data.
		return countyPicker.getSelectedText();
	}
	public String getPovinceStr(){
		return provincePicker.getSelectedText();
	}


	public String getPovinceCode(){
		return provinces.get(provinceIndex).getCode();
	}

	public String getCityCode(){
		// Looks the city up in the chosen province's own list, so it relies on cityIndex having
		// been reset when the province changed.
		return provinces.get(provinceIndex).getCitys().get(cityIndex).getCode();
	}

	public void setOnSelectingListener(OnSelectingListener listener) {
		this.selectingListener = listener;


	}

	public void setOnCompleteListener(OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public interface OnSelectingListener {

		public void onSelecting(boolean isSelecting);
	}

	public interface OnCompleteListener{

	}



}
