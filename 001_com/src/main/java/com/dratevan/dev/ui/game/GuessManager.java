/*
 * Coordinates a two-player guessing game carried over chat command messages and keeps a
 * per-account record of the current game. One process-wide instance, reached through getInstance,
 * holds round state such as the guess id and key, end times and current index. sendGuessOperation
 * packs that state into outgoing operation commands. onOperation, onGuessMessage and
 * dispatchGameData route incoming commands to whichever listeners the UI has registered. The
 * stored game list is JSON in a SharedPreferences file named per account, and it is reloaded when
 * the signed-in account changes. saveSnapshot writes round images and a final share image to disk.
 */
package com.dratevan.dev.ui.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.persistence.type.GuessType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.util.MyLog;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class GuessManager {

    private static final String PREFERENCES_NAME = "gamesharedpreference";
    private static final String GAMES_KEY = "games";
    private static GuessManager instance;
    /**
     * Opened on the first getInstance call, and again when the signed-in account changes. The file
     * name includes that account's id.
     */
    private static SharedPreferences preferences;
    /**
     * Account id the open preferences file belongs to; getInstance compares it with the signed-in
     * id to decide whether to reopen the file.
     */
    private static int preferencesUserId;
    /**
     * Sent in the OP_START packet together with timeLimit, currentIndex, guessTypes and the round
     * arrays.
     */
    public static int guessMode = 2;
    // 游戏轮数
    public static int fileRound = 1;
    // 游戏题目的最大答题时间
    public static int timeLimit = 40;
    // 游戏阶段
    public final static int STAGE_ONE = 0x1;
    public final static int STAGE_TWO = 0x2;
    public final static int STAGE_THREE = 0x3;
    public final static int STAGE_FOUR = 0x4;
    public final static int STAGE_FIVE = 0x5;
    public final static int STAGE_SIX = 0x6;
    public static int guessCounter = 0;
    /**
     * Operation codes carried in CMDGuessOperationType. onOperation forwards OP_SILENT, OP_START
     * and OP_PREPARE for any guess id, and the rest only for the active one.
     */
    public static final int OP_SILENT = 99;                 // 静默包
    public static final int OP_ANSWER = 13;                 // 提交答案包
    public static final int OP_TIME_UPDATE = 31;            // 时间更新包
    public static final int OP_FINISH = 32;                 // 结束包
    public static final int OP_START = 12;                  // 开始包
    public static final int OP_PREPARE = 11;                // 准备就绪包
    public static final int OP_SYNC = 39;
    public static final int OP_IDLE = 51;        // 等待包
    public static final int STATE_READY = 1;
    public static final int ACTION_READY = 0x1;
    /**
     * Read through toString when sending and when matching incoming guess ids in onOperation.
     */
    public static StringBuffer guessId = new StringBuffer();
    public static StringBuffer guessKey = new StringBuffer();
    public static String guessAnswer;        // 用户每轮提交答案
    /**
     * Last operation code sent or received, starting as OP_IDLE. A received OP_SILENT never
     * overwrites it, while any other received code does, whether it was forwarded or not.
     */
    public static int lastOperation = OP_IDLE;
    public static ArrayList<GuessType> guessTypes; //游戏记忆题目类型列表
    public static long answerTime;
    public static boolean guessActive;
    public static final File noteDir = FileUtils2.getDir("guessNote");
    public static final File shareDir = FileUtils2.getDir("guessShare");
    public int[] bonuses; //答对每轮奖励时间数组
    public int[] penalties; //答错每轮惩罚时间数组
    public Bitmap snapshot;
    public boolean ended;
    /**
     * OP_ANSWER packets carry guessAnswer together with answers[1] and answers[2].
     */
    public static String[] answers = new String[3];  //答错后的正确答案，被测人可能输入的答案
    private String userId;
    private Handler handler;
    private List<LNGuessMessage> messages = new ArrayList<>();
    private ReadyListener readyListener;
    private DataListener dataListener;
    private OperationListener operationListener;
    private MessageListener messageListener;
    private TimeoutListener timeoutListener;
    public Context context;
    /**
     * Per-slot arrays of length 8. saveSnapshot reads thumbs up to index fileRound, so fileRound
     * must stay below 8.
     */
    public boolean selected[] = new boolean[8];
    public int correctCount = 0, wrongCount = 0;
    public Bitmap frames[] = new Bitmap[8], thumbs[] = new Bitmap[8];
    /**
     * endTimes is indexed by currentIndex both when sending and when receiving time updates.
     * Sending OP_TIME_UPDATE needs it set and long enough, while a received update skips the write
     * when it is null.
     */
    public int currentIndex, maxRounds = 10, endTimes[];
    public float ratio = 0.2f;        // 游戏进度比例
    public boolean guessStarted = false; //判断是否进入游戏标志
    public boolean guessFinished = false;
    public boolean readyToDraw = false; // this side has pressed "ready to draw"
    public boolean accepted; // this side accepted the partner's invitation
    public int otherScore;
    /**
     * The handler on the main looper lets sendGuessOperation deliver progress callbacks on the UI
     * thread from any caller thread. initialize reads preferences, so getInstance must open the
     * file before this constructor runs.
     */
    private GuessManager() {
        handler = new Handler(Looper.getMainLooper());
        initialize(App.getInstance());
    }

    public int[] getEndTimes() {
        return endTimes;
    }

    public void setEndTimes(int[] endTimes) {
        this.endTimes = endTimes;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * Opens preferences before constructing the instance, because the constructor's initialize
     * reads it. Switching from account 5 to account 7 opens gamesharedpreference_7 and, if the
     * instance exists, reloads its messages from that file. The instance itself is kept, so its
     * listeners and round fields carry over across the switch.
     */
    public static GuessManager getInstance() {
        final int uid = App.getInstance().getPersistence().userId();
        if (null == preferences || uid != preferencesUserId) {
            // 获取本地缓存
            preferences = App.getInstance().getSharedPreferences(PREFERENCES_NAME + "_" + uid, App.MODE_PRIVATE);
            preferencesUserId = uid;
            if (null != instance) {
                // The stored games are read again from the account now signed in.
                instance.initialize(App.getInstance());
            }
        }
        if (null == instance) {
            // Only the first caller to take the lock constructs the instance.
            synchronized (GuessManager.class) {
                if (null == instance) {
                    instance = new GuessManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one command per op from the shared round fields and sends it, then records op as
     * lastOperation. It then posts LEVEL_ONE to progressCallback on the main thread, which runs
     * after the send call has returned. A null callback is allowed.
     */
    public void sendGuessOperation(final int op, final ProgressCallback progressCallback, String cp) {

        // Sends only the current round's end time, so endTimes must be set and currentIndex must
        // be within it.
        if (op == OP_TIME_UPDATE) {
            timber.log.Timber.tag("joyTime").v("send end_time %s", endTimes[currentIndex]);
            timber.log.Timber.tag("joyTime").v("send currentNum %s", currentIndex);
            RongMessageHelper.sendGuessOperation(new CMDGuessOperationType(guessId.toString(), op, endTimes[currentIndex]));
        } else if (op == OP_START) {
            // The start packet carries the whole game setup: time limit, round index, mode,
            // question types, bonus and penalty arrays, and ratio. It also logs a tracking event.
            RongMessageHelper.sendGuessOperation(new CMDGuessOperationType(guessId.toString(), guessKey.toString(), timeLimit, currentIndex, guessMode, op, guessTypes, bonuses, penalties, ratio));
            HashMap map = new HashMap<String, String>();
            map.put("start", "");
            EventTracker.INSTANCE.track("6_chat_guess_start", map);
        } else if (op == OP_ANSWER) {
            RongMessageHelper.sendGuessOperation(new CMDGuessOperationType(guessId.toString(), guessKey.toString(), currentIndex, op, guessAnswer, answers[1], answers[2]));
        } else if (op == OP_PREPARE || op == OP_FINISH) {
            RongMessageHelper.sendGuessOperation(new CMDGuessOperationType(guessId.toString(), Integer.valueOf(op)));
            // Prepare is tracked with the sender's gender. A stored user whose gender is not 1 is
            // logged as 女, and a missing user or gender 1 is logged as 男.
            if (op == OP_PREPARE) {
                UserType u = App.getInstance().getPersistence().getUserInfo();
                if (u != null && u.getGender() != 1) {
                    HashMap map = new HashMap<String, String>();
                    map.put("sex", "女");
                    EventTracker.INSTANCE.track("6_chat_guess_prepare", map);
                } else {
                    HashMap map = new HashMap<String, String>();
                    map.put("sex", "男");
                    EventTracker.INSTANCE.track("6_chat_guess_prepare", map);
                }
            }
        } else {
            // Any other code, such as OP_SILENT or OP_SYNC, sends the id, key, current index and
            // op.
            RongMessageHelper.sendGuessOperation(new CMDGuessOperationType(guessId.toString(), guessKey.toString(), currentIndex, op));
        }

        GuessManager.lastOperation = op;
        // 是否跳转到准备UI的监听
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressCallback != null) {
                    progressCallback.onProgress(ProgressCallback.LEVEL_ONE);
                }
            }
        });
    }

    /**
     * Loads the stored game list from the currently opened preferences file. When no user is
     * stored it returns without change, leaving messages and userId as they were.
     */
    public void initialize(Context context) {

        final UserType user = App.getInstance().getPersistence().getUserType();
        if (user == null) {
            return;
        }
        final int newUserId = user.getId();

        String json = preferences.getString(GAMES_KEY, "");

        if (!TextUtils.isEmpty(json)) {
            // The JSON is the list written by updateMessage or clearMessages. An empty or missing
            // value starts an empty list.
            messages = new Gson().fromJson(json, new TypeToken<ArrayList<LNGuessMessage>>() {
            }.getType());
        } else {
            messages = new ArrayList<LNGuessMessage>();
        }

        // userId is never null after this, so ensureInitialized below does not call initialize
        // again.
        userId = newUserId + "";
        this.context = context;

        ensureInitialized();
    }

    /**
     * Calls initialize only while userId is unset. Any exception it throws is printed and
     * swallowed.
     */
    private void ensureInitialized() {
        try {

            if (userId == null) {
                initialize(App.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出进入信息
     */
    public void onGuessMessage(CMDGuessType msg) {
        MyLog.e("=======接收cmdGuessMsgType消息============");
        MyLog.e("hashValue======="+msg.getHashValue() + "=");
        MyLog.e("readTime======="+msg.getStatus() + "=");
        MyLog.e("=============================");
        // 更新消息状态
        MessageType m = RongMessageHelper.findMessageByHash(msg.getHashValue());
        if (m != null) {
            RongMessageHelper.updateMessageField(m, 4, String.valueOf(msg.getStatus()));
            EventBus.getDefault().post(new RefreshMessageEvent(m.getLn_hash_id()));
        }
        // Status 2 marks the game as both started and ended. It requires readyListener to be set,
        // and that listener receives ACTION_READY.
        if (msg.getStatus() == 2) {
            ended = true;
            GuessManager.getInstance().guessStarted = true;
            readyListener.onReady(ACTION_READY);
        }
    }

    /**
     * 记忆游戏操作数据接收
     */
    public void onOperation(CMDGuessOperationType cmd, boolean isCurrent) {
        int op = cmd.getOperation();
        MyLog.e("------getGuessID---->" + cmd.getGuess_id());
        MyLog.e("------Guess_id---->" + guessId);
        // 拿到端时间
        if (op == OP_TIME_UPDATE && endTimes != null && cmd.getGuess_id().equals(guessId.toString())) {
            // Only a time update for the active guess id overwrites the current round's end time.
            endTimes[currentIndex] = cmd.getEnd_time();
            Log.v("joyTimereceive end_time", "" + endTimes[currentIndex]);
            Log.v("joyTime receive current", "" + currentIndex);
        }
        // 需要显示UI，可监听界面进行跳转
        if (op == OP_SILENT || op == OP_START || op == OP_PREPARE) {
            if (operationListener != null) {
                operationListener.onOperation(op, new Gson().toJson(cmd));
            }
            if (messageListener != null) {
                messageListener.onMessage(op, new Gson().toJson(cmd));
            }
            if (op != OP_SILENT) {
                GuessManager.lastOperation = op;
            }
        } else {
            // Time update, finish and answer reach listeners only for the active guess id and only
            // when isCurrent; every other code is dropped, but lastOperation is still set below.
            // For example, an OP_SYNC (39) for any guess only updates lastOperation.
            if ((op == OP_TIME_UPDATE || op == OP_FINISH || op == OP_ANSWER) && cmd.getGuess_id().equals(guessId.toString()) && isCurrent) {
                if (operationListener != null) {
                    operationListener.onOperation(op, new Gson().toJson(cmd));
                }
                if (messageListener != null) {
                    messageListener.onMessage(op, new Gson().toJson(cmd));
                }
            }
            GuessManager.lastOperation = op;
        }
    }

    /**
     * Incoming game data is dropped when no DataListener is registered.
     */
    public void dispatchGameData(CMDGuessData cmd) {
        MyLog.e("=======dispatchGameData====");
        if (dataListener != null) {
            dataListener.onData(cmd);
        }
    }

    public boolean hasNoGame(String hashValue) {
        if (findMessage(hashValue) != null) {
            return false;
        }
        return true;
    }

    /**
     * 处理游戏记忆消息
     */
    public void updateMessage(int action, LNGuessMessage message) {
        // For ACTION_READY, a game whose hash is already stored is ignored. Otherwise any current
        // game is first published through GuessGameManager, and the list is replaced with only the
        // new message. Any other action removes the message by equals.
        if (ACTION_READY == action) {
            // LNGuessMessage中默认存入新的游戏
            if (!hasNoGame(message.getLNHashValue())) {
                return;
            }
            if (getInstance().hasMessages()) {
                GuessGameManager.publishGuessResult();
            }
            messages.clear();
            messages.add(message);
        } else {
            messages.remove(message);
        }
        // 本地缓存
        preferences.edit().putString(GAMES_KEY, new Gson().toJson(messages)).commit();
    }

    public LNGuessMessage findMessage(String hashValue) {
        for (LNGuessMessage m : messages) {
            MyLog.e("GameCenter getGameContent" + m.getLNHashValue() + "----------" + hashValue);
            // Matches by substring, not equality: a stored hash abc123 is found for the query abc.
            // The first match in list order wins.
            if (m.getLNHashValue().contains(hashValue)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Runs only while guessActive. Spaces are stripped from the typed answer and it is compared
     * ignoring case, so "A b C" matches abc. A match calls onAnswered(true) and stamps answerTime
     * only when a TimeoutListener is set, and a wrong answer produces no callback.
     */
    public void onAnswerCheck(String answer, long readTime) {
        if (guessActive && answer != null) {
            // 根据最后一次提交答案匹配题目答案
            if (answer.replace(" ", "").equalsIgnoreCase(guessAnswer)) {
                if (timeoutListener != null) {
                    timeoutListener.onAnswered(true);
                    GuessManager.answerTime = System.currentTimeMillis();
                }
            }
        }
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public TimeoutListener getTimeoutListener() {
        return timeoutListener;
    }

    public boolean hasMessages() {
        return messages != null && messages.size() > 0;
    }

    /**
     * 获取本地缓存游戏的hashValue
     */
    public String getFirstHashValue() {
        // Null when nothing is stored. Otherwise this is the hash of the first game, which after a
        // ready update is the only one.
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(0).getLNHashValue();
    }

    /**
     * 获取游戏本地截图
     */
    public void saveSnapshot(View thumb, boolean end) {
        // Round mode writes fileRound + 2 PNGs into noteDir, each replacing any old file: index 0
        // is the whole window and index i is a copy of thumbs[i - 1]. With fileRound 1 that gives
        // 0.png, 1.png and 2.png, taken from the root view, thumbs[0] and thumbs[1].
        if (!end) {
            for (int i = 0; i < fileRound + 2; i++) {
                File saveFile = FileUtils2.getFile(i + ".png", noteDir);
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                if (i == 0) {
                    View view = thumb.getRootView();
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache(true);
                    // The drawing cache is copied before caching is disabled, so the snapshot
                    // outlives the cache.
                    snapshot = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                    view.setDrawingCacheEnabled(false);
                } else {
                    snapshot = copyBitmap(thumbs[i - 1]);
                }
                try {
                    saveFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    // A null snapshot still leaves an empty file behind.
                    if (snapshot != null) {
                        snapshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {

            // Measuring with UNSPECIFIED and laying out at the measured size renders the view at
            // its natural size rather than its on-screen bounds.
            thumb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            thumb.layout(0, 0, thumb.getMeasuredWidth(),
                    thumb.getMeasuredHeight());
            thumb.setDrawingCacheEnabled(true);
            thumb.buildDrawingCache();
            Bitmap bitmap = thumb.getDrawingCache();
            if (bitmap != null) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            thumb.setDrawingCacheEnabled(false);

            // The fallback draws the view into an RGB_565 bitmap of its current size, which needs
            // a non-zero width and height.
            if (bitmap == null) {
                MyLog.e("------bitmap null------->");
                bitmap = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.RGB_565);
                thumb.draw(new Canvas(bitmap));
            }

            // Addition happens before concatenation, so with fileRound 1 the name is 3.jpg in
            // shareDir.
            File saveFile = FileUtils2.getFile((fileRound + 2 + ".jpg"), shareDir);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            try {
                saveFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(saveFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap with the source drawn pixel for pixel over its full
     * rectangle, so later changes to either bitmap do not affect the other.
     */
    public Bitmap copyBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, rect, rect, null);
        canvas.save();
        canvas.restore();
        return canvasBitmap;
    }

    /**
     * 清除对应的hashValue值
     */
    public void clearMessages() {
        // The current game is published before the list is emptied, and the empty list is then
        // persisted as JSON.
        GuessGameManager.publishGuessResult();
        messages.clear();
        preferences.edit().putString(GAMES_KEY, new Gson().toJson(messages)).commit();
    }

    /**
     * onAnswerCheck calls this with true when an answer matches.
     */
    public interface TimeoutListener {
        void onAnswered(boolean correct);
    }


    public interface DataListener {
        void onData(CMDGuessData cmd);
    }

    public interface MessageListener {
        void onMessage(int op, String data);
    }

    public interface OperationListener {
        void onOperation(int op, String data);
    }

    /**
     * onGuessMessage passes ACTION_READY as the argument.
     */
    public interface ReadyListener {
        void onReady(int readTime);
    }

    /**
     * sendGuessOperation only ever passes LEVEL_ONE.
     */
    public interface ProgressCallback {
        int LEVEL_ONE = 1;
        int LEVEL_TWO = 2;
        void onProgress(int progress);
    }

}
