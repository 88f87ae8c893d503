/*
 * Keeps the appointment (dating) and guide-share state for the current user's one-to-one chat with
 * their partner, on top of the Easemob chat SDK. Datings and shares arrive or leave as text
 * messages whose "content" attribute holds Gson JSON, and status changes travel as CMD messages
 * with action CMD_DATING that carry "messageid" and "status". Both lists live in memory and are
 * rewritten whole into per-user SharedPreferences on every change, so initAppointment must run
 * before anything that stores. SDK callbacks are posted to the main looper through mHandler before
 * they touch the lists, the conversation message or the UI events.
 */
package com.dratevan.dev.ui.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.event.AppointCmdEvent;
import com.dratevan.dev.event.DatingEvent;
import com.dratevan.dev.event.ImMsgEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.im.HXMessageHelper;
import com.dratevan.dev.im.HXMessageReceiveHandler;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.ui.dating.history.GuideDating;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatingCenter implements HXMessageReceiveHandler {

    /**
     * Prefix of the SharedPreferences file name; initAppointment appends "_" and the current user
     * id, so each account keeps its own file.
     */
    private static final String APPOINTMENT = "appointment";
    private static final String DATINGS_KEY = "datings";
    private static final String SHARE_KEY = "shareta";

    /**
     * CMD action that marks a CMD message as an appointment status change; onCMDMessageReceived
     * ignores every other action.
     */
    public static final String CMD_DATING = "datingCommand";

    /**
     * appointment status: 创建约会、同意、拒绝、过期、删除
     */

    public static final int APPOINT_CREATE = 0x01;
    public static final int APPOINT_ACCEPT = 0x02;
    public static final int APPOINT_REJECT = 0x03;
    public static final int APPOINT_OUTDATE = 0x04;
    public static final int APPOINT_DELETE = 0x05;

    /**
     * Values for the type argument of sendAppoint: NORMAL takes neither branch, MODIFY replaces an
     * existing dating, and DATINGWHERE replaces a shared guide message.
     */
    public static final int APPOINTMENT_NORMAL = 0x01;
    public static final int APPOINMENT_MODIFY = 0x02;
    public static final int APPOINMENT_DATINGWHERE = 0x03;

    /**
     * In-memory copy of the stored datings; each entry holds the short msgId (last "_" segment of
     * the message id) and the full receivedMsgId of the message that shows it in the chat.
     */
    private List<DatingBody> datings = new ArrayList<DatingBody>();
    private List<ShareTaType> shareTaTypes = new ArrayList<ShareTaType>();

    /**
     * Bound to the main looper, so SDK send callbacks that change the lists, toast or post events
     * run on the UI thread.
     */
    private Handler mHandler;
    private SharedPreferences mSharePrefer;
    /**
     * The single chat with the partner; every message here is sent to conversation.getUserName(),
     * and the receive callbacks fill it from the sender when it is still null.
     */
    private EMConversation conversation;
    private String userName;
    /**
     * Lazily created singleton; getInstance returns this same object after the first call.
     */
    private static DatingCenter mCenter;

    private DatingCenter() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static DatingCenter getInstance() {
        if (mCenter == null) {
            mCenter = new DatingCenter();
        }

        return mCenter;
    }

    /**
     * Does nothing unless a partner is set; otherwise it loads both lists from this user's
     * preferences, points the conversation at the partner's id, and drops datings whose time has
     * passed.
     */
    public void initAppointment(Context ctx) {

        if (PrefereInfo.getInstance().getOther() != null) {
            int otherId = PrefereInfo.getInstance().getOther().getId();
            // Requires PrefereInfo.getmInfo() to hold the current user; mSharePrefer set here is
            // what every later store call writes through.
            mSharePrefer = ctx.getSharedPreferences(APPOINTMENT+"_"+PrefereInfo.getmInfo().getUserId(), Context.MODE_PRIVATE);
            String appointStr = mSharePrefer.getString(DATINGS_KEY, "");
            if (!TextUtils.isEmpty(appointStr)) {
                // An empty or missing entry gives a fresh empty list, so datings is never left
                // null by this method.
                datings = new Gson().fromJson(appointStr,
                        new TypeToken<ArrayList<DatingBody>>(){}.getType());
            } else {
                datings = new ArrayList<DatingBody>();
            }

            String shareStr = mSharePrefer.getString(SHARE_KEY, "");
            if (!TextUtils.isEmpty(shareStr)) {
                shareTaTypes = new Gson().fromJson(shareStr,
                        new TypeToken<ArrayList<ShareTaType>>(){}.getType());
            } else {
                shareTaTypes = new ArrayList<ShareTaType>();
            }

            // The partner's numeric id as a string doubles as the Easemob user name of the
            // conversation.
            this.userName = otherId +"";

            // userName must be set first: initConversation calls back into initAppointment when it
            // is null, and the outdated check needs the conversation to rewrite messages.
            initConversation();
            checkCurrentDatingsOutDate();
        }

    }

    /**
     * APPOINT_CREATE appends the body; every other status removes it through List.remove, which
     * matches by equals. The whole list is then written as JSON with commit, so the file write
     * finishes before this returns.
     */
    private void updateAppointmentBodySP(int cmd, DatingBody datingBody) {
        if (APPOINT_CREATE == cmd) {
            datings.add(datingBody);
        } else {
            datings.remove(datingBody);
        }

        mSharePrefer.edit().putString(DATINGS_KEY, new Gson().toJson(datings)).commit();
    }

    /**
     * Gives the full message id of the first stored dating, or null when none is stored.
     */
    public String getAppointMessageId() {

        if (datings == null || datings.size() == 0) {
            return null;
        }

        DatingBody datingBody = datings.get(0);
        return datingBody.getReceivedMsgId();
    }

    /**
     * Same add-or-remove rule as updateAppointmentBodySP, written under the share key.
     */
    private void updateShareTaBodySP(int cmd, ShareTaType shareTaType) {
        if (APPOINT_CREATE == cmd) {
            shareTaTypes.add(shareTaType);
        } else {
            shareTaTypes.remove(shareTaType);
        }

        mSharePrefer.edit().putString(SHARE_KEY, new Gson().toJson(shareTaTypes)).commit();
    }

    /**
     * Gives the full message id of the first stored share, or null when none is stored.
     */
    public String getShareTaMessageId() {

        if (shareTaTypes == null || shareTaTypes.size() == 0) {
            return null;
        }

        ShareTaType shareTaType = shareTaTypes.get(0);
        return shareTaType.getReceivedMsgId();
    }
    public boolean hasAppointmentHere() {
        return datings != null && datings.size() > 0;
    }

    /**
     * True when no stored dating matches msgId, meaning that message no longer has a pending
     * appointment here.
     */
    public boolean isDatingDispatchedMessage(String msgId) {
        DatingBody datingBody = getDatingBody(msgId);
        return datingBody == null;
    }

    public void checkCurrentDatingsOutDate() {
        // iterate over a copy, outdated entries are removed from datings
        for (DatingBody body : new ArrayList<DatingBody>(datings)) {
            // Dating times are stored in seconds and compared in milliseconds; for example a time
            // of 1,000 becomes 1,000,000 ms, and the dating expires once
            // System.currentTimeMillis() is larger.
            long appTime = body.getTime() * 1000L;
            long currentTime = System.currentTimeMillis();
            if (appTime < currentTime) {
                // The chat message is rewritten to show the outdated status first, then the body
                // is removed from the store, since APPOINT_OUTDATE is not APPOINT_CREATE.
                updateMessageByCMD(APPOINT_OUTDATE, body); // 过期
                updateAppointmentBodySP(APPOINT_OUTDATE, body);

            }
        }
    }


    /**
     * Matches by substring of the stored full id, so both a short id and a full id find the entry.
     * For example a stored "x_42" matches the argument "42". The first match in list order wins,
     * and null means no match.
     */
    private DatingBody getDatingBody(String msgId) {
        DatingBody datingBody = null;
        for (DatingBody body : datings) {
            MyLog.e(body.getReceivedMsgId() + "----------" + msgId);
            if (body.getReceivedMsgId().contains(msgId)) {
                datingBody = body;
                break;
            }
        }

        return datingBody;
    }

    /**
     * Same substring lookup as getDatingBody, over the stored shares.
     */
    private ShareTaType getShareTaType(String msgId) {
        ShareTaType datingBody = null;
        for (ShareTaType body : shareTaTypes) {
            MyLog.e(body.getReceivedMsgId() + "----------" + msgId);
            if (body.getReceivedMsgId().contains(msgId)) {
                datingBody = body;
                break;
            }
        }
        return datingBody;
    }

    /**
     * Sends a status change for the stored dating that matches msgId. When none matches, nothing
     * is sent and the callback is never called.
     */
    public void sendAppointCmd(final int cmd, final String msgId, final DatingSendCMDCallBack datingSendCMDCallBack) {

        final DatingBody body = getDatingBody(msgId);
        if (body != null) {

            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setReceipt(conversation.getUserName());
            CmdMessageBody cmdMessageBody = new CmdMessageBody(CMD_DATING);
            message.addBody(cmdMessageBody);
            // The peer finds its own copy through this short id, because its received id ends in
            // the same last segment.
            message.setAttribute("messageid", body.getMsgId());
            message.setAttribute("status", cmd);

            HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Local state changes only after the SDK reports success, so a failed send
                    // leaves the dating, its message and the store untouched.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            AppointCmdEvent appointCmdEvent = new AppointCmdEvent(cmd);
                            appointCmdEvent.setMsgId(body.getReceivedMsgId());
                            // Accepting counts the dating locally and posts it to the server
                            // before the status is applied.
                            if (cmd == APPOINT_ACCEPT) {
                                DatingNum();

                                commitAppointment(body);
                            }
                            body.setStatus(cmd);
                            updateMessageByCMD(cmd, body); // cmd 成功时 更新约会状态
                            // Any cmd other than APPOINT_CREATE removes the body, so accepting,
                            // rejecting or deleting clears the pending appointment from the store.
                            updateAppointmentBodySP(cmd, body);

                            if (datingSendCMDCallBack != null) {
                                datingSendCMDCallBack.onResult(DatingSendCMDCallBack.RESULT_OK);
                            }

                            // The event carries the full message id so listeners can find the chat
                            // item to refresh.
                            EventBus.getDefault().post(appointCmdEvent);
                        }
                    });

                }

                @Override
                public void onError(int i, String s) {

                    // Failure only reports RESULT_FAIL, on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (datingSendCMDCallBack != null) {
                                datingSendCMDCallBack.onResult(DatingSendCMDCallBack.RESULT_FAIL);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {

                }

            });
        }
    }

    /**
     * Exceptions from the lookup are caught and printed, which leaves conversation as it was,
     * possibly null.
     */
    private void initConversation() {
        try {
            if(userName == null)
                initAppointment(App.getInstance());
            conversation = EMChatManager.getInstance().getConversation(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the dating, and its guide fields when a guide is attached, into a request for the
     * current user. The server's reply is not acted on, whether it succeeds or fails.
     */
    private void commitAppointment(DatingBody datingBody) {

        if (datingBody != null) {
            DatingRequestBody datingRequestBody = new DatingRequestBody();
            datingRequestBody.setAddress(datingBody.getPlace());
            datingRequestBody.setDating_time(datingBody.getTime());
            datingRequestBody.setRemark(datingBody.getSayToWords());
            datingRequestBody.setTheme(datingBody.getThemes());
            if (datingBody.getGuide() != null) {
                datingRequestBody.setGuide_image(datingBody.getGuide().getImage());
                datingRequestBody.setGuide_title(datingBody.getGuide().getTitle());
                datingRequestBody.setGuide_where(datingBody.getGuide().getWhere());
                datingRequestBody.setGuide_id(datingBody.getGuide().getId());
            }

            LoveNoteApiClient.getLoveNoteApiClient().postUserDating(PrefereInfo
                            .getmInfo().getMe().getId(), datingRequestBody, new Callback<BaseRequest>() {
                @Override
                public void success(BaseRequest baseRequest, Response response) {

                }


                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * Skipped when the body or the conversation is missing, or when cmd is not positive.
     */
    private void updateMessageByCMD(int cmd, DatingBody datingBody) {
        if (datingBody != null && conversation != null && cmd > 0) {
            datingBody.setStatus(cmd);
            //update msg
            DatingContent datingContent = new DatingContent(datingBody.getThemes(), datingBody.getTime(),
                    datingBody.getPlace(), datingBody.getSayToWords(), cmd, datingBody.getGuide());

            String realMsgId = datingBody.getReceivedMsgId();
            // The message is looked up by its full id; if it is no longer in the conversation,
            // only the body's status changes.
            EMMessage emMessage = conversation.getMessage(realMsgId);

            if (emMessage != null) {
                // Replaces the JSON the chat item renders from, now carrying the new status, and
                // saves it through the SDK.
                emMessage.setAttribute("content", new Gson().toJson(datingContent));
                EMChatManager.getInstance().updateMessageBody(emMessage);
            }
        }
    }

    /**
     * Applies a status change sent by the peer's sendAppointCmd. It does nothing unless a
     * conversation exists, a stored dating matches "messageid", and "status" is present and
     * positive.
     */
    private void dispatchAppointCMD(EMMessage message) {
        if (conversation != null) {
            String msgId = message.getStringAttribute("messageid", "");
            DatingBody datingBody = getDatingBody(msgId);

            if (datingBody != null) {
                int status = message.getIntAttribute("status", 0);
                if (status > 0) {
                    // The lookup matches by substring, so this exact comparison against the stored
                    // short id confirms that the right dating was found.
                    if (msgId.equals(datingBody.getMsgId())) {

                        datingBody.setStatus(status);
                        //update msg
                        DatingContent datingContent = new DatingContent(datingBody.getThemes(), datingBody.getTime(),
                                datingBody.getPlace(), datingBody.getSayToWords(), status, datingBody.getGuide());

                        String realMsgId = datingBody.getReceivedMsgId();
                        EMMessage emMessage = conversation.getMessage(realMsgId);
                        // As in updateMessageByCMD, the message is only updated while it is still
                        // in the conversation.
                        if (emMessage != null) {
                            emMessage.setAttribute("content", new Gson().toJson(datingContent));
                            EMChatManager.getInstance().updateMessageBody(emMessage);
                        }

                        // Accept, reject and delete also get a visible notice; creation and expiry
                        // only change the card.
                        if (status != APPOINT_OUTDATE && status != APPOINT_CREATE) {
                            //发送系统消息

                            EMMessage systemMsg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            systemMsg.setFrom(conversation.getUserName());
                            TextMessageBody txtMessageBody = new TextMessageBody("");
                            systemMsg.addBody(txtMessageBody);
                            // Type 3 marks a system notice here; dating messages use type 2 and
                            // shares type 4.
                            systemMsg.setAttribute("type", 3);

                            String otherNick = PrefereInfo.getmInfo().getOtherName();

                            switch (status) {
                                case APPOINT_ACCEPT:

                                    // Accepting is counted on the receiving side too, just as the
                                    // sender counts it in sendAppointCmd.
                                    DatingNum();

                                    systemMsg.setAttribute("content", otherNick+"接受了约会邀请");
                                    break;
                                case APPOINT_REJECT:
                                    systemMsg.setAttribute("content", otherNick+"拒绝了约会邀请");
                                    break;
                                case APPOINT_DELETE:
                                    systemMsg.setAttribute("content", otherNick+"取消了约会邀请");
                                    break;
                            }

                            // The notice is imported as a received message from the partner rather
                            // than sent.
                            EMChatManager.getInstance().importMessage(systemMsg, true);
                        }

                        // Stores the status change through the same add-or-remove rule, so accept,
                        // reject, delete and outdated remove the dating.
                        updateAppointmentBodySP(status, datingBody);
                    }
                }
            }
        }
    }

    /**
     * Handles an incoming dating (type 2). A non-empty "replacedId" first removes the dating or
     * share it replaces from both the chat and the lists. The new dating is then parsed from
     * "content" and stored.
     */
    private void handleNewDating(EMMessage message){

        String replacedId = message.getStringAttribute("replacedId", "");

        if (!TextUtils.isEmpty(replacedId))  {
            DatingBody datingBody = getDatingBody(replacedId);
            if (datingBody != null) {
                conversation.removeMessage(datingBody.getReceivedMsgId());
                // This removal is not saved here; the store call at the end writes the whole list,
                // so it is persisted along with the new entry.
                datings.remove(datingBody);
            }

            ShareTaType shareTaType = getShareTaType(replacedId);

            if (shareTaType != null) {
                conversation.removeMessage(shareTaType.getReceivedMsgId());
                shareTaTypes.remove(shareTaType);
            }
        }

        String json = message.getStringAttribute("content", "");

        DatingBody datingBody = new Gson().fromJson(json, DatingBody.class);
        String msgId = message.getMsgId();

        // The short id is the last "_" segment: an id "a_b_c" gives "c", and an id with no "_" is
        // kept whole.
        String[] msgSPs = msgId.split("_");

        datingBody.setMsgId(msgSPs[msgSPs.length-1]);
        MyLog.e(message.getMsgId() + "-----dating--->" + msgId);
        datingBody.setReceivedMsgId(msgId);

        updateAppointmentBodySP(APPOINT_CREATE, datingBody);
    }

    /**
     * Like handleNewDating, but only shares are looked up for the replaced id.
     */
    private void handleNewShare(EMMessage message){

        String replacedId = message.getStringAttribute("replacedId", "");

        if (!TextUtils.isEmpty(replacedId))  {
            ShareTaType shareTaType = getShareTaType(replacedId);

            if (shareTaType != null) {
                conversation.removeMessage(shareTaType.getReceivedMsgId());
                shareTaTypes.remove(shareTaType);
            }
        }

        String json = message.getStringAttribute("content", "");

        ShareTaType shareTaType = new Gson().fromJson(json, ShareTaType.class);
        String msgId = message.getMsgId();

        String[] msgSPs = msgId.split("_");

        shareTaType.setMsgId(msgSPs[msgSPs.length-1]);
        shareTaType.setReceivedMsgId(msgId);

        // Writes the share list, which also persists the replaced share's removal above.
        updateShareTaBodySP(APPOINT_CREATE, shareTaType);

    }

    /**
     * Sends a new or changed dating as a type 2 text message whose content is the dating JSON. The
     * message enters the local conversation before sending, and the dating is stored only after
     * the send succeeds.
     */
    public void sendAppoint(final DatingContent datingContent, final String msgId, int type) {

        final EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Unlike the senMSG methods, this one tries to set up the conversation itself before using
        // it.
        if (conversation == null) {
            initConversation();
        }

        emMessage.setReceipt(conversation.getUserName());
        TextMessageBody txtMessageBody = new TextMessageBody("");
        emMessage.addBody(txtMessageBody);
        emMessage.setAttribute("type", 2);
        emMessage.setAttribute("content", new Gson().toJson(datingContent));

        final DatingBody datingBody = new DatingBody();
        // Saved so the replaced dating can be restored to the store if the send fails.
        final DatingBody replacedBody = type == APPOINMENT_MODIFY ? getDatingBody(msgId) : null;
        // For a modify, the peer gets the old id as "replacedId". The old card is removed here at
        // once, and its dating is dropped from the store.
        if (type == APPOINMENT_MODIFY) {

            final DatingBody datingBody1 = getDatingBody(msgId);
            emMessage.setAttribute("replacedId", msgId);

            if (datingBody1 != null) {
                //update conversation
                conversation.removeMessage(datingBody1.getReceivedMsgId());
                updateAppointmentBodySP(APPOINT_DELETE, datingBody1);
            }
        } else if (type == APPOINMENT_DATINGWHERE) {
            // For a dating created from a shared guide, the share's chat message is removed. When
            // the share is stored, its short id is sent so the peer can remove its own copy.
            conversation.removeMessage(msgId);
            // The short id of a matching stored share is sent as replacedId.
            ShareTaType replacedShare = getShareTaType(msgId);
            if (replacedShare != null) {
                emMessage.setAttribute("replacedId", replacedShare.getMsgId());
            }
        }
        conversation.addMessage(emMessage);

        HXMessageHelper.getMessageHelper().sendMessageImpl(emMessage, new EMCallBack() {
            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The body is filled only now because its ids come from emMessage, whose
                        // id is read after a successful send.
                        datingBody.setSayToWords(datingContent.getContent());
                        datingBody.setPlace(datingContent.getPlace());
                        datingBody.setThemes(datingContent.getThemes());
                        datingBody.setTime(datingContent.getTime());
                        datingBody.setStatus(datingContent.getStatus());

                        MyLog.e("msgId-----" + msgId);
                        MyLog.e("emMessage.getMsgId()-----" + emMessage.getMsgId());
                        // Like received datings, sent ones keep only the last "_" segment as
                        // msgId and the full message id as receivedMsgId.
                        String[] msgSPs = emMessage.getMsgId().split("_");
                        datingBody.setMsgId(msgSPs[msgSPs.length-1]);
                        datingBody.setReceivedMsgId(emMessage.getMsgId());

                        if (datingContent.getGuide() != null) {
                            GuideDating guideDating = new GuideDating();
                            guideDating.setWhere(datingContent.getGuide().getWhere());
                            guideDating.setTitle(datingContent.getGuide().getTitle());
                            guideDating.setImage(datingContent.getGuide().getImage());
                            guideDating.setId(datingContent.getGuide().getId());
                            datingBody.setGuide(guideDating);
                        }

                        // Stored only when the content's status is APPOINT_CREATE; any other
                        // status takes the removal branch, which leaves no new entry.
                        updateAppointmentBodySP(datingContent.getStatus(), datingBody);

                        ToastHelper.ShowToast("发送成功");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-adds the replaced dating to the store, undoing the removal done
                        // before sending.
                        if (replacedBody != null) {
                            updateAppointmentBodySP(APPOINT_CREATE, replacedBody);
                        }
                        ToastHelper.ShowToast("发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Sends plain text to the partner. The message enters the conversation and ImMsgEvent is
     * posted before the send, so the chat refreshes whatever the result. The conversation must
     * already be set, as it is not set up here.
     */
    public void senMSG(String content)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        message.addBody(txtBody);
        message.setReceipt(conversation.getUserName());
        conversation.addMessage(message);
        EventBus.getDefault().post(new ImMsgEvent(true));
        HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Same as senMSG, but shows a toast on success, called straight from the SDK callback and not
     * through mHandler.
     */
    public void senMSGWithToast(String content)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        message.addBody(txtBody);
        message.setReceipt(conversation.getUserName());
        conversation.addMessage(message);
        EventBus.getDefault().post(new ImMsgEvent(true));
        HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                ToastHelper.ShowToast("已发送到聊天");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Same as senMSG, except that the caller's callback receives the send result.
     */
    public void senMSG(String content, EMCallBack emCallBack)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(content);
        message.addBody(txtBody);
        message.setReceipt(conversation.getUserName());
        conversation.addMessage(message);
        EventBus.getDefault().post(new ImMsgEvent(true));
        HXMessageHelper.getMessageHelper().sendMessageImpl(message, emCallBack);
    }

    /**
     * Sends a guide share as a type 4 message. After a successful send, the share is stored with
     * the message's full id.
     */
    public void sendShareGuide(final ShareTaType shareTaType) {

        final EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (conversation == null) {
            initConversation();
        }

        emMessage.setReceipt(conversation.getUserName());
        TextMessageBody txtMessageBody = new TextMessageBody("");
        emMessage.addBody(txtMessageBody);
        emMessage.setAttribute("type", 4);
        // The content JSON is built before msgId is filled in, so a msgId assigned below is not in
        // the payload; the receiver derives its own from its message id in handleNewShare.
        emMessage.setAttribute("content", new Gson().toJson(shareTaType));

        // A share that already has a msgId keeps it; otherwise it takes the last "_" segment of
        // this message's id.
        if (shareTaType.getMsgId() == null) {
            String[] msgSPs = emMessage.getMsgId().split("_");
            shareTaType.setMsgId(msgSPs[msgSPs.length-1]);
        }

        conversation.addMessage(emMessage);

        HXMessageHelper.getMessageHelper().sendMessageImpl(emMessage, new EMCallBack() {
            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.ShowToast("已发送到聊天");
                        shareTaType.setReceivedMsgId(emMessage.getMsgId());
                        updateShareTaBodySP(APPOINT_CREATE,shareTaType);
                    }
                });
            }

            // A failed send leaves the share unstored, and its message stays in the conversation.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Same flow as the other sendShareGuide, but it reports to taskListener, which must not be
     * null because both callbacks call it unchecked.
     */
    public void sendShareGuide(final ShareTaType shareTaType,final TaskListener taskListener) {

        if (conversation == null) {
            initConversation();
        }

        final EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);

        emMessage.setReceipt(conversation.getUserName());
        TextMessageBody txtMessageBody = new TextMessageBody("");
        emMessage.addBody(txtMessageBody);
        emMessage.setAttribute("type", 4);
        emMessage.setAttribute("content", new Gson().toJson(shareTaType));

        if (shareTaType.getMsgId() == null) {
            String[] msgSPs = emMessage.getMsgId().split("_");
            shareTaType.setMsgId(msgSPs[msgSPs.length-1]);
        }

        conversation.addMessage(emMessage);

        MyLog.e("%%%%%send------"+shareTaType.getTitle());
        HXMessageHelper.getMessageHelper().sendMessageImpl(emMessage, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The share is stored on the main thread through mHandler, while taskListener is
                // still called from the SDK's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareTaType.setReceivedMsgId(emMessage.getMsgId());
                        updateShareTaBodySP(APPOINT_CREATE,shareTaType);
                    }
                });
                // Called before the posted store runs, so the listener may see the share still
                // unstored.
                taskListener.taskOk(null);
            }

            @Override
            public void onError(int i, String s) {
                // Errors are reported as code 0; the SDK's error code and text are dropped.
                taskListener.taskError(0);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Routes incoming text messages by their "type" attribute: 2 is a dating, 4 is a share, and
     * others are ignored.
     */
    @Override
    public void onMessageReceived(EMMessage message) {

        if (conversation == null) {
            conversation = EMChatManager.getInstance().getConversation(message.getFrom());
        }

        int type = message.getIntAttribute("type", 0);

        if (type == 2) {
            MyLog.e("约会");
            handleNewDating(message);
        } else if (type == 4) {
            MyLog.e("分享");
            handleNewShare(message);
        }
    }

    /**
     * Assumes the CMD message's body is a CmdMessageBody. Only the dating action is handled.
     */
    @Override
    public void onCMDMessageReceived(EMMessage message) {

        if (conversation == null) {
            conversation = EMChatManager.getInstance().getConversation(message.getFrom());
        }

        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        String action = cmdMsgBody.action;//获取自定义action
        if (CMD_DATING.equals(action)) {
            dispatchAppointCMD(message);
        }
    }

    /**
     * Read and delivered receipts only ensure a conversation exists, taken from the sender when
     * none is set.
     */
    @Override
    public void onMessageRead(EMMessage message) {
        if (conversation == null) {
            conversation = EMChatManager.getInstance().getConversation(message.getFrom());
        }
    }

    @Override
    public void onMessageDelivered(EMMessage message) {
        if (conversation == null) {
            conversation = EMChatManager.getInstance().getConversation(message.getFrom());
        }
    }

    /**
     * Counts a confirmed dating for the current user. When the stored user id differs, the count
     * is first reset and the id recorded, so counts do not carry over between accounts.
     */
    private void DatingNum() {
        MyLog.e(PrefereInfo.getmInfo().getUserId()  + "----" + App.getInstance().getmSharedPreferenceData().getUserId());
        if (PrefereInfo.getmInfo().getUserId() != App.getInstance().getmSharedPreferenceData().getUserId()){
            App.getInstance().getmSharedPreferenceData().setUserId(PrefereInfo.getmInfo().getUserId());
            App.getInstance().getmSharedPreferenceData().setZeroDatingNum();
        }
        App.getInstance().getmSharedPreferenceData().setUserId(PrefereInfo.getmInfo().getUserId());
        App.getInstance().getmSharedPreferenceData().setDatingNum();
        // A count of 1 after setDatingNum is treated as the first dating, and DatingEvent(true) is
        // posted for it.
        if(App.getInstance().getmSharedPreferenceData().getDatingNum() == 1){
            MyLog.d("---------第一次约会弹框");
            EventBus.getDefault().post(new DatingEvent(true));
        }
    }

    /**
     * Result callback for sendAppointCmd; onResult is called on the main thread with RESULT_OK or
     * RESULT_FAIL.
     */
    public static interface DatingSendCMDCallBack {
        public static final int RESULT_OK = 0x01;
        public static final int RESULT_FAIL = 0x02;
        public static final int RESULT_TIMEOUT = 0x03;

        public void onResult(int result);
    }

}
