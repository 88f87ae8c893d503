/*
 * Sets up and wraps up the draw-and-guess game through static helpers plus a lazily created
 * singleton. Game words come from one of three sources: a server response that is checked and
 * retried once, three parallel built-in word arrays saved as JSON in a per-user SharedPreferences
 * file, or a command from the other player. Whichever source is used is copied into GameCenter's
 * shared static and instance fields. After a game, that same GameCenter state feeds the tacit
 * score, its percentile and the share image, and the saved round pictures are posted as a note.
 * Other static helpers turn a recorded stroke's points into animation keyframes along a Path.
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
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.callback.GuessCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.GuessType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.MathUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Holds the share-image view references as instance state, while most game state lives in
 * GameCenter. Static members work without an instance. timerListener must be registered before
 * either game-info apply method runs, and isMyTurn must be set before server data is applied.
 */
public class GuessOperationUtil {
    /**
     * Views inside the inflated share layout. All are null until initShareView binds them, and
     * each generateSharePic call rebinds them to a fresh layout.
     */
    ImageView myGameHeadView;
    ImageView otherGameHeadView;
    View bitView;
    TextView mNick;
    TextView otherNick;
    TextView myGuessed;
    TextView otherGuessed;
    TextView tacitIndex;
    TextView tacitProportion;

    /**
     * Built-in words and their two hints are parallel arrays: title[i] goes with tip1[i] and
     * tip2[i]. All three must keep the same length and order; each holds 16 entries, which is
     * twice the default 8 rounds.
     */
    public static String[] title = {"微信", "苹果", "火车", "橙汁", "羽毛球", "画家", "扫把", "天安门", "警察", "雨", "章鱼", "向日葵", "巧克力", "面条", "图书馆", "冰箱"};
    public static String[] tip1 = {"常用APP", "水果", "交通工具", "饮料", "运动项目", "职业", "清洁用品", "著名景点", "职业", "一种天气", "动物", "花卉", "零食", "食物", "建筑", "家用电器"};
    public static String[] tip2 = {"绿色", "红色", "铁轨", "黄色", "有网", "梵高", "弯腰", "北京", "正义", "伞", "缠绕", "太阳", "甜", "细", "校园", "保存"};
    /**
     * Decides whose id becomes the drawer id when server data is applied.
     * dealWithGameInfoFromServer reads this field, set through setIsMyTurn, not the flag passed to
     * generateGameInfo.
     */
    private static boolean isMyTurn;
    /**
     * Called once each time game info is applied from either source, after GameCenter's round
     * fields are set. It is never null-checked, so it must be registered first.
     */
    private static TimerListener timerListener;
    /**
     * Fractions of a stroke's length, filled by setDistance and read by keyframeValues.
     * keyframeValues expects at least as many entries as the stroke has points.
     */
    public static float[] distances;
    /**
     * Reused by every distancePercent call; each call points it at the new path before measuring.
     */
    public static PathMeasure pathMeasure = new PathMeasure();

    public static TimerListener getTimerListener() {
        return timerListener;
    }

    public static void setTimerListener(TimerListener timerListener) {
        GuessOperationUtil.timerListener = timerListener;
    }

    public static boolean isMyTurn() {
        return isMyTurn;
    }

    public static void setIsMyTurn(boolean isMyTurn) {
        GuessOperationUtil.isMyTurn = isMyTurn;
    }

    /**
     * A true flag fetches fresh words from the server and ignores the type argument. A false flag
     * applies the other player's command, which is dropped if null.
     */
    public static void generateGameInfo(final boolean isMyTurn, CMDGuessOperationType type) {
        if (isMyTurn) {
            requestGameInfoFromServer();
        } else {
            dealWithGameInfoFromOther(type);
        }

    }

    /**
     * Per-user preferences file, null until the first of getInstance, getSharePreference or
     * initSharePrefs opens it. That first opening also overwrites the stored word lists with the
     * built-in arrays.
     */
    public static SharedPreferences mSharePrefer;
    /**
     * 发现游戏和认识游戏
     */
    public static String GAME_IS_CLICK = "game_is_click";
    /**
     * 游戏回合数
     */
    public static String GAME_ROUND_COUNT = "game_round_count";
    /**
     * 游戏资源本地存储
     */
    public static String GAME_RES_SHAREDPREFS = "game_resource_title_tip";
    public static String GAME_RES_TITLE = "game_resource_title";
    /**
     * 游戏提示1本地存储
     */
    public static String GAME_RES_TIP_ONE = "game_resource_tip_one";
    /**
     * 游戏提示2本地化存储
     */
    public static String GAME_RES_TIP_TWO = "game_resource_tip_two";

    /**
     * Time of the last click isFastClick accepted; it starts at 0, so the first call is always
     * accepted.
     */
    private static long lastClickTime;
    private static GuessOperationUtil mGuessOperationUtil;

