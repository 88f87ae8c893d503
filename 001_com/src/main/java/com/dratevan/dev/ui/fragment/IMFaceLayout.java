/*
 * Fragment that builds a tab strip of face packages and swaps the panel shown under it when a tab
 * is picked. onCreateView finds the tab view and calls getFacePackage, which takes the package
 * list from the ExpressionJson cache or else from the API and passes it to getFaceData.
 * getFaceData puts two local tabs first, shop at 0 and default at 1, then setFaceDateToLayout sets
 * title flags, installs the tabs and shows the default panel. contentText and onItemClickListener
 * are read when a panel is created, so they only reach panels made after they are set.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.FacePackageCallBack;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.note.EmojiPanelFragment;
import com.dratevan.dev.ui.widget.LightHorTabView;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * IM中表情的总Layout
 */
public class IMFaceLayout extends BaseFragment implements HasUserInjection {

  /**
   * Package name of the two built-in tabs; setFaceDateToLayout always gives entries with this name
   * a bottom title.
   */
  public static final String LOCAL_PACKAGENAME = "local";

  @Inject LoveNoteApiClient.LoveNoteApiService apiServiceV2;

  public LightHorTabView mRadioGroup;
  private EditText contentText;
  public void setContentText(EditText contentText) {
    this.contentText = contentText;
  }

  public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
    return apiServiceV2;
  }

  private AdapterView.OnItemClickListener onItemClickListener;

  /**
   * When false the tab strip is hidden but still filled, and the default panel is still shown.
   */
  private boolean isShowRadioGroup = true;

  public IMFaceLayout() {
  }

  /**
   * A fragment the system recreates goes through the no-arg constructor, so the flag then falls
   * back to true.
   */
  public IMFaceLayout(boolean isShowRadioGroup) {
    this.isShowRadioGroup = isShowRadioGroup;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.im_face_layout, container, false);
    mRadioGroup = (LightHorTabView) view.findViewById(R.id.select_image_radiogroup);
    getFacePackage();
    return view;
  }

  public void getFacePackage() {
    Gson gson = new Gson();
    //先获取缓存, 同步缓存数据
    CommonCache cache = CacheUtil.getCache(CacheType.ExpressionJson);
    FacePackageCallBack packageCallBack;
    // A cache entry that is present, non-empty and parses to a callback ends the method at once;
    // anything else falls through to the network.
    if (cache != null && StringUtil.isNotEmpty(cache.getGson())){
      //有缓存则读取缓存
      packageCallBack = gson.fromJson(cache.getGson(), FacePackageCallBack.class);
      if (packageCallBack != null) {
        getFaceData(packageCallBack);
        return;
      }
    }
    //没有缓存则网络获取
    getApiServiceV2().getFacePackage()
        .compose(Transformers.applyAPIHandlers())
        .subscribe(facePackageCallBackBaseJsonType -> {
          FacePackageCallBack callBack = facePackageCallBackBaseJsonType.getData();
          CacheUtil.refreshCache(callBack, CacheType.ExpressionJson);
          getFaceData(callBack);
        }, throwable -> getFaceData(null));
  }

  /**
   * 获取表情list 并设置数据 处理默认表情和表情商店
   */
  private void getFaceData(FacePackageCallBack callBack) {
    ArrayList<FacePackageType> faceDateToLayout = new ArrayList<FacePackageType>();

    FacePackageType shopFace = new FacePackageType();
    shopFace.setIsBottomTitleShow(true);
    shopFace.setPackageName(LOCAL_PACKAGENAME);
    shopFace.setName("商店");
    shopFace.setLocalIcon(R.drawable.thumbnail_shop);
    faceDateToLayout.add(shopFace);

    FacePackageType defaultFace = new FacePackageType();
    defaultFace.setLocalIcon(R.drawable.thumbnail_deauflt);
    defaultFace.setIsBottomTitleShow(true);
    defaultFace.setPackageName(LOCAL_PACKAGENAME);
    defaultFace.setName("默认");
    faceDateToLayout.add(defaultFace);
    // Only the first package's name is checked: for packages named "" and "x", the whole server
    // list is dropped, leaving just shop and default, and the cache is replaced with an empty
    // FacePackageCallBack.
    if (callBack != null && ListHelper.isNotNull(callBack.getPackages())) {
      /**
       * 服务器返回表情数据 数据需要过滤。 进行防护。 判断packageName 为空的情况。
       */
      String packageName = callBack.getPackages().get(0).getPackageName();
      if (StringUtil.isEmpty(packageName)){
        CacheUtil.refreshCache(new FacePackageCallBack(), CacheType.ExpressionJson);
      } else {
        faceDateToLayout.addAll(callBack.getPackages());
      }

    }
    setFaceDateToLayout(faceDateToLayout);

  }

  private void setFaceDateToLayout(final ArrayList<FacePackageType> faceDateToLayout) {
    /**
     * 防护 无法删除。 服务器返回的表情包没有对应的文件。
     * 需要通过服务器返回的表情包名称判断。
     */
    for (FacePackageType facePackageType : faceDateToLayout) {
      if (LOCAL_PACKAGENAME.equals(facePackageType.getPackageName())){
        facePackageType.setIsBottomTitleShow(true);
        continue;
      }
      if (facePackageType.isBottomTitleShow()){
        continue;
      }
      String facePkgConf = BigFaceManager.getFaceManager().getFacePkgConf(facePackageType.getPackageName());
      if (TextUtils.isEmpty(facePkgConf)){
        facePackageType.setIsBottomTitleShow(false);
      } else {
        facePackageType.setIsBottomTitleShow(true);
      }
    }
    if (!isShowRadioGroup){
      mRadioGroup.setVisibility(View.GONE);
    }
    //自定义标签
    mRadioGroup.setTabs(faceDateToLayout, 0,new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The child's position in the group, not its view id, picks the action: 0 opens the shop,
        // 1 the default emoji panel, and 2 or more the entry at that index in faceDateToLayout.
        int radioButtonId = group.indexOfChild(group.findViewById(checkedId));

        EmojiPanelFragment layout = new EmojiPanelFragment();
        layout.setInputText(contentText);

        if (radioButtonId == 1) {

          // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of it
          // being lost if the fragment is restored.
          getChildFragmentManager().beginTransaction().replace(R.id.fl_face_container,layout).commitAllowingStateLoss();

        } else if (radioButtonId == 0) {
          Intent intent = new Intent(getActivity(), FaceShopActivity.class);
          // Started from the host activity, so the result for request code 886 goes to that
          // activity's onActivityResult, not to this fragment.
          getActivity().startActivityForResult(intent, 886);
        } else {
          FacePackageType assetName = faceDateToLayout.get(radioButtonId);
          BigFaceCustomLayout customLayout = new BigFaceCustomLayout();
          Bundle bundle = new Bundle();
          // The whole package entry is passed as a Serializable argument under the key assetName.
          bundle.putSerializable("assetName", assetName);
          customLayout.setArguments(bundle);

          customLayout.setOnItemClickListener(onItemClickListener);
          getChildFragmentManager().beginTransaction().replace(R.id.fl_face_container,customLayout).commitAllowingStateLoss();

        }

      }
    });

    // Shows the default faces at first. This uses replace, so a panel restored after recreation
    // is swapped out rather than stacked.
    EmojiPanelFragment layout = new EmojiPanelFragment();
    // contentText is read now, so a text field set after the tabs are built does not reach this
    // first panel.
    layout.setInputText(contentText);
    getChildFragmentManager().beginTransaction().replace(R.id.fl_face_container,layout).commitAllowingStateLoss();
  }
}
