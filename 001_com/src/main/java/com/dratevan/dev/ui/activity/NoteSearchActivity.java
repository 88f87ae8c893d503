/*
 * Lets the user search notes and favourites for a typed phrase and shows the matches in one list
 * with the phrase highlighted. onCreateOptionsMenu puts a search field in the action bar. The
 * keyboard's search key strips spaces from the text, stores it in search and starts
 * QueryDateAsyncTask. That task gathers note matches from NoteDateBaseMethod.searchNote and
 * favourite matches from a content-provider LIKE query, wraps both as SearchItem and sorts them.
 * onPostExecute then fills or refreshes the lazily created mAdapter. Tapping a result that holds a
 * favourite opens FavDetailActivity with that favourite serialised as JSON.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.bean.SearchItem;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.ui.adapter.SearchAdapter;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.DateBaseUtilMethod;
import com.dratevan.dev.util.database.NoteDateBaseMethod;

import java.util.ArrayList;
import java.util.Collections;

public class NoteSearchActivity extends BaseSwipActivity {

    /**
     * Stays null until the first search with results, then is reused and refilled by later
     * searches.
     */
    SearchAdapter mAdapter;
    ListView mFeedListView;
    private View mSearchView;
    private EditText editTextSearch;
    /**
     * Last non-empty query, given to the adapter as the text to highlight; reset to an empty
     * string when a blank query is submitted.
     */
    private String search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        findId();
    }



    /**
     * Only the list's click handler is set here; a tapped item without a favourite (a note result)
     * does nothing.
     */
    private void findId() {

        mFeedListView = (ListView) findViewById(R.id.note_listview);
        final Activity activity = this;
        mFeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                SearchItem item = (SearchItem) mAdapter.getItem(position);

                if (item.getFavouriteItem() != null) {
                    Intent favIntent = new Intent(activity, FavDetailActivity.class);
                    // Gson turns the favourite's type object into a JSON string, which the detail
                    // screen receives under the "FavouriteType" extra.
                    String FavString = new Gson().toJson(item.getFavouriteItem().toFavouriteType());

                    favIntent.putExtra("FavouriteType", FavString);
                    MyLog.d("FavString:" + FavString);
                    startActivity(favIntent);
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Home, up and title are switched off so the inflated search layout can fill the whole
        // action bar.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Inflated with no parent, so the layout params are set by hand before it becomes the
        // custom view.
        mSearchView = LayoutInflater.from(this).inflate(R.layout.menu_search_layout, null);
        mSearchView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(mSearchView);
        // The back arrow is routed to this activity's onClick, which finishes the screen.
        mSearchView.findViewById(R.id.menu_aiya_search_back).setOnClickListener(this);
        editTextSearch = (EditText) mSearchView.findViewById(R.id.aiya_search_et);
        // Focusing the field right away lets the user type without tapping it first.
        editTextSearch.requestFocus();
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String query = editTextSearch.getText().toString();
                    // Every space is removed, so "a b" is searched as "ab", and a query of only
                    // spaces becomes empty and takes the else branch.
                    query = query.replace(" ","");
                    MyLog.d("NoteSearchActivity query:" + query);
                    if (!TextUtils.isEmpty(query)) {
                        search = query;
                        new QueryDateAsyncTask().execute(query);

                    } else {
                        search = "";
                        // Blank input clears the field and starts no search, leaving any earlier
                        // results on screen.
                        editTextSearch.setText(query);
                        editTextSearch.requestFocus();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });




        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.menu_aiya_search_back) {
            finish();
        }
    }

    /**
     * Nothing is hidden when the window's soft input mode is already the hidden state, or when no
     * view holds focus to supply a window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Reads rows from the cursor's current position to the end; every column named here must be in
     * the query's projection or getColumnIndexOrThrow throws. The cursor is left open for the
     * caller to close.
     */
    private ArrayList<SearchItem> initFavData(Cursor data) {

        ArrayList<FavouriteItem> mFavouriteItems = new ArrayList<FavouriteItem>();

        while (data.moveToNext()) {
            FavouriteItem mFavouriteItem = new FavouriteItem();
            mFavouriteItem.setId(data.getInt(data.getColumnIndexOrThrow("_id")));
            mFavouriteItem.setDate(data.getString(data.getColumnIndexOrThrow("date")));
            mFavouriteItem.setFavouriteContent(data
                    .getString(data.getColumnIndexOrThrow("description")));
            mFavouriteItem.setFavouriteType(data.getInt(data
                    .getColumnIndexOrThrow("type")));
            mFavouriteItem.setOwnerUserId(data.getInt(data
                    .getColumnIndexOrThrow("owner_user_id")));

            // The type is normalised before setCountNum runs, so that call only ever sees one of
            // the four kept values.
            setFavoriteType(mFavouriteItem);

            mFavouriteItem.setCountNum();
            mFavouriteItems.add(mFavouriteItem);
        }
        ArrayList<SearchItem> mSearchItems = favItemToSearchItem(mFavouriteItems);
        return mSearchItems;
    }


    // Unknown favourite types fall back to type 20
    private void setFavoriteType(FavouriteItem mFavouriteItem) {
        // For example, a stored type of 52 is rewritten to 20, while 50 is kept as is.
        switch (mFavouriteItem.getFavouriteType()) {
            case 20:
            case 50:
            case 51:
            case 53:
                break;
            default:
                mFavouriteItem.setFavouriteType(20);
                break;
        }
    }

    /**
     * Runs both lookups off the UI thread; strings[0] is the query already stripped of spaces.
     */
    public class QueryDateAsyncTask extends AsyncTask<String, Void, ArrayList<SearchItem>> {

        @Override
        protected ArrayList<SearchItem> doInBackground(String... strings) {

            // Both lookups are limited to rows owned by these two user ids.
            int myID = PrefereInfo.getInstance(NoteSearchActivity.this).getMe().getId();
            int otherId = PrefereInfo.getInstance(NoteSearchActivity.this).getOther().getId();

            ArrayList<ActivityItem> activityItems = NoteDateBaseMethod.searchNote(NoteSearchActivity.this, strings[0], myID, otherId);
            ArrayList<SearchItem> mSearchItems = activityItemToSearchItem(activityItems);

            Cursor cursor2 = getContentResolver().query(LoveNoteContentProvider.NOTE_TEXT_CONTENT_URI,
                    DateBaseUtilMethod.textArray,
                    "notes.owner_user_id IN (?,?) AND status NOT IN(21,22,25)",
                    new String[]{""+myID, ""+otherId},
                    null);

            while (cursor2.moveToNext()){
            }
            cursor2.close();
            // This projection has to cover every column initFavData reads.
            String[] FAVOURITE_SORT_COLUMNS = {
                    "_id",
                    "date",
                    "type",
                    "owner_user_id",
                    "description"
            };


            //取回私心
            Cursor FavCursor = getContentResolver().query(LoveNoteContentProvider.FAVOURITES_CONTENT_URI,
                    FAVOURITE_SORT_COLUMNS,
                    "owner_user_id IN (?,?) AND status NOT IN (21,22,25)" //for my and another
                            + " AND description  LIKE ? ", new String[]{"" + myID, "" + otherId, "%" + strings[0] + "%"},
                    "date(date) DESC");
            // Favourites are appended after the notes; the date order from the query does not
            // survive, because the next sort reorders the combined list.
            mSearchItems.addAll(initFavData(FavCursor));
            FavCursor.close();

            // Uses SearchItem's own natural ordering to mix notes and favourites into one
            // sequence.
            Collections.sort(mSearchItems);

            return mSearchItems;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchItem> activityItems) {  //execute on UI thread

            if (activityItems != null && activityItems.size() > 0){
                // With 150 matches, only the first 100 after sorting are shown; subList is copied
                // into a new list so the adapter does not hold a view backed by the full list.
                if (activityItems.size() > 100) {//如果结果太多就截取前100个results
                    activityItems = new ArrayList<SearchItem>(activityItems.subList(0, 100));
                }
                if (mAdapter == null) {
                    mAdapter = new SearchAdapter(NoteSearchActivity.this, activityItems);
                    mAdapter.setRedTextStr(search);
                    mFeedListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setRedTextStr(search);
                    mAdapter.setContent(activityItems);
                }
                // The keyboard is hidden only when something was found, so on no match it stays up
                // for another try.
                hideKeyboard();
            } else {
                // Clearing the adapter keeps results from a previous search from staying visible
                // alongside the "nothing found" toast.
                if (mAdapter != null) {
                    mAdapter.setContent(new ArrayList<SearchItem>());
                }
                ToastHelper.ShowToast("没有找到相关记录");

            }


        }
    }



    /**
     * Wraps each note result in its own SearchItem, keeping the input order.
     */
    private ArrayList<SearchItem> activityItemToSearchItem(ArrayList<ActivityItem> activityItems){
        ArrayList<SearchItem> mSearchItems = new ArrayList<SearchItem>();
        for (ActivityItem activityItem : activityItems) {
            mSearchItems.add(new SearchItem().setActivityItem(activityItem));
        }
        return mSearchItems;
    }

    /**
     * Same wrapping for favourites, each becoming a SearchItem that carries a FavouriteItem.
     */
    private ArrayList<SearchItem> favItemToSearchItem(ArrayList<FavouriteItem> activityItems){
        ArrayList<SearchItem> mSearchItems = new ArrayList<SearchItem>();
        for (FavouriteItem activityItem : activityItems) {
            mSearchItems.add(new SearchItem().setFavouriteItem(activityItem));
        }
        return mSearchItems;
    }
}
