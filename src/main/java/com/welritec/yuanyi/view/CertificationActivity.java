/*
 * Runs a loan-application form screen. It reads the stored user record, shows the name and ID-card
 * values, and builds thirteen option grids, each with its own CertificationAdapter and its own
 * item listener class that is handed this activity. Header TextViews toggle their grids in
 * onClick. On submit, the same method checks the name, the ID card, eleven header texts against
 * hint and the authorization checkbox, and stops at the first failure with a toast. When isSubmit
 * is true, every grid is preselected at start and submit only shows a message before runnable
 * finishes the screen; otherwise every value goes to HttpUtils.submitCertification, and success
 * opens AuditActivity.
 */
package com.welritec.yuanyi.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.library.numberpicker.view.CityPicker;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.activity.AuditActivity;
import com.welritec.yuanyi.bean.Certifition;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;

import app.core.AppConfig;
import app.core.CommonUtils;
import app.core.IdCardUtils;
import app.core.ResultCallback;
import app.core.SpUtils;
import app.dialogs.ActionDialog;
import app.listeners.CertCarClickListener;
import app.listeners.CertCreditCardClickListener;
import app.listeners.CertFundClickListener;
import app.listeners.CertHuabeiClickListener;
import app.listeners.CertInsuranceClickListener;
import app.listeners.CertJdBaitiaoClickListener;
import app.listeners.CertLoanAmountClickListener;
import app.listeners.CertOccupationClickListener;
import app.listeners.CertOverdueClickListener;
import app.listeners.CertPropertyClickListener;
import app.listeners.CertSalaryClickListener;
import app.listeners.CertSesameClickListener;
import app.listeners.CertSocialSecurityClickListener;
import app.loan.CertificationAdapter;
import app.picker.BottomDialog;
import app.picker.CityPickerCallback;
import app.picker.CityPickerDismissListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料认证
 */

