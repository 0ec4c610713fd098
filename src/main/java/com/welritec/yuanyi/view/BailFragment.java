/*
 * Builds the bill screen from the loan_order_fragment layout. It sets the title, shows the scroll
 * view, and hides the empty-state text and the back button. Before that, it reads the stored
 * "userinfo" JSON from SpUtils preferences and parses it with gson.
 */
package com.welritec.yuanyi.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.UserInfo;

import com.google.gson.Gson;

import app.core.SpUtils;

public class BailFragment extends BaseFragment {

    public Gson gson = new Gson();

    public ScrollView scrollView;
    public TextView emptyTextView;

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not applied
        // here. The fragment system attaches the returned view.
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.loan_order_fragment, null);
        SpUtils.getInstance();
        String userInfoJson = SpUtils.preferences.getString("userinfo", "");
        UserInfo userInfo = null;
        // A missing or empty "userinfo" entry leaves userInfo null; only a non-empty stored string
        // is handed to gson.fromJson.
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        }
        TextView titleView = view.findViewById(R.id.title_view);
        titleView.setText("我的账单");

        scrollView = view.findViewById(R.id.loan_order_sv);
        emptyTextView = view.findViewById(R.id.empty_view);
        // Visibility is set in code, so the scroll view shows and the empty text stays hidden
        // whatever the layout file declares.
        scrollView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        ImageView backButton = view.findViewById(R.id.back_button);
        backButton.setVisibility(View.GONE);
        return view;
    }
}
