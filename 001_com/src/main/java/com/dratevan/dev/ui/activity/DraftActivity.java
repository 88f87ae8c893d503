/*
 * Lists the current user's saved drafts and lets them be opened or deleted. A CursorLoader queries
 * the drafts content provider for rows owned by the user id from preferences, newest first;
 * onLoadFinished parses each row's JSON into a DraftType and rebuilds the adapter, or shows a
 * full-height guide header when there are none. A tap sends the draft as JSON to NewNoteActivity,
 * while a long press or the trash button deletes one draft or all of them together with their
 * files. The static install field points at the instance between onCreate and onDestroy.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.ui.adapter.DraftAdapter;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util.database.DraftDateBaseMethod;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

public class DraftActivity extends BaseSwipeActivity implements HasUserInjection,LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private static String[] draftOperation = new String[]{"删除草稿", "清空草稿箱"};
    /**
     * Rebuilt on every load; click positions index it directly, which holds because the
     * empty-state header is removed whenever drafts are listed.
     */
    private ArrayList<DraftType> mDraftTypes;
    private DraftAdapter mDraftAdapter;
    private BackableActionBar backableActionBar;
    /**
     * Guide header for the empty state; non-null only while it is attached to the list.
     */
    private View mHeadView;
    private ListView mListView;
    /**
     * Lets the pre-draw listener resize the header only once after each empty-state setup.
     */
    boolean firstLoader;

    @Inject
    UserPreferences userPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_activity);
        mListView = (ListView) findViewById(R.id.draft_listview);
        // Loader id 0 pairs with destroyLoader(0) in onDestroy; this activity supplies the
        // callbacks.
        getSupportLoaderManager().initLoader(0, null, this);
        install = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("草稿箱");
        backableActionBar.setRightImageBtn(R.drawable.common_btn_trash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDrafts();
            }
        });
        backableActionBar.render();
        // Returning false keeps the options menu itself from showing; the custom action bar has
        // already been rendered.
        return false;
    }

    @Override
    protected void onDestroy() {
        install = null;
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The user id is bound as a string selection argument, e.g. user 42 gives owner_user_id= ?
        // with args {"42"}.
        int userId = getUserPreferences().userId();
        String[] mProjection = {"_id", "_json"};
        return new CursorLoader(this, LoveNoteContentProvider.draftsUri, mProjection, "owner_user_id= ?",
                new String[]{"" + userId}, "create_timestamp DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A fresh list and adapter are made on every load, so each result replaces the whole list.
        mDraftTypes = new ArrayList<DraftType>();
        if (data != null) {
            Gson gson = new Gson();
            while (data.moveToNext()) {
                // The whole draft is stored as JSON in _json; the row's _id then overrides the
                // parsed id so deletes target this row.
                DraftType draftType = gson.fromJson(data.getString(data.getColumnIndexOrThrow("_json")), DraftType.class);
                draftType.setId(data.getInt(data.getColumnIndexOrThrow("_id")));
                mDraftTypes.add(draftType);
            }
        }
        mDraftAdapter = new DraftAdapter(this, mDraftTypes);
        if (mDraftTypes.size() > 0) {
            // Removing the empty-state header first keeps list positions aligned with mDraftTypes.
            if (mHeadView != null) {
                mListView.removeHeaderView(mHeadView);
                mHeadView = null;
            }

            mListView.setAdapter(mDraftAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setOnItemLongClickListener(this);
        } else {
            // Only the first empty load, before any adapter is set, adds the header; after a load
            // with drafts has removed it, a later empty load finds an adapter and just sets the
            // empty one with no header.
            if (mListView.getAdapter() == null) {
                mHeadView = LayoutInflater.from(this).inflate(R.layout.guide_draft_headview, null);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                mHeadView.setLayoutParams(layoutParams);
                firstLoader = true;
                // On the next pre-draw, once the list has a measured height, the header's height
                // is set to that pixel height; the listener stays registered and returns true so
                // drawing goes on.
                mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (firstLoader) {
                            firstLoader = false;
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                            layoutParams.height = mListView.getHeight();
                            mHeadView.setLayoutParams(layoutParams);
                        }
                        return true;
                    }
                });
                mListView.addHeaderView(mHeadView);
            }
            mListView.setAdapter(mDraftAdapter);
        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    // 打开新页面时从底部滑入
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight to mDraftTypes because no header is attached while drafts are
        // listed.
        DraftType tempType = mDraftTypes.get(position);
        Gson gson = new Gson();
        Intent i = new Intent(DraftActivity.this, NewNoteActivity.class);
        // The draft travels as JSON under "DraftType", including the id taken from the cursor.
        i.putExtra("DraftType", gson.toJson(tempType));
        startActivity(i);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        VibratorHelper.vibrate(20L, this);
        // Keys are the dialog's labels and values the actions run when one is chosen; a HashMap
        // fixes no order for the labels.
        Map<String, Action> map = new HashMap<String, Action>();
        map.put("删除草稿", new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                deleteDraft(position);
            }
        });

        map.put("清空草稿箱", new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                deleteDrafts();
            }
        });
        ContextHelperKt.showActionListDialog(this,map);
        // Returning true consumes the long press so onItemClick does not also fire.
        return true;
    }

    /**
     * Deletes the row by its cursor id, then removes the files that draft owns.
     */
    private void deleteDraft(int position) {
        DraftDateBaseMethod.deleteDraft(mDraftTypes.get(position).getId(), DraftActivity.this);
        deleteDraftResource(mDraftTypes.get(position));
    }

    private void deleteDrafts() {
        // Nothing is deleted until the dialog is confirmed; the lambda returns Unit because the
        // callback is a Kotlin function type.
        ContextHelperKt.showDeleteDialog(this,"是否删除所有的草稿？",()->{
            DraftDateBaseMethod.deleteDrafts(DraftActivity.this);
            deleteDraftsResource();
            return Unit.INSTANCE;
        });

    }

    /**
     * Files to remove depend on resource type: 2 and 5 keep temp files in their image items, 3 and
     * 4 keep one audio file at path, and any other type deletes no files here.
     */
    private void deleteDraftResource(DraftType tempType) {
        switch (tempType.getResource_type()) {
            case 2:
            case 5:
                //删除图片文件
                ArrayList<MultiChooserImageItem> multiChooserImageItems = tempType.getMultiChooserImageItems();
                for (int i = 0; i < multiChooserImageItems.size(); i++) {
                    String tmpFileName = multiChooserImageItems.get(i).getTmpFileName();
                    // Items with no temp file name are skipped, and only files that exist are
                    // deleted.
                    if (tmpFileName != null) {
                        File file = new File(tmpFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                break;
            case 3:
            case 4:
                String audioPath = tempType.getPath();
                File audioFile = new File(audioPath);
                if (audioFile.exists()) {
                    audioFile.delete();
                }
                break;
            default:
                break;
        }
    }

    private void deleteDraftsResource() {
        // Clears the whole draft folder instead of per-draft files, since every draft is being
        // removed.
        FileUtils.deleteAllFiles(GlobalInfo.draftPath);
    }


    /**
     * Set to the newest instance in onCreate and reset to null in onDestroy.
     */
    public static DraftActivity install = null;

}
