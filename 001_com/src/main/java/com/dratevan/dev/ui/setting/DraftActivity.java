/*
 * Shows the signed-in user's drafts in a list, lets the user reopen, delete or clear them, and
 * posts notes that arrive as events. A CursorLoader with id 0 queries the drafts content provider
 * for the user's rows, and each finished load goes through populateDrafts, which parses every
 * row's JSON into a DraftType and rebuilds the adapter. A click reopens a draft in
 * NewNoteActivity, and a long click offers delete or clear actions. Deleting one draft, or
 * finishing the post of a draft, restarts loader 0 so the list reloads. Posting runs through
 * LengthyOperationService, whose receiver drives a progress overlay and a retry banner.
 */
package com.dratevan.dev.ui.setting;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CreateNoteEvent;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.ui.adapter.DraftAdapter;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.ProgressOverlay;
import com.dratevan.dev.ui.widget.TipBanner;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util.database.DraftDateBaseMethod;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Draft box activity.
 * Lists drafts, lets you edit (re-open in {@link NewNoteActivity}) or delete them,
 * and posts notes delivered by {@link CreateNoteEvent}.
 */
public class DraftActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoaderManager.LoaderCallbacks,HasUserInjection {
   private static String[] optionTitles = new String[]{"删除草稿", "清空草稿箱"};

    /**
     * Replaced on every load; its indexes match list positions because the click listeners are
     * only attached when no header is shown.
     */
    private ArrayList<DraftType> drafts;
    private BackableActionBar titleBar;
    private ListView listView;
    private TipBanner retryBanner;
    private DraftAdapter draftAdapter;
    private ProgressOverlay progressOverlay;

    public static DraftActivity current;



    /**
     * Supplies the user id that limits the loader's query to that user's drafts.
     */
    @Inject
    UserPreferences userInfo;

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * The callbacks are declared without a type parameter, so the result comes in as Object and is
     * cast back to the Cursor that onCreateLoader's CursorLoader yields.
     */
    @Override
    public void onLoadFinished(Loader loader,Object cursorObj){
        Cursor cursor = (Cursor)cursorObj;
        populateDrafts(loader, cursor);
    }


    /**
     * Returns the injected preferences; onCreateLoader reads the user id through this method.
     */
    public UserPreferences onAlbumReset() {
        return userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.draft_activity);

        listView = (ListView) findViewById(R.id.draft_listview);
        retryBanner = new TipBanner(this, (RelativeLayout) findViewById(R.id.retry_bar),
                (TextView) findViewById(R.id.retry_bar_tv), (ImageView) findViewById(R.id.retry_bar_iv));
        progressOverlay = new ProgressOverlay(findViewById(R.id.progress_overlay));

