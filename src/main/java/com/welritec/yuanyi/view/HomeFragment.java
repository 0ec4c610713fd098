/*
 * Home screen that lists loan products in a RecyclerView with a header. loadProducts fetches the
 * list through HttpUtils, stores it in products and sends message 0 to the main-looper handler,
 * which refills the adapter and puts a randomly chosen product into the header. The list reloads
 * on view creation, one second after a swipe refresh, and on each LoginEvent; the fragment
 * subscribes to EventBus in onViewCreated and unsubscribes in onDestroy. openProduct fetches a
 * product's URL and sends message 1, which opens WebActivity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.ProListBean;
import com.welritec.yuanyi.bean.ProUrlBean;
import com.welritec.yuanyi.bean.ProdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.util.OneLoginUtils;

import common.ui.AccountNavigator;

import com.google.gson.Gson;

import app.core.AppConfig;
import app.core.CommonUtils;
import app.core.ResultCallback;
import app.core.SpUtils;
import app.core.ToggleCallback;
import com.app.base.event.LoginEvent;
import app.listeners.HomeProductClickListener;
import app.loan.CertificationOpenClickListener;
import app.loan.DelayedPayClickListener;
import app.loan.DownloadRecommendClickListener;
import app.loan.HomeProductAdapter;
import app.loan.NewestCardClickListener;
import app.loan.ProductDetailClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment
{
    public Gson gson = new Gson();

    public RecyclerView recyclerView;
    public HomeProductAdapter adapter;
    public List<ProdBean> products = new ArrayList<>();
    public ProdBean selectedProd;


    public String tag = "HomeFragment";
    /**
     * Set only by openProduct on the one-login path. onCreateView passes whatever this field holds
     * at that moment to the HomeProductAdapter constructor.
     */
    public OneLoginUtils oneLoginUtils;
    /**
     * Written by openProduct just before message 1 is sent, and read by the handler as the "name"
     * extra for WebActivity.
     */
    public String productName;
    /**
     * On a one-login result, when AppConfig.loggedIn is true, it reads the "string" entry of
     * AppConfig.kv if present; otherwise it stores false under "bool".
     */
    public ToggleCallback oneLoginCallback = new ToggleCallback()
    {

        @Override
        public void onChanged(boolean b)
        {
            CommonUtils.logDebug(tag, "oneLoginResult");
            if (AppConfig.loggedIn)
            {
                if (AppConfig.kv.contains("string"))
                {
                    AppConfig.kv.get("string").toString();
                } else
                {
                    AppConfig.kv.putBoolean("bool", false);
                }
            }

        }
    };

    /**
     * Bound to the main looper, so list updates, toasts and the WebActivity launch run on the UI
     * thread whichever thread the HttpUtils callbacks come from.
     */
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Message 0 clears the adapter, then adds the current products. With null or no
                // products, the list stays empty and the header text keeps its earlier value.
                case 0:
                    if (adapter.items != null)
                    {
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (products != null && products.size() > 0)
                    {
                        adapter.addItems(products);
                        // Picks the header product uniformly at random; with 5 products,
                        // nextInt(5) gives an index from 0 to 4. The header title shows its loan
                        // amount and the subtitle its notice.
                        ProdBean headerProduct = products.get(new Random().nextInt(products.size()));
                        if (headerProduct != null)
                        {
                            adapter.selectedProduct = headerProduct;
                            adapter.subtitleView.setText(headerProduct.getProductNotice());
                            adapter.titleView.setText(headerProduct.getLoanAmount());
                        }
                    }
                    break;
                // Message 1 carries the product URL as a String in msg.obj. The URL and
                // productName go to WebActivity as the "url" and "name" extras.
                case 1:
                    Intent it = new Intent();
                    it.setClass(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", (String) msg.obj);
                    bundle.putString("name", productName);
                    it.putExtras(bundle);
                    getActivity().startActivity(it);
                    break;
            }
        }
    };
    public String accessToken;
    public UserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
    {
        final View view = layoutInflater.inflate(R.layout.home_fragment, null);
        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.list_rv);
        RelativeLayout certificationLayout = view.findViewById(R.id.certification_layout);
        SpUtils.getInstance();
        accessToken = SpUtils.preferences.getString("access_token", "");
        SpUtils.getInstance();
        String userInfoJson = SpUtils.preferences.getString("userinfo", "");
        if (!TextUtils.isEmpty(userInfoJson))
        {
            userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        }
        certificationLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().startActivity(new Intent(getActivity(), CertificationActivity.class));
            }
        });
        // An empty token or missing user info leaves certificationLayout at the visibility the
        // layout declares. Only a logged-in user's verified flag hides or shows it.
        if (!TextUtils.isEmpty(accessToken) && userInfo != null)
        {
            if (userInfo.isVerified()){
                certificationLayout.setVisibility(View.GONE);
            }else{
                certificationLayout.setVisibility(View.VISIBLE);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is attached to the adapter before setAdapter below, so the first layout pass
        // already includes it.
        adapter = new HomeProductAdapter(this, recyclerView, products, oneLoginCallback,oneLoginUtils);
        adapter.setOnItemClickListener(new HomeProductClickListener(this));

        {
            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            View headerView = inflater.inflate(R.layout.main_listview_header, null);
            adapter.titleView = headerView.findViewById(R.id.header_title_view);
            adapter.subtitleView = headerView.findViewById(R.id.subtitle_view);

            LinearLayout downloadRecommendLayout = headerView.findViewById(R.id.download_recommend_layout);
            LinearLayout newestCardLayout = headerView.findViewById(R.id.newest_card_layout);
            LinearLayout delayedPayLayout = headerView.findViewById(R.id.delayed_pay_layout);
            RelativeLayout certificationOpenLayout = headerView.findViewById(R.id.certification_layout);
            // A header must not already be set: a second one throws IllegalStateException rather
            // than replacing the first.
            if (adapter.hasHeader()) {
                throw new IllegalStateException("hearview has already exists!");
            }
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.headerView = headerView;
            // After the span-size lookup is applied to the adapter's recyclerView,
            // notifyItemRangeInserted(0, 1) reports the header as one new row at position 0.
            adapter.applySpanSizeLookup(adapter.recyclerView);
            adapter.notifyItemRangeInserted(0, 1);

            headerView.findViewById(R.id.go).setOnClickListener(new ProductDetailClickListener(adapter));
            SpUtils.getInstance();
            String mToken = SpUtils.preferences.getString("access_token", "");
            SpUtils.getInstance();
            // The stored user info is parsed again into the adapter's own userInfo field, separate
            // from this fragment's copy.
            String userInfoJson1 = SpUtils.preferences.getString("userinfo", "");
            if (!TextUtils.isEmpty(userInfoJson1)) {
                adapter.userInfo = adapter.gson.fromJson(userInfoJson1, UserInfo.class);
            }
            if (!TextUtils.isEmpty(mToken) && adapter.userInfo!= null){
                if (adapter.userInfo .isVerified()){
                    // For a verified user with a token, syncStatus 1, 2 or 4 shows the
                    // open-certification entry and 3 hides it. Any other value, or an unverified
                    // user, leaves it as the header layout declares.
                    int syncStatus = adapter.userInfo .getSyncStatus();
                    if (syncStatus == 1 || syncStatus == 2){
                        certificationOpenLayout.setVisibility(View.VISIBLE);
                    }else if (syncStatus == 3){
                        certificationOpenLayout.setVisibility(View.GONE);
                    }else if (syncStatus == 4){
                        certificationOpenLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            certificationOpenLayout.setOnClickListener(new CertificationOpenClickListener(adapter));
            downloadRecommendLayout.setOnClickListener(new DownloadRecommendClickListener(adapter));
            newestCardLayout.setOnClickListener(new NewestCardClickListener(adapter));
            delayedPayLayout.setOnClickListener(new DelayedPayClickListener(adapter));
        }


        recyclerView.setAdapter(adapter);

        CommonUtils.logDebug("HomeFragment ", "onCreateView 是否可使用" + AppConfig.loggedInCache);
        loadProducts();


        // 刷新监听。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The reload runs one second after the pull. The spinner stops right after
                // loadProducts starts the request, not when the data arrives.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadProducts();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        return view;
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register in onViewCreated, so LoginEvent reloads stop once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Keeps the list from taking focus each time the fragment resumes.
        recyclerView.setFocusable(false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus)
        {
            registered = eventBus.isRegistered(this);
        }
        // register(this) is called only when this is not yet registered, checked under the same lock, so
        // a repeated call adds it once.
        if (!registered)
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread; every LoginEvent triggers a fresh product fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(LoginEvent event)
    {
        loadProducts();
    }

    public final void loadProducts()
    {
        // An empty message makes the dialog show the default loading text. Both callbacks close
        // it.
        showLoading("");
        HttpUtils.getInstance().fetchProList(new ResultCallback()
        {
            @Override
            public void onError(String msg)
            {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object obj)
            {
                dismissLoading();
                ProListBean bean = (ProListBean) obj;
                // Replaces the list reference with the response data. The handler, not this
                // callback, pushes it into the adapter.
                products = bean.getData();
                handler.sendEmptyMessage(0);
            }
        });
    }



    /**
     * When logged in, the product's URL is fetched and opened. Otherwise it falls to openLogin or
     * OneLoginUtils, depending on AppConfig.phoneStatePermission and oneLoginEnabled.
     */
    public void openProduct(final ProdBean product)
    {

        if (AppConfig.loggedIn)
        {
            // A null product while logged in does nothing: no request and no loading dialog.
            if (product != null)
            {
                // For example, a product with id 42 gives baseUrl +
                // "/api/channel/productinfo/42/url".
                String url = AppConfig.baseUrl + "/api/channel/productinfo/" + product.getId() + "/url";
                showLoading("");
                HttpUtils.getInstance().fetchProUrl(url, new ResultCallback()
                {
                    @Override
                    public void onError(String msg)
                    {
                        dismissLoading();
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(getActivity(), "获取商品url失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object obj)
                    {
                        dismissLoading();
                        ProUrlBean urlBean = (ProUrlBean) obj;
                        // A null response or null data shows a generic failure toast. A data block
                        // with a null url shows the message that came in that block instead.
                        if (urlBean == null || urlBean.getData() == null)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(getActivity(), "获取商品url失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else
                        {
                            final ProUrlBean.DataBean dataBean = urlBean.getData();

                            if (dataBean != null)
                            {
                                if (dataBean.getUrl() != null)
                                {
                                    Message m = new Message();
                                    m.what = 1;
                                    m.obj = dataBean.getUrl();
                                    // Set before sendMessage, so the handler reads this product's
                                    // name when it builds the WebActivity extras.
                                    productName = product.getProductName();
                                    handler.sendMessage(m);
                                } else
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(getActivity(), dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }
                        }
                    }
                });
            }
        } else
        {
            // Exact float comparison: only a phoneStatePermission of exactly 2f skips the
            // oneLoginEnabled check.
            if (AppConfig.phoneStatePermission == 2f)
            {
                AccountNavigator.openLogin(getActivity());
            } else
            {
                if (AppConfig.oneLoginEnabled)
                {
                    // A new OneLoginUtils replaces any earlier one on each call, and its result
                    // comes back through oneLoginCallback.
                    oneLoginUtils = new OneLoginUtils(getActivity(),oneLoginCallback);
                    oneLoginUtils.requestToken();
                } else
                {
                    AccountNavigator.openLogin(getActivity());
                }
            }
        }
    }

}
