/*
 * Searches community posts by keyword and lists them with paging. A query comes from the custom
 * action bar's edit field when the keyboard's search action fires. If the launching intent carried
 * a block id, postSearchRequest searches within that block; otherwise postSearchRequestAll
 * searches everywhere. Pages are chained through load_id, the id of the last post received, which
 * is sent as id_lt; the list view's loadMore asks for the next page. Each new query swaps in a
 * fresh mPosts list, and each callback compares the list it captured with mPosts so that answers
 * to an older query are dropped.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.AiyaPostSearchAllBody;
import com.dratevan.dev.net.body.AiyaPostSearchBody;
import com.dratevan.dev.net.callback.AiyaPostSearchCallBack;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.adapter.AiyaRecommendPostAdapter;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 搜索页面的Activity
 */
public class AiyaSearchActivity extends BaseSwipActivity implements AdapterView.OnItemClickListener,PullDownListView.LoadMoreRefresh {

    /**
     * Intent extra holding the block to search in; when it is absent, owner_block_id becomes -1
     * and every block is searched.
     */
    public static final String INTENT_BLOCK_ID = "intent_block_id";

	/**
	 * Last accepted query with spaces removed; loadMore reuses it for later pages.
	 */
	private String search;
    /**
     * Besides holding the results, the identity of this list marks which query is current; it is
     * replaced, not cleared, on each new search.
     */
    private ArrayList<AiyaPost> mPosts;
    private AiyaRecommendPostAdapter mBlockAdapter;
    private PullDownListView mPostList;
    private int owner_block_id;

