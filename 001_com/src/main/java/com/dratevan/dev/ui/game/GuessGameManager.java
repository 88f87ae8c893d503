/*
 * Runs the setup and wrap-up of a two-player draw-and-guess game. A word list is fetched from the
 * server or built from word/tip arrays cached in a per-user SharedPreferences file. Either that
 * list or one received in a command message is written into GuessManager's static fields and
 * singleton, and then GuessReadyListener is notified. It also scores rounds, maps times to
 * percentages, renders and snapshots the result screen, and posts the drawings as a note. For
 * stroke replay it turns timed points into animation keyframes. setListener must be called before
 * either apply method, and setDistanceRatios must fill distanceRatios before buildKeyframes reads
 * it.
 */
package com.dratevan.dev.ui.game;

import android.animation.Keyframe;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.callback.GuessCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.GuessType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.DialogConfig;
import com.dratevan.dev.ui.dialog.GameDialogFragment;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.MathUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

public class GuessGameManager {
    ImageView myHeadView;
    ImageView otherHeadView;
    ImageView midResultOneView;
    ImageView midResultTwoView;
    ImageView midResultThreeView;
    ImageView midResultFourView;
    ImageView midResultFiveView;
    ImageView midResultSixView;
    ImageView midResultSevenView;
    ImageView midResultEightView;
    TextView myNicknameView;
    TextView otherNicknameView;
    TextView myGuessedView;
    TextView otherGuessedView;
    TextView tacitIndexView;
    TextView tacitProportionView;
    View rootView;
    /**
     * Lazily created singleton; the listener, drawer flag and throttle timestamp are static, so
     * every instance shares them.
     */
    private static GuessGameManager instance;
    /**
     * Dereferenced without a null check by both apply methods, so it must be set before any game
     * info arrives.
     */
    private static GuessReadyListener listener;
    /**
     * Chooses whose user id becomes the guess key in applyGuessInfo: the local user when true, the
     * partner otherwise.
     */
    private static boolean isDrawer;
    /**
     * Time of the last call that isThrottled accepted; it starts at 0, so the first call is always
     * accepted.
     */
    private static long lastActionTime;

    /**
     * Created once per process by getInstance, getPrefs or ensurePrefs and never replaced, so the
     * file stays bound to the user id read at that moment.
     */
    public static SharedPreferences prefs;

    public static String prefsNamePrefix = "game_resource_title_tip";
    public static String titleKey = "game_resource_title";
    public static String tipOneKey = "game_resource_tip_one";
    public static String tipTwoKey = "game_resource_tip_two";
    public static String roundCountKey = "game_round_count";
    public static String gameClickedKey = "game_is_click";

    /**
     * Parallel arrays of sixteen entries each; index i of titleResources goes with index i of both
     * tip arrays. Sixteen is twice the default round count of eight.
     */
    public static String[] titleResources = new String[]{"微信", "苹果", "火车", "橙汁", "羽毛球", "画家", "扫把", "天安门", "警察", "雨", "章鱼", "向日葵", "巧克力", "面条", "图书馆", "冰箱"};

    public static String[] tipOneResources = new String[]{"常用APP", "水果", "交通工具", "饮料", "运动项目", "职业", "清洁用品", "著名景点", "职业", "一种天气", "动物", "花卉", "零食", "食物", "建筑", "家用电器"};

    public static String[] tipTwoResources = new String[]{"绿色", "红色", "铁轨", "黄色", "有网", "梵高", "弯腰", "北京", "正义", "伞", "缠绕", "太阳", "甜", "细", "校园", "保存"};
    /**
     * A single shared measurer that computeDistanceRatios reuses, replacing its path on each call.
     */
    public static PathMeasure pathMeasure = new PathMeasure();
    /**
     * Cumulative path-length fractions for one stroke, from 0 to 1, indexed like the stroke's
     * points; written by setDistanceRatios and read by buildKeyframes.
     */
    public static float[] distanceRatios;

    public static GuessReadyListener getListener() {
        return listener;
    }

    public static void setListener(GuessReadyListener listener) {
        GuessGameManager.listener = listener;
    }

    public static boolean isDrawer() {
        return isDrawer;
    }

    public static void setDrawer(boolean isDrawer) {
        GuessGameManager.isDrawer = isDrawer;
    }

    /**
     * A reversed operation starts a fresh server request, and this device then becomes the source
     * of the game data. Otherwise the command's payload is applied as received.
     */
    public static void handleOperation(boolean isReverse, CMDGuessOperationType bean) {
        if (isReverse) {
            requestGuessGame();
        } else {
            applyOperation(bean);
        }
    }

