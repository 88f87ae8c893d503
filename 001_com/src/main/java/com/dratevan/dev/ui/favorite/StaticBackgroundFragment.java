/*
 * Lets the user choose a background either from a horizontal list supplied by the server or from a
 * local image, and reports each choice to the host activity. initViews builds the list and starts
 * loadImages, which uses the fragment tag to pick the endpoint and fills images through
 * applyContents. A local pick comes back through showImage; a list pick arrives in
 * onImageSelected. The two kinds exclude each other, and notifyListener reports which kind was
 * chosen along with the fragment tag.
 */
package com.dratevan.dev.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.home.DefaultBackgroundVideos;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StaticBackgroundFragment extends BaseFragment
        implements View.OnClickListener, FavImageAdapter.OnImageSelectedListener {

    /**
     * This argument key holds the URL of the background currently applied; applyContents marks the
     * list item whose URL equals it.
     */
    static final String IMAGE_KEY = "image_key";

    private ConstraintLayout addActionContainer;
    private ConstraintLayout addResultContainer;
    private ImageView resultImageView;
    private ImageView resultSelectImageView;

    private FavImageAdapter adapter;
    /**
     * applyContents fills this list in place and then calls notifyDataSetChanged on the adapter
     * that was built with it.
     */
    private List<FavSelectedImage> images = new ArrayList<>();
    private OnBackgroundActionListener listener;

    // 只有通过调用 showImage 选择本地图片后，才会设置此值
    private String imagePath;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Callbacks reach the host only if it implements OnBackgroundActionListener; otherwise
        // listener stays null and notifyListener does nothing.
        if (context instanceof OnBackgroundActionListener) {
            listener = (OnBackgroundActionListener) context;
        }
    }

    public void showImage(String path) {
        try {
            imagePath = path;
            if (getContext() != null) {
                ImageLoader.displayImage(getContext(), "file://" + imagePath, resultImageView);
                showResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyListener(boolean isLocalImage, String background) {
        if (listener != null) {
            listener.onBackgroundSelected(isLocalImage, background, getTag());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_fav_static_background_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        addActionContainer = view.findViewById(R.id.fav_bg_fragment_add_action_container);
        addResultContainer = view.findViewById(R.id.fav_bg_fragment_add_result_container);
        resultImageView = view.findViewById(R.id.fav_bg_fragment_add_result_iv);
        resultSelectImageView = view.findViewById(R.id.fav_bg_fragment_add_result_select_iv);
        addActionContainer.setOnClickListener(this);
        addResultContainer.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.fav_bg_fragment_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // The list is cleared before the adapter is built, so a recreated view does not show items
        // from an earlier load.
        images.clear();
        adapter = new FavImageAdapter(getContext(), images);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        loadImages();
    }

    private void loadImages() {
        // The tag decides the source: dynamic_bg loads from getDynamicBackground, and any other
        // tag loads from getStaticBackground.
        if (isDynamic()) {
            getDisposable().add(AccountApi.getDynamicBackground()
                    .subscribe(contents -> onDynamicLoaded(contents)));
        } else {
            getDisposable().add(AccountApi.getStaticBackground()
                    .subscribe(contents -> onStaticLoaded(contents)));
        }
    }

    private void onDynamicLoaded(AccountContents contents) throws Exception {
        applyContents(contents);
    }

    private void onStaticLoaded(AccountContents contents) throws Exception {
        applyContents(contents);
    }

    private void applyContents(AccountContents contents) {
        if (contents != null) {
            // An empty key, whether from missing arguments or a missing entry, leaves every item
            // unselected.
            String backgroundUrl = getImageKey();
            List<AccountContent> list = contents.getContentList();
            if (list != null && list.size() > 0) {
                List<FavSelectedImage> dataList = new ArrayList<>();
                // Example: with key b and URLs a, b, c, the selections come out false, true,
                // false.
                for (int i = 0; i < list.size(); ++i) {
                    AccountContent content = list.get(i);
                    String imageUrl = content.getImageUrl();
                    boolean selected = false;
                    if (!TextUtils.isEmpty(backgroundUrl)) {
                        selected = backgroundUrl.equals(imageUrl);
                        // For dynamic backgrounds, the first item is also marked when the key
                        // equals the URL returned by
                        // DefaultBackgroundVideos.copyDefaultNewBgAndGetUrl. Because of
                        // short-circuiting, that call runs only for index 0.
                        if (isDynamic() && i == 0
                                && backgroundUrl.equals(DefaultBackgroundVideos.copyDefaultNewBgAndGetUrl(getContext()))) {
                            selected = true;
                        }
                    }
                    dataList.add(new FavSelectedImage(selected, imageUrl));
                }
                images.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private String getImageKey() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        return arguments.getString(IMAGE_KEY, "");
    }

    private boolean isDynamic() {
        return "dynamic_bg".equals(getTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fav_bg_fragment_add_action_container:
                pickImage();
                break;
            case R.id.fav_bg_fragment_add_result_container:
                // When the local result is tapped and its check mark is visible, the picker opens
                // again; otherwise the stored image is re-selected through showResult.
                if (resultSelectImageView.getVisibility() == View.VISIBLE) {
                    pickImage();
                } else {
                    showResult();
                }
                break;
        }
    }

    /**
     * Makes the local image the choice: it shows the result with its check mark, drops any list
     * selection, and reports the stored path with isLocalImage true.
     */
    private void showResult() {
        setResultVisible(true);
        clearSelection();
        notifyListener(true, imagePath);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Returns the fragment to an unselected state. The view must already exist, because
     * addResultContainer is read directly here.
     */
    public void reset() {
        clearSelection();
        if (addResultContainer.getVisibility() == View.VISIBLE) {
            setResultVisible(false);
        }
    }

    @Override
    public void onImageSelected(String imageUrl) {
        // A list image takes the place of a local one, so the local result loses its check mark
        // before the choice is reported with isLocalImage false.
        if (addResultContainer.getVisibility() == View.VISIBLE) {
            setResultVisible(false);
        }
        notifyListener(false, imageUrl);
    }

    private void pickImage() {
        try {
            // Both pickers are started from the activity, so their results reach the activity's
            // onActivityResult under request codes 1000 and 237, not this fragment.
            if (getActivity() == null) {
                return;
            }

            if (isDynamic()) {
                ImagePickerOptions options = new ImagePickerOptions();
                options.setMaxCount(1);
                Intent locationIntent = ImagePickerActivity.buildIntentFor(getActivity(), options, true);
                getActivity().startActivityForResult(locationIntent, 1000);
            } else {
                ImageUtils.openMultiPic(getActivity(), 237);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever the flag, the result container is shown and the add button is hidden. The flag only
     * switches the check mark, so false leaves a local image visible but unselected.
     */
    private void setResultVisible(boolean resultVisible) {
        addResultContainer.setVisibility(View.VISIBLE);
        resultSelectImageView.setVisibility(resultVisible ? View.VISIBLE : View.GONE);
        addActionContainer.setVisibility(View.GONE);
    }

    /**
     * The host implements this. isLocalImage tells whether background is a local path or a URL
     * from the list, and fragmentTag names the fragment that sent it.
     */
    public interface OnBackgroundActionListener {
        void onBackgroundSelected(boolean isLocalImage, String background, String fragmentTag);
    }
}
