/*
 * Fetches messages and system notices from the remote API, starting from the stored timestamp of
 * the last system notice. The parsed result either goes straight to the registered listener or is
 * first written to the local database on a background task. insertMessage sends the request, and
 * its Retrofit callback branches on the insert flag. InsertMessageTask assigns local ids, writes
 * the rows, advances the timestamp preference and reports back from onPostExecute. Both paths, and
 * the failure path, share the optional listener set by setTaskListener.
 */
package com.dratevan.dev.business;

import android.content.Context;

import com.dratevan.dev.AppData;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.MessageCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.MessageType;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.MessageDateBaseMethod;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageBusiness{
        BaseTaskListener mBaseTaskListener;

        public void setTaskListener(BaseTaskListener baseTaskListener) {
            this.mBaseTaskListener = baseTaskListener;
        }

        /**
         * Convenience overload that sends neither a limit nor an end timestamp.
         */
        public void insertMessage(int type,boolean insert){
            insertMessage(type, null, null, insert);
        }
        public void insertMessage(int type, Integer limit, Long toTimeStamp, final boolean insert){
            // The request starts from the create timestamp saved by the insert task after it last
            // stored notices.
            long currentTimeStamp = PrefereInfo.lastSysTimeStamp.getValue();
            LoveNoteApiClient.getLoveNoteApiClient().getMessage(type, currentTimeStamp, limit, toTimeStamp,
                    new Callback<BaseJsonType<MessageCallBack>>() {
                @Override
                public void success(BaseJsonType<MessageCallBack> messageCallBackBaseJsonType, Response response) {
                    final MessageCallBack messageCallBack = messageCallBackBaseJsonType.getData();
                    // When insert is false nothing is written and the timestamp is not advanced,
                    // so the next call asks from the same point again.
                    if(!insert){
                        if(mBaseTaskListener!=null){
                            mBaseTaskListener.taskOk(messageCallBack);
                        }
                    }else{
                        // Database writes run on the background task, and the listener is called
                        // only after they finish.
                        InsertMessageTask insertMessageTask = new InsertMessageTask(messageCallBack);
                        insertMessageTask.startExcute();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Every network failure is reported as code 0, with no detail from the error.
                    if(mBaseTaskListener!=null){
                        mBaseTaskListener.taskError(0);
                    }
                }
            });
        }

        /**
         * Writes one response's notices and messages, giving each row a new local id before it is
         * stored.
         */
        class InsertMessageTask extends BaseAsyncTask<Void,Void,Boolean>{
            MessageCallBack mMessageCallBack;
            ArrayList<MessageType> mMessageTypes;
            ArrayList<MessageType.SysNoticeType> mSysNotices;

            public InsertMessageTask(MessageCallBack messageCallBack) {
                this.mMessageCallBack = messageCallBack;
                this.mMessageTypes = messageCallBack.getMessages();
                this.mSysNotices = messageCallBack.getNotices();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Context context = AppData.getContext();
                if(!ListHelper.isNull(mSysNotices)){
                    // Ids continue from the current maximum stored id: if the maximum is 7 and
                    // three notices arrive, they get 8, 9 and 10.
                    int localSysId =MessageDateBaseMethod.getMaxSysNotice(AppData.getContext());
                    for(int i=0;i<mSysNotices.size();i++){
                        MessageType.SysNoticeType messageType = mSysNotices.get(i);
                        localSysId++;
                        messageType.setId(localSysId);
                        // mSysNotices.get(i) is the same object as messageType, so the id set just
                        // above is part of the content values.
                        MessageDateBaseMethod.insertSysNoticeTable(context, mSysNotices.get(i).toContentValue());
                    }
                    // Only the first notice's create timestamp is saved as the next starting
                    // point, whatever the later notices hold.
                    long updateTimStamp = mSysNotices.get(0).getCreate_timestamp();
                    PrefereInfo.lastSysTimeStamp.setValue(updateTimStamp);
                }
                // Messages follow the same id scheme from their own table's maximum, and they do
                // not move the timestamp.
                if(!ListHelper.isNull(mMessageTypes)){
                    int localMessageId =MessageDateBaseMethod.getMaxMessage(AppData.getContext());
                    for(int i=0;i<mMessageTypes.size();i++){
                        MessageType messageType = mMessageTypes.get(i);
                        localMessageId++;
                        messageType.setId(localMessageId);
                        MessageDateBaseMethod.insertMessageTable(context, mMessageTypes.get(i).toContentValue());
                    }
                }
                // The task always reports true, even when both lists are empty.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Passes the same response object as the non-insert path, so listeners get
                // identical data either way.
                if(mBaseTaskListener!=null){
                    mBaseTaskListener.taskOk(mMessageCallBack);
                }
            }
        }
    }
