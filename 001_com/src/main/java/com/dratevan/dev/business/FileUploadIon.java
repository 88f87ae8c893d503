/*
 * Uploads local files to Qiniu storage through Ion and reports start, progress, success or failure
 * to one BaseTaskListener. Each upload first signs an upload token whose bucket depends on the
 * mode. It then posts the file, token and key as a multipart form and parses the JSON reply with
 * Gson into FileMode.FileUploadMode. Batches run one file at a time: each completion callback
 * starts the next file, while shared arrays sum the per-file byte counts into one overall
 * progress. The listener must be set before any upload, and every upload stores its request in
 * uploading so that resetUpload can cancel it.
 */
package com.dratevan.dev.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.error.QiNiuAuthException;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.http.FileProcessModuler;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.qiniu.QiNiuMac;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传及结果回调.
 */
public class FileUploadIon {
    /** 上传模式 默认爱聊 */
    private int mUploadMode = LoveNoteMode;
    /** 爱聊模式上传 */
    public static final int LoveNoteMode = 1;
    /** Aiya模式上传 */
    public static final int AiyaMode = 2;
    /** FeedBack模式上传*/
    public static final int FeedBackMode = 3;
    /** Ion框架对象 */
    private Future<JsonObject> uploading;
    /** 进度回调 */
    private BaseTaskListener baseTaskListener;
    /** Gson对象 解析上传返回结果 */
    private Gson gson = new Gson();
    /** 上下文 */
    private Context mContext;