        // Starts loader 0, or reconnects to it; its cursor reaches populateDrafts through
        // onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The title bar is built when the menu is created; its trash icon asks for confirmation
        // before clearing all drafts.
        titleBar = new BackableActionBar(this);
        titleBar.setCenterTitleText("草稿箱");
        titleBar.setRightIcon(R.drawable.common_btn_trash, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClearDrafts();
            }
        });

        titleBar.restoreDefaultStyle();

        return false;
    }



    @Override
    protected void onDestroy() {
        current = null;
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int userId = onAlbumReset().userId();
        String[] projection = { "_id", "_json" };
        String selection= "owner_user_id= ?";
        String sortOrder = "create_timestamp DESC";
        // The user id is passed as a string bound to the "?" in the selection, e.g. user 42 gives
        // {"42"}, so only rows with owner_user_id 42 come back, newest create_timestamp first.
        String[] args2 = new String[]{""+userId};

        // Creates a new loader after the initLoader() call
        return new CursorLoader(
                this,
                LoveNoteContentProvider.draftsUri,
                projection,
                selection,
                args2,
                sortOrder
        );
    }

    private View emptyHeaderView;

    // Builds the adapter on every load. Without drafts, a guide header sized to
    // the list's full height is shown in place of the items.
    public void populateDrafts(Loader loader, Cursor cursor){
        // A null cursor leaves this list empty, which takes the guide-header branch below.
        drafts = new ArrayList<>();

        if (cursor != null) {
            Gson gson = new Gson();
            while(cursor.moveToNext()) {
                // Each row's "_json" column holds a whole serialized draft; the row's "_id" is set
                // separately so deletion can address the database row.
                DraftType draft = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("_json")), DraftType.class);
                draft.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                drafts.add(draft);
            }
        }

        draftAdapter = new DraftAdapter(this, drafts);

        // With drafts, any guide header from an earlier empty load is removed before the adapter
        // is set, so positions map straight onto drafts.
        if (drafts.size()>0){
            if(emptyHeaderView!=null){
                listView.removeHeaderView(emptyHeaderView);
                emptyHeaderView = null;
            }
            listView.setAdapter(draftAdapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
        }else{

            // The guide header is only created while no adapter has been set yet, i.e. on an empty
            // first load; a later empty load just sets the new empty adapter.
            if(listView.getAdapter()==null){
                emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.guide_draft_headview, null);
                emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

                // MATCH_PARENT is not enough for a list header, so its height is fixed to the
                // list's measured height just before the first draw, e.g. a 1200 px tall list
                // gives a 1200 px header.
                headerNeedsResize = true;
                listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if(headerNeedsResize){
                            headerNeedsResize = false;
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                            params.height = listView.getHeight();
                            emptyHeaderView.setLayoutParams(params);
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });

                listView.addHeaderView(emptyHeaderView);
            }

            listView.setAdapter(draftAdapter);
        }


    }

    /**
     * Adds the bottom-to-top enter animation to every start that goes through this method.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Safe to index drafts by position only because this listener is set just when drafts
        // exist and the header has been removed.
        DraftType draft = drafts.get(position);
        Gson gson = new Gson();
        Intent intent = new Intent(this, NewNoteActivity.class);
        // The whole draft travels as JSON under the "DraftType" extra, including the id set from
        // the row.
        intent.putExtra("DraftType", gson.toJson(draft));
        startActivity(intent);
    }


    /**
     * Set when the guide header is created and cleared on the first pre-draw, so the header height
     * is applied once.
     */
    boolean headerNeedsResize;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // A 20 ms vibration marks the long press.
        VibratorHelper.vibrate(20L, this);

        // Keys are the titles shown in the action dialog; each maps to the action run when that
        // title is picked.
        Map<String, Action> actionMap = new HashMap<>();

        actionMap.put("删除草稿", new Action() {
            @Override
            public void run() throws Exception {
                deleteDraftAt(position);
            }
        });

        actionMap.put("清空草稿箱", new Action() {
            @Override
            public void run() throws Exception {
                confirmClearDrafts();
            }
        });

        ContextExtensionsKt.showActionListDialog(this, actionMap);

        // Returning true consumes the long press so the item's click does not also fire.
        return true;
    }


    private void deleteDraftAt(int position) {
        // The database row and the draft's local files are removed before the reload, while drafts
        // still holds this entry.
        DraftDateBaseMethod.deleteDraft(drafts.get(position).getId(), this);
        deleteDraftFiles(drafts.get(position));
        refreshActivity();
    }

    private void confirmClearDrafts(){
        // Nothing is cleared unless the user confirms the dialog.
        ContextExtensionsKt.showConfirm(this, "是否删除所有的草稿？", () -> clearAllDrafts());
    }


    /**
     * Returns Unit so the lambda passed to showConfirm has a Kotlin-compatible result.
     */
    private Unit clearAllDrafts(){
        DraftDateBaseMethod.deleteDrafts(this);
        return Unit.INSTANCE;
    }


    // Removes the local files that belong to a draft, depending on its resource type
    private void deleteDraftFiles(DraftType draft) {
        // Resource types 2 and 5 carry a list of image items with temporary files; 3 and 4 carry a
        // single path; any other type has no files removed.
        int type = draft.getResource_type();
        switch(type) {
            case 2:
            case 5:
                ArrayList<MultiChooserImageItem> posted_resources = draft.getMultiChooserImageItems();
                for(int i = 0; i < posted_resources.size(); i++) {
                    String name = posted_resources.get(i).getTmpFileName();
                    if (name != null) {
                        File file = new File(name);
                        if (file.exists())
                            file.delete();
                    }
                }
                break;
            case 3:
            case 4:
                String path = draft.getPath();
                File file = new File(path);
                if (file.exists())
                    file.delete();
                break;
        }
    }



    /**
     * Delivered on the main thread; the high priority puts this subscriber ahead of lower-priority
     * ones for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 99999)
    public void onCreateNoteEvent(CreateNoteEvent event){
        handleEvent(event, () -> handleCreateNoteEvent(event));
    }

    private void handleCreateNoteEvent(CreateNoteEvent event) throws Exception{
        postNote(event.getNote());
    }

    /** Runs the event's handling; what it throws is only logged, so the bus goes on. */
    private void handleEvent(Object event, io.reactivex.functions.Action action) {
        try {
            action.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the drafts again (loader 0), after one was posted and deleted. */
    private void refreshActivity() {
        // Restarting loader 0 runs a fresh query, whose cursor rebuilds the list through
        // populateDrafts.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    private void postNote(final PostNoteType note) {
        LengthyOperationService.postNote(this, note, new PostNoteReceiver.EmptyReceiver(){
            @Override
            public void onPostStart(@org.jetbrains.annotations.NotNull PostNoteType form){
                // The progress overlay only appears for notes with resources; otherwise the
                // progress and hide calls act on an overlay that was never shown.
                if(form.hasResources()){
                    progressOverlay.show();
                }
            }

            @Override
            public void onPostProgress(int percent){
                progressOverlay.setProgress(percent);
            }

            @Override
            public void onPostComplete(@org.jetbrains.annotations.NotNull PostNoteType form){
                progressOverlay.hide();

                // A draft id above zero means the posted note came from a saved draft, so that
                // draft is deleted and the list reloaded; other notes leave the list alone.
                if (form.getDraft_id() > 0) {
                    DraftDateBaseMethod.deleteDraft(form.getDraft_id(),DraftActivity.this);
                    refreshActivity();
                }
            }

            @Override
            public void onPostError(@org.jetbrains.annotations.NotNull PostNoteType form, @org.jetbrains.annotations.NotNull Throwable e){
                progressOverlay.hide();
                // Tapping the banner resends the same form through postNote, with a new receiver.
                retryBanner.show("发送失败，点击重发", false, () -> retryPost(form));
            }

            private void retryPost(PostNoteType form){
                postNote(form);
            }
        });
    }




}
