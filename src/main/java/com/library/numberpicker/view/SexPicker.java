/*
 * A two-option picker panel that inflates its layout, loads the options into a
 * ScrollerNumberPicker and centres the first one. A wheel selection is relayed through the handler
 * to the selecting listener as onSelecting(true). Tapping the confirm button or sexText calls
 * onComplete on the complete listener, and getSexStr reads back the centred text. Both listeners
 * are optional and are set after construction.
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

import com.welritec.yuanyi.R;

import app.picker.CityPickerCallback;

import java.util.ArrayList;

public class SexPicker extends LinearLayout {

    public ScrollerNumberPicker picker;
    public ArrayList<String> options;
    /**
     * Must also implement CityPickerCallback, because both click handlers cast it before calling
     * onComplete; otherwise the cast throws ClassCastException.
     */
    public CityPicker.OnCompleteListener completeListener;
    public CityPicker.OnSelectingListener selectingListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (selectingListener != null)
                        selectingListener.onSelecting(true);
                    break;
            }
        }
    };

    public SexPicker(Context context) {
        super(context);
        initViews();
    }

    public SexPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // The layout is attached to this view, so the ids looked up below must exist in it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sex_picker, this);
        picker = findViewById(R.id.np_province);
        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    ((CityPickerCallback) completeListener).onComplete();
                }
            }
        });

        sexText = findViewById(R.id.sexText);
        sexText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (completeListener != null) {
                    ((CityPickerCallback) completeListener).onComplete();
                }
            }
        });

        options = new ArrayList<String>();
        options.add("男");
        options.add("女");

        picker.setData(options);
        // Centring the first option right after loading gives getSexStr a value before any touch.
        picker.setDefault(DEFAULT_INDEX);
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void onSelected(int index, String text) {
                // The chosen index and text are not passed on. Listeners only learn that the
                // selection changed and read it with getSexStr.
                notifySelectionChanged(DEFAULT_INDEX);
            }

            @Override
            public void onScrolling(int index, String text) {
            }

        });


    }

    public TextView sexText;

    /**
     * 通知选择监听器选项已改变
     *
     * @param index
     */
    private void notifySelectionChanged(int index) {
        // The listener call is posted rather than made directly, so onSelecting runs later on the
        // handler's thread, after the picker finishes its own selection handling.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * @return 当前选中的文字
     */
    public String getSexStr() {
        // Returns an empty string when no row is in the centre band.
        return picker.getSelectedText();
    }


    public static final int DEFAULT_INDEX = 0;


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 回调接口
     */
    public void setOnCompleteListener(CityPicker.OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }


    /**
     * 回调接口
     */
    public void setOnSelectingListener(CityPicker.OnSelectingListener listener) {
        this.selectingListener = listener;
    }


}
