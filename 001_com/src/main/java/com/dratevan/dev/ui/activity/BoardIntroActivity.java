/*
 * Shows a board's introduction screen. The block passed in the intent fills the icon, name and
 * description at once, and loadData then fetches the intro from the v3 API and refills the same
 * views with the returned block and post. onCreate runs initView, inflateView and loadData in that
 * order, so the views exist before either fill and inflateView runs once per fill with whatever
 * block and post are current. A leaderboard click goes through requestAiyaUser, and
 * LeaderboardActivity opens only when the current Aiya user has a non-empty pre value. The API
 * service and current user are set by field injection before onCreate reads them.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.bean.AiyaBoardIntro;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import javax.inject.Inject;

public class BoardIntroActivity extends BaseAiyaActivity implements HasUserInjection{

    /**
     * Starts as the block from the intent extra "block" and is replaced by the block in the API
     * response; inflateView and the leaderboard intent both read whichever is current.
     */
    private AiyaBlock block;

    /**
     * Title and body of the intro post; hidden in initView and made visible by inflateView only
     * when the post has non-empty text.
     */
    private TextView titleTextView,contentTextView;

    private ImageView iconImageView;
    private TextView boardNameTextView;
    private TextView descriptionTextView;

    /**
     * Null until the intro response arrives, so the first inflateView call from onCreate skips the
     * post section.
     */
    private AiyaPost post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardintro);
        // The caller must put a Serializable AiyaBlock under the key "block" for this cast to
        // succeed.
        block = (AiyaBlock) getIntent().getSerializableExtra("block");
        MyLog.d("BlockId:" + block.getId());
        initView();
        inflateView();
        loadData();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        contentTextView = (TextView) findViewById(R.id.content);

        // INVISIBLE rather than GONE keeps their space in the layout while hidden.
        titleTextView.setVisibility(View.INVISIBLE);
        contentTextView.setVisibility(View.INVISIBLE);

        iconImageView = (ImageView) findViewById(R.id.iv_icon);
        boardNameTextView = (TextView) findViewById(R.id.tv_board_name);
        descriptionTextView = (TextView) findViewById(R.id.tv_description);

        View gapLine = findViewById(R.id.gap_line);
        gapLine.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        View rightArrow = findViewById(R.id.right_arrow);
        rightArrow.setVisibility(View.GONE);

        findViewById(R.id.rl_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("5_aiya_ranklist_click");
                // Navigation waits for the callback given to requestAiyaUser;
                // intoLeaderboardActivity still checks the user itself before opening anything.
                requestAiyaUser(()->{
                    intoLeaderboardActivity();
                });
            }
        });
    }

    /**
     * Opens the leaderboard only when the current user exists, its pre is neither null nor empty,
     * and block is set; in any other case the click does nothing. The block id goes in the extra
     * named "bloackId", so LeaderboardActivity must read that exact key.
     */
    public void intoLeaderboardActivity(){
        AiyaUser user = currentAiyaUser.getUser();
        if (user != null) {
            String pre = user.getPre();
            if (pre != null ) {
                if (!"".equals(pre) && block!=null){
                    Intent intent = new Intent(BoardIntroActivity.this, LeaderboardActivity.class);
                    intent.putExtra("bloackId", block.getId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Called from onCreate and again after each API response; each branch only sets text and shows
     * views, never hides them, so repeat calls build on the earlier fill.
     */
    private void inflateView() {
        if (block != null) {
            // The image URL is built from the block's host and path, then reduced to its 150
            // thumbnail variant before loading into the icon.
            LovenoteImageLoader.loadImage(this, ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(block.getHead_pic_host(), block.getHead_pic_path()), 150), iconImageView).load();

            // 版块名 和 版块简介
            boardNameTextView.setText(block.getName());
            descriptionTextView.setText(block.getDesc());
        }
        // An empty or missing title or content leaves that view invisible, as initView set it.
        if (post!=null){
            if (StringUtil.isNotEmpty(post.getTitle())){
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(post.getTitle());
            }
            if (StringUtil.isNotEmpty(post.getContent())){
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(post.getContent());
            }
        }
    }

    /**
     * Requests the intro only for a block with a positive id. Results reach the views only through
     * doOnNext, which swaps in the response's post and block and refills the views; the subscriber
     * is an EmptyObserver.
     */
    public void loadData(){
        if (block!=null && block.getId()>0){
            getApiServiceV3().getBlockIntro(block.getId())
                    .compose(Transformers.applyAPIHandlers())
                    .doOnNext(response->{
                        AiyaBoardIntro data = response.getData();
                        post = data.getPost();
                        // The server's block replaces the intent's copy, so a later leaderboard
                        // click uses the id from this response.
                        block = data.getBlock();
                        inflateView();
                    })
                    .subscribe(new EmptyObserver());
        }
    }

    /**
     * Package-private so BoardIntroActivity_MembersInjector can assign it directly.
     */
    @Inject
    AiyaApiClient.AiyaApiServiceV3 apiServiceV3;

    public AiyaApiClient.AiyaApiServiceV3 getApiServiceV3() {
        return apiServiceV3;
    }

    /**
     * Assigned directly by the members injector; intoLeaderboardActivity reads its user.
     */
    @Inject
    CurrentAiyaUser currentAiyaUser;

    public CurrentAiyaUser getCurrentAiyaUser() {
        return currentAiyaUser;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The custom action bar carries the board-intro title; returning true lets the options
        // menu be displayed.
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setLeftTitle(getResources().getString(R.string.aiya_board_intro));
        actionBar.render();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
