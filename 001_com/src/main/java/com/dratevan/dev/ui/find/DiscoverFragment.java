/*
 * Shows the discover screen as a pull-to-refresh list built from up to seven fixed slots.
 * loadDiscoverContent zips three AccountApi requests, turns the regular and sweet lists into
 * numbered groups and fills the slots. loadRenewalDiscount then fills slot 3, and it is the only
 * step that pushes the slots to the adapter. The root view is kept across onCreateView calls, so
 * setup and the first load run once. onVisible reloads the discount, fetches pop-ups and hides the
 * activity action bar. Network subscriptions go into getDisposable(), which onDestroy disposes.
 */
package com.dratevan.dev.ui.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.recyclerview.GenericDiffableAdapter;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CountEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.LNZip3Response;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.network.bean.VipRenewalDiscountResponse;
import com.dratevan.dev.persistence.model.PersonInfoInMy;
import com.dratevan.dev.persistence.model.SettingPlaceHolder;
import com.dratevan.dev.persistence.model.VipInfoInMy;
import com.dratevan.dev.persistence.model.VipRenewalDiscountInfo;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.myitem.PersonInfoViewBinder;
import com.dratevan.dev.ui.myitem.SettingInMyViewBinder;
import com.dratevan.dev.ui.myitem.VipInfoInMyViewBinder;
import com.dratevan.dev.ui.myitem.VipRenewalDiscountInfoViewBinder;
import com.dratevan.dev.ui.dialog.PopUpManager;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNSPUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.drakeet.multitype.MultiTypeAdapter;
import skin.support.widget.SkinCompatSupportable;

public class DiscoverFragment extends BaseFragment implements HasUserInjection, SkinCompatSupportable {
    @Inject UserPreferences userStore;
    @Inject LoveNoteApiClient.LoveNoteApiService apiService;
    private SwipeRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter = new GenericDiffableAdapter<>();

    /**
     * Fixed positions in display order: 0 VIP info, 1 person info, 2 regular group, 3 renewal
     * discount, 4 sweet group, 5 banner, 6 settings. Null slots are skipped when the list is
     * built.
     */
    private Object[] contentSlots;
    /**
     * True from an onCreateView that starts a content load until the next onVisible. That
     * onVisible then skips its own discount
     * request, because loadDiscoverContent already chains one.
     */
    private boolean pendingLoad;
    private BackableActionBar titleBar;
    /**
     * Number of focal items not yet marked as shown. It is recounted on every content load and
     * posted as a CountEvent.
     */
    private int focalCount = 0;
    /**
     * Kept so that the banner's timer can be stopped when the fragment goes out of view.
     */
    private BannerAdBinder bannerBinder;

