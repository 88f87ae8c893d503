/*
 * Coordinates a two-player draw-and-guess game carried over chat command messages. A per-user
 * singleton loads its kept game messages from a preferences file as JSON and writes the whole list
 * back whenever it changes. Outgoing commands are built from shared round state (guess and drawer
 * ids, current picture number, answer, tips, end times) and sent through RongHelper; GAME_STATE
 * then holds the action, and the caller's callback is posted to the main thread. Incoming commands
 * update that same state and are forwarded to whichever listeners the screens have registered. It
 * also saves round snapshots and a share image as files on external storage.
 */
package com.dratevan.dev.ui.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.persistence.type.GuessType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.util.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameCenter {
    /**
     * Preferences key under which the whole games list is stored as a single Gson JSON array.
     */
    private static final String GAMES_KEY = "games";

    public static final int GAME_INVITE = 1;
    public final static int GAME_OVER = 51;
    /**
     * Last command sent or received: sendInGameCmd overwrites it on every send, and
     * dispatchInGameCMD overwrites it on every received operation except USER_QUIT_TYPE.
     */
    public static int GAME_STATE = GAME_OVER;
    public static final int CREATE_TYPE = 1;
    public static final int ACCEPT_TYPE = 2;
    public static final int REJECT_TYPE = 3;
    public static final int OUTDATE_TYPE = 4;
    public static final int DELETE_TYPE = 5;
    public static final int DATA_TYPE = 6;
    public static final int PREPARED_TYPE = 11;
    public static final int START_TYPE = 12;
    public static final int PICK_OVER_TYPE = 13;
    public static final int GUESS_RIGHT_TYPE = 31;
    public static final int TIME_OVER_TYPE = 32;
    public static final int USER_QUIT_TYPE = 99;
    private static final String GAME_SHAREDPREFS = "gamesharedpreference";


    /**
     * Shared ids of the current game and drawer. Outgoing commands send their string form, and
     * incoming ones are matched against Guess_id.toString().
     */
    public static StringBuffer Guess_id = new StringBuffer();
    public static StringBuffer Drawer_id = new StringBuffer();

    private static SharedPreferences mSharePrefer;
    private static String mPrefName;

    private List<LNGuessMessage> games = new ArrayList<LNGuessMessage>();

    private static GameCenter mCenter;

    public Bitmap bitmap;

    private OnDrawCMD onDrawCMD;

    private OnInGameCMDListener onInGameCMDListener;

    private OnGuessRightListener onGuessRightListener;

    private OnFragmentInGameCMDListener onFragmentInGameCMDListener;

    private OnStartCMD onStartCMD;

    /**
     * Bound to the main looper, so send callbacks run on the UI thread whichever thread called the
     * send method.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Context context;

    private String userName;

    /**
     * Resolved once, at class load, from the external storage root; generateDrawPic writes
     * numbered PNG snapshots here.
     */
    public final static String NOTE_PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/LoveNote/guessNote/";

    public final static String SHARE_PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/LoveNote/guessShare/";


    /**
     * Fixed at eight slots, so currentGameNum and the generateDrawPic loop must index below eight.
     */
    public boolean[] guessRight = new boolean[8];
    public int myGuessRight = 0;
    public int otherGuessRight = 0;
    public static int ROUND_NO = 0;
    public Bitmap[] gameBitmaps = new Bitmap[8];

    /**
     * GAME_END_ROUND sets how many pictures generateDrawPic saves (one root-view snapshot plus
     * GAME_END_ROUND + 1 pictures); GAME_ROUND_COUNT and ROUND_DURATION are sent with the START
     * command.
     */
    public static int GAME_END_ROUND = 1;
    public static int GAME_ROUND_COUNT = 2;
    public static int ROUND_DURATION = 40;
    /**
     * One end time per picture, indexed by currentGameNum. It stays null until set, and
     * dispatchInGameCMD skips storing a received end time while it is null.
     */
    public int[] end_time;

    public int[] getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int[] end_time) {
        this.end_time = end_time;
    }

    public int currentGameNum;//当前猜的图

    public int[] index;// 指明哪一轮是文字  哪一轮是图画

    public boolean isMyFirstStart;

    public Bitmap[] gameDecBitmaps = new Bitmap[8];

    public int[] percentage = null;// 用户选择的比例  环形图


    public OnFragmentInGameCMDListener getOnFragmentInGameCMDListener() {
        return onFragmentInGameCMDListener;
    }

    /**
     * Sent with the START command alongside items, index and percentage.
     */
    public float time_weight = 0.2f;// 滑条的  时间比例


    public void setOnFragmentInGameCMDListener(OnFragmentInGameCMDListener onFragmentInGameCMDListener) {
        this.onFragmentInGameCMDListener = onFragmentInGameCMDListener;
    }

    public void setOnInGameCMDListener(OnInGameCMDListener listener) {
        this.onInGameCMDListener = listener;
    }

    public void setOnDrawCMD(OnDrawCMD listener) {
        this.onDrawCMD = listener;
    }

    public void setOnStartCMD(OnStartCMD listener) {
        this.onStartCMD = listener;
    }

    /**
     * mSharePrefer must be assigned before the constructor runs, because initGame reads it. The
     * file is named by the user, e.g. "gamesharedpreference_42" for user 42; it is reopened, and
     * the instance rebuilt, when the user id changes.
     */
    public static GameCenter getInstance() {

        String prefName = GAME_SHAREDPREFS + "_" + App.getInstance().getPreferences().userId();
        if(mSharePrefer == null || !prefName.equals(mPrefName)) {
            mSharePrefer = App.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            mPrefName = prefName;
            mCenter = null;
        }

        if (mCenter == null) {
            synchronized (GameCenter.class) {
                if (mCenter == null) {
                    mCenter = new GameCenter();
                }
            }
        }

        return mCenter;
    }

    /**
     * Sends a game-level status command for the message with this hash; unlike sendInGameCmd, it
     * leaves GAME_STATE unchanged.
     */
    public void sendGameCmd(final int action, final String hashId, final GameSendCMDCallBack gameSendCMDCallBack) {

        CMDGuessType cmdGuessType = new CMDGuessType(hashId, action);
        RongHelper.sendGuessMessageCMD(cmdGuessType);

    }




    /**
     * 发送游戏过程中的 CMD
     *
     * @param action
     * @param gameSendCMDCallBack
     */
    public void sendInGameCmd(final int action, final GameSendCMDCallBack gameSendCMDCallBack, String hashId) {
        // Each action sends a different set of fields: GUESS_RIGHT sends the current picture's end
        // time (end_time must be set and currentGameNum in range), START the full round setup,
        // PICK_OVER the answer with tips 1 and 2 (slot 0 is not sent), PREPARED and TIME_OVER only
        // the guess id, and any other action both ids plus the current picture number.
        if(action==GUESS_RIGHT_TYPE){
            Log.v("joyTime send end_time",""+end_time[currentGameNum]);
            Log.v("joyTime send currentNum",""+currentGameNum);
            RongHelper.sendGuessOperationCMD(new CMDGuessOperationType(Guess_id.toString(),action,end_time[currentGameNum]));
        }
        else if(action == START_TYPE){
            RongHelper.sendGuessOperationCMD(new CMDGuessOperationType(Guess_id.toString(),Drawer_id.toString(),ROUND_DURATION,currentGameNum,GAME_ROUND_COUNT,action,items,index,percentage, time_weight));
            HashMap<String,String>map = new HashMap<>();
            map.put("start","");
            MobclickAgent.onEvent(context,"6_chat_guess_start",map);
        }
        else if(action == PICK_OVER_TYPE){
            RongHelper.sendGuessOperationCMD(new CMDGuessOperationType(Guess_id.toString(),Drawer_id.toString(),currentGameNum,action,finalTitle,finalTips[1],finalTips[2]));
        }
        else if(action==PREPARED_TYPE||action==TIME_OVER_TYPE)
        {
            RongHelper.sendGuessOperationCMD(new CMDGuessOperationType(Guess_id.toString(),Integer.valueOf(action)));
            if(action==PREPARED_TYPE){
                // A missing user falls into the else branch, so the prepare event is still logged,
                // with the second sex value.
                UserType me = App.getInstance().getPreferences().getUserInfo();
                if (me!=null &&me.getGender()!=1) {
                    HashMap<String,String>map = new HashMap<>();
                    map.put("sex","女");
                    MobclickAgent.onEvent(context,"6_chat_guess_prepare",map);
                }else{
                    HashMap<String,String>map = new HashMap<>();
                    map.put("sex","男");
                    MobclickAgent.onEvent(context,"6_chat_guess_prepare",map);
                }
            }

        }else{
            RongHelper.sendGuessOperationCMD(new CMDGuessOperationType(Guess_id.toString(),Drawer_id.toString(),currentGameNum,action));
        }
        // Set right after the command is handed to RongHelper and before the posted callback runs,
        // so the callback already sees the new state.
        GAME_STATE = action;
        // The callback always receives RESULT_OK here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameSendCMDCallBack != null) {
                    gameSendCMDCallBack.onResult(GameSendCMDCallBack.RESULT_OK);
                }
            }
        });
    }

    public void sendGameDataByCMD(final GameSendCMDCallBack gameSendCMDCallBack, CMDGuessData cmdGuessData) {
        RongHelper.sendGuessDataCMD(cmdGuessData);
    }


    /**
     * Private, so instances come only from getInstance, which has already opened mSharePrefer.
     */
    private GameCenter() {

        initGame(App.getInstance());
    }


    /**
     * Without the other user's info it returns before loading anything, leaving the games list
     * empty and both userName and context unset.
     */
    public void initGame(Context context) {
        UserType userType = App.getInstance().getPreferences().getOtherInfo();
        if (userType == null) {
            return;
        }

        int userid = userType.getId();

        // The stored JSON is turned back into LNGuessMessage objects through a TypeToken, so Gson
        // keeps the element type; an empty or absent value gives an empty list.
        String gameJson = mSharePrefer.getString(GAMES_KEY, "");
        if (!TextUtils.isEmpty(gameJson)) {
            games = new Gson().fromJson(gameJson, new TypeToken<ArrayList<LNGuessMessage>>() {
            }.getType());
        } else {
            games = new ArrayList<LNGuessMessage>();
        }
        // userName is the other user's numeric id as text; for example, id 42 gives "42".
        String tmpUserName = "" + userid;
        this.userName = tmpUserName;
        this.context = context;
        initConversation();
    }

    /**
     * Retries initGame only while userName is null. When called from initGame, userName is already
     * set, so this does not recurse.
     */
    private void initConversation() {
        try {
            if (userName == null) {
                initGame(App.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchGameCMD(CMDGuessType cmdGuessMsg) {
        MyLog.e("=======接收cmdGuessMsgType消息============");
        MyLog.e("hashValue=======" + cmdGuessMsg.getHashValue() + "=");
        MyLog.e("readTime=======" + cmdGuessMsg.getStatus() + "=");
        MyLog.e("=============================");

        // The command's hash finds the stored message; its status is written to the database, and
        // a RefreshMessageEvent carrying that message's hash id is posted to subscribers.
        MessageType messageType = RongHelper.findMessageByHashId(cmdGuessMsg.getHashValue());
        if (messageType != null) {
            RongHelper.updateDB(messageType, 4, String.valueOf((cmdGuessMsg.getStatus())));
            EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));
        }

        // An accept status marks the other side as prepared and calls the start listener, which
        // must be registered by then.
        if (cmdGuessMsg.getStatus() == ACCEPT_TYPE) {
            isMyFirstStart = true;
            // Set on the current singleton, which getInstance may have rebuilt if the user id
            // changed.
            getInstance().isTaPrepared = true;
            onStartCMD.onStart(1);


        }
    }

    /**
     * isInGameSceen gates only the forwarding of guess-right, time-over and pick-over; end times
     * and GAME_STATE are updated either way.
     */
    public void dispatchInGameCMD(CMDGuessOperationType cmdGuessOperationMsg, boolean isInGameSceen) {
        int operation = cmdGuessOperationMsg.getOperation();
        MyLog.e("------getGuessID---->" + cmdGuessOperationMsg.getGuess_id());
        MyLog.e("------Guess_id---->" + Guess_id);
        if( operation==GUESS_RIGHT_TYPE && end_time != null
                && cmdGuessOperationMsg.getGuess_id().equals(Guess_id.toString())) {
            // This is stored before the screen check, so it is kept even when the game screen is
            // not showing.
            end_time[currentGameNum] = cmdGuessOperationMsg.getEnd_time();
            Log.v("joyTimereceive end_time",""+end_time[currentGameNum]);
            Log.v("joyTime receive current",""+currentGameNum);
        }
        // Quit, start and prepared reach both listeners with no guess-id or screen check, each as
        // the Gson JSON of the message; a quit leaves GAME_STATE unchanged.
        if (operation == USER_QUIT_TYPE||operation==START_TYPE||operation==PREPARED_TYPE) {
            if (onInGameCMDListener != null) {
                onInGameCMDListener.OnReceiveInGameCMD(operation, new Gson().toJson(cmdGuessOperationMsg));
            }
            if (onFragmentInGameCMDListener != null) {
                onFragmentInGameCMDListener.OnReceiveInGameCMD(operation, new Gson().toJson(cmdGuessOperationMsg));
            }
            if (operation != USER_QUIT_TYPE) {
                GAME_STATE = operation;
            }

        } else {
            // Round-result commands are forwarded only when they belong to the current game and
            // the game screen is showing. Any other operation code is not forwarded but is still
            // recorded in GAME_STATE.
            if(
                    (operation == GUESS_RIGHT_TYPE||operation==TIME_OVER_TYPE||operation==PICK_OVER_TYPE)
                    && cmdGuessOperationMsg.getGuess_id().equals(Guess_id.toString())
            &&
                            isInGameSceen) {

                if (onInGameCMDListener != null) {
                    onInGameCMDListener.OnReceiveInGameCMD(operation, new Gson().toJson(cmdGuessOperationMsg));
                }

                if (onFragmentInGameCMDListener != null) {
                    onFragmentInGameCMDListener.OnReceiveInGameCMD(operation, new Gson().toJson(cmdGuessOperationMsg));
                }
            }
            GAME_STATE = operation;
        }


    }

    /**
     * Drawing payloads go straight to the draw listener and are dropped if none is registered.
     */
    public void dispatchGameData(CMDGuessData cmdGuessData) {
        MyLog.e("=======" + "dispatchGameData" + "====");
        if (onDrawCMD != null) {
            onDrawCMD.onDraw(cmdGuessData);
        }
    }

    /**
     * Returns true when no kept game matches the hash, meaning the message is not yet stored here.
     */
    public boolean isGameDispatchedMsg(String dispatchGameMsgHashId) {
        LNGuessMessage gameMessageContent = getLNGuessMessage(dispatchGameMsgHashId);

        return gameMessageContent == null;
    }


    /**
     * Action 1 keeps the message as the only stored game: it is skipped if a matching one is
     * already kept, and the has-game alert is cancelled first if another game is present. Any
     * other action removes the message.
     */
    public void updateGameBodySP(int action, LNGuessMessage lnGuessMessage) {

        if (1 == action) {
            if (!isGameDispatchedMsg(lnGuessMessage.getLNHashValue())) {
                return;
            }

            if(getInstance().hasGameHere()) {
                GuessOperationUtil.cancelHasGameAlert();
            }

            games.clear();

            games.add(lnGuessMessage);

        } else {
            games.remove(lnGuessMessage);
        }

        // commit writes synchronously before returning, so a singleton rebuilt later by
        // getInstance reloads this exact list.
        mSharePrefer.edit().putString(GAMES_KEY, new Gson().toJson(games)).commit();
    }

    /**
     * Matches by substring: a stored hash "abc123" is found for "123" as well as for "abc123", and
     * the first match in list order wins.
     */
    public LNGuessMessage getLNGuessMessage(String hashValue) {
        for (LNGuessMessage lnGuessMessage : games) {
            MyLog.e("GameCenter getGameContent" + lnGuessMessage.getLNHashValue() + "----------" + hashValue);
            if (lnGuessMessage.getLNHashValue().contains(hashValue)) {
                return lnGuessMessage;
            }
        }
        return null;
    }


    public static String finalTitle;
    public static String[] finalTips = new String[3];

    public int leftTime = 10;// 服务器倒计时时间
    public boolean isTaPrepared = false;
    public boolean isMePrepared = false;

    /**
     * Removes every space and compares ignoring case, so " Sun Flower" matches a finalTitle of
     * "sunflower". Nothing happens unless listening is on and a guess-right listener is set, and
     * currentTime is stamped only then.
     */
    public void guessResult(String s, long time) {
        if (isListeningTheTextWords && s != null && s.replace(" ", "").equalsIgnoreCase(finalTitle)) {
            if(onGuessRightListener != null){
                onGuessRightListener.OnGuessRight(true);

                currentTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Wall-clock milliseconds of the last right guess recorded by guessResult.
     */
    public static long currentTime;


    public static final int ROUND_OVER = 39;

    /**
     * 每一道题  需要发送的内容
     */
    public static ArrayList<GuessType> items;

    /**
     * Gate for guessResult: guesses are ignored while it is false.
     */
    public static boolean isListeningTheTextWords;


    public void setOnGuessRightListener(OnGuessRightListener onGuessRightListener) {
        this.onGuessRightListener = onGuessRightListener;
    }

    /**
     * Returns the guess-right listener set through setOnGuessRightListener.
     */
    public OnGuessRightListener getOnInGameCMDListener() {
        return this.onGuessRightListener;
    }

    public boolean hasGameHere() {
        if (games != null && games.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hash of the first kept game, or null when none is kept.
     */
    public String getGameMessageId() {
        if (games == null || games.size() == 0) {
            return null;
        } else {
            return games.get(0).getLNHashValue();
        }
    }

    /**
     * With shareOrNot false, writes GAME_END_ROUND + 2 PNGs: 0.png is the root view and i.png is a
     * copy of gameDecBitmaps[i - 1]. With GAME_END_ROUND 1 that is 0.png to 2.png, which needs
     * gameDecBitmaps[0] and [1] set. With true, it writes the given view alone as a JPEG named
     * GAME_END_ROUND + 2, i.e. 3.jpg.
     */
    public void generateDrawPic(View view,boolean shareOrNot) {
        if(!shareOrNot){
            for (int i = 0; i < GAME_END_ROUND + 2; i++) {

            String path = NOTE_PIC_PATH + i + ".png";
            File path1 = new File(NOTE_PIC_PATH);
            File file = new File(path);
            // The directory is created when missing; otherwise any old file of the same name is
            // deleted first.
            if (!path1.exists()) {
                path1.mkdirs();
            } else {
                if (file.exists())
                    file.delete();
            }

            if (i == 0) {
                View view1 = view.getRootView();
                view1.setDrawingCacheEnabled(true);
                view1.buildDrawingCache(true);
                // The cache is copied before caching is switched off, because disabling it
                // releases the cached bitmap.
                bitmap = view1.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                view1.setDrawingCacheEnabled(false);
            } else {
                bitmap = createCanNotRecycleBitmap(gameDecBitmaps[i - 1]);
            }

            try {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }}else{
            // Measuring with UNSPECIFIED lets the view take its own preferred size, and layout
            // applies that size, so a view that was never laid out still gets a size to draw at.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);

            view.buildDrawingCache();

            Bitmap shareBitmap = view.getDrawingCache();
            if (shareBitmap != null) {
                shareBitmap = shareBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            view.setDrawingCacheEnabled(false);
            // If no cache bitmap was produced, the view is drawn directly into an RGB_565 bitmap
            // of its current size.
            if(shareBitmap==null){
                MyLog.e("------bitmap null------->");
                shareBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.RGB_565);
                view.draw(new Canvas(shareBitmap));
            }
            String path = SHARE_PIC_PATH + (GAME_END_ROUND + 2) + ".jpg";
            File path1 = new File(SHARE_PIC_PATH);
            File file = new File(path);
            if(!path1.exists()){
                path1.mkdirs();
            }
            else{
                if(file.exists()){
                    file.delete();
                }
            }
            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                shareBitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws the whole source onto a new ARGB_8888 bitmap of the same size. The copy owns its own
     * pixels, so the source can be recycled without affecting it; a null source throws.
     */
    public Bitmap createCanNotRecycleBitmap(Bitmap scrBitmap) {

        int srcWidth = scrBitmap.getWidth();
        int srcHeight = scrBitmap.getHeight();

        Bitmap desBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(desBitmap);
        canvas.drawBitmap(scrBitmap, new Rect(0, 0, srcWidth, srcHeight), new Rect(0, 0, srcWidth, srcHeight), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return desBitmap;
    }

    /**
     * Cancels the has-game alert and persists an empty list, so the next load starts with no
     * games.
     */
    public void clearSharePreference(){
        GuessOperationUtil.cancelHasGameAlert();
        games.clear();
        mSharePrefer.edit().putString(GAMES_KEY, new Gson().toJson(games)).commit();
    }

    public interface OnGuessRightListener {
        public void OnGuessRight(boolean isRight);
    }

    public interface OnInGameCMDListener {
        public void OnReceiveInGameCMD(int action, String content);
    }

    /**
     * Same signature as OnInGameCMDListener; dispatchInGameCMD calls both slots with the same
     * operation and JSON, so two receivers can be registered at once.
     */
    public interface OnFragmentInGameCMDListener {
        public void OnReceiveInGameCMD(int action, String content);
    }

    public interface OnDrawCMD {
        public void onDraw(CMDGuessData cmdGuessData);
    }

    public interface OnStartCMD {
        public void onStart(int state);
    }

    /**
     * sendInGameCmd only ever passes RESULT_OK.
     */
    public interface GameSendCMDCallBack {
        public static final int RESULT_OK = 1;
        public static final int RESULT_FAIL = 2;

        public void onResult(int result);
    }
}
