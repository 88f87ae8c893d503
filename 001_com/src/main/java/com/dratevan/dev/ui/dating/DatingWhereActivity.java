/*
 * Screen that lists dating guides for a chosen city and guide type, with a banner header and a
 * menu-bar city picker and type picker. Start-up, pull-to-refresh and city changes all call
 * loadBanners. Its response carries the cities, the types and the banners, and handleListResult
 * uses them to pick the city, build both popup menus and reset the paging state. handleListResult
 * then calls loadGuides, which pages with the last row's score as a cursor. When the main guide
 * endpoint runs out, appendGuides switches to a second endpoint and shows its rows under a section
 * title. All request and paging state lives in fields shared by these methods.
 */
package com.dratevan.dev.ui.dating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.business.City;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.CityMenu;
import com.dratevan.dev.image.TextMenu;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.DatingWhereGuidesCallBack;
import com.dratevan.dev.net.callback.DatingWhereListCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.DatingWhereBannersType;
import com.dratevan.dev.persistence.type.DatingWhereCitiesType;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.CustomListView.CustomListAdapter;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DatingWhereActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener, HasUserInjection, PullDownListView.OnLoadMoreListener, SwipeRefreshLoadLayout.OnRefreshListener {

    private CustomListAdapter guideList;
    private BackableActionBar menuPopup;

    @Inject
    UserPreferences dataStore;

    @Inject
    AiyaApiClient.AiyaApiServiceV2 apiService;
    private RecyclerViewBannerNormal bannerView;
    private RelativeLayout bannerLayout;
    private int listPosition;
    private ImageView backToTopButton;
    private PullDownListView listView;
    private int cityIndex;
    private String typeKey;
    private LinearLayout citySelectView;
    private SwipeRefreshLoadLayout refreshLayout;
    private DatingWhereGuideAdapter guideAdapter;
    /**
     * Starting city name and id. They are sent as they are until a location city or the server
     * city list replaces them.
     */
    private String cityName = "武汉";
    private Integer cityId = 290;
    private String cityLongitude;
    private String cityLatitude;
    private String cityCode;
    private BaseTextView guideTitleView;
    private BaseTextView cityNameView;
    /**
     * Paging cursor: null asks for the first page, otherwise it holds the score of the last loaded
     * row.
     */
    private String lastScore = null;
    private ImageView headerImage;
    private View headerView;

    private List<DatingWhereGuidesType> guides;
    private ArrayList<String> stringList;
    private CityMenu cityPopup;
    private TextMenu guideTypePopup;
    /**
     * Type key for "all types". It matches menu position 0, and it is the only type for which the
     * banner header is shown.
     */
    private static final String TYPE_ALL = "0";
    private static final int DEFAULT_CITY_ID = 1;
    /**
     * Fallback city, used when the current name is not in the server's city list.
     */
    private static final String DEFAULT_CITY_NAME = "北京";
    private List<DatingWhereCitiesType> cities;
    private DatingWhereListCallBack listCallBack;
    // 列表滚动超过该位置时显示返回顶部按钮
    private final int topButtonThreshold = 5;

    /**
     * Returns the injected preferences store. onCreate reads the location city from it, and it is
     * passed to the city menu.
     */
    public UserPreferences onAlbumReset() {
        return dataStore;
    }
    public AiyaApiClient.AiyaApiServiceV2 getApiService() {
        return apiService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_where_activity);
        cities=new ArrayList<>();
        // With no saved location city, the default name and id are kept, and the code and
        // coordinates stay null.
        City city = onAlbumReset().getPreferences().getLocationCity();
        if (city != null) {
            cityName = city.getName();
            cityCode = city.getCode();
            cityLongitude = String.valueOf(city.getLongitude());
            cityLatitude = String.valueOf(city.getLatitude());
        }
        if(StringUtil.isNotEmpty(cityName)){
            // Drops the final character of the name. findCityIndex later compares the trimmed name
            // exactly against server city names.
            cityName=cityName.substring(0,cityName.length()-1);
        }
        initViews();
        refreshLayout.setEnabled(true);
        // Passing true starts loadBanners, which begins the whole load chain.
        setRefreshing(true);
    }

    /**
     * 初始化自定义 actionbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menuPopup = new BackableActionBar(this);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.menu_custom_dating_where, null);
        citySelectView = (LinearLayout) view.findViewById(R.id.city_select);
        citySelectView.setOnClickListener(this);
        cityNameView = (BaseTextView) view.findViewById(R.id.city_name);
        //选择榜单
        guideTitleView = (BaseTextView) view.findViewById(R.id.guide_title);
        guideTitleView.setOnClickListener(this);
        guideTitleView.setText(defaultTitle);
        cityNameView.setText(cityName);
        HashMap<String, String> map = new HashMap<>();
        map.put("cityName", cityName);
        // Logs the city that is current when the menu is built.
        trackEvent("4_whereToDating_menu_city", map);
        menuPopup.setCenterView(view);
        menuPopup.setRightText("我要推荐", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DatingWhereActivity.this, ILLRecommendActivity.class);
                startActivity(intent);
            }
        });
        menuPopup.restoreDefaultStyle();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadBanners();
    }

    /**
     * Passing true triggers a banner load and shows the spinner. Passing false only hides the
     * spinner, and the load callbacks use it that way.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            loadBanners();
        }
        if (refreshLayout != null)
            refreshLayout.setRefreshing(refreshing);
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        // 返回顶部按钮
        backToTopButton = (ImageView) findViewById(R.id.community_top_btn);
        backToTopButton.setOnClickListener(this);
        // 下拉刷新
        refreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.app_ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        //listview
        listView = (PullDownListView) findViewById(R.id.dating_where_listview);
        listView.setLoadMoreRefresh(this);
        //header
        headerView = LayoutInflater.from(this).inflate(R.layout.dating_title_layout, null);
        // The header is added once here. Later, type selection removes it and showBannerHeader
        // adds it back.
        listView.addHeaderView(headerView);
        bannerView = (RecyclerViewBannerNormal) headerView.findViewById(R.id.banners);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.community_viewpage_layout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as position 0. A value of 6 shows the button,
                // while 5 or less hides it.
                if (firstVisibleItem > topButtonThreshold)
                    backToTopButton.setVisibility(View.VISIBLE);
                else
                    backToTopButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The activity is the click listener for the top button, the city selector and the guide
     * title. The two popups are built only after the first list response, so clicks before then do
     * nothing. Every click is then passed to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回顶部
            case R.id.community_top_btn:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.city_select:
                if (cityPopup != null) {
                    cityPopup.show(v, this);
                }
                break;
            case R.id.guide_title:
                if (guideTypePopup != null) {
                    guideTypePopup.show(v, this);
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }


    /**
     * Reads the activity's guides list directly rather than a copy. Rows are therefore added by
     * calling guides.addAll and then notifyDataSetChanged. It is created only in appendGuides,
     * after guides has been assigned.
     */
    class DatingWhereGuideAdapter extends BaseAdapter {
        private Context context;

        public DatingWhereGuideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return guides.size();
        }

        @Override
        public Object getItem(int position) {
            return guides.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DatingWhereGuidesType guide = guides.get(position);
            DatingWhereActivity.DatingWhereGuideAdapter.GuideViewHolder holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.guide_item_layout, null);
                holder = new DatingWhereActivity.DatingWhereGuideAdapter.GuideViewHolder();
                holder.titleView = (BaseTextView) convertView.findViewById(R.id.guide_title);
                holder.lookNumView = (BaseTextView) convertView.findViewById(R.id.guide_look_num);
                holder.timeView = (BaseTextView) convertView.findViewById(R.id.guide_time);

                holder.whereView = (BaseTextView) convertView.findViewById(R.id.guide_where);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_bg);
                convertView.setTag(holder);
            } else {
                holder = (DatingWhereActivity.DatingWhereGuideAdapter.GuideViewHolder) convertView.getTag();
            }
            holder.titleView.setText(guide.getTitle());
            // Counts above 10000 are shown in whole ten-thousands with "w+": 25300 gives "2w+".
            // Exactly 10000 is shown as "10000".
            if (guide.getRead_count() > 10000) {
                int n = guide.getRead_count() / 10000;
                holder.lookNumView.setText(n + "w+");
            } else {
                holder.lookNumView.setText(guide.getRead_count() + "");
            }
            holder.timeView.setText(guide.getWhen());
            holder.whereView.setText(guide.getWhere());
            ImageLoader.loadImage(context, guide.getImage(), holder.imageView).placeholder(R.drawable.date_pic_loading).start();
            // A new listener is set on each bind. It looks the item up by position at click time
            // and opens the guide page only when the built link is non-empty.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatingWhereGuidesType item = guides.get(position);
                    if (item != null) {
                        String link = AiyaApiClient.getDatingWebUrl(item.getId());
                        if (link != null && !"".equals(link)) {
                            new UrlUtils().openGuideUrl(link, item, DatingWhereActivity.this);
                        }
                    }
                }
            });
            return convertView;
        }

        class GuideViewHolder {
            public BaseTextView titleView, lookNumView, timeView, whereView;
            public ImageView imageView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Linear search for the first city whose name matches exactly. As a side effect it sets
     * cityIndex, but only on a match; with no match, cityIndex keeps its earlier value and the
     * method returns null.
     */
    private DatingWhereCitiesType findCityIndex(List<DatingWhereCitiesType> cities, String cityName) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName().equals(cityName)) {
                cityIndex = i;
                return cities.get(i);
            }
        }
        return null;
    }

    private void handleListResult(DatingWhereListCallBack listCallBack) {
        cities = listCallBack.getCities();
        DatingWhereCitiesType cityItem = findCityIndex(cities, cityName);
        // The located or current city is not in the server list, so the default city is used. The
        // second search is only there to set cityIndex for it.
        if (cityItem == null) {
            cityName = DEFAULT_CITY_NAME;
            cityId = 1;
            findCityIndex(cities, cityName);
            if (cityNameView != null) {
                cityNameView.setText(cityName);
            }
        } else {
            // Clearing the code and coordinates means later banner and guide requests pass null
            // for them. Those requests then rely on cityId and cityName.
            cityCode = null;
            cityLongitude = null;
            cityLatitude = null;
            cityName = cityItem.getName();
            cityId = cityItem.getId();
        }
        this.listCallBack = listCallBack;
        //guideTypePopup
        final String[] menuTitles = new String[this.listCallBack.getTypes().size() + 1];
        final String[] menuAvatars = new String[this.listCallBack.getTypes().size() + 1];
        menuTitles[0] = defaultTitle;
        typeKey = TYPE_ALL;
        if (guideTitleView != null) {
            guideTitleView.setText(defaultTitle);
        }
        // The type has just been reset to all, so the banner header must be visible.
        showBannerHeader();
        menuAvatars[0] = "id";
        for (int i = 0; i < this.listCallBack.getTypes().size(); i++) {
            menuTitles[i + 1] = this.listCallBack.getTypes().get(i).getName();
            menuAvatars[i + 1] = this.listCallBack.getTypes().get(i).getIcon();
        }
        guideTypePopup = new TextMenu(menuTitles, menuAvatars);
        guideTypePopup.setSelectedPosition(0);
        guideTypePopup.setItemClickListener(new TextMenu.ItemClickListener() {
            @Override
            public void onItemSelected(final View v, final int position) {
                guideTitleView.setText(menuTitles[position]);
                guideTypePopup.setSelectedPosition(position);
                if (position == 0) {
                    typeKey = TYPE_ALL;
                    showBannerHeader();
                } else {
                    // 菜单第 0 项为全部，类型从第 1 项开始
                    typeKey = DatingWhereActivity.this.listCallBack.getTypes().get(position - 1).getKey();
                    bannerLayout.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    listView.removeHeaderView(headerView);
                }
                lastScore = null;
                useGuideApi = true;
                currentSortTitle = defaultSort;
                insertPosition = 0;
                showingFallback = false;
                loadGuides(lastScore);
            }
        });
        //listImageWhereType
        if (cityPopup == null) {
            cityPopup = new CityMenu(cities, cityIndex, onAlbumReset());
        } else {
            cityPopup.setSelectedPosition(cityIndex);
        }
        cityPopup.setItemClickListener(new CityMenu.ItemClickListener() {
            @Override
            public void onItemSelected(View v, int position) {
                // The field cities is read at click time, so the most recently received list is
                // used.
                cityNameView.setText(cities.get(position).getName());
                HashMap<String, String> map = new HashMap<>();
                map.put("cityName", cities.get(position).getName());
                trackEvent("4_whereToDating_menu_city", map);
                cityName = cities.get(position).getName();
                cityId = cities.get(position).getId();
                cityIndex = position;
                lastScore = null;
                useGuideApi = true;
                currentSortTitle = defaultSort;
                insertPosition = 0;
                showingFallback = false;
                loadGuides(lastScore);
                // Banners are reloaded only when all types are selected, since the header is
                // hidden otherwise.
                if (TYPE_ALL.equals(typeKey)) {
                    loadBanners();
                }
                cityPopup.setSelectedPosition(cityIndex);
            }
        });
        // Banner clicks are matched to this list by position and open its jump URL.
        final List<DatingWhereBannersType> banners = listCallBack.getBanners();
        ArrayList<String> imageUrlList = new ArrayList<>();
        for (DatingWhereBannersType item : banners) {
            imageUrlList.add(item.getImageUrl());
        }
        bannerView.setBanners(imageUrlList, new RecyclerViewBannerNormal.OnBannerPageClickListener() {

            @Override
            public void onPageClick(int position) {
                openBannerLink(banners, position);
            }
        });
        // Autoplay only makes sense with more than one banner; startBannerAutoPlay checks the
        // count again on the view.
        if (banners.size() > 1)
            startBannerAutoPlay();
        else
            stopBannerAutoPlay();
        // Resets paging to the main endpoint's first page for the chosen city and type.
        lastScore = null;
        useGuideApi = true;
        currentSortTitle = defaultSort;
        insertPosition = 0;
        showingFallback = false;
        loadGuides(lastScore);
    }

    private void openBannerLink(List<DatingWhereBannersType> banners, int position) {
        String link = banners.get(position).getJumpUrl();
        UrlUtils utils = new UrlUtils();
        utils.openUrl(link, this);
    }

    /**
     * The header's visibility doubles as a flag for whether it is attached. This stops
     * addHeaderView from adding it twice, since type selection sets it to GONE when it removes it.
     */
    private void showBannerHeader() {
        if (headerView.getVisibility() != View.VISIBLE) {
            bannerLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Requests 10 guides after the given score cursor. The main endpoint also takes the city code
     * and coordinates; the second endpoint takes only the type, city id and city name.
     */
    private void loadGuides(final String score) {
        if (useGuideApi) {
            apiService
                    .getDatingWhereGuide(typeKey, cityCode, cityLatitude, cityLongitude, cityId, cityName, 10, score)
                    .compose(RxSchedulers2.ioToMain())
                    .subscribe(response -> onGuidesLoaded(score, response), throwable -> onGuidesError(throwable));
        } else {
            apiService
                    .getDatingWhereOtherGuide(typeKey, cityId, cityName, 10, score)
                    .compose(RxSchedulers2.ioToMain())
                    .subscribe(response -> onOtherGuidesLoaded(score, response), throwable -> onOtherGuidesError(throwable));
        }
    }

    private void onGuidesLoaded(String score, BaseJsonType response) throws Exception {
        appendGuides((DatingWhereGuidesCallBack) response.getData(), score);
        setRefreshing(false);
        listView.finishLoading();
    }

    /**
     * On failure only the refresh and load-more indicators are stopped; the list and paging state
     * stay unchanged.
     */
    private void onGuidesError(Throwable throwable) throws Exception {
        setRefreshing(false);
        listView.finishLoading();
    }

    private void onOtherGuidesLoaded(String score, BaseJsonType response) throws Exception {
        appendGuides((DatingWhereGuidesCallBack) response.getData(), score);
        setRefreshing(false);
        listView.finishLoading();
    }

    private void onOtherGuidesError(Throwable throwable) throws Exception {
        setRefreshing(false);
        listView.finishLoading();
    }

    /**
     * Handles the response in three cases: switch to the second endpoint, append a further page,
     * or replace the whole list. Only the main endpoint returning no rows causes a switch. An
     * empty page from the second endpoint never switches again, so this cannot loop.
     */
    private void appendGuides(DatingWhereGuidesCallBack guideData, String score) {
        // 当前榜单没有更多数据时，改为加载推荐内容
        if (guideData.getGuides().size() == 0 && useGuideApi) {
            lastScore = null;
            useGuideApi = false;
            currentSortTitle = "你可能还喜欢";
            // On a first-page response (score null) the old rows are cleared. Otherwise they are
            // kept: if page 2 comes back empty after 20 rows, insertPosition becomes 20 and the
            // section title is placed above row 20.
            if (score == null && guides != null) {
                guides.clear();
                guideAdapter.notifyDataSetChanged();
            }
            insertPosition = guides != null ? guides.size() : 0;
            showingFallback = true;
            loadGuides(lastScore);
            return;
        }
        // Rows from the second endpoint are appended. The first non-empty batch also places the
        // section title at insertPosition and pushes the updated titles to the wrapping adapter.
        if (guides != null && guides.size() > 0 && !useGuideApi) {
            guides.addAll(guideData.getGuides());
            guideAdapter.notifyDataSetChanged();
            if (showingFallback && guideAdapter.getCount() != 0) {
                headerItems.add(new CustomListAdapter.HeaderItem(insertPosition, currentSortTitle));
                showingFallback = false;
                guideList.setHeaderItems(headerItems.toArray(new CustomListAdapter.HeaderItem[0]));
            }
        } else if (guides != null && guides.size() > 0 && score != null) {
            guides.addAll(guideData.getGuides());
            guideAdapter.notifyDataSetChanged();
        } else {
            // New list: the rows are replaced and the adapters are rebuilt. Section titles are
            // cleared and re-added only if a switch is waiting for its title.
            guides = guideData.getGuides();
            guideAdapter = new DatingWhereGuideAdapter(this);
            headerItems.clear();
            if (showingFallback && guideAdapter.getCount() != 0) {
                headerItems.add(new CustomListAdapter.HeaderItem(insertPosition, currentSortTitle));
                showingFallback = false;
            }
            guideList = new CustomListAdapter(this, guideAdapter,
                    R.layout.guide_title_item, R.id.title_text);

            guideList.setHeaderItems(
                    headerItems.toArray(new CustomListAdapter.HeaderItem[0]));
            listView.setAdapter(guideList);
        }
    }

    /**
     * Both defaults must stay declared above currentSortTitle. Field initializers run in order,
     * and currentSortTitle copies defaultSort.
     */
    private String defaultTitle = "约会去哪儿";
    private String defaultSort = "最新最热最炫酷";

    /**
     * Despite its name, this request returns the cities, types and banners. Its result goes to
     * handleListResult, which also reloads the guides; errors only stop the indicators.
     */
    private void loadBanners() {
        apiService.getDatingWhereBanner(cityCode, cityLatitude, cityLongitude, cityId, cityName)
                .compose(RxSchedulers2.ioToMain())
                .subscribe(response -> handleBannerResponse(response), throwable -> onGuidesError(throwable));
    }

    private void handleBannerResponse(BaseJsonType response) throws Exception {
        DatingWhereListCallBack listCallBack = (DatingWhereListCallBack) response.getData();
        handleListResult(listCallBack);
    }

    /**
     * True from the switch to the second endpoint until its section title has been placed.
     */
    boolean showingFallback = false;

    /**
     * The cursor is the last row's score as a string. With no rows, paging restarts at the main
     * endpoint's first page.
     */
    @Override
    public void onLoadMore() {
        if (guides != null && !guides.isEmpty() && guides.get(guides.size() - 1) != null) {
            lastScore = String.valueOf(guides.get(guides.size() - 1).getScore());
        } else {
            lastScore = null;
            useGuideApi = true;
            currentSortTitle = defaultSort;
            insertPosition = 0;
            showingFallback = false;
        }
        loadGuides(lastScore);
    }

    /**
     * 开始banner自动播放
     */
    private void startBannerAutoPlay() {
        if (bannerView != null)
            if (bannerView.getBannerSize() > 1)
                bannerView.setAutoPlaying(true);
    }

    /**
     * 停止banner自动播放
     */
    private void stopBannerAutoPlay() {
        if (bannerView != null)
            bannerView.setAutoPlaying(false);
    }

    /**
     * Selects the endpoint used by loadGuides; true means the main one.
     */
    private boolean useGuideApi = true;
    /**
     * Section titles passed to the wrapping list adapter, each giving the row index it appears
     * above.
     */
    private ArrayList<CustomListAdapter.HeaderItem> headerItems = new ArrayList<>();
    private String currentSortTitle = defaultSort;
    /**
     * Row index at which the second endpoint's section title is inserted.
     */
    private int insertPosition = 0;

    private static void ignoreError(Throwable ignored) throws Exception {
    }
}
