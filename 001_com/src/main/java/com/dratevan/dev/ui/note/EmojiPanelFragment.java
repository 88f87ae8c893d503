/*
 * Builds a paged emoji keyboard that edits an EditText supplied through setInputText. onCreateView
 * takes the emoji lists held by the FaceConversionUtil singleton and makes one six-column GridView
 * and EmojiAdapter per list. It then adds one page dot per grid and hands the grids to a
 * ViewPager; these steps must run in that order because each uses the lists filled by the one
 * before. Page changes update currentPage and the dots. A grid tap either deletes backwards from
 * the cursor or inserts the emoji as a span at the cursor.
 */
package com.dratevan.dev.ui.note;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.EmojiAdapter;
import com.dratevan.dev.ui.adapter.ViewPagerAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.face.ChatEmoji;
import com.dratevan.dev.util.face.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    /**
     * Parallel to pageViews and emojiLists: index i holds the adapter shown on page i, and
     * onItemClick looks it up through currentPage.
     */
    private List<EmojiAdapter> emojiAdapters;
    private List<List<ChatEmoji>> emojiLists;

    private ArrayList<View> pageViews;
    private ArrayList<ImageView> dotViews;
    /**
     * Index of the page the ViewPager last reported as selected. Every grid shares one click
     * listener, so this value picks the adapter for a tap.
     */
    private int currentPage = 0;

    private OnEmojiSelectedListener listener;
    /**
     * Target of every edit. Until setInputText is called, taps on the grid are ignored.
     */
    private EditText inputText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newnote_face_layout, container, false);
        // The number of lists sets the number of grid pages and of dots.
        emojiLists = FaceConversionUtil.getInstace().emojiLists;
        bindViews(view);
        buildEmojiGrids();
        buildPageDots();
        setupPager();
        return view;
    }

    public void setInputText(EditText inputText) {
        this.inputText = inputText;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_contains);
        dotContainer = (LinearLayout) view.findViewById(R.id.iv_image);
    }

    private void buildEmojiGrids() {
        pageViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();

        Resources resources = getResources();
        @SuppressWarnings("unused") float dotRadius = resources.getDimension(R.dimen.newnote_face_point_topPadding);

        for (int i = 0; i < emojiLists.size(); i++) {
            GridView gridView = new GridView(getActivity());
            EmojiAdapter adapter = new EmojiAdapter(getActivity(), emojiLists.get(i));
            gridView.setAdapter(adapter);

            emojiAdapters.add(adapter);

            gridView.setOnItemClickListener(this);
            // With six columns, a list of 20 emojis fills four rows, and the last row holds two.
            gridView.setNumColumns(6);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            // A spacing of 9 scaled by the PxtoDp factor from GlobalInfo, truncated to an int.
            gridView.setVerticalSpacing((int) (9 * GlobalInfo.getInstance(getActivity()).PxtoDp));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);

            pageViews.add(gridView);
        }
    }

    private void buildPageDots() {
        dotViews = new ArrayList<>();
        Resources resources = getResources();
        int topMargin = (int) resources.getDimension(R.dimen.newnote_face_point_topPadding);
        int sideMargin = (int) resources.getDimension(R.dimen.newnote_face_point_leftPadding);

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = topMargin;
            // Each dot is sized sideMargin by sideMargin, so the left-padding dimension sets both
            // its gap and its size.
            layoutParams.width = sideMargin;
            layoutParams.height = sideMargin;

            dotContainer.addView(dot, layoutParams);

            // The first dot starts as d2 to match currentPage 0, which setupPager sets; all other
            // dots use d1.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.d2);
            } else {
                dot.setBackgroundResource(R.drawable.d1);
            }
            dotViews.add(dot);
        }
    }

    private void setupPager() {
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int index) {
                currentPage = index;
                updatePageDots(index);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void updatePageDots(int page) {
        // Only the dot at the selected index gets d2. For page 2 of 4, dots 0, 1 and 3 become d1.
        for (int i = 0; i < dotViews.size(); i++) {
            if (page == i) {
                dotViews.get(page).setBackgroundResource(R.drawable.d2);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (inputText == null) {
            return;
        }
        // The clicked grid is not read from parent. The adapter is chosen by currentPage, so
        // position indexes into the visible page's list.
        EmojiAdapter adapter = emojiAdapters.get(currentPage);

        ChatEmoji selectedEmoji = (ChatEmoji) adapter.getItem(position);
        if (selectedEmoji.getId() == R.drawable.delete_face) {
            int start = inputText.getSelectionStart();
            String text = inputText.getText().toString();
            // At cursor 0 there is nothing before the cursor to remove.
            if (start > 0) {
                int nextPosition = start - 1;
                String nextChar = text.substring(nextPosition, start);
                // A closing bracket before the cursor ends an emoji tag: remove the whole tag
                if ("]".equals(nextChar)) {
                    // For "ab[xy]" with the cursor at 6, the character before the cursor is "]".
                    // The search from index 5 finds "[" at 2, and delete(2, 6) leaves "ab". If no
                    // "[" is found, it falls through and removes only the "]".
                    int startPosition = text.lastIndexOf("[", nextPosition);
                    if (startPosition >= 0) {
                        inputText.getText().delete(startPosition, start);
                        return;
                    }
                }
                inputText.getText().delete(nextPosition, start);
            }
        }
        // The delete item also falls through to here, and it is inserted only if it carries a
        // non-empty character.
        if (!TextUtils.isEmpty(selectedEmoji.getCharacter())) {
            // The tracking event and the callback both need a listener. Without one, the emoji is
            // still inserted.
            if (this.listener != null) {
                if (getActivity() instanceof BaseSwipeActivity) {
                    ((BaseSwipeActivity) getActivity()).trackEvent("5_note_create_add_emotion");
                }
                this.listener.onEmojiSelected(selectedEmoji);
            }
            // The span size is the input's text size rounded to whole pixels; a text size of 42.5
            // px gives 43.
            SpannableString spannableString = FaceConversionUtil.getInstace().addFace(getActivity(), selectedEmoji.getId(),
                    selectedEmoji.getCharacter(), Math.round(inputText.getTextSize()));
            // Inserted at the selection start, so any selected text is kept and pushed after the
            // emoji rather than replaced.
            inputText.getText().insert(getCursorPosition(inputText), spannableString);
        }
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    @Override
    public void setupImmersionBar() {

    }

    /**
     * Callback for emoji picks. onEmojiSelected receives the chosen ChatEmoji before it is
     * inserted into the text.
     */
    public interface OnEmojiSelectedListener {
        void onInputCleared();
        void onEmojiSelected(ChatEmoji selectedEmoji);
    }
}
