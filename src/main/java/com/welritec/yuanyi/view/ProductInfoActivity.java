/*
 * Shows one product's details. onCreate sets the layout and title and wires the back button to
 * finish. It then decodes the "appinfo" extra with Gson into a ProdBean and copies its four fields
 * into their text views.
 */
package com.welritec.yuanyi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.ProdBean;

/**
 * Details of one product, passed as JSON under the "appinfo" extra: name, amount, months and
 * notice.
 */
public class ProductInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        setTitleText("产品详情");
        findViewById(R.id.product_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Gson returns null for a null or empty string, so a missing extra leaves the four fields
        // at their layout text instead of throwing.
        ProdBean product = new Gson().fromJson(getIntent().getStringExtra("appinfo"), ProdBean.class);
        if (product != null) {
            ((TextView) findViewById(R.id.product_name)).setText(product.getProductName());
            ((TextView) findViewById(R.id.product_amount)).setText(product.getLoanAmount());
            ((TextView) findViewById(R.id.product_month)).setText(product.getLoanMonth());
            ((TextView) findViewById(R.id.product_notice)).setText(product.getProductNotice());
        }
    }
}
