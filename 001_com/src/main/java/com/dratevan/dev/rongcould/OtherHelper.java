/*
 * Keeps the current user's dating messages as a JSON list in a per-user SharedPreferences file,
 * and sends command messages when those datings end. getInstance opens the file for the current
 * user id and builds one instance. Its constructor loads the list, then drops each dating whose
 * time has passed and sends a status-4 command for it. updateAppointmentBodySP and
 * cleanAppointment change the in-memory list and rewrite the stored copy; cleanAppointment also
 * sends a status-3 command for each dating and updates its message record. Other methods post a
 * dating to the API or move pending distance messages to status 5.
 */
package com.dratevan.dev.rongcould;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.event.RongMsgEvent;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.dating.DatingRequestBody;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OtherHelper {

    public static final String DATINGS_KEY = "datings";
    public static final String SHARE_KEY = "shareta";
    public static final String APPOINTMENT = "appointment";
    /**
     * Shared singleton, set to null by getInstance whenever the preferences file name changes.
     */
    private static OtherHelper mCenter;
    /**
     * Preferences file for the current user, read and written by every method that persists
     * datings; it must be opened before the constructor runs.
     */
    public static SharedPreferences mSharePrefer;
    private static String mPrefName;
    private String userName;
    /**
     * In-memory copy of the list stored under DATINGS_KEY; it stays empty when initAppointment
     * returns early.
     */
    private List<LNDatingMessage> datings = new ArrayList<>();

    @SuppressWarnings({"FieldCanBeLocal", "CanBeFinal", "unused"})
    private List<ShareTaType> shareTaTypes = new ArrayList<>();

    private OtherHelper() {
        initAppointment(App.getInstance());
    }

    /**
     * The preferences file is opened before the instance is built because the constructor reads it
     * through initAppointment. It is reopened, and the instance rebuilt, when the user id changes.
     */
    public static OtherHelper getInstance() {
        // For user id 42 the file name is "appointment_42", so each user gets a separate stored
        // dating list.
        String prefName = APPOINTMENT + "_" + App.getInstance().getPreferences().userId();
        if (mSharePrefer == null || !prefName.equals(mPrefName)) {
            mSharePrefer = App.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            mPrefName = prefName;
            mCenter = null;
        }
        if (mCenter == null) {
            mCenter = new OtherHelper();
        }
        return mCenter;
    }


    public void initAppointment(Context context) {
        // Without other-user info nothing is loaded, userName stays null, and no expiry check
        // runs.
        if (App.getInstance().getPreferences().getOtherInfo() == null) return;
        int otherId = App.getInstance().getPreferences().otherId();
        //初始化约会信息
        String datingBody = mSharePrefer.getString(DATINGS_KEY, "");
        if (!TextUtils.isEmpty(datingBody)) {
            // Gson builds the typed ArrayList from the stored JSON array; the TypeToken keeps the
            // element type LNDatingMessage.
            ArrayList<LNDatingMessage> lnDatingMessages = new Gson().fromJson(datingBody, new TypeToken<ArrayList<LNDatingMessage>>() {
            }.getType());
            datings = lnDatingMessages;
        } else {
            datings = new ArrayList<>();
        }

        userName = otherId + "";
        // userName is set on the line above, so this call never re-enters initAppointment from
        // here.
        initConversation();
        checkCurrentDatingsOutDate();

    }

    public void updateAppointmentBodySP(int status, LNDatingMessage lnDatingMessage) {
        if (lnDatingMessage == null) return;
        // Status 1 adds the dating only when getDatingBody finds no match, which prevents
        // duplicates; any other status removes it by equals.
        if (1 == status) {
          if ( !this.isDatingDispatchedMessage(lnDatingMessage.getLNHashValue()) )return;
            datings.add(lnDatingMessage);
        } else {
            datings.remove(lnDatingMessage);
        }
        // The whole list is serialized again and written with commit, which blocks until the write
        // is done.
        mSharePrefer.edit().putString(DATINGS_KEY, new Gson().toJson(datings)).commit();
    }


    public void cleanAppointment() {
        if (datings != null) {
//遍历所有的约会，并且取消
            for (LNDatingMessage datingmessage : new ArrayList<>(datings)) {

                CMDDatingMsgType cmdDatingMsgType = new CMDDatingMsgType(datingmessage
                        .getLNHashValue(), 3);
                // Status 3 is sent as the cancel command for every stored dating, before its
                // message record is looked up.
                RongHelper.sendDatingMsgCMD(cmdDatingMsgType);

                // A failure on one dating is caught here, so the remaining datings are still
                // cancelled.
                try {
                    MessageType messageType = RongHelper.findMessageByHashId(cmdDatingMsgType
                            .getHashValue());

                    if (messageType != null) {
                        RongHelper.updateDB(messageType, 3, String.valueOf(cmdDatingMsgType.getStatus()));
                        EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));
                        LNDatingMessage currentDatingBody = getInstance().getDatingBody(cmdDatingMsgType.getHashValue());
                        if (currentDatingBody != null) {
                            updateAppointmentBodySP(cmdDatingMsgType.getStatus(), currentDatingBody);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the loop the list is cleared and stored empty, whatever the per-dating updates
            // managed to remove.
            datings.clear();
        } else {
            datings = new ArrayList<>();
        }
        mSharePrefer.edit().putString(DATINGS_KEY, new Gson().toJson(datings)).commit();

    }

    public String getAppointMessageId() {
        if (datings != null && datings.size() != 0) {
            // The oldest added dating comes first, since new datings are appended at the end.
            return datings.get(0).getLNHashValue();
        } else return null;
    }

    @SuppressWarnings("unused")
    private void updateShareTaBodySP(int status, ShareTaType shareTaType) {
        if (1 == status) {
            shareTaTypes.add(shareTaType);
        } else {
            shareTaTypes.remove(shareTaType);
        }
        mSharePrefer.edit().putString(SHARE_KEY, new Gson().toJson(shareTaTypes)).commit();
    }


    public String getShareTaMessageId() {
        if (shareTaTypes != null && shareTaTypes.size() != 0) {
            return shareTaTypes.get(0).getReceivedMsgId();
        } else return null;
    }

    public boolean hasAppointmentHere() {
        return datings!=null && datings.size()>0;
    }


    /**
     * Returns true when no stored dating matches messageId, which is the case
     * updateAppointmentBodySP needs before it adds one.
     */
    public boolean isDatingDispatchedMessage(String messageId){

        return null== this.getDatingBody(messageId);
    }

    public void checkCurrentDatingsOutDate() {
        for (int i = 0; i < datings.size(); i++) {
            LNDatingMessage lnDatingMessage = datings.get(i);
            // getTime holds seconds, so a time of 1000 becomes 1,000,000 ms before it is compared
            // with the clock.
            if (lnDatingMessage.getTime() * 1000L < System.currentTimeMillis()) {
                //该约会已经过期
                CMDDatingMsgType cmdDatingMsgType = new CMDDatingMsgType(lnDatingMessage.getLNHashValue(), 4);
                // The change is made only in memory; the stored list is rewritten on the next
                // updateAppointmentBodySP or cleanAppointment call.
                datings.remove(i);
                // After the removal the next element shifts into index i, so i is moved back to
                // avoid skipping it.
                i--;
                RongHelper.sendDatingMsgCMD(cmdDatingMsgType);
            }
        }

    }

    public LNDatingMessage getDatingBody(String messageId) {
        LNDatingMessage lnDatingMessage = null;
        for (LNDatingMessage datingMessage : datings) {
            MyLog.e(datingMessage.getLNHashValue() + "----------" + messageId);
            // A dating matches when its hash value contains messageId as a substring, and the
            // first match wins.
            if (datingMessage.getLNHashValue().contains(messageId)) {
                lnDatingMessage = datingMessage;
                break;
            }
        }
        return lnDatingMessage;
    }


    private void initConversation() {
        try {
            if (userName == null) initAppointment(App.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void commitAppointment(String hashId) {

        MessageType messageType = RongHelper.findMessageByHashId(hashId);
        if (messageType != null) {
            // The stored message content is parsed as JSON; a null result ends the method without
            // any request.
            LNDatingMessage rongLNMessageBody = new Gson().fromJson(messageType.getContent(), LNDatingMessage.class);

            if (rongLNMessageBody == null) return;
            messageType.setLn_hash_id(rongLNMessageBody.getLNHashValue());

            DatingRequestBody requestBody = new DatingRequestBody();
            requestBody.setAddress(rongLNMessageBody.getPlace());
            requestBody.setDating_time(rongLNMessageBody.getTime());
            requestBody.setRemark(rongLNMessageBody.getContent());
            requestBody.setTheme(rongLNMessageBody.getTheme());
            // The guide fields are sent only when the dating has a guide; otherwise they keep the
            // request body's defaults.
            if (rongLNMessageBody.getGuide() != null) {
                requestBody.setGuide_image(rongLNMessageBody.getGuide().getImage());
                requestBody.setGuide_title(rongLNMessageBody.getGuide().getTitle());
                requestBody.setGuide_where(rongLNMessageBody.getGuide().getWhere());
                requestBody.setGuide_id(rongLNMessageBody.getGuide().getId());
            }
            // The dating is posted under the current user id, and the response is discarded
            // through EmptyObserver.
            App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                    .postUserDating(App.getInstance().getPreferences().userId(), requestBody)
                    .compose(Transformers.applyAPIHandlers())
                    .subscribe(new EmptyObserver());
        }
    }

    public void DatingNum() {
        // Each message tagged LN:DtMsg gets its ln_hash_id set from the hash value in its parsed
        // content, and null entries and null parse results are skipped.
        List<MessageType> messageTypes = RongHelper.findMessageByTag(
                "LN:DtMsg");
        if (messageTypes != null) {
            for (MessageType messageType : messageTypes) {
                if (messageType == null) continue;

                LNDatingMessage distanceBody = new Gson().fromJson(messageType.getContent(),
                        LNDatingMessage.class);

                if (distanceBody == null) continue;
                messageType.setLn_hash_id(distanceBody.getLNHashValue());
                distanceBody.getStatus();
            }
        }


    }


    public void cancelDistanceInvites(String hashId){

        // Only messages tagged LN:DistanceMsg are checked, and a null result means there is
        // nothing to update.
        List<MessageType> messageTypes = RongHelper.findMessageByTagIdDesc("LN:DistanceMsg");
        if (messageTypes == null){
            return;
        }

        boolean hasSendMessage = false;

        for (MessageType mes : messageTypes) {

            LNDistanceMessage distanceBody = new Gson().fromJson(mes.getContent(), LNDistanceMessage.class);

            if (distanceBody == null) continue;

            // A status-1 message is moved to status 5 unless its hash id equals hashId; with a
            // null or empty hashId every status-1 message is moved. For hashId "a" with messages a
            // and b at status 1, only b changes.
            if (
                    1 == distanceBody.getStatus()
                            && ( TextUtils.isEmpty(hashId) || !hashId.equals(mes.getLn_hash_id()))
                    )
            {
                RongHelper.updateDB(mes, 5, String.valueOf
                        (5));
                hasSendMessage = true;
            }

        }
        // A single RongMsgEvent is posted, and only when at least one message was updated.
        if (hasSendMessage) {
            EventBus.getDefault().post(new RongMsgEvent(new LNMessage()));
        }

    }
}
