/*
 * Shows a pull-to-refresh list of loan products below a header of fixed entry rows, and sends a
 * tapped product to a web page or, for a logged-out user, to a login path. loadProducts fetches
 * the list through HttpUtils, stores it in products and sends defaultCode to the main-thread
 * handler, which swaps the adapter's contents. A logged-in tap stores the product in
 * selectedProduct and requests its URL with ProductUrlCallback; message code 1 then opens
 * WebActivity with msg.obj as the URL and selectedProduct's name. A LoginEvent from EventBus
 * reloads the list; the fragment registers in onViewCreated and unregisters in onDestroy.
 */
package com.welritec.yuanyi.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.ProListBean;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.util.OneLoginUtils;

import com.google.gson.Gson;
import app.loan.BaseProductAdapter;
import app.loan.CertificationStartClickListener;
import app.loan.ZhimaCreditClickListener;
import app.loan.XiaoeDaiClickListener;
import app.loan.DaefenqiClickListener;
import app.loan.AdvanceLoanClickListener;
import app.loan.ProductAdapter;
import app.core.AppConfig;
import app.core.ResultCallback;
import app.core.ToggleCallback;
import app.core.SpUtils;
import app.core.CommonUtils;
import app.listeners.ProductUrlCallback;
import com.app.base.event.LoginEvent;
import common.ui.AccountNavigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class SecondFragment extends BaseFragment {
    /**
     * Handed to the adapter and to each OneLoginUtils built here. It acts only when
     * AppConfig.loggedIn is set, and then writes kv "bool" as false when kv has no "string" key.
     */
    public ToggleCallback oneLoginCallback = new ToggleCallback() {
        @Override
        public void onChanged(boolean result) {
            CommonUtils.logDebug(tag, "\u6388\u6743\u9875\u9762\u8fd4\u56de\u7ed3\u679c\u540e\u56de\u8c03\u5904\u7406 oneLoginResult");
            if (AppConfig.loggedIn) {
                if (AppConfig.kv.contains("string")) {
                    AppConfig.kv.get("string").toString();
                } else {
                    AppConfig.kv.putBoolean("bool", false);
                }
            }
        }
    };
    /**
     * Built on a logged-out product tap when one-login is enabled, and replaced by a new instance
     * on each such tap.
     */
    public OneLoginUtils oneLoginUtils;
    /**
     * Message code that makes the handler replace the adapter's items with products. It is a
     * switch case label, so it must stay a compile-time constant.
     */
    public static final int defaultCode = 0;
    private Gson gson = new Gson();
    public RecyclerView recyclerView;
    public ProductAdapter adapter;
    public String tag = SecondFragment.class.getSimpleName();
    /**
     * Each successful load replaces this list as a whole instead of changing it in place. The
     * handler reads it on the main thread.
     */
    public List<ProdBean> products = new ArrayList<>();
    /**
     * Tied to the main looper so network callbacks can hand list updates and navigation to the UI
     * thread. The delayed pull-to-refresh reload also runs on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case defaultCode:
                    // Clearing and notifying before adding makes the list show only the latest
                    // fetch instead of appending to it. For example, 5 old items and a fetch of 3
                    // leave 3 rows, not 8.
                    if (adapter.items != null) {
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (products != null) {
                        adapter.addItems(products);
                    }
                    break;
                case 1:
                    // 跳转到H5申请
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    // msg.obj is cast to String, so a sender of code 1 must put the URL there. The
                    // page title comes from selectedProduct, which the last item tap set.
                    bundle.putString("url", (String) msg.obj);
                    bundle.putString("name", selectedProduct.getProductName());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The last product the user tapped, read when code 1 arrives to name the web page.
     */
    public ProdBean selectedProduct;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_second, null);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refresh_second);
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the list held in products at this point. Later loads reach it
        // through addItems in the handler.
        adapter = new ProductAdapter(getActivity(), recyclerView, products, oneLoginCallback, oneLoginUtils, getActivity());
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.loan_heard_secondpro, null);
        View advanceLoanLayout = headerView.findViewById(R.id.layout_advance_loan);
        View zhimaLayout = headerView.findViewById(R.id.layout_zhima_credit);
        View xiaoedaiLayout = headerView.findViewById(R.id.fragment_xiaoedai);
        View daEfenqiLayout = headerView.findViewById(R.id.daefenqi_layout);
        RelativeLayout authStatusLayout = headerView.findViewById(R.id.authUser_status);

        // getInstance is called before each read of the static SpUtils.preferences field, and its
        // return value is not used.
        SpUtils.getInstance();
        String strToken = SpUtils.preferences.getString("access_token", "");
        SpUtils.getInstance();
        String userinfoJson = SpUtils.preferences.getString("userinfo", "");
        // An empty stored profile leaves adapter.userInfo untouched, so the status block below
        // needs a saved profile to run.
        if (!TextUtils.isEmpty(userinfoJson)) {
            adapter.userInfo = adapter.gson.fromJson(userinfoJson, UserInfo.class);
        }

        // The auth status row changes only with a token and a verified profile. Sync status 1, 2
        // and 4 show it, 3 hides it, and any other value leaves the visibility set in the layout.
        if (!TextUtils.isEmpty(strToken) && adapter.userInfo!=null && adapter.userInfo.isVerified()) {
            int status = adapter.userInfo.getSyncStatus();
            switch (status) {
                case 1:
                case 2:
                    authStatusLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    authStatusLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    authStatusLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
        // The click listener is attached whether or not the row ended up visible.
        authStatusLayout.setOnClickListener(new CertificationStartClickListener(this.adapter));

        // 添加头部视图
        if (adapter.hasHeaderView()) {
            // The adapter holds a single header, so attaching one while another exists throws
            // instead of replacing it.
            throw new IllegalStateException("hearview has already exists!");
        }
        // Full width and wrap height are set by hand because the header was inflated with no
        // parent and has no layout params of its own.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.headerView = headerView;
        // The header is set on the field directly. The adapter's layout-manager setup then runs
        // again, and position 0 is reported as inserted.
        adapter.applyLayoutManager(adapter.recyclerView);
        adapter.notifyItemInserted(0);

        zhimaLayout.setOnClickListener(new ZhimaCreditClickListener(adapter));

        xiaoedaiLayout.setOnClickListener(new XiaoeDaiClickListener(adapter));

        daEfenqiLayout.setOnClickListener(new DaefenqiClickListener(adapter));

        advanceLoanLayout.setOnClickListener(new AdvanceLoanClickListener(adapter));

        adapter.setOnItemClickListener(new BaseProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object obj) {
                // The cast happens before the login check, so selectedProduct changes even on
                // logged-out taps. A null object ends the logged-in path before any request.
                selectedProduct = (ProdBean) obj;
                if (AppConfig.loggedIn) {
                    if (selectedProduct == null) {
                        return;
                    }

                    // 跳转到H5申请
                    String url = AppConfig.baseUrl + "/api/channel/productinfo/" + selectedProduct.getId() + "/url";
                    // The URL is baseUrl + "/api/channel/productinfo/" + id + "/url". For example,
                    // id 42 gives .../productinfo/42/url.
                    showLoading("");
                    HttpUtils.getInstance().fetchProUrl(url, new ProductUrlCallback(SecondFragment.this));
                } else {
                    // phoneStatePermission is 2.0f when SplashActivity saw permission request 1
                    // denied. In that case one-login is skipped.
                    if (AppConfig.phoneStatePermission == 2.0f) {
                        AccountNavigator.openLogin(getActivity());
                        return;
                    }
                    // 判断是否需要展示默认手机号登录页面
                    if (AppConfig.oneLoginEnabled) {
                        // A fresh OneLoginUtils, given this fragment's callback, replaces any
                        // earlier one before requestToken starts the flow.
                        oneLoginUtils = new OneLoginUtils(getActivity(), oneLoginCallback);
                        oneLoginUtils.requestToken();
                    } else {
                        AccountNavigator.openLogin(getActivity());
                    }
                }
            }
        });

        // The adapter is attached only after its header and item listener are set, so the first
        // layout already includes them.
        recyclerView.setAdapter(adapter);

        // First load when the view is built. Pull-to-refresh and LoginEvent trigger later loads.
        loadProducts();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1000 ms on the main handler. The spinner stops as soon as
                // loadProducts returns, before the response arrives, and the list updates later
                // through defaultCode.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProducts();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in onViewCreated, which can run again when the view
        // is recreated while the fragment instance lives on.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    // 在主线程中刷新产品列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(LoginEvent event) {

        loadProducts();

    }

    /**
     * Shows the loading indicator, requests the list, and dismisses the indicator on either
     * outcome. On error, the rows already shown stay as they are.
     */
    public final void loadProducts() {

        showLoading("");

        HttpUtils.getInstance().fetchProList(new ResultCallback() {
            @Override
            public void onError(String error) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ProListBean proListBean = (ProListBean) data;
                // products is assigned before the message is sent so the handler sees the new
                // list. A null data list leaves the adapter empty, because the handler clears it
                // but skips addItems.
                products = proListBean.getData();
                handler.sendEmptyMessage(defaultCode);
            }
        });
    }

}