    /**
     * Opens the preferences file on first use, then returns one shared instance. The instance is
     * created under a class lock with a second null check, so concurrent first calls don't build
     * two. The word lists are saved with commit, which writes synchronously before returning.
     */
    public static GuessOperationUtil getInstance() {
        if (mSharePrefer == null) {
            AppPreferences mPreferences = App.getInstance().getPreferences();
            mSharePrefer = App.getInstance().getSharedPreferences(GAME_RES_SHAREDPREFS + "_" + mPreferences.userId(), Context.MODE_PRIVATE);
            //游戏资源存入sharepreference
            mSharePrefer.edit()
                    .putString(GAME_RES_TITLE, new Gson().toJson(title))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_ONE, new Gson().toJson(tip1))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_TWO, new Gson().toJson(tip2))
                    .commit();
        }
        if (mGuessOperationUtil == null) {
            //双重检查加锁，只需要在第一次调用的时候进行同步
            synchronized (GuessOperationUtil.class) {
                //进行了同步，没有初始化，则初始化
                if (mGuessOperationUtil == null) {
                    //开始初始化
                    mGuessOperationUtil = new GuessOperationUtil();
                }
            }
        }
        return mGuessOperationUtil;
    }

    /**
     * Same lazy opening as getInstance, without creating the singleton; most preference reads in
     * this class go through it.
     */
    public static SharedPreferences getSharePreference() {
        if (mSharePrefer == null) {
            AppPreferences mPreferences = App.getInstance().getPreferences();
            mSharePrefer = App.getInstance().getSharedPreferences(GAME_RES_SHAREDPREFS + "_" + mPreferences.userId(), Context.MODE_PRIVATE);
            //游戏资源存入sharepreference
            mSharePrefer.edit()
                    .putString(GAME_RES_TITLE, new Gson().toJson(title))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_ONE, new Gson().toJson(tip1))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_TWO, new Gson().toJson(tip2))
                    .commit();
        }
        return mSharePrefer;
    }

    /**
     * Defaults to false when the flag was never written. Because the file name includes the user
     * id, a new user id starts with no flag.
     */
    public static boolean isKnowGameEntrance() {
        return getSharePreference().getBoolean(GAME_IS_CLICK, false);
    }

    public static void updateIsKnowGame(boolean isClick) {
        getSharePreference().edit().putBoolean(GAME_IS_CLICK, isClick).commit();
    }

    /**
     * Requests a game and accepts the response only when it has data, an id, items, and exactly
     * twice as many items as rounds, e.g. 16 items for 8 rounds. An invalid response triggers one
     * identical retry; if that also fails the check, the locally built game is used. A network
     * error on either request only shows a toast, so no game info is applied and the timer
     * listener is not called.
     */
    public static void requestGameInfoFromServer() {
        App.getInstance().getApplicationComponent()
                .loveNoteApiServiceV2()
                .postGuessGame(new BaseBody())
                .compose(Transformers.applyAPIHandlers())
                .subscribe(guessCallBackBaseJsonType -> {
                    if (guessCallBackBaseJsonType != null
                            && guessCallBackBaseJsonType.getData() != null
                            && guessCallBackBaseJsonType.getData().getId() != null
                            && guessCallBackBaseJsonType.getData().getItems() != null
                            && guessCallBackBaseJsonType.getData().getItems().size() == guessCallBackBaseJsonType.getData().getRound() * 2) {
                        Log.v("gameinfofrom====>", new Gson().toJson(guessCallBackBaseJsonType));
                        dealWithGameInfoFromServer(guessCallBackBaseJsonType.getData());
                    } else {
                        // Second and last attempt, with the same validation as the first, so the
                        // local fallback is reached only after two rejected responses.
                        App.getInstance().getApplicationComponent()
                                .loveNoteApiServiceV2()
                                .postGuessGame(new BaseBody())
                                .compose(Transformers.applyAPIHandlers())
                                .subscribe(guessCallBackBaseJsonType1 -> {
                                    if (guessCallBackBaseJsonType1 != null
                                            && guessCallBackBaseJsonType1.getData() != null
                                            && guessCallBackBaseJsonType1.getData().getId() != null
                                            && guessCallBackBaseJsonType1.getData().getItems() != null
                                            && guessCallBackBaseJsonType1.getData().getItems().size() == guessCallBackBaseJsonType1.getData().getRound() * 2) {
                                        dealWithGameInfoFromServer(guessCallBackBaseJsonType1.getData());
                                    } else {
                                        // The local game has 16 built-in items and 8 rounds, so it
                                        // meets the same items-equal-twice-rounds rule.
                                        dealWithGameInfoFromServer(generateGuessCallBackFromLocal());
                                    }
                                }, throwable -> {
                                    ToastHelper.showToast("从数据库请求数据失败,请检查网络设置");
                                });
                    }
                }, throwable -> {
                    ToastHelper.showToast("从数据库请求数据失败,请检查网络设置");
                });
    }

    /**
     * Builds a game shaped like a server response, so dealWithGameInfoFromServer can handle it
     * unchanged. The id is the first 7 characters of an MD5 of the user id followed by the current
     * milliseconds, so it varies with time.
     */
    public static GuessCallBack generateGuessCallBackFromLocal() {
        String md5 = StringUtil.md5(App.getInstance().getPreferences().userId() + "" + System.currentTimeMillis());
        String _id = md5.substring(0, 7);
        String[] items = GuessOperationUtil.getTitle();
        String[] tipOne = GuessOperationUtil.getTipOne();
        String[] tipTwo = GuessOperationUtil.getTipTwo();
        // Fallback scoring table for calculateTacitProportion: a tacit index of 40 maps to 70
        // percent and 70 maps to 90. A time_weight of 0.2 gives time left at most a fifth of the
        // tacit score.
        int[] index = {40, 70};
        int[] percentage = {70, 90};
        float time_weight = 0.2f;
        // dealWithGameInfoFromServer copies these into GameCenter.ROUND_DURATION and
        // GameCenter.GAME_ROUND_COUNT.
        int duration = 60;
        int round = 8;
        GuessCallBack guessCallBack = new GuessCallBack();
        ArrayList<GuessType> arrayList = new ArrayList<>();
        // The tip arrays are indexed by the title index, so they must be at least as long as the
        // title array.
        for (int i = 0; i < items.length; i++) {
            GuessType guessType = new GuessType();
            guessType.setName(items[i]);
            guessType.setTip1(tipOne[i]);
            guessType.setTip2(tipTwo[i]);
            arrayList.add(guessType);
        }
        guessCallBack.setItems(arrayList);
        guessCallBack.setDuration(duration);
        guessCallBack.setId(_id);
        guessCallBack.setRound(round);
        guessCallBack.setTime_weight(time_weight);
        guessCallBack.setIndex(index);
        guessCallBack.setPercentage(percentage);
        return guessCallBack;
    }

    /**
     * Copies a validated game into GameCenter, resets progress and scoring, notifies
     * timerListener, and finally calls sendInGameCmd with 12. It reads the first item's hints, so
     * items must not be empty. It writes the round count through mSharePrefer directly, so the
     * preferences file must already be open.
     */
    public static void dealWithGameInfoFromServer(GuessCallBack result) {
        int duration = result.getDuration();
        int round1 = result.getRound();
        ArrayList<GuessType> list = new ArrayList<>();
        // Only the first item's hints are checked. If it lacks either hint, the whole server list
        // is dropped and replaced by the built-in words with their hints.
        if (result.getItems().get(0).getTip1() != null && result.getItems().get(0).getTip2() != null) {
            list = new ArrayList<>(result.getItems());
        } else {
            for (int i = 0; i < GuessOperationUtil.getTitle().length; i++) {
                GuessType guessType = new GuessType();
                guessType.setName(GuessOperationUtil.getTitle()[i]);
                guessType.setTip1(GuessOperationUtil.getTipOne()[i]);
                guessType.setTip2(GuessOperationUtil.getTipTwo()[i]);
                list.add(guessType);
            }
        }

        AppPreferences appPreferences = App.getInstance().getPreferences();
        String myId = String.valueOf(appPreferences.userId());
        String otherId = String.valueOf(appPreferences.otherId());
        // Uses the static isMyTurn set through setIsMyTurn.
        String finalResult = GuessOperationUtil.isMyTurn ? myId : otherId;
        //先清空
        GameCenter.Guess_id.setLength(0);
        // Guess_id and Drawer_id are StringBuilders updated in place rather than replaced.
        GameCenter.Guess_id.append(result.getId());
        GameCenter.Drawer_id.setLength(0);
        GameCenter.Drawer_id.append(finalResult);
        GameCenter.ROUND_DURATION = duration;
        GameCenter.GAME_ROUND_COUNT = round1;
        // Saving the round count lets getGameRoundCount return it later; a saved 0 is read back as
        // 8.
        GuessOperationUtil.mSharePrefer.edit().putInt(GuessOperationUtil.GAME_ROUND_COUNT, round1).apply();
        // Last zero-based round index, e.g. 7 for 8 rounds.
        GameCenter.GAME_END_ROUND = GameCenter.GAME_ROUND_COUNT - 1;
        GameCenter.items = list;
        GameCenter.getInstance().currentGameNum = 0;//重置当前游戏进度
        // One slot per round; calculateTacit sums these slots into leftTime.
        GameCenter.getInstance().end_time = new int[GameCenter.GAME_ROUND_COUNT];
        MyLog.e("guess serverInfo-->" + new Gson().toJson(result));
        // Runs after round count and duration are set, but before the scoring fields below are
        // replaced.
        timerListener.onTimeListener();
        // Scoring falls back to no table and weight 0.2 unless the response carries an index
        // array, a percentage array and a weight, with both arrays non-empty. The empty if-branch
        // is the keep-the-defaults case.
        GameCenter.getInstance().index = null;
        GameCenter.getInstance().percentage = null;
        GameCenter.getInstance().time_weight = 0.2f;
        if (result.getIndex() == null || result.getPercentage() == null || result.getTime_weight() == null || result.getIndex().length <= 0
                || result.getPercentage().length <= 0) ;
        else {
            int[] index = result.getIndex();
            int[] percentage = result.getPercentage();
            float time_weight = result.getTime_weight();
            GameCenter.getInstance().index = index;
            GameCenter.getInstance().percentage = percentage;
            GameCenter.getInstance().time_weight = time_weight;
        }

        // Called last, once every GameCenter field holds the new game.
        GameCenter.getInstance().sendInGameCmd(12, null, null);
    }

    /**
     * Applies the other player's game command. It ignores a null command, one failing
     * checkSelfIsUseful, a negative round count, missing items, or more rounds than items. Unlike
     * the server path, it doesn't require twice as many items as rounds and doesn't save the round
     * count.
     */
    public static void dealWithGameInfoFromOther(CMDGuessOperationType type) {
        if (type != null && type.checkSelfIsUseful()) {
            ArrayList<GuessType> items = type.getItems();
            String guess_id = type.getGuess_id();
            String drawer_id = type.getDrawer_id();
            int round_duration = type.getRound_duration();
            int round_cout = type.getRound_count();
            if (round_cout < 0 || items == null || round_cout > items.size()) {
                return;
            }
            // The sender's progress number replaces the reset to 0 used on the server path, so
            // this side starts from the round the sender put in the command.
            int no = type.getNo();
            GameCenter.Guess_id.setLength(0);
            GameCenter.Guess_id.append(guess_id);
            GameCenter.Drawer_id.setLength(0);
            GameCenter.Drawer_id.append(drawer_id);
            GameCenter.ROUND_DURATION = round_duration;
            GameCenter.GAME_ROUND_COUNT = round_cout;
            GameCenter.GAME_END_ROUND = GameCenter.GAME_ROUND_COUNT - 1;
            GameCenter.getInstance().currentGameNum = no;//重置当前游戏进度
            GameCenter.getInstance().end_time = new int[GameCenter.GAME_ROUND_COUNT];
            GameCenter.items = items;
            timerListener.onTimeListener();
            // index and percentage are copied even when null, in which case
            // calculateTacitProportion returns the tacit index unchanged. A null weight keeps
            // whatever weight GameCenter already had.
            int[] index = type.getIndex();
            int[] percentage = type.getPercentage();
            Float time_weight = type.getTime_weight();
            GameCenter.getInstance().index = index;
            GameCenter.getInstance().percentage = percentage;
            if (time_weight != null)
                GameCenter.getInstance().time_weight = time_weight;
        }
    }

    /**
     * Deserializes the JSON array saved at initialization. initSharePrefs runs first, so the
     * built-in words are stored before the read.
     */
    public static String[] getTitle() {
        initSharePrefs();
        String res_list = getSharePreference().getString(GAME_RES_TITLE, "");
        String[] str = new Gson().fromJson(res_list, new TypeToken<String[]>() {
        }.getType());
        return str;
    }

    /**
     * Returns the count saved by dealWithGameInfoFromServer, or 8 when nothing or 0 was saved.
     */
    public static int getGameRoundCount(){
        initSharePrefs();
        int round = getSharePreference().getInt(GAME_ROUND_COUNT,0);
        return round == 0 ? 8 :round;
    }

    /**
     * First-hint counterpart of getTitle; entry i belongs to title entry i.
     */
    public static String[] getTipOne() {
        initSharePrefs();
        String res_list = getSharePreference().getString(GAME_RES_TIP_ONE, "");
        String[] str = new Gson().fromJson(res_list, new TypeToken<String[]>() {
        }.getType());
        return str;
    }

    /**
     * Second-hint counterpart of getTitle; entry i belongs to title entry i.
     */
    public static String[] getTipTwo() {
        initSharePrefs();
        String res_list = getSharePreference().getString(GAME_RES_TIP_TWO, "");
        String[] str = new Gson().fromJson(res_list, new TypeToken<String[]>() {
        }.getType());
        return str;
    }

    /**
     * Opens the per-user preferences and stores the built-in arrays only while no file is open
     * yet; later calls do nothing.
     */
    public static void initSharePrefs() {
        if (mSharePrefer == null) {
            AppPreferences mPreferences = App.getInstance().getPreferences();
            mSharePrefer = App.getInstance().getSharedPreferences(GAME_RES_SHAREDPREFS + "_" + mPreferences.userId(), Context.MODE_PRIVATE);
            //游戏资源存入sharepreference
            mSharePrefer.edit()
                    .putString(GAME_RES_TITLE, new Gson().toJson(title))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_ONE, new Gson().toJson(tip1))
                    .commit();
            mSharePrefer.edit()
                    .putString(GAME_RES_TIP_TWO, new Gson().toJson(tip2))
                    .commit();
        }
    }

    /**
     * Lists the saved round pictures and returns them ordered by round. It returns null when
     * File.list returns null, which happens when the path is not a directory or on an I/O error.
     * The result has one slot per file, prefilled with null so set can place each item at its
     * round. A file's round is the first character of its name, so each name must start with a
     * digit below the file count: 1_a.png and 0_b.png land in slots 1 and 0.
     */
    public ArrayList<MultiChooserImageItem> getDrawSomethingResultPicList() {

        ArrayList<MultiChooserImageItem> gameResultPic = new ArrayList<>();
        String[] fileNames = new File(GameCenter.NOTE_PIC_PATH).list();
        if (fileNames == null) {
            return null;
        }
        for (int i = 0; i < fileNames.length; i++) {
            gameResultPic.add(i, null);
        }
        for (int i = 0; i < fileNames.length; i++) {
            MyLog.e("getPic=======i: " + i);
            MultiChooserImageItem addConversionPic = new MultiChooserImageItem();

            // The directory path is joined to the name without a separator, so NOTE_PIC_PATH must
            // already end with one.
            String picUrl = GameCenter.NOTE_PIC_PATH + fileNames[i];
            String type = FileUtils.getExtensionName(picUrl);
            // Only non-gif files with an extension get their fields filled. A gif or
            // extension-less file still has a bare item placed in its round slot.
            if (null != type && "gif".compareToIgnoreCase(type) != 0) {
                if (TextUtils.isEmpty(picUrl)) {
                    continue;
                }
                addConversionPic.setFileName(picUrl);
                String[] arrays = picUrl.split("/");
                if (arrays.length < 1) {
                    continue;
                }
                // The part after the last slash, i.e. the bare file name.
                addConversionPic.setName(arrays[arrays.length - 1]);
                addConversionPic.setTmpFileName(picUrl);
                // The id is the position in the directory listing, which need not equal the round
                // slot.
                addConversionPic.setId(i);
            }
            // 文件名首字符为该图片所在回合的序号
            gameResultPic.set(Integer.valueOf(fileNames[i].substring(0, 1)), addConversionPic);
        }
        return gameResultPic;
    }

    /**
     * 初始化游戏状态
     */
    public void initGameStatus() {
        // Resets per-game progress, scores and readiness flags. Both bitmap arrays get 8 slots
        // regardless of GAME_ROUND_COUNT.
        GameCenter.getInstance().currentGameNum = 0;
        GameCenter.getInstance().gameBitmaps = new Bitmap[8];
        GameCenter.getInstance().gameDecBitmaps = new Bitmap[8];
        GameCenter.GAME_STATE = 51;
        GameCenter.getInstance().isMePrepared = false;
        GameCenter.getInstance().isTaPrepared = false;
        GameCenter.getInstance().myGuessRight = 0;
        GameCenter.getInstance().otherGuessRight = 0;
    }

    /**
     * 默契指数
     */
    public int calculateTacit() {
        // Sums end_time into leftTime, then computes 100 × (1 − weight) × correct guesses / rounds
        // + 100 × weight × leftTime / (rounds × duration). Example: weight 0.2, 6 correct in 8
        // rounds, 240 left, duration 60. The first term is 80 × 6 / 8 = 60 and the second is 20 ×
        // 240 / 480 = 10, giving 70.
        GameCenter.getInstance().leftTime = 0;
        for (int i = 0; i < GameCenter.getInstance().end_time.length; i++) {
            GameCenter.getInstance().leftTime += GameCenter.getInstance().end_time[i];
        }
        int right_count = GameCenter.getInstance().myGuessRight + GameCenter.getInstance().otherGuessRight;
        // The cast truncates rather than rounds, so 69.9 becomes 69.
        int result = (int) (100 * (1 - GameCenter.getInstance().time_weight) * right_count / GameCenter.GAME_ROUND_COUNT + 100 * GameCenter.getInstance().time_weight
                * GameCenter.getInstance().leftTime / (GameCenter.GAME_ROUND_COUNT * GameCenter.ROUND_DURATION));
        return result;
    }

    /**
     * 评级 计算超过百分比
     */
    public int calculateTacitProportion(int tacitIndex) {
        // Maps a tacit index to a percentile by piecewise-linear interpolation on the parallel
        // index and percentage tables; without both tables the index itself is returned. The loop
        // stops at the first branch that applies. With index {40, 70} and percentage {70, 90}: 30
        // gives 70 × 30 / 40 = 52 by integer division, and 55 gives 70 + 15 × 20 / 30 = 80. 70
        // matches exactly on the second pass and gives 90, and 85 gives 90 + 10 × 15 / 30 = 95.
        int result = tacitIndex;
        if (GameCenter.getInstance().index != null && GameCenter.getInstance().percentage != null)
            for (int i = 0; i < GameCenter.getInstance().index.length; i++) {
                if (tacitIndex == GameCenter.getInstance().index[i]) {
                    result = GameCenter.getInstance().percentage[i];
                } else if (tacitIndex < GameCenter.getInstance().index[0]) {
                    result = (GameCenter.getInstance().percentage[0] * tacitIndex) / GameCenter.getInstance().index[0];
                } else if (tacitIndex > GameCenter.getInstance().index[GameCenter.getInstance().index.length - 1]) {
                    int max_percentage = GameCenter.getInstance().percentage[GameCenter.getInstance().percentage.length - 1];
                    int max_index = GameCenter.getInstance().index[GameCenter.getInstance().index.length - 1];
                    // Extrapolates along a line from the last table point up to 100 percent at
                    // index 100.
                    result = max_percentage + ((100 - max_percentage) * (tacitIndex - max_index) / (100 - max_index));
                } else if (i < GameCenter.getInstance().index.length - 1 && tacitIndex > GameCenter.getInstance().index[i] && tacitIndex < GameCenter.getInstance().index[i + 1]) {
                    int back_percentage = GameCenter.getInstance().percentage[i];
                    int back_index = GameCenter.getInstance().index[i];
                    int front_percentage = GameCenter.getInstance().percentage[i + 1];
                    int front_index = GameCenter.getInstance().index[i + 1];
                    result = back_percentage + (tacitIndex - back_index) * (front_percentage - back_percentage) / (front_index - back_index);
                } else {
                    continue;
                }
                break;
            }
        return result;
    }

    /**
     * Renders the view through GameCenter.generateDrawPic, then builds a game-result note from the
     * saved round pictures and posts it through LengthyOperationService. Timestamps are in
     * seconds, and the same value serves as creation time, new note id and event time. A null
     * picture list ends early with a failure toast and a fail analytics event, and nothing is
     * posted.
     */
    public void onGenerateGameCallback(BaseSwipeActivity activity, View view) {
        AppPreferences appPreferences = App.getInstance().getPreferences();
        GameCenter.getInstance().generateDrawPic(view, false);
        PostNoteType postNote = new PostNoteType();
        long currentTimeStamp = System.currentTimeMillis() / 1000L;
        postNote.setCreate_timestamp(currentTimeStamp);
        postNote.setNote_type(10);//为游戏结束标记 type
        postNote.setNewnoteId(currentTimeStamp);
        postNote.setEvent_happen_datetime(currentTimeStamp);
        postNote.setOwner_user_id(appPreferences.userId());
        postNote.setResource_type(5);
        postNote.setDescription("这次你画我猜的结果");
        ArrayList<MultiChooserImageItem> multiChooserImageItemList = GuessOperationUtil.getInstance().getDrawSomethingResultPicList();
        postNote.setMultiChooserImageItems(multiChooserImageItemList);

        if (multiChooserImageItemList == null) {
            Toast.makeText(activity, "记录生成失败", Toast.LENGTH_SHORT).show();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("record", "fail");
            activity.trackEvent("4_chat_guess_end", hashMap);
            return;
        }

        // Drops empty slots, items without a temp file name, and items whose file no longer
        // exists. After each remove, i steps back so the element shifted into position i is
        // checked too: removing slot 2 moves slot 3 into 2, and it is examined next.
        for (int i = 0; i < multiChooserImageItemList.size(); i++) {
            MultiChooserImageItem multiChooserImageItem = multiChooserImageItemList.get(i);
            if (multiChooserImageItem != null) {
                String tmpFileName = multiChooserImageItem.getTmpFileName();
                if (tmpFileName != null) {
                    File file = new File(tmpFileName);
                    if (!file.exists()) {
                        multiChooserImageItemList.remove(i);
                        i--;
                        continue;
                    }
                } else {
                    multiChooserImageItemList.remove(i);
                    i--;
                    continue;
                }
            } else {
                multiChooserImageItemList.remove(i);
                i--;
                continue;
            }
        }

        // The dialog stays up until a callback dismisses it. Each callback also reports success or
        // failure under the same analytics event name.
        MaterialDialog progressDialog = ContextHelperKt.showProgress(activity, "正在生成记录");
        LengthyOperationService.postNote(activity, postNote, new PostNoteReceiver.EmptyReceiver() {
            @Override
            public void onPostComplete(@NonNull PostNoteType notePostData) {
                progressDialog.dismiss();
                Toast.makeText(activity, "记录生成成功", Toast.LENGTH_SHORT).show();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("record", "success");
                activity.trackEvent("4_chat_guess_end", hashMap);
            }

            @Override
            public void onPostError(@NotNull PostNoteType notePostData, @NotNull Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "记录生成失败", Toast.LENGTH_SHORT).show();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("record", "fail");
                activity.trackEvent("4_chat_guess_end", hashMap);
            }
        });
    }

    /**
     * Inflates a fresh share layout with no parent and binds every field, including the eight
     * round thumbnails. generateSharePic calls this each time, so earlier bindings are replaced.
     */
    public void initShareView(Activity activity) {
        /**
         * 生成分享图片
         */
        bitView = LayoutInflater.from(activity).inflate(R.layout.game_coming, null);
        myGameHeadView = (ImageView) bitView.findViewById(R.id.iv_userhead);
        otherGameHeadView = (ImageView) bitView.findViewById(R.id.iv_otherhead);
        mNick = (TextView) bitView.findViewById(R.id.my_nickname);
        otherNick = (TextView) bitView.findViewById(R.id.other_nickname);
        myGuessed = (TextView) bitView.findViewById(R.id.my_guessed);
        otherGuessed = (TextView) bitView.findViewById(R.id.other_guessed);
        tacitIndex = (TextView) bitView.findViewById(R.id.tacit_index);
        tacitProportion = (TextView) bitView.findViewById(R.id.tacit_proportion);
        imageViewA = (ImageView) bitView.findViewById(R.id.game_mid_result_one);
        imageViewB = (ImageView) bitView.findViewById(R.id.game_mid_result_two);
        imageViewC = (ImageView) bitView.findViewById(R.id.game_mid_result_three);
        imageViewD = (ImageView) bitView.findViewById(R.id.game_mid_result_four);
        imageViewE = (ImageView) bitView.findViewById(R.id.game_mid_result_five);
        imageViewF = (ImageView) bitView.findViewById(R.id.game_mid_result_six);
        imageViewG = (ImageView) bitView.findViewById(R.id.game_mid_result_seven);
        imageViewH = (ImageView) bitView.findViewById(R.id.game_mid_result_eight);
    }

    /**
     * Thumbnail views for the first to eighth round in order, filled from gameDecBitmaps slots 0
     * to 7.
     */
    ImageView imageViewA;
    ImageView imageViewB;
    ImageView imageViewC;
    ImageView imageViewD;
    ImageView imageViewE;
    ImageView imageViewF;
    ImageView imageViewG;
    ImageView imageViewH;

    /**
     * Fills the share layout from a DialogData whose fields are reused. Title holds my guessed
     * text and message the other player's; the cancel text is the tacit index and the confirm text
     * the percentile, shown with a % sign. Glide's submit().get() blocks until each avatar bitmap
     * loads, so the caller waits on both downloads. The finished layout goes to
     * GameCenter.generateDrawPic with true.
     */
    public void generateSharePic(Activity activity, DialogData dialogData) {
        initShareView(activity);
        String guessTitle = dialogData.getTitle();
        String otherPersonGuessTitle = dialogData.getMessage();
        String tacitIndexText = dialogData.getmConcleText();
        String tacitProportionText = dialogData.getmConfirmText();
        myGuessed.setText(guessTitle);
        otherGuessed.setText(otherPersonGuessTitle);
        tacitIndex.setText(tacitIndexText);
        tacitProportion.setText(tacitProportionText + "%");
        AppPreferences appPreferences = App.getInstance().getPreferences();
        String userAvatarUrl = appPreferences.userAvatarUrl();
        int defaultIconId = appPreferences.userDefaultHead();
        // An empty avatar URL falls back to the stored default head resource. A failed load is
        // only logged, leaving the layout's own image.
        if (StringUtil.isNotEmpty(userAvatarUrl)) {
            try {
                Bitmap bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(userAvatarUrl)
                        .submit()
                        .get();
                myGameHeadView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            myGameHeadView.setImageResource(defaultIconId);
        }
        String otherAvatarUrl = appPreferences.otherAvatarUrl();
        int otherDefaultIconId = appPreferences.otherDefaultHead();
        if (StringUtil.isNotEmpty(otherAvatarUrl)) {
            try {
                Bitmap bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(otherAvatarUrl)
                        .submit()
                        .get();
                otherGameHeadView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            otherGameHeadView.setImageResource(otherDefaultIconId);
        }
        String myNickName = appPreferences.userNickname();
        String otherNickName = appPreferences.otherNickname();
        // A nickname StringUtil.isEmpty rejects, or one of length 0, shows the default label. The
        // other player's nickname is set as stored.
        if (StringUtil.isEmpty(myNickName)) {
            mNick.setText("我");
        } else if (myNickName.length() == 0) {
            mNick.setText("我");
        } else {
            mNick.setText(myNickName);
        }
        otherNick.setText(otherNickName);
        // Only non-null bitmaps are shown; slots past index 7 have no view and are skipped.
        for (int i = 0; i < GameCenter.getInstance().gameDecBitmaps.length; i++) {
            if (GameCenter.getInstance().gameDecBitmaps[i] != null) {
                if (i == 0) {
                    imageViewA.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 1) {
                    imageViewB.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 2) {
                    imageViewC.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 3) {
                    imageViewD.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 4) {
                    imageViewE.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 5) {
                    imageViewF.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 6) {
                    imageViewG.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                } else if (i == 7) {
                    imageViewH.setBackgroundDrawable(new BitmapDrawable(GameCenter.getInstance().gameDecBitmaps[i]));
                }
            }
        }
        GameCenter.getInstance().generateDrawPic(bitView, true);
    }

    /**
     * Treats any call within 4500 ms of the last accepted call as too fast. Only accepted calls
     * update lastClickTime, so rapid repeats don't extend the window: calls at 0, 3000 and 5000 ms
     * return false, true, false.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 4500) {
            return true;
        } else {
            lastClickTime = currentClickTime;
            return false;
        }
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 10 dip at
     * density 2.75 gives 27.5 + 0.5, which truncates to 28.
     */
    public int DipToPixels(int dip, float density) {
        return (int) (dip * density + 0.5f);
    }

    /**
     * Callback run after either game-info path has copied the new round count and duration into
     * GameCenter.
     */
    public interface TimerListener {
        void onTimeListener();
    }

    /**
     * 返回按钮点击事件
     *
     * @param activity 上下文
     */
    public static void returnClick(final BaseActivity activity) {
        // Cleared before any dialog, so it is reset even when the user then declines.
        PrefereInfo.chatMsgNotify.setValue(0);
        /**
         * 提示确认取消游戏对话框
         */
        if (GameCenter.getInstance().getGameMessageId() != null) {
            // With an active game message the user must confirm. The negative button has no
            // handler, so declining keeps the activity open.
            new MaterialDialog.Builder(activity)
                    .title(R.string.prompt_default_game)
                    .content(R.string.msg_cancel_auto_game)
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive((dialog, which) -> {
                        // Rechecked because the game message id can change while the dialog is
                        // open. Then a CMDGuessType with the id and 5 is sent, an analytics event
                        // is logged and the activity finishes.
                        if (GameCenter.getInstance().getGameMessageId() != null) {
                            RongHelper.sendGuessMessageCMD(new CMDGuessType(GameCenter.getInstance().getGameMessageId(), 5));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "back");
                            MobclickAgent.onEvent(activity, "6_chat_guess_cancel", map);
                            activity.finish();
                        }
                    })
                    .show();
        } else {
            activity.finish();
        }

    }


    /**
     * @param activity 上下文
     */
    public static void showDonateDialog(BaseActivity activity) {
        // The tag donate lets the fragment manager find this dialog later.
        HoloDialogFragment holoDialogFragment = HoloDialogFragment.getInstance(14);
        holoDialogFragment.show(activity.getSupportFragmentManager(), "donate");
    }


    /**
     * Looks up the chat message for the current game id. If found, it calls RongHelper.updateDB
     * with 4 and "5" and posts a RefreshMessageEvent with its hash id. It also updates the stored
     * game body with 5 when a matching LNGuessMessage exists. Nothing happens when no message
     * matches.
     */
    public static void cancelHasGameAlert() {
        String gameMessageId = GameCenter.getInstance().getGameMessageId();
        MessageType theMessage = RongHelper.findMessageByHashId(gameMessageId);
        if (theMessage != null) {
            RongHelper.updateDB(theMessage, 4, String.valueOf(5));
            EventBus.getDefault().post(new RefreshMessageEvent(theMessage.getLn_hash_id()));
            LNGuessMessage lnGuessMessage = GameCenter.getInstance().getLNGuessMessage(gameMessageId);
            if (lnGuessMessage != null)
                GameCenter.getInstance().updateGameBodySP(5, lnGuessMessage);
        }
    }

    /**
     * 设置移动路线各分段的距离百分比
     *
     * @param fenduans 分段路线距离离路线起点的距离
     */
    public static void setDistance(ArrayList<Float> fenduans) {
        // Turns cumulative distances from the stroke start into fractions of the last one, forcing
        // the first entry to 0 and the last to 1. For [0, 30, 60, 120] the result is [0, 0.25,
        // 0.5, 1]. A null list leaves the previous array in place.
        if (fenduans == null)
            return;
        distances = new float[fenduans.size()];
        for (int i = 0; i < fenduans.size(); i++) {
            if (i == 0) {
                distances[i] = 0;
            } else if (i == fenduans.size() - 1) {
                distances[i] = 1.0f;
            } else if (i > 0 && i < fenduans.size() - 1) {
                distances[i] = fenduans.get(i) / fenduans.get(fenduans.size() - 1);
            }
        }
    }

    /**
     * 关键帧的设置,获取Keyframe[]
     *
     * @param fenduans 数据源
     * @return keyFrames 与时间百分比集合对应的路线百分比集合数组
     */
    public static Keyframe[] keyframeValues(CMDGuessData fenduans) {
        // Total time is the T value at the last point index. Each middle keyframe pairs T[i] /
        // total with distances[i], and the ends are fixed at (0, 0) and (1, 1). With T [0, 500,
        // 1000, 2000] and distances [0, 0.25, 0.5, 1], the frames are (0, 0), (0.25, 0.25), (0.5,
        // 0.5), (1, 1). T needs at least as many entries as X, and distances must already be
        // filled.
        int duration = fenduans.getT().get(fenduans.getX().size() - 1);//总时间
        float[] times = new float[fenduans.getX().size()];//时间百分比
        Log.v("keyframe length", fenduans.getX().size() + "");
        Keyframe[] keyFrames = new Keyframe[fenduans.getX().size()];
        for (int i = 0; i < keyFrames.length; i++) {
            if (i == 0) {
                Log.v("keyframw i", "" + i);
                keyFrames[i] = Keyframe.ofFloat(0f, 0f);
                Log.v("keyframe time", "" + times[i]);
                Log.v("keyframe distance", "" + distances[i]);
            } else if (i == keyFrames.length - 1) {
                Log.v("keyframw i", "" + i);
                keyFrames[i] = Keyframe.ofFloat(1.0f, 1.0f);
                Log.v("keyframe time", "" + times[i]);
                Log.v("keyframe distance", "" + distances[i]);
            } else if (i > 0 && i < keyFrames.length - 1) {
                Log.v("keyframw i", "" + i);
                times[i] = (float) fenduans.getT().get(i) / duration;
                keyFrames[i] = Keyframe.ofFloat(times[i], distances[i]);
                Log.v("keyframe time", "" + times[i]);
                Log.v("keyframe distance", "" + distances[i]);
            }
        }
        return keyFrames;
    }

    /**
     * 计算各点沿路线距起点的距离百分比
     *
     * @param fenduans 输入参数
     * @return 返回数据 各点的路线距离百分比集合
     */
    public static float[] distancePercent(CMDGuessData fenduans, float ratio, Path path) {
        // Gives each point's travelled fraction by summing segment lengths between successive
        // scaled points and dividing by the path's measured length; the ends are forced to 0 and
        // 1. If the first segment measures 5 after scaling and the path is 10 long, point 1 gets
        // 0.5. getLength measures only the path's first contour, and a zero-length path makes the
        // middle fractions infinite or NaN under float division.
        int length = fenduans.getX().size();
        pathMeasure.setPath(path, false);
        float length_all = pathMeasure.getLength();
        float[] distance = new float[length];//路线百分比
        float distance_all_old = 0;
        for (int i = 0; i < distance.length; i++) {
            if (i == 0) {
                distance[i] = 0;
            } else if (i == distance.length - 1) {
                distance[i] = 1.0f;
            } else if (i > 0 && i < distance.length - 1) {
                // ratio scales the stored coordinates into the path's space. The final segment is
                // never added because the last entry is fixed at 1.
                distance_all_old += MathUtils.distance(((float) fenduans.getX().get(i - 1)) * ratio, ((float) fenduans.getY().get(i - 1)) * ratio, ((float) fenduans.getX().get(i)) * ratio, ((float) fenduans.getY().get(i)) * ratio);
                distance[i] = distance_all_old / length_all;
            }
        }
        return distance;
    }

}