    /**
     * Keeps only the application context, so the uploader does not hold on to the caller's
     * activity.
     */
    public FileUploadIon(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Calls taskStart at once, so setting the listener is what signals the start. A null argument
     * throws here.
     */
    public void setBaseTaskListener(BaseTaskListener baseTaskListener) {
        this.baseTaskListener = baseTaskListener;
        this.baseTaskListener.taskStart();
    }

    /**
     * 设置上传模式
     * @param mUploadMode FileUploadIon
     */
    public void setUploadMode(int mUploadMode) {
        // Each upload reads this when it builds its token; values 1 to 3 select the matching
        // bucket.
        this.mUploadMode = mUploadMode;
    }

    /**
     * 取消当前上传 重置
     */
    public void resetUpload() {
        // Only the latest request can be reached; in a batch, that is the file currently
        // uploading.
        if (uploading != null) {
            uploading.cancel();
        }
        uploading = null;
    }

    /*---------------------------上传多张文件-----------------------------------*/
    // multipleCount 和 multiDownloads 是上传多张图片时记录数目和已上传流量
    private int multipleCount = 0;
    /**
     * Per-file sent and total byte counts for the running batch, indexed like the path list and
     * rebuilt by each multipleFilesUpload call.
     */
    long multiDownloads[];
    long multiTotals[];
    /**
     * Successful results are kept in list order, because the files finish one after another.
     */
    ArrayList<FileMode.FileUploadMode> multiResults;
    /**
     * 上传多张图片
     *
     * @param lists 待上传本地图片路径字符串数组
     */
    public void multipleFilesUpload(List<String> lists) {
        // 空判断
        if (ListHelper.isNull(lists)) {
            // A list that ListHelper.isNull flags reports error code 0 and starts nothing.
            // Failures during an upload use code 1000 instead.
            baseTaskListener.taskError(0);
            return;
        }
        multiDownloads = new long[lists.size()];
        multiTotals = new long[lists.size()];
        // 初始化各文件的上传进度
        for (int i = 0; i < lists.size(); i++) {
            File file = new File(lists.get(i));
            multiDownloads[i] = 0;
            // Seeding the totals with file sizes lets the overall total include files not yet
            // started. For example, files of 100 and 300 bytes give a total of 400 from the first
            // progress event.
            multiTotals[i] = file.length();
        }
        multiResults = new ArrayList<>(lists.size());
        // One timestamp in seconds is shared by the whole batch; each name also gets the 1-based
        // index i+1.
        long time = System.currentTimeMillis()/1000;
        recursiveMultiFile(0,time,lists);
    }

    /**
     * 递归实现多文件上传
     *
     * @param i 上传文件索引
     * @param lists 文件列表 本地路径
     */
    public void recursiveMultiFile(final int i, final long timestamp, final List<String> lists) {
        // Uploads file i and then calls itself for i+1 from its completion callback. This keeps at
        // most one file of the batch in flight, and i must be a valid index into lists.
        final File file = new File(lists.get(i));

        MyLog.d("upload i:"  + i+ " name:" + file.getPath());

        FileProcessModuler processModuler = new FileProcessModuler();

        // Feedback mode uses its own naming helper, while every other mode uses getUploadFileName.
        // The name also serves as the storage key and the URL path.
        final String uploadname = mUploadMode == FeedBackMode ? FileHelper.getFeedbackFileName(timestamp, 1, i+1):FileHelper.getUploadFileName(timestamp, 1, i + 1);
        try {
            if (mUploadMode == LoveNoteMode) {
                processModuler.setToken(getToken(uploadname));
            } else if (mUploadMode == AiyaMode) {
                processModuler.setToken(getAiyaToken(uploadname));
            } else if (mUploadMode == FeedBackMode) {
                processModuler.setToken(getFeedBackToken(uploadname));
            }
            processModuler.setFile(file);
            processModuler.setFileName(uploadname);
            processModuler.setKey(uploadname);
            processModuler.setType(1);

            final File imgFile = processModuler.getFile();
            // The callback records its progress under index i in the shared arrays.
            final MultiProgressCallback callback = new MultiProgressCallback(i);
            uploading = Ion.with(mContext)
                    .load("https://up.qbox.me/" + uploadname)
                    .setTimeout(30000)
                    .uploadProgressHandler(callback)
                    .setMultipartParameter("token", processModuler.getToken())
                    .setMultipartParameter("key", processModuler.getKey())
                    .setMultipartFile("file",imgFile).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // A transport error, a null parse or an error field in the reply each
                            // end the whole batch with code 1000, and later files are never sent.
                            FileMode.FileUploadMode resultModes = gson.fromJson(result, FileMode.FileUploadMode.class);
                            if (e != null || resultModes == null || resultModes.getError() != null) {
                                baseTaskListener.taskError(1000);
                                return;
                            }

                            // The upload name is stored on the result so that callers can map each
                            // result back to its key.
                            resultModes.setName(uploadname);
                            MyLog.d("upload onCompleted i:"  + i+ " name:" + file.getPath() + " "+uploadname);
                            multiResults.add(resultModes);
                            // taskOk fires only after the last index, with the full list; for
                            // example, three files call taskOk once, after index 2.
                            if (i+1 == lists.size()) {
                                baseTaskListener.taskOk(multiResults);
                            } else {
                                recursiveMultiFile(i + 1, timestamp,lists);
                            }
                        }
                    });
        } catch (QiNiuAuthException q) {
            q.printStackTrace();
            baseTaskListener.taskError(1000);
        } catch (JsonParseException e) {
            e.printStackTrace();
            baseTaskListener.taskError(1000);
        }
    }
    /*---------------------------上传多张图片 结束-----------------------*/


    /*---------------------------上传单个文件-----------------------------------*/
    public String fileUpload(String path, int type) {
        // Returns the public URL for the name right away, before the upload finishes. The listener
        // reports the actual outcome, and an empty return means nothing was sent.
        String uploadname = FileHelper.getUploadFileName(System.currentTimeMillis(), type);
        // Type 4 gets a 60-second timeout; every other type gets 30 seconds.
        int timeout = type == 4 ? 60000 : 30000;
        // 类型 10 直接使用原路径
        if (type != 10) {
            switch (type) {
                case 1 :
                case 3 :
                case 4 :
                    break;
                case 2 :
                    path = GlobalInfo.avatarPath + path;
                    break;
                case 5 :
                    path = GlobalInfo.photoPath + path;
                    break;
                default:
                    return "";
            }
        }
        // 空判断
        if (TextUtils.isEmpty(path)) {
            baseTaskListener.taskError(1000);
            return "";
        }

        FileProcessModuler processModuler = new FileProcessModuler();

        try {
            // In love-note mode, type 10 is signed by getLogToken, whose policy has no returnBody.
            // Aiya mode uses its own bucket, and other modes set no token.
            if (mUploadMode == LoveNoteMode) {
                if (type == 10) {
                    processModuler.setToken(getLogToken(uploadname));
                } else {
                    processModuler.setToken(getToken(uploadname));
                }
            } else if (mUploadMode == AiyaMode) {
                processModuler.setToken(getAiyaToken(uploadname));
            }
            processModuler.setFile(new File(path));
            processModuler.setFileName(uploadname);
            processModuler.setKey(uploadname);
            processModuler.setType(type);
            File file = processModuler.getFile();
            MyLog.d("upload  type:"+type+ " url:https://up.qbox.me/" + uploadname);
            uploading = Ion.with(mContext)
                    .load("https://up.qbox.me/" + uploadname)
                    .uploadProgressHandler(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            //上传进度回调
                            baseTaskListener.taskProgress(downloaded, total);
                        }
                    })
                    .setTimeout(timeout)
                    .setMultipartParameter("token", processModuler.getToken())
                    .setMultipartParameter("key", processModuler.getKey())
                    .setMultipartFile("file", file).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                baseTaskListener.taskError(1000);
                                return;
                            }
                            MyLog.d("upload result:"+result);
                            // The reply is parsed only after a transport error is ruled out; an
                            // error field in the reply still means failure.
                            FileMode.FileUploadMode resultModes = gson.fromJson(result, FileMode.FileUploadMode.class);
                            if (resultModes == null || resultModes.getError() != null) {
                                baseTaskListener.taskError(1000);
                                return;
                            }
                            resultModes.setName(uploadname);
                            // 回调
                            baseTaskListener.taskOk(resultModes);
                        }
                    });
        } catch (QiNiuAuthException q) {
            q.printStackTrace();
            baseTaskListener.taskError(1000);
            return "";
        }
        // The URL uses the same name as the storage key, so it points at the object once the
        // upload succeeds.
        return "https://app-cdn.example/"+uploadname;
    }

    public void fileUploadLovenoteRes(String roomid,String path, int type, String name) {
        // The name is built from roomid, type and name rather than from a timestamp.
        String uploadname = FileHelper.getUploadFileNameShaName(roomid, type,"paomian",name);
        int timeout = type == 4 ? 60000 : 30000;
        // 空判断
        if (TextUtils.isEmpty(path)) {
            baseTaskListener.taskError(1000);
            return;
        }

        FileProcessModuler processModuler = new FileProcessModuler();

        try {
            // Only love-note mode sets a token here. Unlike fileUpload, there is no Aiya branch
            // and no return value, so results arrive only through the listener.
            if (mUploadMode == LoveNoteMode) {
                if (type == 10) {
                    processModuler.setToken(getLogToken(uploadname));
                } else {
                    processModuler.setToken(getToken(uploadname));
                }
            }
            processModuler.setFile(new File(path));
            processModuler.setFileName(uploadname);
            processModuler.setKey(uploadname);
            processModuler.setType(type);
            File file = processModuler.getFile();
            MyLog.d("upload  type:"+type+ " url:https://up.qbox.me/" + uploadname);
            uploading = Ion.with(mContext)
                    .load("https://up.qbox.me/" + uploadname)
                    .uploadProgressHandler(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            //上传进度回调
                            baseTaskListener.taskProgress(downloaded, total);
                        }
                    })
                    .setTimeout(timeout)
                    .setMultipartParameter("token", processModuler.getToken())
                    .setMultipartParameter("key", processModuler.getKey())
                    .setMultipartFile("file", file).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                baseTaskListener.taskError(1000);
                                return;
                            }
                            MyLog.d("upload result:"+result);
                            FileMode.FileUploadMode resultModes = gson.fromJson(result, FileMode.FileUploadMode.class);
                            if (resultModes == null || resultModes.getError() != null) {
                                baseTaskListener.taskError(1000);
                                return;
                            }
                            resultModes.setName(uploadname);
                            // 回调
                            baseTaskListener.taskOk(resultModes);
                        }
                    });
        } catch (QiNiuAuthException q) {
            q.printStackTrace();
            baseTaskListener.taskError(1000);
        }
    }

    /**
     * @return 普通文件七牛服务器上传token
     * @throws QiNiuAuthException
     */
    private String getToken(String uploadname)
           throws QiNiuAuthException {
        // Normal uploads go to the dratevan bucket; getAiyaToken and getFeedBackToken differ only
        // in the bucket they pass.
        String bucket = "dratevan";
        String token = getTokenWithName(uploadname, bucket);
        return token;
    }

    private String getLogToken(String uploadname)
            throws QiNiuAuthException {
        // The policy text is {"scope":"dratevan:name","deadline":N}, where N is the current time
        // in seconds plus 3600; for example, at 1,000,000 s the deadline is 1,003,600.
        long expires = 3600;
        String scope = "dratevan" + ":" + uploadname;
        long deadline = System.currentTimeMillis() / 1000 + expires;
        StringBuffer authData = new StringBuffer();
        authData.append("{\"scope\":\"");
        authData.append(scope);
        authData.append("\",\"deadline\":");
        authData.append(deadline);
        authData.append("}");
        String rawText = new String(authData);
        QiNiuMac qiniuMac = new QiNiuMac();
        // The bytes use the platform default charset, and the signed string is returned as the
        // token.
        String encodedSign = qiniuMac.signWithData(rawText.getBytes());
        return encodedSign;
    }

    private String getAiyaToken(String uploadname)
            throws QiNiuAuthException{
        String bucket = "didi-aiya";
        String token = getTokenWithName(uploadname, bucket);
        return token;
    }

    private String getFeedBackToken(String uploadname)
            throws QiNiuAuthException{
        String bucket = "lovenote-feedback";
        String token = getTokenWithName(uploadname, bucket);
        return token;
    }

    public String getTokenWithName(String uploadname, String bucket)
            throws QiNiuAuthException{
        // The token stays valid for an hour: the deadline is the current Unix time in seconds plus
        // 3600.
        long expires = 3600;
        // The scope bucket:name ties the token to one key in one bucket, so each file needs its
        // own token.
        String scope = bucket + ":" + uploadname;
        long deadline = System.currentTimeMillis() / 1000 + expires;
        StringBuffer authData = new StringBuffer();
        authData.append("{\"scope\":\"");
        authData.append(scope);
        authData.append("\",\"deadline\":");
        authData.append(deadline);

        // The string is escaped twice, once for Java and once because it sits inside the outer
        // JSON string. The storage service fills the $(...) placeholders, so the reply carries the
        // name, size, width, height and hash fields that FileUploadMode parses.
        String returnBody = "{\\\"name\\\":$(fname),\\\"size\\\":$(fsize),\\\"width\\\":"
                +"$(imageInfo.width),\\\"height\\\":$(imageInfo.height),\\\"hash\\\":$(etag)}";
        authData.append(",\"returnBody\":\"");
        authData.append(returnBody);
        authData.append("\"}");
        String rawText = new String(authData);

        // The whole policy, returnBody included, goes as bytes to QiNiuMac.signWithData, and its
        // output is used directly as the upload token.
        QiNiuMac qiniuMac = new QiNiuMac();
        String encodedSign = qiniuMac.signWithData(rawText.getBytes());
        return encodedSign;
    }

    /**
     *自定义上传进度回调
     */
    class MultiProgressCallback implements ProgressCallback{
        int size;
        public MultiProgressCallback(int size){
            this.size = size;
        }

        @Override
        public void onProgress(long downloaded, long total) {
            // size is the file's index in the batch. Its slot is overwritten with the latest
            // counts before all slots are summed.
            multiDownloads[size] = downloaded;
            multiTotals[size] = total;
            long downloads  = 0;
            long totals = 0;
            // Summing every slot means finished files keep their last counts and pending ones
            // count by their seeded size. For example, file 0 at 100 of 100 and file 1 at 30 of
            // 300 report 130 of 400.
            for (int i = 0; i < multiTotals.length; i++) {
                downloads += multiDownloads[i];
                totals += multiTotals[i];
            }
            baseTaskListener.taskProgress(downloads, totals);
        }
    }
}
