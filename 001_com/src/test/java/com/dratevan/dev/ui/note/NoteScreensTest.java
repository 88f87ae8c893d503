package com.dratevan.dev.ui.note;

import static com.dratevan.dev.ui.setting.SettingScreensTest.comeUp;
import static com.dratevan.dev.ui.setting.SettingScreensTest.signIn;
import static com.dratevan.dev.ui.setting.SettingScreensTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.ui.activity.VideoClipActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.check.LNCheckActivity;
import com.dratevan.dev.ui.check.LNVideoActivity;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingWhereActivity;
import com.dratevan.dev.ui.dating.ILLRecommendActivity;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.favorite.FavAppWidgetInfo;
import com.dratevan.dev.ui.favorite.FavAppWidgetProvider;
import com.dratevan.dev.ui.favorite.FavAppWidgetUpdater;
import com.dratevan.dev.ui.favorite.LNFavBgSelectActivity;
import com.dratevan.dev.ui.favorite.LNFavCreateActivity;
import com.dratevan.dev.ui.favorite.LNFavListActivity;
import com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivity;
import com.dratevan.dev.ui.favorite.LNFavShareImageActivity;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImageEditActivity;
import com.dratevan.dev.ui.imagepicker.ImageEditOptions;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.ui.imagepicker.SelectAlbumActivity;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.video.TrimVideoActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Each notes, anniversaries, dating, check-in, checklist, picker, viewer and video screen comes up as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoteScreensTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    private Intent to(Class<?> screen) {
        return new Intent(context, screen);
    }

    @Test
    public void notesFavouritesDatingCheckAndPickerScreensComeUp() throws Exception {
        File media = File.createTempFile("media", ".mp4");
        FavouriteType fav = new FavouriteType();
        fav.setId(5);
        fav.setType(20);
        String dating = "{\"themeIds\":\"1,3\",\"images\":[]}";
        GalleryViewerDataSource gallery = new GalleryViewerDataSource();
        gallery.setItems(Collections.singletonList(new ImageItem("https://static.media.example/a.png", 10, 10, "a")));
        comeUp(to(NoteListActivity.class), to(NewNoteActivity.class).putExtra("Type", 1).putExtra("defaultText", "hi"),
                to(LNFavListActivity.class),
                to(LNFavCreateActivity.class).putExtra("FavouriteType", new Gson().toJson(fav))
                        .putExtra(LNFavCreateActivity.ACTION_KEY, LNFavCreateActivity.ACTION_CREATE),
                to(LNFavBgSelectActivity.class).putExtra("page_key", 1),
                to(LNFavRecordPreviewActivity.class).putExtra("video_key", media.getPath()),
                to(LNFavShareImageActivity.class).putExtra("image_key", media.getPath()),
                to(DatingActivity.class).putExtra("launchType", 2), to(DatingWhereActivity.class),
                to(ILLRecommendActivity.class), to(DatingHistoryActivity.class).putExtra("datingid", 0),
                to(DatingDetailActivity.class).putExtra("dating", dating), to(DatingEditActivity.class).putExtra("dating", dating),
                to(LNCheckActivity.class), to(LNVideoActivity.class), to(CheckListActivity.class),
                ImagePickerActivity.buildIntentFor(context), to(SelectAlbumActivity.class),
                CameraActivity.buildIntentForOptions(context),
                ImageEditActivity.buildIntentFor(context, new ImageEditOptions(new ImagePickerOptions(),
                        Collections.singletonList(new AnyItemType(1, 10, 10, media.getPath(), media.getPath())))),
                ImageViewerActivity.buildIntent(context, new ImageViewerOptions(gallery, 0, false, true)),
                VideoPreviewActivity.buildIntent(context, new VideoPreviewArguments(media.getPath())),
                to(TrimVideoActivity.class).putExtra("videoPath", media.getPath()));

        // The home-screen widget shows the stored favourite date.
        LNSPUtils.updateFavAppWidgetInfo(new Gson().fromJson("{\"id\":5,\"content\":\"first date\",\"dateType\":0,"
                + "\"date\":\"2020-05-20 00:00\",\"repeatType\":53}", FavAppWidgetInfo.class));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidgets(FavAppWidgetProvider.class, R.layout.fav_appwidget_layout, 1)[0]);
        assertEquals("first date", ((TextView) widget.findViewById(R.id.fav_app_widget_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.fav_app_widget_content_container).getVisibility());
    }

    /** The clip screen plays the video whose address it is opened with. */
    @Test
    public void theClipScreenPlaysTheVideoItIsOpenedWith() throws Exception {
        Uri video = Uri.fromFile(File.createTempFile("clip", ".mp4"));
        VideoClipActivity clip = Robolectric.buildActivity(VideoClipActivity.class,
                to(VideoClipActivity.class).setData(video)).setup().get();
        assertEquals(video.toString(), shadowOf((VideoView) clip.findViewById(R.id.viclip_video)).getVideoURIString());
    }

    /** A quick press on the voice button records until the release, not for the whole minute. */
    @Test
    public void aQuickPressOnTheVoiceButtonStopsItsRecording() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class,
                to(NewNoteActivity.class).putExtra("Type", NewNoteActivity.TYPE_VOICE)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View press = editor.findViewById(R.id.create_voice_layout);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the recorded length shows well before the minute's cap would end the recording
        TextView length = editor.findViewById(R.id.create_voice_text);
        NewUserPathTest.waitFor(() -> length.getText().toString().endsWith("'"));
    }

    /** A voice draft whose recording is gone opens in the editor as text, with its words. */
    @Test
    public void aVoiceDraftWithoutItsRecordingKeepsItsText() {
        DraftType voice = new DraftType();
        voice.setResource_type(3);
        voice.setDescription("our song");
        voice.setPath(new File(context.getCacheDir(), "gone.m4a").getPath());
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class,
                to(NewNoteActivity.class).putExtra("DraftType", new Gson().toJson(voice))).setup().get();
        assertEquals("our song", ((TextView) editor.findViewById(R.id.new_note_content)).getText().toString());
    }

    /** An image draft whose picture is still on disk opens as an image note; "好的" on the switch tip still opens the video picker. */
    @Test
    public void anImageDraftOpensWithItsPictureAndTheSwitchTipGoesOn() throws Exception {
        MultiChooserImageItem picture = new MultiChooserImageItem();
        picture.setTmpFileName(File.createTempFile("draft", ".png").getPath());
        DraftType draft = new DraftType();
        draft.setResource_type(2);
        draft.setDescription("our trip");
        draft.setMultiChooserImageItems(new ArrayList<>(Collections.singletonList(picture)));
        PrefereInfo.newNoteTip.setValue(true);
        NewNoteActivity editor = Robolectric.buildActivity(NewNoteActivity.class,
                to(NewNoteActivity.class).putExtra("DraftType", new Gson().toJson(draft))).setup().get();
        assertEquals(2, editor.getResourceType());

        editor.findViewById(R.id.newnote_create_video).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertTrue(picker != null && ImagePickerActivity.class.getName().equals(picker.getComponent().getClassName()));
    }

    /** The favourite-date widget: its repeat way picks how the date reads; with no favourite it shows the stub. */
    @Test
    public void favouriteWidgetReadsTheDateByItsRepeatWay() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // Placing it starts the once-a-second redraw from the stored date on a timer's thread, which would redraw the
        // widget's views beside the test's own updates (views are not for two threads): its ticks are held back here.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        int id;
        try {
            id = widgets.createWidgets(FavAppWidgetProvider.class, R.layout.fav_appwidget_layout, 1)[0];
            App.getInstance().stopFavWidgetTimer();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        NewUserPathTest.waitFor(() -> {
            FavAppWidgetUpdater.INSTANCE.updateWidget(context, manager, id, null);
            return widgets.getViewFor(id).findViewById(R.id.fav_app_widget_stub_tv).getVisibility() == View.VISIBLE;
        });
        // 2020-05-20 was a Wednesday.
        String[][] repeatAndText = {{"50", "每周三"}, {"51", "每月20日"}, {"53", "每年5月20日"}};
        for (String[] pair : repeatAndText) {
            FavAppWidgetInfo info = new Gson().fromJson("{\"id\":5,\"content\":\"first date\",\"dateType\":0,"
                    + "\"date\":\"2020-05-20 00:00\",\"repeatType\":" + pair[0] + "}", FavAppWidgetInfo.class);
            NewUserPathTest.waitFor(() -> {
                FavAppWidgetUpdater.INSTANCE.updateWidget(context, manager, id, info);
                return pair[1].equals(((TextView) widgets.getViewFor(id).findViewById(R.id.fav_app_widget_time_tv)).getText().toString());
            });
        }
    }

    /** A date plan lists its themes in id order with "other" (id 0) last. */
    @Test
    public void datePlanListsItsThemesWithOtherLast() {
        Intent plan = to(DatingDetailActivity.class).putExtra("dating", "{\"themeIds\":\"3, 0,1\",\"images\":[]}");
        DatingDetailActivity screen = Robolectric.buildActivity(DatingDetailActivity.class, plan).setup().get();
        assertEquals("吃饭,逛街,其他", ((TextView) screen.findViewById(R.id.theme)).getText().toString());
    }
}