    // dp value in pixels for the given screen density
    public int scaleValue(int dp, float density) {
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static GuessGameManager getInstance() {
        // On first access this opens the per-user file and overwrites the three word arrays with
        // the built-in defaults. Whatever was stored under those keys is replaced once in each
        // process.
        if (prefs == null) {
            AppPreferences appPreferences = App.getInstance().getPersistence();
            prefs = App.getInstance().getSharedPreferences(prefsNamePrefix + "_" + appPreferences.userId(), Context.MODE_PRIVATE);
            prefs.edit().putString(titleKey, new Gson().toJson(titleResources)).commit();
            prefs.edit().putString(tipOneKey, new Gson().toJson(tipOneResources)).commit();
            prefs.edit().putString(tipTwoKey, new Gson().toJson(tipTwoResources)).commit();
        }

        // Double-checked creation under the class lock, so concurrent first calls build only one
        // instance.
        if (instance == null) {
            synchronized (GuessGameManager.class) {
                if (instance == null) {
                    instance = new GuessGameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same initialisation as getInstance and ensurePrefs, so any of the three can be the
     * first to touch prefs.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            AppPreferences appPreferences = App.getInstance().getPersistence();
            prefs = App.getInstance().getSharedPreferences(prefsNamePrefix + "_" + appPreferences.userId(), Context.MODE_PRIVATE);
            prefs.edit().putString(titleKey, new Gson().toJson(titleResources)).commit();
            prefs.edit().putString(tipOneKey, new Gson().toJson(tipOneResources)).commit();
            prefs.edit().putString(tipTwoKey, new Gson().toJson(tipTwoResources)).commit();
        }

        return prefs;
    }

    public static boolean isGameClicked() {
        return getPrefs().getBoolean(gameClickedKey, false);
    }

    public static void setGameClicked(boolean gameClicked) {

        getPrefs().edit().putBoolean(gameClickedKey, gameClicked).commit();
    }

    // Requests a guess game from the server, retries once and then falls back to local resources
    public static void requestGuessGame() {
        App.getInstance().getAppComponent()
                .loveNoteApiServiceV2()
                .postGuessGame(new BaseBody())
                .compose(RxSchedulers2.io())
                .subscribe(responsePostGuessGame -> {
                    // A reply is accepted only if it has an id and exactly two items per round,
                    // e.g. 16 items for 8 rounds. Otherwise one more request is made.
                    if (responsePostGuessGame != null && responsePostGuessGame.getData() != null && responsePostGuessGame.getData().getId() != null && responsePostGuessGame.getData().getItems() != null && responsePostGuessGame.getData().getItems().size() == responsePostGuessGame.getData().getRound() * 2) {
                        Log.v("gameinfofrom====>", new Gson().toJson(responsePostGuessGame));
                        applyGuessInfo(responsePostGuessGame.getData());
                    } else {
                        App.getInstance().getAppComponent()
                                .loveNoteApiServiceV2()
                                .postGuessGame(new BaseBody())
                                .compose(RxSchedulers2.io())
                                .subscribe(responseTwo -> {
                                    if (responseTwo != null && responseTwo.getData() != null && responseTwo.getData().getId() != null && responseTwo.getData().getItems() != null && responseTwo.getData().getItems().size() == responseTwo.getData().getRound() * 2) {
                                        applyGuessInfo(responseTwo.getData());
                                    } else {
                                        // A second invalid reply falls back to the locally stored
                                        // words. A network error on either attempt shows a toast
                                        // and does not fall back.
                                        applyGuessInfo(buildLocalGuess());
                                    }
                                }, throwable -> {
                                    ToastHelper.show("从数据库请求数据失败,请检查网络设置");
                                });
                    }
                }, throwable -> {
                    ToastHelper.show("从数据库请求数据失败,请检查网络设置");
                });
    }

    public static GuessCallBack buildLocalGuess() {
        // The id is the first seven characters of an MD5 of the user id and the current time in
        // milliseconds, so it changes between calls.
        String guessId = StringUtil.md5("" + App.getInstance().getPersistence().userId() + System.currentTimeMillis()).substring(0, 7);
        String[] titles = getTitles();
        String[] tipOnes = getTipOnes();
        String[] tipTwos = getTipTwos();
        // These defaults drive interpolatePercentage: times 40 and 70 map to 70% and 90%.
        int[] index = new int[]{40, 70};
        int[] percentage = new int[]{70, 90};
        GuessCallBack response = new GuessCallBack();
        ArrayList<GuessType> items = new ArrayList<>();
        // One item is built per stored title, and the tip arrays must be at least as long. With
        // the built-in sixteen words and round 8, this passes the items == round * 2 check.
        for (int i = 0; i < titles.length; i++) {
            GuessType item = new GuessType();
            item.setName(titles[i]);
            item.setTip1(tipOnes[i]);
            item.setTip2(tipTwos[i]);
            items.add(item);
        }
        response.setItems(items);
        response.setDuration(60);
        response.setId(guessId);
        response.setRound(8);
        response.setTime_weight(0.2f);
        response.setIndex(index);
        response.setPercentage(percentage);
        return response;
    }

    // Applies guess game info to the shared game state
    public static void applyGuessInfo(GuessCallBack callBack) {
        int duration = callBack.getDuration();
        int round = callBack.getRound();
        ArrayList<GuessType> guessTypes = new ArrayList<>();
        // Only the first item is inspected, so the item list must be non-empty. When it lacks
        // either tip, the whole server list is replaced by the locally stored words.
        boolean has = callBack.getItems().get(0).getTip1() != null && callBack.getItems().get(0).getTip2() != null;

        if (has) {
            guessTypes = new ArrayList<>(callBack.getItems());
        } else {
            for (int i = 0; i < getTitles().length; i++) {
                GuessType item = new GuessType();
                item.setName(getTitles()[i]);
                item.setTip1(getTipOnes()[i]);
                item.setTip2(getTipTwos()[i]);
                guessTypes.add(item);
            }
        }

        AppPreferences preferences = App.getInstance().getPersistence();
        String guess_id, guessKey;
        // The drawer keys the game by its own user id, and the guesser keys it by the partner's
        // id. Both sides therefore end up with the drawer's id.
        if (isDrawer) {
            guessKey = preferences.userId() + "";
        } else {
            guessKey = preferences.otherId() + "";
        }
        guess_id = callBack.getId();
        duration = callBack.getDuration();
        round = callBack.getRound();
        // guessId and guessKey are cleared and refilled in place rather than reassigned, so code
        // holding those builder references sees the new values.
        GuessManager.guessId.setLength(0);
        GuessManager.guessId.append(guess_id);
        GuessManager.guessKey.setLength(0);
        GuessManager.guessKey.append(guessKey);
        GuessManager.timeLimit = duration;
        GuessManager.guessMode = round;
        // Writes through the prefs field directly. prefs must already exist, which getInstance or
        // the word getters ensure.
        prefs.edit().putInt(roundCountKey, round).commit();
        // fileRound is the zero-based index of the last round, e.g. 7 for 8 rounds. endTimes gets
        // one slot per round, and calculateScore sums those slots.
        GuessManager.fileRound = GuessManager.guessMode - 1;
        GuessManager.guessTypes = guessTypes;
        GuessManager.getInstance().currentIndex = 0;
        GuessManager.getInstance().endTimes = new int[GuessManager.guessMode];
        MyLog.e("guess serverInfo-->" + new Gson().toJson(callBack));
        // The listener runs before bonuses, penalties and ratio are reset below. During the
        // callback those fields still hold the previous game's values.
        listener.onGuessReady();
        GuessManager.getInstance().bonuses = null;
        GuessManager.getInstance().penalties = null;
        // The defaults are no interpolation tables and a time weight of 0.2. They are overwritten
        // only when the reply carries non-empty index and percentage arrays and a time weight.
        GuessManager.getInstance().ratio = 0.2f;

        if (callBack.getIndex() != null && callBack.getPercentage() != null && callBack.getTime_weight() != null && callBack.getIndex().length > 0 && callBack.getPercentage().length > 0) {
            int[] index = callBack.getIndex();
            int[] percentage = callBack.getPercentage();
            float weight = callBack.getTime_weight();
            GuessManager.getInstance().bonuses = index;
            GuessManager.getInstance().penalties = percentage;
            GuessManager.getInstance().ratio = weight;
        }

        GuessManager.getInstance().sendGuessOperation(12, null, null);
    }

    // Applies guess game info received through a command message
    public static void applyOperation(CMDGuessOperationType bean) {
        // Commands that fail their own usefulness check are ignored entirely, and no shared state
        // is touched.
        if (bean == null || bean.checkSelfIsUseful() == false) {
            return;
        }

        ArrayList<GuessType> guessTypes = bean.getItems();

        String guess_id = bean.getGuess_id();
        String guessKey = bean.getDrawer_id();
        int duration = bean.getRound_duration();
        int round = bean.getRound_count();
        int currentIndex = bean.getNo();

        // The round count must be between 1 and the number of items, and the round number carried
        // by the command must be a valid round index. Anything else leaves the current game
        // untouched.
        if (guessTypes == null || round <= 0 || round > guessTypes.size() || currentIndex < 0 || currentIndex >= round) {
            return;
        }

        GuessManager.guessId.setLength(0);
        GuessManager.guessId.append(guess_id);
        GuessManager.guessKey.setLength(0);
        GuessManager.guessKey.append(guessKey);
        GuessManager.timeLimit = duration;
        GuessManager.guessMode = round;
        GuessManager.fileRound = GuessManager.guessMode - 1;
        // Unlike applyGuessInfo, this starts at the round number carried in the command, so a
        // receiver can join mid-game.
        GuessManager.getInstance().currentIndex = currentIndex;
        GuessManager.getInstance().endTimes = new int[GuessManager.guessMode];
        GuessManager.guessTypes = guessTypes;
        listener.onGuessReady();

        int[] index = bean.getIndex();
        int[] percentage = bean.getPercentage();

        // A percentage table shorter than the index table would let interpolatePercentage read
        // past its end. In that case both tables are dropped and times pass through unchanged.
        if (index != null && percentage != null && percentage.length < index.length) {
            index = null;
            percentage = null;
        }

        Float weight = bean.getTime_weight();
        GuessManager.getInstance().bonuses = index;
        GuessManager.getInstance().penalties = percentage;

        // A missing weight keeps the ratio from the previous game instead of resetting it to 0.2.
        if (weight != null) {
            GuessManager.getInstance().ratio = weight;
        }
    }

    public ArrayList<MultiChooserImageItem> loadPictureItems() {
        ArrayList<MultiChooserImageItem> array = new ArrayList<>();
        // A null listing, e.g. when noteDir is missing or unreadable, makes this return null, and
        // postRecord treats that as a failure.
        String[] pics = GuessManager.noteDir.list();
        if (pics == null) {
            return null;
        }
        // Pre-filling with nulls makes every index exist, so the positional set below can place
        // items in any order.
        for (int i = 0; i < pics.length; i++) {
            array.add(i, null);
        }

        for (int i = 0; i < pics.length; i++) {
            MyLog.e("getPic=======i: " + i);
            MultiChooserImageItem item = new MultiChooserImageItem();
            String file = GuessManager.noteDir.getAbsolutePath() + File.separator + pics[i];
            String extension = FileUtils.getExtensionName(file);
            // GIF files and extension-less names still occupy their slot, but with an item whose
            // fields are left unset.
            if (extension != null && "gif".compareToIgnoreCase(extension) != 0) {
                if (TextUtils.isEmpty(file))
                    continue;
                item.setFileName(file);
                String[] tmp = file.split("/");
                if (tmp.length < 1)
                    continue;
                item.setName(tmp[tmp.length - 1]);
                item.setTmpFileName(file);
                item.setId(i);
            }
            // the first character of the file name is the item's position
            array.set(Integer.valueOf(pics[i].substring(0, 1)), item);

        }

        return array;
    }

    // Resets the shared round state
    public void resetRoundState() {
        GuessManager.getInstance().currentIndex = 0;
        // Eight slots each for full frames and thumbnails; showResult displays at most these eight
        // thumbnails.
        GuessManager.getInstance().frames = new Bitmap[8];
        GuessManager.getInstance().thumbs = new Bitmap[8];
        GuessManager.lastOperation = 51;
        GuessManager.getInstance().guessFinished = false;
        GuessManager.getInstance().guessStarted = false;
        GuessManager.getInstance().correctCount = 0;
        GuessManager.getInstance().wrongCount = 0;
    }

    public int calculateScore() {
        // maxRounds is reused as the running total of endTimes. Score =
        // ratio*100*total/(rounds*timeLimit) + (1-ratio)*100*(correct+wrong)/rounds. With ratio
        // 0.2, total 240, 8 rounds, 60 s and a correct+wrong count of 6, that is 10 + 60 = 70.
        GuessManager.getInstance().maxRounds = 0;
        for (int endTime : GuessManager.getInstance().endTimes) {
            GuessManager.getInstance().maxRounds += endTime;
        }
        return (int) ((GuessManager.getInstance().ratio * 100) * GuessManager.getInstance().maxRounds / (GuessManager.guessMode * GuessManager.timeLimit) + (1 - GuessManager.getInstance().ratio) * 100 * (GuessManager.getInstance().correctCount + GuessManager.getInstance().wrongCount) / GuessManager.guessMode);
    }

    // Maps a value to a percentage by linear interpolation between the index/percentage points
    public int interpolatePercentage(int duration) {
        // Both tables are needed; without them the input is returned as is.
        if (GuessManager.getInstance().bonuses == null || GuessManager.getInstance().penalties == null) {
            return duration;
        }

        // bonuses are ascending x points and penalties the matching y points, with integer
        // arithmetic throughout. With {40,70}→{70,90}: 40 gives 70; 20 gives 70*20/40 = 35; 55
        // gives 70 + 15*20/30 = 80.
        for (int i = 0; i < GuessManager.getInstance().bonuses.length; i++) {
            if (duration == GuessManager.getInstance().bonuses[i]) {
                return GuessManager.getInstance().penalties[i];
            } else if (duration < GuessManager.getInstance().bonuses[0]) {
                return GuessManager.getInstance().penalties[0] * duration / GuessManager.getInstance().bonuses[0];
            } else if (duration > GuessManager.getInstance().bonuses[GuessManager.getInstance().bonuses.length - 1]) {
                return (100 - GuessManager.getInstance().penalties[GuessManager.getInstance().penalties.length - 1]) * (duration - GuessManager.getInstance().bonuses[GuessManager.getInstance().bonuses.length - 1]) / (100 - GuessManager.getInstance().bonuses[GuessManager.getInstance().bonuses.length - 1]) + GuessManager.getInstance().penalties[GuessManager.getInstance().penalties.length - 1];
            } else if (i < GuessManager.getInstance().bonuses.length - 1) {
                if (duration > GuessManager.getInstance().bonuses[i] && duration < GuessManager.getInstance().bonuses[i + 1]) {
                    return GuessManager.getInstance().penalties[i] + (duration - GuessManager.getInstance().bonuses[i]) * (GuessManager.getInstance().penalties[i + 1] - GuessManager.getInstance().penalties[i]) / (GuessManager.getInstance().bonuses[i + 1] - GuessManager.getInstance().bonuses[i]);
                }
            }
        }

        // Reached only when no segment matched, e.g. for values strictly between non-adjacent
        // points if the tables are not ascending.
        return duration;
    }

    public interface GuessReadyListener {
        void onGuessReady();
    }

    /**
     * Returns null if the stored JSON is missing, since the default is an empty string.
     */
    public static String[] getTitles() {
        ensurePrefs();
        String json = prefs.getString(titleKey, "");
        return new Gson().fromJson(json, new TypeToken<String[]>() {
        }.getType());
    }

    public static int getRoundCount() {
        ensurePrefs();
        int round = prefs.getInt(roundCountKey, 0);

        // A stored 0 means no game has saved a count yet, so the default of eight rounds applies.
        if (round == 0) {
            round = 8;
        }

        return round;
    }

    public static String[] getTipOnes() {
        ensurePrefs();
        String json = prefs.getString(tipOneKey, "");
        return new Gson().fromJson(json, new TypeToken<String[]>() {
        }.getType());
    }

    public static String[] getTipTwos() {
        ensurePrefs();
        String json = prefs.getString(tipTwoKey, "");
        return new Gson().fromJson(json, new TypeToken<String[]>() {
        }.getType());
    }

    public static void ensurePrefs() {
        if (prefs == null) {
            AppPreferences appPreferences = App.getInstance().getPersistence();
            prefs = App.getInstance().getSharedPreferences(prefsNamePrefix + "_" + appPreferences.userId(), Context.MODE_PRIVATE);
            prefs.edit().putString(titleKey, new Gson().toJson(titleResources)).commit();
            prefs.edit().putString(tipOneKey, new Gson().toJson(tipOneResources)).commit();
            prefs.edit().putString(tipTwoKey, new Gson().toJson(tipTwoResources)).commit();
        }
    }

    /**
     * The result view is saved first, so its image exists among the note's pictures when
     * loadPictureItems lists the directory.
     */
    public void postRecord(BaseSwipeActivity activity, View root) {
        final AppPreferences mAppPrefs = App.getInstance().getPersistence();
        GuessManager.getInstance().saveSnapshot(root, false);

        PostNoteType noteType = new PostNoteType();
        // Both timestamps are in seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        noteType.setCreate_timestamp(now);
        noteType.setNote_type(10);
        noteType.setEvent_happen_datetime(now);
        noteType.setOwner_user_id(mAppPrefs.userId());
        noteType.setResource_type(5);
        noteType.setDescription("这次你画我猜的结果");
        ArrayList<MultiChooserImageItem> items = GuessGameManager.getInstance().loadPictureItems();
        noteType.setMultiChooserImageItems(items);

        if (items == null) {
            ToastHelper.show("记录生成失败");
            HashMap event = new HashMap();
            event.put("record", "fail");
            activity.trackEvent("4_chat_guess_end", event);
            return;
        }

        // Walking backwards keeps the indices not yet visited valid as entries are removed. Slots
        // that are null, have no temporary file name, or point to a missing file are dropped.
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiChooserImageItem tmp = items.get(i);

            if (tmp != null) {
                String fileName = tmp.getTmpFileName();

                if (fileName != null) {
                    File file = new File(fileName);

                    if (!file.exists()) {
                        items.remove(i);
                    }
                } else {
                    items.remove(i);
                }
            } else {
                items.remove(i);
            }
        }

        final MaterialDialog dialog = ContextExtensionsKt.showProgress(activity, "正在生成记录");
        // The progress dialog is dismissed on both success and error. Each outcome is tracked
        // under the same event name, with the record key set to success or fail.
        LengthyOperationService.startPostNote(activity, noteType, new PostNoteReceiver.EmptyReceiver() {
            @Override
            public void onPostComplete(@NonNull PostNoteType result) {
                dialog.dismiss();
                ToastHelper.show("记录生成成功");
                HashMap event = new HashMap();
                event.put("record", "success");
                activity.trackEvent("4_chat_guess_end", event);
            }

            @Override
            public void onPostError(@NotNull PostNoteType postNoteType, @NotNull Throwable error) {
                dialog.dismiss();
                ToastHelper.show("记录生成失败");
                HashMap event = new HashMap();
                event.put("record", "fail");
                activity.trackEvent("4_chat_guess_end", event);
            }
        });
    }

    public void bindViews(Activity activity) {
        // Inflated with no parent, so the view is rendered off-screen for the snapshot rather than
        // attached to the activity.
        rootView = LayoutInflater.from(activity).inflate(R.layout.game_coming, null);
        myHeadView = (ImageView) rootView.findViewById(R.id.iv_userhead);
        otherHeadView = (ImageView) rootView.findViewById(R.id.iv_otherhead);
        myNicknameView = (TextView) rootView.findViewById(R.id.my_nickname);
        otherNicknameView = (TextView) rootView.findViewById(R.id.other_nickname);
        myGuessedView = (TextView) rootView.findViewById(R.id.my_guessed);
        otherGuessedView = (TextView) rootView.findViewById(R.id.other_guessed);
        tacitIndexView = (TextView) rootView.findViewById(R.id.tacit_index);
        tacitProportionView = (TextView) rootView.findViewById(R.id.tacit_proportion);
        midResultOneView = (ImageView) rootView.findViewById(R.id.game_mid_result_one);
        midResultTwoView = (ImageView) rootView.findViewById(R.id.game_mid_result_two);
        midResultThreeView = (ImageView) rootView.findViewById(R.id.game_mid_result_three);
        midResultFourView = (ImageView) rootView.findViewById(R.id.game_mid_result_four);
        midResultFiveView = (ImageView) rootView.findViewById(R.id.game_mid_result_five);
        midResultSixView = (ImageView) rootView.findViewById(R.id.game_mid_result_six);
        midResultSevenView = (ImageView) rootView.findViewById(R.id.game_mid_result_seven);
        midResultEightView = (ImageView) rootView.findViewById(R.id.game_mid_result_eight);
    }

    /**
     * Reuses DialogConfig's slots: subtitle is the own guess text, content the partner's, cancel
     * text the tacit index, and confirm text the proportion shown with a percent sign.
     */
    public void showResult(Activity activity, DialogConfig dialogConfig) {
        bindViews(activity);
        String ownGuessed = dialogConfig.getSubTitle();
        String partnerGuessed = dialogConfig.getContent();
        String tacitNumber = dialogConfig.getCancelText();
        String composition = dialogConfig.getConfirmText();
        myGuessedView.setText(ownGuessed);
        otherGuessedView.setText(partnerGuessed);
        tacitIndexView.setText(tacitNumber);
        tacitProportionView.setText(composition + "%");
        AppPreferences preferences = App.getInstance().getPersistence();
        String myHeadUrl = preferences.userAvatarUrl();
        int myHeadRes = preferences.userDefaultHead();

        if (StringUtil.isNotEmpty(myHeadUrl)) {
            try {
                // submit().get() blocks until the avatar loads, so this method must run off the
                // main thread. Any failure is only logged and leaves the view without an image.
                Bitmap bitmap = Glide.with(activity).asBitmap().load(myHeadUrl).submit().get();
                myHeadView.setImageBitmap(bitmap);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } else {
            myHeadView.setImageResource(myHeadRes);
        }

        String otherHeadUrl = preferences.otherAvatarUrl();
        int otherHeadRes = preferences.otherDefaultHead();

        if (StringUtil.isNotEmpty(otherHeadUrl)) {
            try {
                Bitmap bitmap = Glide.with(activity).asBitmap().load(otherHeadUrl).submit().get();
                otherHeadView.setImageBitmap(bitmap);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } else {
            otherHeadView.setImageResource(otherHeadRes);
        }

        String myNickname = preferences.userNickname();
        String otherNickname = preferences.otherNickname();

        // An empty or null own nickname falls back to a fixed label; the partner's nickname is
        // shown as stored.
        if (StringUtil.isEmpty(myNickname)) {
            myNicknameView.setText("我");
        } else if (myNickname.length() == 0) {
            myNicknameView.setText("我");
        } else {
            myNicknameView.setText(myNickname);
        }

        otherNicknameView.setText(otherNickname);

        // Thumbnail i goes to the i-th result view. Null slots leave their view blank, and any
        // index past 7 is ignored.
        for (int i = 0; i < GuessManager.getInstance().thumbs.length; i++) {
            if (GuessManager.getInstance().thumbs[i] != null) {
                if (i == 0) {
                    midResultOneView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 1) {
                    midResultTwoView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 2) {
                    midResultThreeView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 3) {
                    midResultFourView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 4) {
                    midResultFiveView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 5) {
                    midResultSixView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 6) {
                    midResultSevenView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                } else if (i == 7) {
                    midResultEightView.setBackgroundDrawable(new BitmapDrawable(GuessManager.getInstance().thumbs[i]));
                }
            }
        }

        // The snapshot is taken after every view is filled, so it captures the complete result
        // screen.
        GuessManager.getInstance().saveSnapshot(rootView, true);
    }

    // Returns true when called again within 4.5 seconds of the last accepted call
    public static boolean isThrottled() {
        long current = System.currentTimeMillis();

        // A rejected call does not move the window. For example, after an accepted call at 0 ms, a
        // call at 3000 ms returns true and one at 4600 ms returns false and restarts the window.
        if (current - lastActionTime < 4500) {
            return true;
        } else {
            lastActionTime = current;
            return false;
        }
    }

    public static void publishGuessResult() {
        // Nothing happens when no stored message matches the game's first hash value.
        final String hashValue = GuessManager.getInstance().getFirstHashValue();
        MessageType old = RongMessageHelper.findMessageByHash(hashValue);

        if (old != null) {
            RongMessageHelper.updateMessageField(old, 4, String.valueOf(5));
            // Listeners get the message's hash id so they can redraw just that message after its
            // field change.
            EventBus.getDefault().post(new RefreshMessageEvent(old.getLn_hash_id()));
            LNGuessMessage message = GuessManager.getInstance().findMessage(hashValue);

            if (message != null) {
                GuessManager.getInstance().updateMessage(5, message);
            }
        }
    }

    public static void setDistanceRatios(ArrayList<Float> lengths) {
        // The first entry is pinned to 0 and the last to 1, and the middle entries are divided by
        // the last length. For example, [0, 3, 6, 12] becomes [0, 0.25, 0.5, 1]. A one-element
        // list yields [0].
        if (lengths == null) {
            return;
        }

        GuessGameManager.distanceRatios = new float[lengths.size()];

        for (int i = 0; i < lengths.size(); i++) {
            if (i == 0) {
                GuessGameManager.distanceRatios[i] = 0;
            } else if (i == lengths.size() - 1) {
                GuessGameManager.distanceRatios[i] = 1f;
            } else if (i > 0 && i < lengths.size() - 1) {
                GuessGameManager.distanceRatios[i] = lengths.get(i) / lengths.get(lengths.size() - 1);
            }
        }
    }

    /**
     * Each middle keyframe's fraction is its time divided by the last point's time, and its value
     * is distanceRatios[i]. For example, times [0, 200, 400] give a middle fraction of 0.5. The
     * ends are fixed at (0,0) and (1,1), so the first time is not used.
     */
    public static Keyframe[] buildKeyframes(CMDGuessData data) {
        int keyframeLength = data.getX().size();
        // The stroke must have at least one point and as many times as x values. distanceRatios
        // must cover every index, so setDistanceRatios has to run first for the same stroke.
        int maxTime = data.getT().get(keyframeLength - 1);
        float[] ratios = new float[data.getX().size()];
        Log.v("keyframe length", "" + keyframeLength);
        Keyframe[] keyframes = new Keyframe[data.getX().size()];

        for (int i = 0; i < keyframeLength; i++) {
            if (i == 0) {
                Log.v("keyframw i", "" + i);
                Log.v("keyframe time", "" + ratios[i]);
                Log.v("keyframe distance", "" + GuessGameManager.distanceRatios[i]);
                keyframes[i] = Keyframe.ofFloat(0, 0);
            } else if (i == keyframeLength - 1) {
                Log.v("keyframw i", "" + i);
                Log.v("keyframe time", "" + ratios[i]);
                Log.v("keyframe distance", "" + GuessGameManager.distanceRatios[i]);
                keyframes[i] = Keyframe.ofFloat(1f, 1f);
            } else if (i > 0 && i < keyframeLength - 1) {
                Log.v("keyframw i", "" + i);
                ratios[i] = (float) data.getT().get(i) / (float) maxTime;
                keyframes[i] = Keyframe.ofFloat(ratios[i], GuessGameManager.distanceRatios[i]);
                Log.v("keyframe time", "" + ratios[i]);
                Log.v("keyframe distance", "" + GuessGameManager.distanceRatios[i]);
            }
        }

        return keyframes;
    }

    /**
     * Middle entries are the running length of the scaled polyline up to point i, divided by the
     * measured path length. For example, points (0,0), (3,4), (6,8) at scale 1 on a path of length
     * 10 give [0, 0.5, 1].
     */
    public static float[] computeDistanceRatios(CMDGuessData data, float scale, Path targetPath) {
        int distanceLengths = data.getX().size();
        pathMeasure.setPath(targetPath, false);
        float pathLength = pathMeasure.getLength();
        float[] lengths = new float[distanceLengths];
        float distance = 0f;

        for (int i = 0; i < distanceLengths; i++) {
            if (i == 0) {
                lengths[i] = 0;
            } else if (i == distanceLengths - 1) {
                lengths[i] = 1f;
            } else if (i > 0 && i < distanceLengths - 1) {
                distance += MathUtils.distance(data.getX().get(i - 1) * scale, data.getY().get(i - 1) * scale, data.getX().get(i) * scale, data.getY().get(i) * scale);
                lengths[i] = distance / pathLength;
            }
        }

        return lengths;
    }

    public static void confirmCancel(final BaseActivity activity) {
        if (GuessManager.getInstance().getFirstHashValue() != null) {
            new MaterialDialog.Builder(activity).title(R.string.prompt_default_game).content(R.string.msg_cancel_auto_game).positiveText("确定").negativeText("取消").onPositive((dialog, which) -> {
                // Re-checked because the game can end while the dialog is open. In that case
                // confirming neither sends the cancel command nor closes the activity.
                if (GuessManager.getInstance().getFirstHashValue() != null) {
                    RongMessageHelper.sendGuessCommand(new CMDGuessType(GuessManager.getInstance().getFirstHashValue(), 5));
                    HashMap event = new HashMap();
                    event.put("type", "back");
                    EventTracker.INSTANCE.track("6_chat_guess_cancel", event);
                    activity.finish();
                }
            }).show();
        } else {
            // With no active game there is nothing to cancel, so the activity closes without
            // asking.
            activity.finish();
        }
    }

    public static void showDonateDialog(BaseActivity activity) {
        GameDialogFragment dialog = GameDialogFragment.newInstance(14);
        dialog.show(activity.getSupportFragmentManager(), "donate");
    }

    public int toPx(int valueInDp, float density) {
        // Same round-to-nearest formula as scaleValue.
        int valueInPixels = (int) (valueInDp * density + 0.5f);
        return valueInPixels;
    }
}
