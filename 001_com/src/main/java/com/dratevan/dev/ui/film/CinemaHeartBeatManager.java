/*
 * Keeps a two-way heartbeat with a cinema session over command messages. A 30-second interval
 * sends heartbeats, and sendSyncRequest sends one-off requests; each is tagged with a random
 * sequence number. The matching ACK is handled on the main-thread Handler, where it clears the
 * pending number, cancels that request's 3-second timeout and posts an EventBus event. Heartbeats
 * from the peer are answered with an ACK carrying SYN + 1 and values read from the heart-beat
 * StreamGroup. All state lives in the enum's single instance, and every command carries cinemaId,
 * so setCinemaId should run before sending.
 */
package com.dratevan.dev.ui.film;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.event.CinemaAckEvent;
import com.dratevan.dev.event.CinemaStatusEvent;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.MessageType.CommandType.BaseCMDType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatACKType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatType;
import com.dratevan.dev.ui.film.stream.StreamGroup;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public enum CinemaHeartBeatManager {
    SINGLETON;

    private Disposable heartBeatTask;
    private Handler handler;
    private Gson gson;
    private Random random;
    private StreamGroup syncListener;
    private StreamGroup heartBeatListener;
    private int cinemaId;
    private int status;
    /**
     * -2 marks no pending request; handleHeartBeatAck compares against seq + 1, so a cleared slot
     * only matches an ACK of -1, which no nextRandom value plus one can produce.
     */
    private int lastHeartBeatSeq = -2;
    private int lastSyncSeq = -2;
    /**
     * 2^16 = 65536, so sequence numbers fall in 0..65535 and their expected ACKs in 1..65536.
     */
    private static final int RANDOM_BOUND = (int) Math.pow(2, 16);
    /**
     * Runs 3 s after sendSyncRequest unless the sync ACK arrives first; it only forgets the
     * pending sequence and posts no event.
     */
    private Runnable heartBeatTimeoutTask = this::clearSyncPending;
    /**
     * Runs 3 s after each heartbeat tick unless its ACK arrives first; it forgets the sequence and
     * posts a status event with status 0 and ids -1.
     */
    private Runnable syncTimeoutTask = this::onSyncTimeout;

    CinemaHeartBeatManager() {
    }

    public void sendSyncRequest() {
        lastSyncSeq = nextRandom();
        sendHeartBeat(cinemaId, lastSyncSeq);
        // Removing before posting keeps a single pending timer, so a repeated request restarts the
        // 3-second window instead of stacking a second one.
        getHandler().removeCallbacks(heartBeatTimeoutTask);
        getHandler().postDelayed(heartBeatTimeoutTask, 3000);
    }

    public void startHeartBeat() {
        // Guarded so repeated calls do not start a second interval; after stopHeartBeat disposes
        // it, the next call starts a fresh one that fires immediately because the initial delay is
        // 0.
        if (heartBeatTask == null || heartBeatTask.isDisposed()) {
            heartBeatTask = Observable.interval(0, 30, TimeUnit.SECONDS).compose(RxSchedulers2.<Long>applySchedulers())
                    .subscribe(this::onHeartBeatTick);
        }
    }

    /**
     * Each tick replaces the pending heartbeat sequence, so only the latest heartbeat's ACK is
     * accepted and an older one is ignored.
     */
    private void onHeartBeatTick(Long aLong) throws Exception {
        lastHeartBeatSeq = nextRandom();
        sendHeartBeat(cinemaId, lastHeartBeatSeq);
        getHandler().removeCallbacks(syncTimeoutTask);
        getHandler().postDelayed(syncTimeoutTask, 3000);
    }

    private void sendHeartBeat(int cinemaId, int syn) {
        sendCommand("CinemaHeartBeat", new CMDCinemaHeartBeatType(cinemaId, syn));
    }

    public void stopHeartBeat() {
        try {
            if (heartBeatTask != null && !heartBeatTask.isDisposed()) {
                heartBeatTask.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onHeartBeatReceived(CMDCinemaHeartBeatType type) {
        // The reply echoes the peer's SYN plus one, e.g. SYN 500 is answered with 501, the same
        // rule handleHeartBeatAck applies to our own requests.
        int syn = type.getSYN() + 1;
        int status = this.status = type.getStatus();
        sendHeartBeatAck(syn); //发送回复同步值
        // Unlike the ACK path, this runs on the caller's thread and passes -1 for record and video
        // ids.
        EventBus.getDefault().post(new CinemaStatusEvent(false, status, -1, -1));
    }

    public void onHeartBeatAckReceived(CMDCinemaHeartBeatACKType type) {
        // Hops to the main-thread Handler, so sequence fields are read and changed on the same
        // thread that runs the timeout tasks.
        getHandler().post(() -> handleHeartBeatAck(type));
    }

    // An ACK answers a request when it equals that request's sequence number plus one
    private void handleHeartBeatAck(CMDCinemaHeartBeatACKType type) {
        int ack = type.getACK();
        status = type.getStatus();
        int recordId = type.getRecord_id();
        int videoId = type.getVideo_id();
        // Checked first, so if both pending sequences happen to be equal, the ACK is credited to
        // the sync request.
        if (ack == lastSyncSeq + 1) {
            lastSyncSeq = -2;
            getHandler().removeCallbacks(heartBeatTimeoutTask);
            EventBus.getDefault().post(new CinemaAckEvent(status, recordId, videoId));
        } else if (ack == lastHeartBeatSeq + 1) {
            lastHeartBeatSeq = -2;
            getHandler().removeCallbacks(syncTimeoutTask);
            EventBus.getDefault().post(new CinemaStatusEvent(true, status, recordId, videoId));
        }
    }

    private void clearSyncPending() {
        lastSyncSeq = -2;
    }

    private void onSyncTimeout() {
        lastHeartBeatSeq = -2;
        EventBus.getDefault().post(new CinemaStatusEvent(true, 0, -1, -1));
    }

    private void sendHeartBeatAck(int ackSeq) {
        // Both values come from heartBeatListener and are -1 when none is set.
        int currentQualityIndex = getPlayPosition();
        int maxBufferIndex = getBufferedPosition();
        sendCommand("CinemaHeartBeatACK", new CMDCinemaHeartBeatACKType(currentQualityIndex, maxBufferIndex, cinemaId, ackSeq));
    }

    private void sendCommand(String cmd, BaseCMDType typeBean) {
        try {
            // A null client, when no user component exists, means the command is silently dropped;
            // exceptions are printed and swallowed so heartbeat callers never fail.
            RCSendHelper rc = getRongClient();
            if (rc != null) {
                rc.getRongHelper().ensureConnected();
                rc.sendCommandMessage(cmd, typeBean).subscribe(RxActions.wrap(CinemaHeartBeatManager::onSendResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onSendResult(Unit result) throws Exception {

    }

    public int getPlayPosition() {
        // Returns heartBeatListener's getQuality(), or -1 without a listener; sendHeartBeatAck
        // sends it as the first ACK field.
        return heartBeatListener == null ? -1 : heartBeatListener.getQuality();
    }

    public int getBufferedPosition() {
        // Returns heartBeatListener's getIndex(), or -1 without a listener; sendHeartBeatAck sends
        // it as the second ACK field.
        return heartBeatListener == null ? -1 : heartBeatListener.getIndex();
    }

    private RCSendHelper getRongClient() {
        MainComponent mc = App.getInstance().getUserComponent();
        if (mc != null) {
            return mc.rongSendHelper();
        }
        return null;
    }

    /**
     * The Random is created on first use and then reused for every sequence.
     */
    private int nextRandom() {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(RANDOM_BOUND);
    }

    private Handler getHandler() {
        // Created once and bound to the main looper, so every posted task and timeout runs on the
        // UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public void setCinemaId(int cinemaId) {
        this.cinemaId = cinemaId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StreamGroup getSyncListener() {
        return syncListener;
    }

    public StreamGroup getHeartBeatListener() {
        return heartBeatListener;
    }

    public void setSyncListener(StreamGroup l) {
        syncListener = l;
    }

    public void setHeartBeatListener(StreamGroup l) {
        heartBeatListener = l;
    }

    public int getCinemaId() {
        return cinemaId;
    }

    public int getStatus() {
        return status;
    }
}