public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    //判断是否提交过初审资料

    public boolean isSubmit = false;
    /**
     * Thirteen option grids, one per question. onCreate binds each to its own CertificationAdapter
     * and click listener, and tapping the matching header text afterwards shows or hides it.
     */
    public GridView sesameGrid;
    public GridView jdBaitiaoGrid;
    public GridView huabeiGrid;
    public GridView propertyGrid;
    public GridView carGrid;
    public GridView socialSecurityGrid;
    public GridView insuranceGrid;
    public GridView fundGrid;
    public GridView salaryGrid;
    public GridView occupationGrid;
    public GridView loanAmountGrid;
    public GridView overdueGrid;
    public GridView creditCardGrid;
    /**
     * Header texts, one per grid. Submit validates and sends their current text, and a header
     * whose text still equals hint counts as unanswered. cityText instead opens the city picker
     * when tapped.
     */
    public TextView sesameText;
    public TextView jdBaitiaoText;
    public TextView huabeiText;
    public TextView cityText;
    public TextView propertyText;
    public TextView carText;
    public TextView socialSecurityText;
    public TextView fundText;
    public TextView insuranceText;
    public TextView salaryText;
    public TextView occupationText;
    public TextView loanAmountText;
    public TextView creditCardText;
    public TextView overdueText;
    /**
     * Assigned only in the isSubmit branch of onCreate, where the second back button is looked up
     * and shown. In other sessions it stays null, and the first back button is reached by its id
     * alone.
     */
    public ImageView backImage;
    public TextView nameText;
    public TextView idCardText;
    /**
     * Read only at submit, and only when occupationCategory equals 1. For any other category an
     * empty string is sent in its place.
     */
    public EditText companyDateEditText;
    /**
     * Arrow icons for the header texts. Both get explicit bounds in onCreate because
     * setCompoundDrawables draws a drawable at its current bounds, and a freshly loaded drawable
     * has empty bounds.
     */
    public Drawable arrowUp;
    public Drawable arrowDown;
    /**
     * The last submit check, after all selection texts. An unchecked box blocks sending even when
     * every selection is made.
     */
    public CheckBox authorizeCheckBox;
    /**
     * Hidden until a city is picked; CityPickerDismissListener shows it.
     */
    public View selectedCityView;


    /**
     * Short city value passed as the first argument of submitCertification, next to cityText's
     * displayed text. This class assigns it only in the isSubmit branch, so it is null until
     * something sets it.
     */
    public String city;
    /**
     * Also the source of the occupation grid's labels, so index i here is item i of
     * occupationGrid.
     */
    public String[] occupationArray = {"上班族", "企业主", "自由职业"};
    /**
     * Placeholder compared with equals in the submit checks. A header whose text still matches it
     * exactly is treated as not yet chosen.
     */
    public String hint = "请选择";
    public UserInfo userInfo;
    /**
     * Leave-confirmation dialog. onClick uses it as a guard against opening a second one while it
     * shows, and onDestroy dismisses it.
     */
    public ActionDialog dialog;
    /**
     * Defaults to 0 and is not assigned in this class. At submit, only the value 1 makes the
     * company date field be sent.
     */
    public int occupationCategory;
    /**
     * Per-grid position fields. This class only declares them, so they start at 0.
     */
    public int sesamePosition;
    public int jdBaitiaoPosition;
    public int huabeiPosition;
    public int creditCardPosition;
    public int propertyPosition;
    public int carPosition;
    public int fundPosition;
    public int socialSecurityPosition;
    public int insurancePosition;
    public int loanAmountPosition;
    public int salaryPosition;
    public int overduePosition;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even when it
     * is posted from a network callback. runnable and the error toast both go through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Step counter for runnable. Nothing resets it, so the countdown can reach finish() only once
     * per activity instance.
     */
    public int count = 0;


    /**
     * One adapter per grid, each built with its grid and its own list of option beans. They are
     * public fields, so code given this activity can reach them.
     */
    public CertificationAdapter sesameAdapter;
    public CertificationAdapter jdBaitiaoAdapter;
    public CertificationAdapter huabeiAdapter;
    public CertificationAdapter propertyAdapter;
    public CertificationAdapter carAdapter;
    public CertificationAdapter socialSecurityAdapter;
    public CertificationAdapter insuranceAdapter;
    public CertificationAdapter fundAdapter;
    public CertificationAdapter salaryAdapter;
    public CertificationAdapter occupationAdapter;
    public CertificationAdapter loanAmountAdapter;
    public CertificationAdapter overdueAdapter;
    public CertificationAdapter creditCardAdapter;

    /**
     * Order matters here. Views are found, item listeners are attached and adapters are set before
     * the isSubmit block, because that block fetches each grid's listener with
     * getOnItemClickListener and would get null for any grid not yet wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        setTitleText("提交信息");

        // An empty or missing stored JSON leaves userInfo null and isSubmit false. The name and ID
        // texts then stay as the layout has them, and the normal network submit path is used.
        String userJson = SpUtils.getInstance().getString("userinfo");

        if (!TextUtils.isEmpty(userJson)) {
            userInfo = new Gson().fromJson(userJson, UserInfo.class);
            // isSubmit depends only on the stored phone number passed to CommonUtils.isTestPhone.
            // Nothing here looks at earlier submissions.
            isSubmit = CommonUtils.isTestPhone(userInfo.getPhone());
        }

        arrowUp = ContextCompat.getDrawable(this, R.mipmap.up);
        arrowUp.setBounds(0, 0, arrowUp.getIntrinsicWidth(), arrowUp.getIntrinsicHeight());
        arrowDown = ContextCompat.getDrawable(this, R.mipmap.down);
        arrowDown.setBounds(0, 0, arrowDown.getIntrinsicWidth(), arrowDown.getIntrinsicHeight());

        cityText = findViewById(R.id.city_text);
        cityText.setOnClickListener(this);
        selectedCityView = findViewById(R.id.selected_city_view);
        // The submit button is not kept in a field; onClick recognizes it by the id but_commit.
        findViewById(R.id.but_commit).setOnClickListener(this);
        companyDateEditText = findViewById(R.id.edit_company_date);
        nameText = findViewById(R.id.text_name);
        idCardText = findViewById(R.id.text_id_card);

        authorizeCheckBox = findViewById(R.id.check_box);


        sesameText = findViewById(R.id.sesame_text);
        jdBaitiaoText = findViewById(R.id.jd_baitiao_text);
        // huabeiText and huabeiGrid are looked up under the javabeen ids, and onClick's
        // javabeen_text branch toggles huabeiGrid.
        huabeiText = findViewById(R.id.javabeen_text);
        creditCardText = findViewById(R.id.credit_card_text);
        propertyText = findViewById(R.id.property_text);
        carText = findViewById(R.id.car_text);
        fundText = findViewById(R.id.fund_text);
        socialSecurityText = findViewById(R.id.social_security_text);
        insuranceText = findViewById(R.id.insurance_text);
        occupationText = findViewById(R.id.occupation_text);
        loanAmountText = findViewById(R.id.loan_amount_text);
        salaryText = findViewById(R.id.salary_text);
        overdueText = findViewById(R.id.overdue_text);

        // These two headers are hidden, yet their grids still get adapters and listeners, and
        // their texts are still sent on submit. Submit does not compare them with hint, so they go
        // out as whatever text they hold.
        jdBaitiaoText.setVisibility(View.GONE);
        huabeiText.setVisibility(View.GONE);

        sesameText.setOnClickListener(this);
        jdBaitiaoText.setOnClickListener(this);
        huabeiText.setOnClickListener(this);
        creditCardText.setOnClickListener(this);
        propertyText.setOnClickListener(this);
        carText.setOnClickListener(this);
        fundText.setOnClickListener(this);
        socialSecurityText.setOnClickListener(this);
        insuranceText.setOnClickListener(this);
        occupationText.setOnClickListener(this);
        loanAmountText.setOnClickListener(this);
        salaryText.setOnClickListener(this);
        overdueText.setOnClickListener(this);


        //芝麻分
        sesameGrid = findViewById(R.id.sesame_grid);
        //京东白条
        jdBaitiaoGrid = findViewById(R.id.jd_baitiao_grid);
        //花呗
        huabeiGrid = findViewById(R.id.javabeen_grid);
        //信用卡
        creditCardGrid = findViewById(R.id.credit_card_grid);
        //房产
        propertyGrid = findViewById(R.id.property_grid);
        //车产
        carGrid = findViewById(R.id.car_grid);
        //薪资发放情况
        salaryGrid = findViewById(R.id.salary_grid);
        //逾期情况
        overdueGrid = findViewById(R.id.overdue_grid);
        //公积金
        fundGrid = findViewById(R.id.fund_grid);
        //社保
        socialSecurityGrid = findViewById(R.id.social_security_grid);
        //保险
        insuranceGrid = findViewById(R.id.insurance_grid);
        //职业
        occupationGrid = findViewById(R.id.occupation_grid);
        //贷款金额
        loanAmountGrid = findViewById(R.id.loan_amount_grid);

        // This back button and back_image3 from the isSubmit branch both lead to the same
        // confirmation branch in onClick.
        findViewById(R.id.back_image).setOnClickListener(this);

        // Each of these two agreement texts opens WebActivity with its own url and title; see the
        // matching branches at the end of onClick.
        TextView protocolIdentity = findViewById(R.id.text_who_identity);
        protocolIdentity.setOnClickListener(this);

        TextView protocolSupply = findViewById(R.id.text_who_supply);
        protocolSupply.setOnClickListener(this);


        // Both are TextViews filled from the stored record, and submit reads back and validates
        // exactly this text. With no stored user, the ID check runs on whatever text the layout
        // gives.
        if (null != userInfo) {
            nameText.setText(userInfo.getName());
            idCardText.setText(userInfo.getIdCard());
        }


        // This pairing alone decides which listener handles each grid, and so which one the
        // prefill block below calls.
        sesameGrid.setOnItemClickListener(new CertSesameClickListener(this));

        jdBaitiaoGrid.setOnItemClickListener(new CertJdBaitiaoClickListener(this));

        huabeiGrid.setOnItemClickListener(new CertHuabeiClickListener(this));

        propertyGrid.setOnItemClickListener(new CertPropertyClickListener(this));

        creditCardGrid.setOnItemClickListener(new CertCreditCardClickListener(this));

        carGrid.setOnItemClickListener(new CertCarClickListener(this));

        fundGrid.setOnItemClickListener(new CertFundClickListener(this));

        socialSecurityGrid.setOnItemClickListener(new CertSocialSecurityClickListener(this));

        insuranceGrid.setOnItemClickListener(new CertInsuranceClickListener(this));

        salaryGrid.setOnItemClickListener(new CertSalaryClickListener(this));

        occupationGrid.setOnItemClickListener(new CertOccupationClickListener(this));

        loanAmountGrid.setOnItemClickListener(new CertLoanAmountClickListener(this));

        overdueGrid.setOnItemClickListener(new CertOverdueClickListener(this));


        //芝麻分
        List<Certifition> sesameBeans = new ArrayList<Certifition>();

        // Entries are added in display order, and position 0 is the one the isSubmit branch
        // selects. setShowTag(true) is set on the first two entries here. Most other lists set it
        // on their first entry only, and the car, salary and occupation lists set it on none.
        Certifition sesameTempBean = new Certifition();

        sesameTempBean.setName("大于700");
        sesameTempBean.setShowTag(true);
        sesameBeans.add(sesameTempBean);

        // A fresh Certifition is created for each entry. Reusing the previous object would put the
        // same instance in the list twice, with its name overwritten by the later label.
        sesameTempBean = new Certifition();
        sesameTempBean.setName("650-700");
        sesameTempBean.setShowTag(true);
        sesameBeans.add(sesameTempBean);

        sesameTempBean = new Certifition();
        sesameTempBean.setName("600-650");
        sesameBeans.add(sesameTempBean);

        sesameTempBean = new Certifition();
        sesameTempBean.setName("500-600");
        sesameBeans.add(sesameTempBean);

        sesameTempBean = new Certifition();
        sesameTempBean.setName("小于500");
        sesameBeans.add(sesameTempBean);

        sesameTempBean = new Certifition();
        sesameTempBean.setName("无");
        sesameBeans.add(sesameTempBean);

        // The adapter also receives its grid, and setAdapter follows right after, so the grid
        // shows these six entries from the first layout pass.
        sesameAdapter = new CertificationAdapter(this, sesameGrid, sesameBeans);
        sesameGrid.setAdapter(sesameAdapter);

        //京东白条
        List<Certifition> jdBaitiaoBeans = new ArrayList<Certifition>();

        Certifition jdBaitiaoTempBean = new Certifition();

        jdBaitiaoTempBean.setName("5000以上");
        jdBaitiaoTempBean.setShowTag(true);
        jdBaitiaoBeans.add(jdBaitiaoTempBean);

        jdBaitiaoTempBean = new Certifition();
        jdBaitiaoTempBean.setName("5000以下");
        jdBaitiaoBeans.add(jdBaitiaoTempBean);

        jdBaitiaoTempBean = new Certifition();
        jdBaitiaoTempBean.setName("无");
        jdBaitiaoBeans.add(jdBaitiaoTempBean);

        // Three entries; this grid's header is hidden, but the grid is still filled and still
        // preselected in the isSubmit branch.
        jdBaitiaoAdapter = new CertificationAdapter(this, jdBaitiaoGrid, jdBaitiaoBeans);
        jdBaitiaoGrid.setAdapter(jdBaitiaoAdapter);

        //花呗
        List<Certifition> huabeiBeans = new ArrayList<Certifition>();
        Certifition huabeiTemp = new Certifition();
        huabeiTemp.setName("5000以上");
        huabeiTemp.setShowTag(true);
        huabeiBeans.add(huabeiTemp);

        huabeiTemp = new Certifition();
        huabeiTemp.setName("5000以下");
        huabeiBeans.add(huabeiTemp);

        huabeiTemp = new Certifition();
        huabeiTemp.setName("无");
        huabeiBeans.add(huabeiTemp);
        // Same three-entry layout as the list above, with only the first entry tagged.
        huabeiAdapter = new CertificationAdapter(this, huabeiGrid, huabeiBeans);
        huabeiGrid.setAdapter(huabeiAdapter);

        //信用卡
        List<Certifition> creditCardBeans = new ArrayList<Certifition>();
        Certifition tCredit = new Certifition();

        tCredit.setName("30000以上");
        tCredit.setShowTag(true);
        creditCardBeans.add(tCredit);

        tCredit = new Certifition();
        tCredit.setName("10000-30000");
        creditCardBeans.add(tCredit);

        tCredit = new Certifition();
        tCredit.setName("3000-10000");
        creditCardBeans.add(tCredit);

        tCredit = new Certifition();
        tCredit.setName("3000以下");
        creditCardBeans.add(tCredit);

        tCredit = new Certifition();
        tCredit.setName("无信用卡");
        creditCardBeans.add(tCredit);

        // Five entries; the isSubmit branch selects the first, so a preselected session sends that
        // label.
        creditCardAdapter = new CertificationAdapter(this, creditCardGrid, creditCardBeans);
        creditCardGrid.setAdapter(creditCardAdapter);


        //房产
        List<Certifition> propertyBeans = new ArrayList<Certifition>();
        Certifition tPro = new Certifition();
        tPro.setName("商品房");
        tPro.setShowTag(true);
        propertyBeans.add(tPro);

        tPro = new Certifition();
        tPro.setName("自建房");
        propertyBeans.add(tPro);

        tPro = new Certifition();
        tPro.setName("无房产");
        propertyBeans.add(tPro);

        propertyAdapter = new CertificationAdapter(this, propertyGrid, propertyBeans);
        propertyGrid.setAdapter(propertyAdapter);

        //车产
        List<Certifition>  carBeans = new ArrayList<Certifition>();
        // No entry in this list gets setShowTag(true).
        Certifition tCar = new Certifition();
        tCar.setName("全款车");
        carBeans.add(tCar);

        tCar = new Certifition();
        tCar.setName("贷款车");
        carBeans.add(tCar);

        tCar = new Certifition();
        tCar.setName("无车");
        carBeans.add(tCar);

        carAdapter = new CertificationAdapter(this, carGrid, carBeans);
        carGrid.setAdapter(carAdapter);

        //公积金
         List<Certifition> fundBeans = new ArrayList<Certifition>();

        Certifition tFund = new Certifition();
        tFund.setName("12个月以上");
        tFund.setShowTag(true);
        fundBeans.add(tFund);

        tFund = new Certifition();
        tFund.setName("6-12个月");
        fundBeans.add(tFund);

        tFund = new Certifition();
        tFund.setName("6个月以下");
        fundBeans.add(tFund);

        tFund = new Certifition();
        tFund.setName("无公积金");
        fundBeans.add(tFund);

        // Four entries ordered from longest to none; the social security list below uses the same
        // duration labels with a different last entry.
        fundAdapter = new CertificationAdapter(this, fundGrid, fundBeans);
        fundGrid.setAdapter(fundAdapter);

        //社保
        List<Certifition> socialSecurityBeans = new ArrayList<Certifition>();
        Certifition tSecurity = new Certifition();
        tSecurity.setName("12个月以上");
        tSecurity.setShowTag(true);
        socialSecurityBeans.add(tSecurity);

        tSecurity = new Certifition();
        tSecurity.setName("6-12个月");
        socialSecurityBeans.add(tSecurity);

        tSecurity = new Certifition();
        tSecurity.setName("6个月以下");
        socialSecurityBeans.add(tSecurity);

        tSecurity = new Certifition();
        tSecurity.setName("无社保");
        socialSecurityBeans.add(tSecurity);

        socialSecurityAdapter = new CertificationAdapter(this, socialSecurityGrid, socialSecurityBeans);
        socialSecurityGrid.setAdapter(socialSecurityAdapter);

        //保险
        List<Certifition> insuranceBeans = new ArrayList<Certifition>();
        Certifition tInsurance = new Certifition();
        tInsurance.setName("投保商业保险两年以上");
        tInsurance.setShowTag(true);
        insuranceBeans.add(tInsurance);

        tInsurance = new Certifition();
        tInsurance.setName("投保商业保险两年以下");
        insuranceBeans.add(tInsurance);

        tInsurance = new Certifition();
        tInsurance.setName("无");
        insuranceBeans.add(tInsurance);

        insuranceAdapter = new CertificationAdapter(this, insuranceGrid, insuranceBeans);
        insuranceGrid.setAdapter(insuranceAdapter);

        //薪资发放情况
        List<Certifition> salaryBeans = new ArrayList<Certifition>();
        // No entry here is tagged, and the first entry is the one isSubmit preselects.
        Certifition tSalary = new Certifition();
        tSalary.setName("部分打卡部分现金");
        salaryBeans.add(tSalary);

        tSalary = new Certifition();
        tSalary.setName("银行代发");
        salaryBeans.add(tSalary);

        tSalary = new Certifition();
        tSalary.setName("转账工资");
        salaryBeans.add(tSalary);

        tSalary = new Certifition();
        tSalary.setName("无");
        salaryBeans.add(tSalary);

        salaryAdapter = new CertificationAdapter(this, salaryGrid, salaryBeans);
        salaryGrid.setAdapter(salaryAdapter);

        //职业
        List<Certifition> occupationBeans = new ArrayList<Certifition>();
        // Labels come from occupationArray by index 0, 1 and 2, so the array and the grid keep the
        // same order.
        Certifition tOccupation = new Certifition();
        tOccupation.setName(occupationArray[0]);
        occupationBeans.add(tOccupation);

        tOccupation = new Certifition();
        tOccupation.setName(occupationArray[1]);
        occupationBeans.add(tOccupation);

        tOccupation = new Certifition();
        tOccupation.setName(occupationArray[2]);
        occupationBeans.add(tOccupation);

        occupationAdapter = new CertificationAdapter(this, occupationGrid, occupationBeans);
        occupationGrid.setAdapter(occupationAdapter);

        //贷款金额
        List<Certifition> loanAmountBeans = new ArrayList<Certifition>();

        Certifition loanAmount = new Certifition();

        loanAmount.setName("3-5万");
        loanAmount.setShowTag(true);
        loanAmountBeans.add(loanAmount);

        loanAmount = new Certifition();
        loanAmount.setName("5-10万");
        loanAmountBeans.add(loanAmount);

        loanAmount = new Certifition();
        loanAmount.setName("10-20万");
        loanAmountBeans.add(loanAmount);

        loanAmount = new Certifition();
        loanAmount.setName("20-50万");
        loanAmountBeans.add(loanAmount);

        loanAmount = new Certifition();
        loanAmount.setName("50-100万");
        loanAmountBeans.add(loanAmount);

        loanAmount = new Certifition();
        loanAmount.setName("100万以上");
        loanAmountBeans.add(loanAmount);

        // Six entries in ascending ranges, with only the first tagged.
        loanAmountAdapter = new CertificationAdapter(this, loanAmountGrid, loanAmountBeans);
        loanAmountGrid.setAdapter(loanAmountAdapter);


        //逾期情况
        List<Certifition> overdueBeans = new ArrayList<Certifition>();

        Certifition overdue = new Certifition();

        overdue.setName("信用良好，无逾期");
        overdue.setShowTag(true);
        overdueBeans.add(overdue);

        overdue = new Certifition();
        overdue.setName("一年内逾期小于90天");
        overdueBeans.add(overdue);

        overdue = new Certifition();
        overdue.setName("一年内逾期超过90天");
        overdueBeans.add(overdue);


        // Three entries, with the first tagged; this is the last grid built before the isSubmit
        // block needs all listeners and adapters in place.
        overdueAdapter = new CertificationAdapter(this, overdueGrid, overdueBeans);
        overdueGrid.setAdapter(overdueAdapter);


        //已提交初审时预填城市，并默认选中每组的第一项
        if (isSubmit) {

            // cityText gets the displayed name while city gets the shorter value sent first to
            // submitCertification. Both are set directly here, bypassing the picker.
            cityText.setText("北京市");
            city = "北京";

            // Each listener is called as if item 0 were tapped, with a null view and id 0, so the
            // listeners must not rely on the view argument. The hidden jdBaitiao and huabei grids
            // are included. Salary is handled after loanAmount here, unlike the order in which the
            // grids were built.
            sesameGrid.getOnItemClickListener().onItemClick(sesameGrid, null, 0, 0);
            jdBaitiaoGrid.getOnItemClickListener().onItemClick(jdBaitiaoGrid, null, 0, 0);
            huabeiGrid.getOnItemClickListener().onItemClick(huabeiGrid, null, 0, 0);
            creditCardGrid.getOnItemClickListener().onItemClick(creditCardGrid, null, 0, 0);
            propertyGrid.getOnItemClickListener().onItemClick(propertyGrid, null, 0, 0);
            carGrid.getOnItemClickListener().onItemClick(carGrid, null, 0, 0);
            fundGrid.getOnItemClickListener().onItemClick(fundGrid, null, 0, 0);
            socialSecurityGrid.getOnItemClickListener().onItemClick(socialSecurityGrid, null, 0, 0);
            insuranceGrid.getOnItemClickListener().onItemClick(insuranceGrid, null, 0, 0);
            occupationGrid.getOnItemClickListener().onItemClick(occupationGrid, null, 0, 0);
            loanAmountGrid.getOnItemClickListener().onItemClick(loanAmountGrid, null, 0, 0);
            salaryGrid.getOnItemClickListener().onItemClick(salaryGrid, null, 0, 0);
            overdueGrid.getOnItemClickListener().onItemClick(overdueGrid, null, 0, 0);
            // back_image3 is looked up and shown only in this mode, and it is routed to the same
            // back branch of onClick as back_image.
            backImage = findViewById(R.id.back_image3);
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(this);

        }


        // The remaining banner texts are styled with inline font colors and big tags.
        // Html.fromHtml with a flags argument needs API level 24 or higher, and
        // FROM_HTML_MODE_LEGACY keeps the older parsing behavior.
        TextView wantText = findViewById(R.id.text_just_want_to);
        Spanned fromHtml = Html.fromHtml("<font color='#333333'>仅差一步,查看最高</font>" + "<font color='#d81e06'><big>20万</big></font>" + "<font color='#333333'>额度</font>", Html.FROM_HTML_MODE_LEGACY);
        wantText.setText(fromHtml);

        TextView textFill = findViewById(R.id.text_fill);
        Spanned fromHtmlFill = Html.fromHtml("<font color='#4e75d5'>填写 </font>" + "<font color='#f86804'><big>身份信息，</big></font>" + "<font color='#4e75d5'>已有  </font>" + "<font color='#f86804'><big>153.6</big> </font>" + "<font color='#4e75d5'>万人成功下款</font>", Html.FROM_HTML_MODE_LEGACY);
        textFill.setText(fromHtmlFill);

        TextView textImprove = findViewById(R.id.text_improve);
        Spanned fromHtmlImprove = Html.fromHtml("<font color='#4e75d5'>完善 </font>" + "<font color='#f86804' size='40px'><big>信用情况，</big></font>" + "<font color='#4e75d5'>通过率提升</font>" + "<font color='#f86804' size='40px'><big>93% </big></font>", Html.FROM_HTML_MODE_LEGACY);
        textImprove.setText(fromHtmlImprove);

        TextView textComplete = findViewById(R.id.text_complete);
        Spanned fromHtmlComplete = Html.fromHtml("<font color='#4e75d5'>补充 </font>" + "<font color='#f86804'><big>资产情况，</big></font>" + "<font color='#4e75d5'>额度提升 </font>" + "<font color='#f86804'><big>81%</big> </font>", Html.FROM_HTML_MODE_LEGACY);
        textComplete.setText(fromHtmlComplete);

        TextView textCompleteP = findViewById(R.id.text_complete_p);
        Spanned fromHtmlCompleteP = Html.fromHtml("<font color='#4e75d5'>恭喜您已完成</font>" + "<font color='#f86804'><big>99% </big></font>" + "<font color='#4e75d5'>的认证步骤</font>", Html.FROM_HTML_MODE_LEGACY);
        textCompleteP.setText(fromHtmlCompleteP);
    }

    /**
     * A single handler for every clickable view set up in onCreate, dispatched on the view id
     * through an if-else chain. Ids that match no branch are ignored.
     */
    @Override
    public void onClick(View view) {

        int code = view.getId();

        if (code == R.id.city_text) {
            // The local dialog below shadows the ActionDialog field of the same name, so opening
            // the picker does not touch the leave-confirmation guard.
            BottomDialog.Builder builder = new BottomDialog.Builder(CertificationActivity.this);
            builder.callback = new CityPickCallback();
            Dialog dialog = null;
            // The picker is set up only when the builder has already created its dialog. The
            // dismiss listener and the complete callback both receive the builder, which carries
            // the CityPickCallback assigned just above. Tapping outside the dialog cancels it.
            if (builder.dialog != null) {
                final CityPicker cityPicker = new CityPicker(builder.context);
                builder.dialog.setOnDismissListener(new CityPickerDismissListener(builder, cityPicker));
                cityPicker.setOnCompleteListener(new CityPickerCallback(builder));
                builder.dialog.setContentView(cityPicker);
                builder.dialog.setCanceledOnTouchOutside(true);
                dialog = builder.dialog;
            }
            dialog.show();
        }
        else if (code == R.id.sesame_text) {
            // Visibility is read before it changes. A grid that was VISIBLE becomes GONE and gets
            // the down arrow; any other state, GONE or INVISIBLE, becomes VISIBLE and gets the up
            // arrow. Each header branch below repeats this pattern on its own grid and text.
            int visibility = sesameGrid.getVisibility();
            sesameGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            sesameText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);
        }
        else if (code == R.id.back_image || code == R.id.back_image3) {
            // A new confirmation dialog is built only when none exists or the previous one is no
            // longer showing, so repeated taps on either back button do not stack dialogs.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new ActionDialog(this, new ActionDialog.Callback() {
                    @Override
                    public void onSelected(int index) {
                        // Only index 1 leaves the form: MainActivity is started and this screen
                        // finishes. Any other index does nothing here.
                        if (index == 1) {
                            startActivity(new Intent(CertificationActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                });

                dialog.setMessage("离5万额度不远了，要放弃吗?");
                dialog.setCancelText("放弃额度");
                dialog.setConfirmText("继续申请");
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        else if (code == R.id.jd_baitiao_text) {
            int visibility = jdBaitiaoGrid.getVisibility();
            jdBaitiaoGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            jdBaitiaoText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);
        }
        else if (code == R.id.javabeen_text) {
            int visibility = huabeiGrid.getVisibility();
            huabeiGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            huabeiText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);
        }
        else if (code == R.id.credit_card_text) {
            int visibility = creditCardGrid.getVisibility();
            creditCardGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            creditCardText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);
        }
        else if (code == R.id.property_text) {
            int visibility = propertyGrid.getVisibility();
            propertyGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            propertyText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);
        } else if (code == R.id.car_text) {
            int visibility = carGrid.getVisibility();
            carGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            carText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.social_security_text) {
            int visibility = socialSecurityGrid.getVisibility();
            socialSecurityGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            socialSecurityText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.fund_text) {
            int visibility = fundGrid.getVisibility();
            fundGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            fundText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.insurance_text) {
            int visibility = insuranceGrid.getVisibility();
            insuranceGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            insuranceText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.salary_text) {
            int visibility = salaryGrid.getVisibility();
            salaryGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            salaryText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.occupation_text) {

            int visibility = occupationGrid.getVisibility();
            occupationGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            occupationText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.loan_amount_text) {

            int visibility = loanAmountGrid.getVisibility();
            loanAmountGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            loanAmountText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.overdue_text) {

            int visibility = overdueGrid.getVisibility();
            overdueGrid.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            overdueText.setCompoundDrawables(null, null, visibility == View.VISIBLE ? arrowDown : arrowUp, null);

        } else if (code == R.id.but_commit) {
            // The checks run in a fixed order and stop at the first failure, so each tap shows at
            // most one toast. idCardValid is computed first but is only consulted once the name is
            // known to be non-empty.
            String name = nameText.getText().toString();
            String idCardNumber = idCardText.getText().toString();
            boolean idCardValid = IdCardUtils.isValidIdCard(idCardNumber);
            // An empty name fails before anything else. For example, an empty name with an invalid
            // ID shows only the name toast.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(CertificationActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
            }
            else if (!idCardValid) {
                Toast.makeText(CertificationActivity.this, "请检查身份证号是否输入正确", Toast.LENGTH_SHORT).show();
            }

            else if (sesameText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择芝麻分", Toast.LENGTH_SHORT).show();
            }

            else if (creditCardText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择信用卡额度", Toast.LENGTH_SHORT).show();
            }

            else if (propertyText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择房产情况", Toast.LENGTH_SHORT).show();
            }

            else if (carText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择车辆情况", Toast.LENGTH_SHORT).show();
            }

            else if (fundText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择公积金缴纳情况", Toast.LENGTH_SHORT).show();
            }

            else if (socialSecurityText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择社保缴纳情况", Toast.LENGTH_SHORT).show();
            }

            else if (insuranceText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择保险情况", Toast.LENGTH_SHORT).show();
            }

            else if (salaryText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择工资发放情况", Toast.LENGTH_SHORT).show();
            }

            else if (occupationText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择职业", Toast.LENGTH_SHORT).show();
            }

            else if (loanAmountText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择借款金额", Toast.LENGTH_SHORT).show();
            }

            else if (overdueText.getText().toString().equals(hint)) {
                Toast.makeText(CertificationActivity.this, "请选择是否逾期", Toast.LENGTH_SHORT).show();
            }

            else if (!authorizeCheckBox.isChecked()) {
                Toast.makeText(CertificationActivity.this, "请先同意《个人身份信息授权协议》和 《机构相关协议》", Toast.LENGTH_SHORT).show();
            }

            else {

                // time stays empty unless occupationCategory equals 1. For example, category 0
                // sends an empty string even when the company date field has text.
                String time = "";
                if (occupationCategory == 1) {
                    time = companyDateEditText.getText().toString();
                }

                //如果已经提交过初审资料，只显示提示，计时结束后关闭本页
                if (isSubmit) {
                    showLoading("已提交初审");
                    // No request is made in this mode. Tracing the timing: the first run comes at
                    // 10 ms and later runs every 20 ms, and count reaches 100 on the hundredth
                    // run, at 10 + 99 × 20 = 1990 ms, which calls finish().
                    handler.postDelayed(runnable, 10);
                } else {

                    // Arguments are positional: city, then cityText, then the header texts in the
                    // order submitCertification declares, with the occupation text and time last.
                    // socialSecurity comes before fund here but after it in the validation chain.
                    // The hidden jdBaitiao and huabei texts are sent too.
                    showLoading("");
                    //提交个人信息和资质能力   ---------------------------
                    HttpUtils.getInstance().submitCertification(city, cityText.getText().toString(), sesameText.getText().toString(),
                            jdBaitiaoText.getText().toString(), huabeiText.getText().toString(), propertyText.getText().toString(),
                            carText.getText().toString(), socialSecurityText.getText().toString(), fundText.getText().toString(),
                            insuranceText.getText().toString(), creditCardText.getText().toString(),
                            salaryText.getText().toString(), loanAmountText.getText().toString(), overdueText.getText().toString(),
                            occupationText.getText().toString(), time, new ResultCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    dismissLoading();

                                    // dismissLoading is called directly in the callback, while the
                                    // toast is posted to the main-looper handler, so it is shown
                                    // on the UI thread whichever thread delivers the error.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CertificationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // This screen is not finished after success, so it stays on
                                    // the back stack under AuditActivity with the form still
                                    // filled.
                                    dismissLoading();

                                    Intent intent = new Intent(CertificationActivity.this, AuditActivity.class);
                                    startActivity(intent);
                                }
                            });
                }
            }
        } else if (code == R.id.text_who_identity) {
            // Both agreement links open WebActivity with the string extras url and name. This one
            // packs them in a Bundle through putExtras and the next uses putExtra, and the
            // receiving intent sees the same keys either way.
            Intent i = new Intent();
            i.setClass(CertificationActivity.this, WebActivity.class);
            Bundle b = new Bundle();
            b.putString("url", AppConfig.letterAuthUrl);
            b.putString("name", "身份采集协议书");
            i.putExtras(b);
            startActivity(i);
        } else if (code == R.id.text_who_supply) {
            Intent i = new Intent(CertificationActivity.this, WebActivity.class);
            i.putExtra("url", AppConfig.institutionUrl);
            i.putExtra("name", "机构相关协议");
            startActivity(i);
        }

    }


    /**
     * Reposts itself every 20 ms while count is below 100. On the step that raises count to 100 it
     * calls finish() and still posts once more, and that last run sees 100 and stops. If two taps
     * start two chains, both raise the same counter, so 100 comes sooner, but only one run makes
     * count equal 100, so finish() is reached once.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count < 100) {
                count++;

                if (count == 100) {
                    finish();
                }
                handler.postDelayed(this, 20);
            }
        }
    };


    /**
     * The city picker's callback. CityPickerDismissListener writes the picked province and city
     * into activity.
     */
    public class CityPickCallback implements BottomDialog.Callback {
        /**
         * Captures the enclosing activity when the callback object is created, so code that holds
         * only the callback can reach this activity's public fields.
         */
        public CertificationActivity activity = CertificationActivity.this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the leave-confirmation dialog if it is still showing, because a dialog left up
        // past its activity's destruction leaks its window. The field is then cleared.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
