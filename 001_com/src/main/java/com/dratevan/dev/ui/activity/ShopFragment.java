/*
 * Shows the shop: a grid of hot goods whose header holds a grid of categories, with
 * pull-to-refresh, a customer-service button, and cart and user-center icons in the action bar.
 * onCreateView binds the views, adds the header, sets up both adapters and calls initData, which
 * asks for the cart count and, through initGoods, for the categories and hot goods. Each goods
 * reply is posted to its grid so the adapter is updated on the UI thread; errors from all three
 * requests go to empty handlers. The cart badge that getShoppingNum fills exists only once
 * onCreateOptionsMenu has run.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack.Good;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack.GoodItem;
import com.dratevan.dev.net.callback.MallCountCallBack;
import com.dratevan.dev.net.callback.SaleTypeCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.LNBaseAdapter;
import com.dratevan.dev.ui.adapter.ShopGoodsAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dating.FullGridView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.BadgeView;
import com.dratevan.dev.ui.widget.GridViewWithHeaderAndFooterView;
import com.dratevan.dev.ui.widget.NumView;
import com.dratevan.dev.util.StringUtil;

import javax.inject.Inject;

public class ShopFragment extends BaseFragment implements HasUserInjection {

    @BindView(R.id.goods_grid_view)
    GridViewWithHeaderAndFooterView goodsGridView;

    /**
     * Not bound by ButterKnife: this grid lives in the header layout and is looked up after the
     * header is inflated.
     */
    FullGridView categoryGridView;

    @Inject
    LoveNoteApiService apiServiceV2;

    CategoryAdapter categoryAdapter;
    ShopGoodsAdapter goodsAdapter;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.customer_service_button)
    ImageView customerServiceButton;

    /**
     * Cart-count badge; null until onCreateOptionsMenu first runs.
     */
    private NumView shoppingNumView;

    Unbinder unbinder;

    /**
     * onResume reloads data only while this is false.
     */
    public boolean isRefresh = false;

    BadgeView badgeView;
    /**
     * getContext() returns null while the fragment is not yet attached, so this starts as null;
     * onCreateView replaces it with the activity.
     */
    private Context mContext = getContext();

    public LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    /**
     * Reloads only once onCreateView has set mContext, so the first resume after view creation
     * repeats the requests that initData already made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isRefresh) {
            if (mContext != null) {
                isRefresh = false;
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needed for this fragment's onCreateOptionsMenu to be called, which builds the action bar
        // and the cart badge.
        setHasOptionsMenu(true);
        View fragmentLayout = inflater.inflate(R.layout.find_fragment, container, false);
        mContext = getActivity();
        // Binding comes before the header inflation below, which uses goodsGridView as its parent.
        unbinder = ButterKnife.bind(this, fragmentLayout);
        //给GridView设置一个HeaderView，Header是分类Grid，用单独的Layout
        View header = inflater.inflate(R.layout.shop_goods_category_header, goodsGridView, false);
        goodsGridView.addHeaderView(header);
        categoryGridView = (FullGridView) header.findViewById(R.id.category_grid_view);
        categoryAdapter = new CategoryAdapter(getActivity());
        goodsAdapter = new ShopGoodsAdapter(getActivity());
        categoryGridView.setAdapter(categoryAdapter);
        goodsGridView.setAdapter(goodsAdapter);

        // Spinner colors: the skin's tint color, then white.
        refreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
                // The spinner stops after a fixed 1000 ms whether or not the requests have
                // answered; the null check covers the view being unbound in the meantime.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null){
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });

        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Good good = (Good) goodsAdapter.getItem(i);

                // Goods without a URL ignore the tap.
                if (StringUtil.isNotEmpty(good.getUrl())) {
                    ActivityFactory.goDiDiWebview(getActivity(), good.getUrl());
                }
            }
        });
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodItem goodItem = (GoodItem) categoryAdapter.getItem(position);
                // The category id is passed to the shop page as a string.
                ActivityFactory.goShopPage(getActivity(), String.valueOf(goodItem.getId()));
            }
        });

        initData();


        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UrlHelper().jumpActivity("lianaiji://open.customer", getActivity());
            }
        });
        customerServiceButton.setImageResource(R.drawable.custom_service);

        return fragmentLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        BackableActionBar backableActionBar = new BackableActionBar((AppCompatActivity) getActivity());
        // addIconButton returns the icon view, which the badge below attaches to.
        View shoppingIcon = backableActionBar.addIconButton(R.drawable.common_btn_shopping, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到购物车页面H5
                String url = new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther)
                        .getEnvHost() + LoveNoteApiClient.ShoppingCart;
                // The cart URL is rebuilt on each tap from a new ExternalLinkMaker plus the
                // ShoppingCart path; the user-center button below does the same with UserCenter.
                ActivityFactory.goDiDiWebview(mContext, url);
            }
        });
        // The badge is recreated on the new cart icon at each menu build and the count is requested
        // again. Cart counts that arrive before it exists are dropped by the null checks in getShoppingNum.
        shoppingNumView = new NumView(getActivity(), shoppingIcon);
        getShoppingNum();

        backableActionBar.addIconButton(R.drawable.common_btn_individualism, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到用户个人中心H5
                String url = new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther)
                        .getEnvHost() + LoveNoteApiClient.UserCenter;
                ActivityFactory.goDiDiWebview(mContext, url);
            }
        });
        backableActionBar.setCenterTitle("浪漫商城");
        backableActionBar.render();
    }


    /**
     * The cart count and the two goods requests are independent, so their replies can arrive in
     * any order.
     */
    public void initData() {
        /*
         * 更新购物车数量
         */
        getShoppingNum();
        initGoods();

    }

    public void initGoods() {
        // Categories are applied only when the reply, its data and the list are all non-null; the
        // update is posted to the grid so it runs on the UI thread.
        getApiServiceV2().getCategories()
                .compose(Transformers.<BaseJsonType<DiscoverCategorysCallBack>>applyAPIHandlers())
                .subscribe(type -> {
                    if (type != null && type.getData() != null && type.getData().getCategorys() != null) {
                        categoryGridView.post(() -> categoryAdapter.updateItems(type.getData().getCategorys()));
                    }
                }, e -> {
                });
        // Hot goods follow the same path, with an added check that goodsGridView is still bound.
        getApiServiceV2().getHotGoods()
                .compose(Transformers.<BaseJsonType<SaleTypeCallBack>>applyAPIHandlers())
                .subscribe(result -> {
                    if (result != null && result.getData() != null && result.getData().getGoods() != null && goodsGridView != null) {
                        goodsGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                goodsAdapter.updateItems(result.getData().getGoods());
                            }
                        });
                    }
                }, throwable -> {

                });
    }


    /**
     * A positive count is shown as its decimal text, so 3 becomes "3"; zero or a negative count
     * clears and hides the badge. A reply whose data is null changes nothing, and nothing happens
     * while the badge does not exist yet.
     */
    private void getShoppingNum() {
        getApiServiceV2().getMallNums()
                .compose(Transformers.<BaseJsonType<MallCountCallBack>>applyAPIHandlers())
                .subscribe(mallCountBeanBaseStatusJsonType -> {
                    if (mallCountBeanBaseStatusJsonType != null && mallCountBeanBaseStatusJsonType.getData() != null) {
                        int count = mallCountBeanBaseStatusJsonType.getData().getCount();
                        if (count > 0) {
                            if (shoppingNumView != null) {
                                shoppingNumView.setText(count + "");
                                shoppingNumView.show();
                            }
                        } else {
                            if (shoppingNumView != null) {
                                shoppingNumView.setText("");
                                shoppingNumView.hide();
                            }
                        }
                    }
                }, throwable -> {

                });
    }


    /**
     * Shows each category's name in a shop_category_label row; items and mInflater come from
     * LNBaseAdapter.
     */
    static class CategoryAdapter extends LNBaseAdapter<GoodItem> {

        CategoryAdapter(@NonNull Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder in the tag, so the view lookup only happens
            // when a row is inflated.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = mInflater.inflate(R.layout.shop_category_label, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            GoodItem goodItem = items.get(position);
            viewHolder.categoryTextView.setText(goodItem.getName());

            return view;
        }

        /**
         * Bound through ButterKnife to the row's category_name TextView.
         */
        class ViewHolder {
            @BindView(R.id.category_name)
            TextView categoryTextView;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
