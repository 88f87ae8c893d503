/*
 * Shows the user's anniversary list under a header that features one entry chosen at random. The
 * first page (20 items) loads at view creation and on pull-to-refresh, and replaces the list.
 * Scrolling to the end appends further pages until a page comes back empty. The header, taps on
 * rows and taps on the header background all open the detail screen, with the entry serialized to
 * JSON. EventBus subscribers on the main thread keep the list and the header background in step
 * with edits, deletions and reloads made on other screens.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.DeleteFavEvent;
import com.dratevan.dev.event.FavoriteSysgenOperation;
import com.dratevan.dev.event.MemoryFavModifyEvent;
import com.dratevan.dev.event.MemoryFavRefreshEvent;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.adapter.MemoryFavAdapter;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds a header view to the list, so every list position is one more than its index in
 * mFavoriteItems.
 */
public class MemoryFavFragment extends BaseFragment implements HasUserInjection, AdapterView.OnItemClickListener, SwipeRefreshLoadLayout.OnRefreshListener, PullDownListView.LoadMoreRefresh {

    @Inject
    UserPreferences userPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;

    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    BackableActionBar backableActionBar;

    private PullDownListView mListView;

    private TextView noMemory;

    MemoryFavAdapter mAdapter;

    /**
     * Holds the rows currently shown. refreshData swaps in a new list, loadMore appends to it, and
     * onDeleteFavEvent removes from it.
     */
    ArrayList<FavouriteItem> mFavoriteItems = new ArrayList<>();

    View mHeadView;

    private SwipeRefreshLoadLayout ptrLayout;

    private LinearLayout firstDescriptionLayout;


    private TextView preStrTextView;
    private TextView countTextView;
    private TextView descriptionTextView;

    private ImageView bgImage;

    private TextView loadResultText;

    /**
     * Values sent as the "fromKey" extra: ItemType for a tap on a row, PicType for a tap on the
     * header background.
     */
    public static final int ItemType=2;
    public static final int PicType=1;

    /**
     * Analytics properties sent with each detail-screen event; initMap fills it.
     */
    HashMap<String,String> map=new HashMap<>();

    /**
     * URL of the featured item's background. setBgImage and onMemoryFavModifyEvent compare against
     * it to decide whether the header image is affected.
     */
    public String bgUrl="";

    /**
     * True after a successful load returned no items; while it is set, goToDetail does nothing.
     */
    public boolean isNoMemory=false;

