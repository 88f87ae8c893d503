/*
 * Builds an emoji panel whose tab strip starts with a local shop tab and a local default-emoji
 * tab, followed by downloadable sticker packages. loadFacePackages takes the package list from the
 * CommonCacheStore entry when that entry parses, and otherwise fetches it through the injected API
 * service and caches the response before showing it. showFacePackages assembles the tab list, and
 * setupTabs binds it to the LightHorTabView, swapping child fragments into fl_face_container as
 * tabs are picked. The host hands in the EditText and the item-click listener, which are passed on
 * to those child fragments.
 */
package com.dratevan.dev.ui.compose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ListUtil;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.FacePackageCallBack;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.cache.CommonCacheStore;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.note.EmojiPanelFragment;
import com.dratevan.dev.ui.widget.LightHorTabView;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;

import javax.inject.Inject;

public class FacePanelFragment extends BaseFragment implements HasUserInjection {

    /**
     * Filled by FacePanelFragment_MembersInjector; the field is package-private so that class can
     * write it directly.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    private EditText editText;

    /**
     * Read only in setupTabs. False hides the tab strip, but the tabs are still set up and the
     * default emoji panel is still added.
     */
    private boolean showTabs = true;

    public FacePanelFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation
     * showTabs falls back to true.
     */
    public FacePanelFragment(boolean b) {
        showTabs = b;
    }

    /**
     * The field is read when the initial emoji panel is created and on each tab click, so it must
     * be set before the package list finishes loading to reach the first panel.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void setupImmersionBar() {
        // 空实现
    }

    public LightHorTabView tabView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_face_layout, container, false);
        // tabView has to be assigned before loadFacePackages runs, because the cache path calls
        // setupTabs synchronously from here.
        tabView = view.findViewById(R.id.select_image_radiogroup);
        loadFacePackages();

        return view;
    }

    public void loadFacePackages() {
        Gson gson = new Gson();
        CommonCache json = CommonCacheStore.getCache(CacheType.ExpressionJson);
        // A cached entry that parses to a non-null bean is shown at once and no request is made;
        // an absent entry, an empty JSON string or a null parse falls through to the network.
        if (json != null && StringUtil.isNotEmpty(json.getGson())) {
            FacePackageCallBack bean = gson.fromJson(json.getGson(), FacePackageCallBack.class);
            if (bean != null) {
                showFacePackages(bean);
                return;
            }
        }
        // On error the panel still shows the local tabs (shop and default emoji) and raises no
        // error.
        getApiService().getFacePackage()
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(this::onFacePackageLoaded, e -> {
                    onLoadError(e);
                    showFacePackages(null);
                });
    }

    /**
     * Caches the response data before showing it, so the next loadFacePackages can skip the
     * request.
     */
    private void onFacePackageLoaded(BaseJsonType<FacePackageCallBack> type) throws Exception {
        FacePackageCallBack bean = type.getData();
        CommonCacheStore.saveCache(bean, CacheType.ExpressionJson);
        showFacePackages(bean);
    }

    /**
     * Order matters: the shop tab sits at index 0 and the default tab at index 1, which the index
     * checks in setupTabs rely on, so server packages start at index 2.
     */
    private void showFacePackages(FacePackageCallBack bean) {
        ArrayList<FacePackageType> list = new ArrayList<>();
        FacePackageType shop = new FacePackageType();
        shop.setIsBottomTitleShow(true);
        shop.setPackageName(LOCAL_PACKAGE);
        shop.setName("商店");
        shop.setLocalIcon(R.drawable.thumbnail_shop);
        list.add(shop);

        FacePackageType def = new FacePackageType();
        def.setLocalIcon(R.drawable.thumbnail_deauflt);
        def.setIsBottomTitleShow(true);
        def.setPackageName(LOCAL_PACKAGE);
        def.setName("默认");
        list.add(def);

        // Only the first package's name is checked. When it is empty, none of the server packages
        // become tabs and only the two local ones show; otherwise all of them are appended in
        // server order.
        if (bean != null && ListUtil.isNotEmpty(bean.getPackages())) {
            if (StringUtil.isEmpty(bean.getPackages().get(0).getPackageName())) {
                // 首个表情包包名为空时重置缓存
                CommonCacheStore.saveCache(new FacePackageCallBack(), CacheType.ExpressionJson);
            } else {
                list.addAll(bean.getPackages());
            }
        }
        setupTabs(list);
    }

    private static void onLoadError(Throwable e) throws Exception {
    }

    /**
     * Marks tabs built here rather than received from the server; setupTabs shows the bottom title
     * for every such tab.
     */
    public static final String LOCAL_PACKAGE = "local";

    private void setupTabs(final ArrayList<FacePackageType> tabs) {

        // Local tabs get a bottom title. A server package keeps its title if it is already
        // flagged, and otherwise gets one only when BigFaceManager returns a non-empty config for
        // its package name.
        for (FacePackageType type : tabs) {
            if (!LOCAL_PACKAGE.equals(type.getPackageName())) {
                if (type.isBottomTitleShow()) {

                } else {
                    if(TextUtils.isEmpty(BigFaceManager.getFaceManager().getFacePkgConf(type.getPackageName()))){
                        type.setIsBottomTitleShow(false);
                    } else {
                        type.setIsBottomTitleShow(true);
                    }
                }
            } else {
                type.setIsBottomTitleShow(true);
            }
        }

        if (!showTabs) {
            tabView.setVisibility(View.GONE);
        }
        // The listener treats the clicked button's child index in the group as a position in tabs.
        tabView.setTabs(tabs, 0, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                // A new emoji panel is built on every click, though only index 1 uses it.
                EmojiPanelFragment fp = new EmojiPanelFragment();
                fp.setInputText(editText);
                if (index == 1) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_face_container, fp)
                            .commitAllowingStateLoss();
                } else if (index == 0) {
                    Intent intent = new Intent(getActivity(), FaceShopActivity.class);
                    // The shop is started from the host activity, so its result goes to the
                    // activity's onActivityResult and not to this fragment's.
                    getActivity().startActivityForResult(intent, 886);
                } else {
                    // Example: picking the third button gives index 2, the first server package,
                    // which is passed to BigFaceFragment as the serialized assetName argument.
                    FacePackageType type = tabs.get(index);
                    BigFaceFragment f = new BigFaceFragment();
                    Bundle b = new Bundle();
                    b.putSerializable("assetName", type);
                    f.setArguments(b);
                    // The field's value at click time is passed on, so a listener set after setup
                    // still reaches panels opened later.
                    f.setItemClickListener(itemClickListener);
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_face_container, f)
                            .commitAllowingStateLoss();
                }
            }
        });
        // The default emoji panel is added at setup, and picking index 1 or a package replaces it.
        // commitAllowingStateLoss lets this run even if the async load finishes after state is
        // saved, at the cost of the transaction possibly not being restored.
        EmojiPanelFragment fpDef = new EmojiPanelFragment();
        fpDef.setInputText(editText);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_face_container, fpDef)
                .commitAllowingStateLoss();
    }

    private AdapterView.OnItemClickListener itemClickListener;


    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