    private View rootView;

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = rootView == null;
        // The inflated view is cached in rootView, so a later onCreateView returns it as is and
        // skips the setup, the spinner and the load.
        if(rootView == null) {
            // Needed for onCreateOptionsMenu to be called, which is where titleBar is built.
            setHasOptionsMenu(true);
            rootView = inflater.inflate(
                R.layout.new_find_layout, container, false);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(
                    SkinHelper.getThemeColor(),
                    android.R.color.white
            );
            // The spinner stays on until the discount step of the content load finishes, in
            // setRenewalDiscount with isDiscover true.
            setRefreshing(true);
            refreshLayout.setOnRefreshListener(() -> {
                loadDiscoverContent();
            });
            // Must run before loadDiscoverContent because it creates contentSlots, which the
            // load's callbacks write into.
            setupRecyclerView(rootView);
            loadDiscoverContent();
        }
        // Runs on every onCreateView, including when the cached view is reused. A failure here is
        // logged and the view is still returned.
        try {
            SkinHelper.loadSkin(userStore.getTheme());
            applyHeadBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void applyHeadBackground() {
        View headBgView = rootView.findViewById(R.id.find_fragment_head_bg_view);
        headBgView.setBackgroundResource(R.drawable.find_fragment_head_bg);
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.find_recycler_view);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(rootView.getContext(), 3, LinearLayoutManager.VERTICAL, false);
        // Every position spans all 3 columns, so the grid lays out one item per row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is scrolled to its top
                int offset = recyclerView == null || recyclerView.getChildCount() ==0
                        ? 0 : recyclerView.getChildAt(0).getTop();
                // With no children the offset is 0, so an empty list still allows a refresh.
                refreshLayout.setEnabled(offset >= 0);
            }
        });
        adapter.register(VipInfoInMy.class, new VipInfoInMyViewBinder());
        adapter.register(PersonInfoInMy.class, new PersonInfoViewBinder());
        adapter.register(RegularContentGroup.class, new PersonalRecommendViewBinder());
        adapter.register(VipRenewalDiscountInfo.class, new VipRenewalDiscountInfoViewBinder());
        adapter.register(SweetContentGroup.class, new PersonalCustomViewBinder());
        // The one binder instance is also stored in bannerBinder so that its timer can be reached
        // later.
        bannerBinder = new BannerAdBinder();
        adapter.register(AdContentList.class, bannerBinder);
        adapter.register(SettingPlaceHolder.class, new SettingInMyViewBinder());
        // Seven slots, matching the indices written in fillContentSlots and setRenewalDiscount.
        contentSlots = new Object[7];
        recyclerView.setAdapter(adapter);
    }

    private void stopBannerAutoScroll() {
        if (bannerBinder != null) {
            bannerBinder.stopAutoScroll();
        }
    }

    /**
     * Writes every slot except 3 and posts the focal count. Nothing is displayed until
     * setRenewalDiscount calls refreshAdapter. A null group leaves its slot empty, and a null or
     * empty banner list gives no banner row. After a failed load the list therefore still shows
     * VIP info, person info and settings.
     */
    private void fillContentSlots(RegularContentGroup recommendResponse, List<AccountContent> bannerResponse, SweetContentGroup customResponse) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CountEvent(focalCount));
        contentSlots[0] = new VipInfoInMy(LNSPUtils.getVipCenterUrl(), userStore.getUserInfo2().is_vip());
        contentSlots[1] = new PersonInfoInMy();
        contentSlots[2] = recommendResponse;
        contentSlots[4] = customResponse;
        contentSlots[5] = bannerResponse != null && bannerResponse.size() > 0
            ? new AdContentList(bannerResponse) : null;
        contentSlots[6] = new SettingPlaceHolder();
    }

    /**
     * Last step of both load paths: stores the discount in slot 3, where null hides the row, and
     * rebuilds the list. isDiscover is true only when called from the content load, so only that
     * path turns off the refresh spinner.
     */
    private void setRenewalDiscount(VipRenewalDiscountInfo vipRenewalDiscount, boolean isDiscover) {
        if (isDiscover) {
            setRefreshing(false);
        }
        contentSlots[3] = vipRenewalDiscount;
        refreshAdapter();
    }

    private void loadRenewalDiscount(final boolean isDiscover) {
        // When today matches the stored renewal date, no request is made and the discount row is
        // left out.
        if(DateUtils.getToday().equals(LNSPUtils.getVipRenewalDate())) {
            setRenewalDiscount(null, isDiscover);
        } else {
            io.reactivex.Observable<VipRenewalDiscountResponse> renewalDiscountResponse = CheckChallengeApi.getVipRenewalDiscount().toObservable();
            io.reactivex.Observable<AccountContents> accountDiscountResponse = AccountApi.getVipRenewalDiscount().toObservable();
            // zip waits for both requests. An error in either one goes to the error handler, which
            // also hides the row.
            getDisposable().add(io.reactivex.Observable.zip(renewalDiscountResponse, accountDiscountResponse, (io.reactivex.functions.BiFunction<VipRenewalDiscountResponse, AccountContents, LNZip2Response>) LNZip2Response::new)
                    .subscribe(lnZip2Response -> {
                        VipRenewalDiscountResponse renewalDiscount = (VipRenewalDiscountResponse) lnZip2Response.getComponentA();
                        AccountContents accountContents = (AccountContents) lnZip2Response.getComponentB();
                        VipRenewalDiscountInfo vipRenewalDiscount = null;
                        // A discount row needs the discount flag and a first account content with
                        // a non-empty image URL. That URL is the only data passed on.
                        if (renewalDiscount.isDiscount()) {
                            List<AccountContent> accountContentList = accountContents.getContentList();
                            if (accountContentList != null && accountContentList.size() > 0 && !TextUtils.isEmpty(accountContentList.get(0).getImageUrl())) {
                                vipRenewalDiscount = new VipRenewalDiscountInfo(accountContentList.get(0).getImageUrl());
                            }
                        }
                        setRenewalDiscount(vipRenewalDiscount, isDiscover);
                    }, throwable -> {
                        setRenewalDiscount(null, isDiscover);
                    }));
        }
    }

    /**
     * Compacts the slots in index order, so a missing item moves the later ones up instead of
     * leaving a gap. notifyDataSetChanged rebinds every row, so the banner binder restarts its
     * timer on each rebuild.
     */
    private void refreshAdapter() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object o : contentSlots) {
            if (o != null) {
                list.add(o);
            }
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applySkin() {

    }

    @Override
    public void onVisible() {
        super.onVisible();
        ActionBar actionBar = getCompatActivity().getSupportActionBar();
        // Everything in this block is skipped if the reflective lookup throws. The action bar then
        // stays shown and titleBar is not made visible.
        try {
            // Turn off the action bar's show/hide animation so it hides immediately
            Method showMethod = actionBar.getClass ().getDeclaredMethod ("setShowHideAnimationEnabled", boolean.class);
            showMethod.invoke(actionBar, false);
            actionBar.hide();
            if(titleBar != null) {
                titleBar.setToolbarVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!pendingLoad) {
            // Passing false leaves the refresh spinner untouched, since no content load runs on
            // this path.
            loadRenewalDiscount(false);
        }
        pendingLoad = false;
        // Pop-ups are fetched on every visit, with type 3 used for both the request and
        // PopUpManager.
        loadPopUps();
    }

    /**
     * Errors are only logged. A successful response goes to showPopUp.
     */
    private void loadPopUps() {
        getDisposable().add(InformationApi.getPopUpsWhenLogin(
                3,
                userStore.userId(),
            userStore.getLoverGender()
        ).subscribe(popUpInfoResponse -> {
            showPopUp(3, popUpInfoResponse);
        }, throwable -> {
            throwable.printStackTrace();
        }));
    }

    private void showPopUp(int popUpInfoType, PopUpInfoResponse popUpInfoResponse) throws Exception {
        new PopUpManager(getActivity(), popUpInfoResponse.getPopUpsInfo(), true, popUpInfoType)
            .showPopUp();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stops the banner timer so that it doesn't keep paging while the screen is hidden.
        stopBannerAutoScroll();
    }

    /**
     * Resets focalCount, then zips the regular, banner and sweet requests so that the slots are
     * filled only once all three answer. Each item is wrapped with its 1-based position, so the
     * third regular item gets index 3. If any request fails, the slots are filled with no content
     * groups. Both paths then chain loadRenewalDiscount(true).
     */
    private void loadDiscoverContent() {
        focalCount = 0;
        io.reactivex.Observable<AccountContents> recommendContentResponse = AccountApi.getPersonRegularContent().toObservable();
        io.reactivex.Observable<AccountContents> bannerContentResponse = AccountApi.getPersonalAdContent().toObservable();
        io.reactivex.Observable<AccountContents> customContentResponse = AccountApi.getPersonSweetContent().toObservable();
        getDisposable().add(io.reactivex.Observable.zip(recommendContentResponse, bannerContentResponse, customContentResponse, LNZip3Response::new)
                .subscribe(lnZip3Response -> {
                    List<AccountContent> regularContents = ((AccountContents) lnZip3Response.getComponentA()).getContentList();
                    RegularContentGroup regularGroup = null;
                    if (regularContents != null && regularContents.size() > 0) {
                        List<IndexedContent> indexedContentList = new ArrayList<>();
                        for (int i = 0; i < regularContents.size(); i++) {
                            AccountContent content = regularContents.get(i);
                            countFocal(content);
                            indexedContentList.add(new IndexedContent(i+1, content));
                        }
                        regularGroup = new RegularContentGroup(new RegularContentList(indexedContentList));
                    }
                    List<AccountContent> adEntities = ((AccountContents) lnZip3Response.getComponentB()).getContentList();
                    List<AccountContent> sweetContents = ((AccountContents) lnZip3Response.getComponentC()).getContentList();
                    SweetContentGroup sweetGroup = null;
                    if (sweetContents != null && sweetContents.size() > 0) {
                        List<IndexedContent> indexedContentList = new ArrayList<>();
                        for (int i = 0; i < sweetContents.size(); i++) {
                            AccountContent content = sweetContents.get(i);
                            countFocal(content);
                            indexedContentList.add(new IndexedContent(i+1, content));
                        }
                        sweetGroup = new SweetContentGroup(new SweetContentList(indexedContentList));
                    }
                    fillContentSlots(regularGroup, adEntities, sweetGroup);
                    loadRenewalDiscount(true);
                }, e -> {
                    fillContentSlots(null, null, null);
                    loadRenewalDiscount(true);
                }));
    }

    /**
     * An item counts only if it is focal and no red dot has yet been shown for its id.
     */
    private void countFocal(AccountContent content) {
        if (content.isFocal() && !LNSPUtils.isShowedRedDot(content.getId())) {
            focalCount++;
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.INSTANCE.track("4_discover_show");
        EventTracker.INSTANCE.track("5_discover_show");
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A new titleBar replaces the earlier one each time the options menu is created, and
        // onVisible makes it visible.
        titleBar = new BackableActionBar(getCompatActivity());
        titleBar.setLeftLayoutVisible(false);
        titleBar.setCenterTitleText("");
        titleBar.attachTransparent();
    }

    /**
     * Reloads only while the fragment is visible; otherwise the call is ignored.
     */
    public void refresh(){
        if(isVisible()){
            setRefreshing(true);
            loadDiscoverContent();
        }
    }


    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true).transparentStatusBar().keyboardEnable(false).fitsSystemWindows(false).supportActionBar(false).init();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the container to which every request subscription in this class was added.
        getDisposable().dispose();
    }
}