	private EditText editTextSearch;
	private View mSearchView;
    /**
     * Resource id from the theme settings, used as the background of the search field's underline
     * while the field has focus.
     */
    public int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiya_search);

        Intent intent=getIntent();
        owner_block_id = intent.getIntExtra(INTENT_BLOCK_ID, -1);
        themeColor= App.mSharePrferenceTheme.getIconColor();
        findId();
    }

    private void findId() {
        mPostList = (PullDownListView) this.findViewById(R.id.listview);
        // Registers this activity so that scrolling to the end of the list calls loadMore.
        mPostList.setLoadMoreRefresh(this);
        mPosts = new ArrayList<AiyaPost>();
        mBlockAdapter = new AiyaRecommendPostAdapter(this, mPosts);
        mPostList.setAdapter(mBlockAdapter);
        mPostList.setOnItemClickListener(this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        //隐藏默认的Actionbar内容
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //加载自定义的搜索组件Actionbar
		mSearchView = LayoutInflater.from(this).inflate(R.layout.menu_search_layout, null);
		// -1 is MATCH_PARENT, so the custom search view fills the action bar in both directions.
		mSearchView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(mSearchView);
        ImageView imageView= (ImageView) mSearchView.findViewById(R.id.menu_aiya_search_back);
        // Sends taps on the back icon to onClick below, which finishes the screen.
        imageView.setOnClickListener(this);
		editTextSearch = ((EditText) mSearchView.findViewById(R.id.aiya_search_et));
        // Needs mSearchView inflated and editTextSearch bound first, since it looks up the
        // underline view and sets the field's focus listener.
        bindChangeEdittextLineListener();
		editTextSearch.requestFocus();
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Strips every space, so "red  cat" becomes "redcat", and input made only of
					// spaces becomes empty.
					String query = editTextSearch.getText().toString()
							.replace(" ", "");

					MyLog.d("NoteSearchActivity query:" + query);
					if (!TextUtils.isEmpty(query)) { // 输入正确则进行处理
						search = query;
                        // Resets paging for the new query. Load more is turned back on in case the
                        // last query's final page turned it off. The new mPosts list makes
                        // in-flight callbacks from the previous query see posts != mPosts and
                        // return. load_id is cleared so the first request has a null id_lt and an
                        // empty first page counts as no result.
                        mPostList.setLoadMoreEnabled(true);
                        mBlockAdapter.setRedTextStr(search);
                        mPostList.setSelection(0);
                        mPosts=new ArrayList<AiyaPost>();
                        mBlockAdapter.setContent(mPosts);
                        load_id=null;
                        if(owner_block_id!=-1){
                            postSearchRequest();
                        }else{
                            postSearchRequestAll();
                        }
					} else {
						// Puts the stripped text back, so a field holding only spaces is emptied
						// and keeps focus.
						editTextSearch.setText(query);
						editTextSearch.requestFocus();
					}
				}
				// Returns false even when it handled the search action, so the action is not
				// reported as consumed.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.menu_aiya_search_back){
            finish();
        }
    }

    private void bindChangeEdittextLineListener() {
        final View line=mSearchView.findViewById(R.id.bottom_line);
        editTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    line.setBackgroundResource(themeColor);
                }else{
                    line.setBackgroundResource(R.color.press_actionbar_bg);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores positions at or past the end of mPosts.
        if(mPosts!=null&&i < mPosts.size()){
            Intent intent = new Intent(this,CommunityPostActivity.class);
            intent.putExtra("POSTID", mPosts.get(i).getId());
            startActivity(intent);
        }
    }

    /**
     * Requests one page of posts inside owner_block_id, starting before load_id, and appends it to
     * the list if the query is still current.
     */
    private void postSearchRequest() {
        AiyaPostSearchBody body=new AiyaPostSearchBody();
        body.setKey(search);
        body.setId_lt(load_id);
        if(owner_block_id!=-1) {
            body.setOwner_block_id(owner_block_id);
        }
        // The request captures the current list. If the user searches "cat" and then "dog" before
        // the first answer arrives, mPosts has been replaced, so the "cat" answer fails this check
        // and is dropped.
        final ArrayList<AiyaPost> posts = mPosts;
        AiyaApiClient.getAiyaClientV3().postSearch(body, new Callback<BaseJsonType<AiyaPostSearchCallBack>>() {
            @Override
            public void success(BaseJsonType<AiyaPostSearchCallBack> aiyaPostSearchCallBackBaseJsonType, Response response) {
                if(posts!=mPosts){
                    return;
                }
                mPostList.setRefreshComplete();
                List<AiyaPost> list=aiyaPostSearchCallBackBaseJsonType.getData().getPosts();
                if(!list.isEmpty()&&list.size()>0){
                    mPosts.addAll(list);
                    // Moves the cursor to the last post received; if that post's id is 1234, the
                    // next request is sent with id_lt "1234".
                    load_id=mPosts.get(mPosts.size() - 1).getId()+"";
                    hideKeyBord(editTextSearch);
                    mBlockAdapter.setContent(mPosts);
                }else{
                    // An empty page ends paging for this query; only a new search turns load more
                    // back on.
                    mPostList.setLoadMoreEnabled(false);
                    // load_id is still null only if the very first page came back empty, so the
                    // no-result dialog appears only then; an empty later page just stops paging.
                    if(load_id==null){
                        DialogHelper.HoloDialogFragment holoDialogFragment = DialogHelper.HoloDialogFragment.getInstance(0);
                        holoDialogFragment.setMessage("没有搜索到内容，换一个关键词试试吧~");
                        holoDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
                            @Override
                            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                                holoAlertDialogFragment.dismiss();
                            }
                        });
                        holoDialogFragment.show(getSupportFragmentManager(), "NoResultDialog");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the refresh indicator is stopped; load_id and the list stay as they were,
                // so the next loadMore asks for the same page again.
                mPostList.setRefreshComplete();
            }
        });
    }
    /**
     * Same flow as postSearchRequest, but with the all-blocks body, which carries no block id.
     */
    private void postSearchRequestAll() {
        AiyaPostSearchAllBody body=new AiyaPostSearchAllBody();
        body.setKey(search);
        body.setId_lt(load_id);
        final ArrayList<AiyaPost> posts = mPosts;
        AiyaApiClient.getAiyaClientV3().postSearchAll(body, new Callback<BaseJsonType<AiyaPostSearchCallBack>>() {
            @Override
            public void success(BaseJsonType<AiyaPostSearchCallBack> aiyaPostSearchCallBackBaseJsonType, Response response) {
                // Drops answers to an earlier query, as in postSearchRequest.
                if(posts!=mPosts){
                    return;
                }
                mPostList.setRefreshComplete();
                List<AiyaPost> list=aiyaPostSearchCallBackBaseJsonType.getData().getPosts();
                if(!list.isEmpty()&&list.size()>0){
                    mPosts.addAll(list);
                    load_id=mPosts.get(mPosts.size() - 1).getId()+"";
                    hideKeyBord(editTextSearch);
                    mBlockAdapter.setContent(mPosts);
                }else{
                    mPostList.setLoadMoreEnabled(false);
                    // The no-result dialog appears only when the first page is empty.
                    if(load_id==null){
                        DialogHelper.HoloDialogFragment holoDialogFragment = DialogHelper.HoloDialogFragment.getInstance(0);
                        holoDialogFragment.setMessage("没有搜索到内容，换一个关键词试试吧~");
                        holoDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
                            @Override
                            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                                holoAlertDialogFragment.dismiss();
                            }
                        });
                        holoDialogFragment.show(getSupportFragmentManager(), "NoResultDialog");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mPostList.setRefreshComplete();
            }
        });
    }

    /**
     * Closes the soft keyboard tied to the given field's window; it is called after results arrive
     * so the list is not covered.
     */
    public void hideKeyBord(EditText editText)
    {
        InputMethodManager  imm = (InputMethodManager)getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * Paging cursor: null before the first page of a query, then the id of the last post loaded,
     * as text.
     */
    private String load_id;
    @Override
    public void loadMore() {
        if(owner_block_id!=-1) {
            postSearchRequest();
        }else{
            postSearchRequestAll();
        }
    }
}