    /**
     * Next page for loadMore. refreshData resets it to 2, because the refresh has already fetched
     * page 1 with the same size of 20.
     */
    private int morePage=2;
    private int moreLimit=20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_memoryfav, container, false);

        // The header must be added before setAdapter; the adapter starts out wrapping the same
        // list object that the fields below refill.
        mListView = (PullDownListView) view.findViewById(R.id.listview);
        noMemory=(TextView)view.findViewById(R.id.no_memory);
        mHeadView = inflater.inflate(R.layout.fragment_memory_fav_head, null);
        preStrTextView=(TextView)mHeadView.findViewById(R.id.pre_str);
        countTextView=(TextView)mHeadView.findViewById(R.id.count_str);
        descriptionTextView=(TextView)mHeadView.findViewById(R.id.description_str);
        firstDescriptionLayout=(LinearLayout)mHeadView.findViewById(R.id.first_description);
        firstDescriptionLayout.setVisibility(View.INVISIBLE);
        bgImage=(ImageView)mHeadView.findViewById(R.id.bg_image);
        loadResultText=(TextView)mHeadView.findViewById(R.id.load_text);
        setHasOptionsMenu(true);
        mListView.addHeaderView(mHeadView);
        mAdapter = new MemoryFavAdapter(mFavoriteItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setLoadMoreRefresh(this);

        ptrLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.ptr_layout);
        ptrLayout.setOnRefreshListener(this);


        ptrLayout
                .setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);

        // Forwards scroll events to the action bar. The bar exists only after onCreateOptionsMenu,
        // hence the null check.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(backableActionBar!=null){
                    backableActionBar.getOnScrollChangedCallback().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });


        // ptrLayout is assigned by now, so this both shows the spinner and starts the first
        // refreshData.
        setRefreshing(true);
        // Emptying the shared image cache means the first header image after view creation goes
        // through the image loader unless something refills the cache.
        ImageCache.getInstance().clear();
        initMap();
        return view;
    }

    /**
     * Fills the header from one item. The sign of countNum picks the prefix text and the absolute
     * value is shown; zero shows a single character instead of a number. For example, -12 gives
     * the prefix "已经" and "12", while 0 gives "就是" and "今".
     */
    public void refreshView(final FavouriteItem favouriteItem){
        loadResultText.setVisibility(View.GONE);
        noMemory.setVisibility(View.GONE);
        firstDescriptionLayout.setVisibility(View.VISIBLE);
        int num =favouriteItem.getCountNum();
        if(num==0){
            preStrTextView.setText("就是");
        }else if(num<0){
            num=-num;
            preStrTextView.setText("已经");
        }else{
            preStrTextView.setText("还有");
        }

        if(num==0){
            countTextView.setText("今");
        }else{
            countTextView.setText(num+"");
        }

        String description=favouriteItem.getFavouriteContent();
        descriptionTextView.setText(description);

        String image=favouriteItem.getBg_url();
        // bgUrl is set before setBgImage runs, so the url.equals(bgUrl) check there succeeds for
        // this item's own background.
        bgUrl=favouriteItem.getBg_url();
        setBgImage(image);

        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetail(favouriteItem,PicType);
            }
        });


    }



    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .keyboardEnable(true)
                .supportActionBar(false)
                .init();
    }

    /**
     * Empty URLs are ignored. A cached bitmap is cross-faded in, but only when it belongs to the
     * featured item. Otherwise Glide loads the URL with memory_bg as placeholder and a cross-fade.
     */
    public void setBgImage(String url){
        if(StringUtil.isNotEmpty(url)){
            if(ImageCache.getInstance().isExist(url)){
                if(url.equals(bgUrl)){
                    refreshAnimationListener(bgImage.getDrawable(), ImageCache.getInstance().get(url));
                }
            }else{
                LovenoteImageLoader.loadImage(getCompatActivity(),url,bgImage)
                        .placeholderResId(R.drawable.memory_bg)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .load();
            }
        }
    }


    /**
     * Layers the current drawable under the new bitmap and fades between them over 1000 ms. The
     * result stays a two-layer TransitionDrawable until the image is next replaced.
     */
    private void refreshAnimationListener(Drawable oldImageView ,Bitmap  bitmap ){
        Drawable[] drawables = new Drawable[2];
        drawables[0] = oldImageView;
        drawables[1] = new BitmapDrawable(bitmap);
        TransitionDrawable td = new TransitionDrawable(drawables);
        bgImage.setImageDrawable(td);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        td.startTransition(1000);
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        backableActionBar=new BackableActionBar((AppCompatActivity)getActivity());
        backableActionBar.setCenterTitle("纪念日");
        // The add button opens the page for creating a new anniversary.
        backableActionBar.setRightImageBtn(R.drawable.common_btn_add, (v) -> {
            newFav();
        });
        backableActionBar.renderWhite();
    }

    private void newFav(){
        ActivityFactory.goCreateFavoratePage(getCompatActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击头部view的时候position为0
        if (getActivity() != null) {
            // Position 0 is the header. The checks keep position - 1 inside the list, so a tap
            // past the end is ignored.
            if(position>=1){
                if(mFavoriteItems!=null&&mFavoriteItems.size()>=1){
                    if(position-1<mFavoriteItems.size()) {
                        FavouriteItem favouriteItem = mFavoriteItems.get(position - 1);
                        goToDetail(favouriteItem, ItemType);
                    }
                }
            }
        }
    }

    /**
     * Sends the item as a JSON string of its FavouriteType under "FavouriteType", plus fromKey (1
     * or 2). The detail screen must read those extra names.
     */
    public void goToDetail(FavouriteItem favouriteItem,int fromKey){
        if(isNoMemory){
            return;
        }
        trackEvent("6_feed_favourite_detail",map);
        Intent intent = new Intent(getActivity(), FavDetailActivity.class);
        FavouriteType favouriteType = favouriteItem.toFavouriteType();
        String favString = new Gson().toJson(favouriteType);
        intent.putExtra("FavouriteType", favString);
        intent.putExtra("fromKey",fromKey);
        MyLog.d("FavString:" + favString);
        startActivity(intent);
    }

    /**
     * [功  能]
     * 修改纪念日的消息
     *
     * [参  数]
     * [event]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemoryFavModifyEvent(MemoryFavModifyEvent event){
        // Only a non-empty background URL of the edited item that equals the featured one (bgUrl)
        // is reloaded into the header.
        FavouriteType favouriteType = event.getFavouriteType();
        if(favouriteType!=null){
            String bg_url=favouriteType.getBg_url();
            if(StringUtil.isNotEmpty(bg_url)){
                if(bg_url.equals(bgUrl)) {
                    LovenoteImageLoader.loadImage(getCompatActivity(), bg_url, bgImage).load();
                }
            }

        }
    }


    /**
     * [功  能]
     * 刷新内容，重新reload
     *
     * [参  数]
     * [event]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemoryFavRefreshEvent(MemoryFavRefreshEvent event){
        refreshData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFavEvent(DeleteFavEvent event){
        // Only the first item with the event's id is removed. If none matches, remove(null) leaves
        // the list unchanged and the adapter is just refreshed.
        int id=event.getId();
        FavouriteItem deleteItem=null;
        for (FavouriteItem favouriteItem:mFavoriteItems
             ) {
            if(favouriteItem.getId()==id){
                deleteItem=favouriteItem;
                break;
            }
        }
        mFavoriteItems.remove(deleteItem);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteSysgenOperation(FavoriteSysgenOperation operation){
        // Operation 0 clears the date of the first row whose favourite type equals the event's
        // type, but only for types below 6. Operation 2 only redraws. Any other code is ignored.
        switch (operation.getOperation()){
            case 0:
                FavouriteType favouriteType = operation.getFavouriteType();
                if(favouriteType!=null){
                    int typeNum=favouriteType.getType();
                    if(typeNum<6) {
                        FavouriteItem updateItem = null;
                        for (FavouriteItem favouriteItem : mFavoriteItems
                                ) {
                            if (favouriteItem.getFavouriteType() == typeNum) {
                                updateItem = favouriteItem;
                                break;
                            }
                        }
                        if (updateItem != null) {
                            updateItem.setDate(null);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2:
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches page 1 with 20 items, then rebuilds the list from scratch. Items with id 0 are
     * dropped.
     */
    private void refreshData() {
        getApiServiceV2().getUserFavorite(getUserPreferences().loverId(),null,1,20)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(response -> {
                    // Passing false only hides the spinner; refreshData runs again only when
                    // setRefreshing gets true.
                    setRefreshing(false);
                    mListView.setRefreshComplete();
                    mFavoriteItems=new ArrayList<>();
                    morePage=2;
                    if(response!=null){
                        UserFavoriteCallBack userFavoriteCallBack=response.getData();
                        if(userFavoriteCallBack!=null){
                            List<UserFavoriteCallBack.Favorites> favoritesList=userFavoriteCallBack.getFavorites();
                            if(favoritesList!=null){
                                for(int i=0;i<favoritesList.size();i++){
                                    FavouriteItem favouriteItem=new FavouriteItem();
                                    favouriteItem.setId(favoritesList.get(i).getId());
                                    favouriteItem.setFavouriteContent(favoritesList.get(i).getDescription());
                                    favouriteItem.setOwnerUserId(favoritesList.get(i).getOwner_user_id());
                                    favouriteItem.setDate(favoritesList.get(i).getDate());
                                    favouriteItem.setSys_fav_ids(favoritesList.get(i).getSys_fav_ids());
                                    // The type and day count are filled on the item after its date
                                    // and system ids have been set.
                                    FavouriteType.setFavoriteType(favouriteItem);
                                    favouriteItem.setCountNum();
                                    favouriteItem.setIcon_type(favoritesList.get(i).getIcon_type());
                                    favouriteItem.setBg_url(favoritesList.get(i).getBg_url());
                                    if(favouriteItem.getId()!=0){
                                        mFavoriteItems.add(favouriteItem);
                                    }
                                }
                            }
                        }
                    }

                    if (mFavoriteItems!=null&&mFavoriteItems.size()>0) {
                        isNoMemory=false;
                        mAdapter.setContent(mFavoriteItems);
                        // Picks the featured entry uniformly from the loaded items. With 7 items,
                        // nextInt(7) yields an index from 0 to 6.
                        int setNum=new Random().nextInt(mFavoriteItems.size());
                        refreshView(mFavoriteItems.get(setNum));
                    } else {
                        // Empty result: links are disabled, the default background is restored,
                        // and the empty-state text replaces the header description.
                        isNoMemory=true;
                        mAdapter.setContent(mFavoriteItems);
                        bgImage.setImageResource(R.drawable.memory_bg);
                        firstDescriptionLayout.setVisibility(View.GONE);
                        loadResultText.setVisibility(View.GONE);
                        noMemory.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    setRefreshing(false);
                    mListView.setRefreshComplete();
                    // On failure the list is emptied and the error text is shown. isNoMemory keeps
                    // whatever value it had before.
                    mFavoriteItems.clear();
                    mAdapter.setContent(mFavoriteItems);
                    firstDescriptionLayout.setVisibility(View.GONE);
                    loadResultText.setVisibility(View.VISIBLE);
                    loadResultText.setText("加载失败请检查网络设置");
                });
    }


    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Passing true triggers a full reload as well as showing the spinner. Both response handlers
     * call it with false, which avoids a loop.
     */
    public void setRefreshing(boolean refreshing) {

        // 切到正在刷新界面
        if (refreshing) {
            refreshData();
        }

        if (ptrLayout != null) {
            ptrLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Set to true only when the latest page had at least one entry. It decides whether morePage
     * advances or the list is marked as having no more data.
     */
    public boolean hasMore=false;
    @Override
    public void loadMore() {
        hasMore=false;
        // Requests page morePage with moreLimit (20) items. Results are appended, so the featured
        // header stays as it was.
        getApiServiceV2().getUserFavorite(getUserPreferences().loverId(),null,morePage,moreLimit)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(response -> {
                    setRefreshing(false);
                    mListView.setRefreshComplete();
                    if(response!=null){
                        UserFavoriteCallBack userFavoriteCallBack=response.getData();
                        if(userFavoriteCallBack!=null){
                            List<UserFavoriteCallBack.Favorites> favoritesList=userFavoriteCallBack.getFavorites();
                            if(favoritesList!=null&&favoritesList.size()>0){
                                hasMore=true;
                                for(int i=0;i<favoritesList.size();i++){
                                    FavouriteItem favouriteItem=new FavouriteItem();
                                    favouriteItem.setId(favoritesList.get(i).getId());
                                    favouriteItem.setFavouriteContent(favoritesList.get(i).getDescription());
                                    favouriteItem.setOwnerUserId(favoritesList.get(i).getOwner_user_id());
                                    favouriteItem.setDate(favoritesList.get(i).getDate());
                                    favouriteItem.setSys_fav_ids(favoritesList.get(i).getSys_fav_ids());
                                    FavouriteType.setFavoriteType(favouriteItem);
                                    favouriteItem.setCountNum();
                                    favouriteItem.setIcon_type(favoritesList.get(i).getIcon_type());
                                    favouriteItem.setBg_url(favoritesList.get(i).getBg_url());
                                    if(favouriteItem.getId()!=0){
                                        mFavoriteItems.add(favouriteItem);
                                    }
                                }
                            }
                        }
                    }


                    // The page number advances only after a non-empty page, so an empty page is
                    // never skipped. The list is then told there is no more data.
                    if(hasMore){
                        morePage++;
                    }else{
                        mListView.setNoMore();
                        mListView.setRefreshComplete();
                    }

                    // Both branches hand the same list to the adapter; the else branch also shows
                    // the empty state when nothing has loaded at all.
                    if (mFavoriteItems!=null&&mFavoriteItems.size()>0) {
                        mAdapter.setContent(mFavoriteItems);
                    } else {
                        mAdapter.setContent(mFavoriteItems);
                        firstDescriptionLayout.setVisibility(View.GONE);
                        loadResultText.setVisibility(View.GONE);
                        noMemory.setVisibility(View.VISIBLE);

                    }
                }, throwable -> {
                    // A failed page keeps the pages already loaded and shows the network message.
                    setRefreshing(false);
                    mListView.setRefreshComplete();
                    mAdapter.setContent(mFavoriteItems);
                    firstDescriptionLayout.setVisibility(View.GONE);
                    noMemory.setVisibility(View.GONE);
                    loadResultText.setVisibility(View.VISIBLE);
                    loadResultText.setText("加载失败请检查网络设置");
                });
    }

    /**
     * Stores the user's gender under "sex": "男" when userGender is 1, "女" for any other value.
     */
    public void initMap(){
        map=new HashMap<>();
        if(getUserPreferences().userGender()==1){
            map.put("sex","男");
        }else {
            map.put("sex","女");
        }
    }
}
