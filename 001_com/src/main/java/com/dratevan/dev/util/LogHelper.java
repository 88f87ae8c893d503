/*
 * Appends error records to a daily log file and later uploads older log files to a server. A
 * caller fills a LogHelper.LogType and passes it to saveLog. saveLog writes it under
 * GlobalInfo.logPath, in the file named by UtilMethod.getLogFileName for the held Context.
 * uploadLog walks the same directory and sends each earlier file whose name ends in "log",
 * deleting it only after its upload reports success. Both methods depend on the Context given to
 * the constructor.
 */
package com.dratevan.dev.util;

import android.content.Context;

import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogHelper {
     Context mContext;
    public LogHelper(Context context){
        mContext = context;
    }

    /**
     * Plain holder for one log record; HttpError and JsonParseException are ready-made values for
     * logType. The time field is never read by saveLog, which stamps each record with the current
     * time instead.
     */
    public static class LogType{
        private String logClass;
        private String logType;
        private String logMessage ;
        private int ErrorCode ;
        private String time ;

        public final static String HttpError = "HttpError";
        public final static String JsonParseException = "JsonParseException";

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int errorCode) {
            ErrorCode = errorCode;
        }


        public String getLogClass() {
            return logClass;
        }

        public String getLogType() {
            return logType;
        }

        public String getLogMessage() {
            return logMessage;
        }

        public void setLogClass(String logClass) {
            this.logClass = logClass;
        }

        public void setLogType(String logType) {
            this.logType = logType;
        }

        public void setLogMessage(String logMessage) {
            this.logMessage = logMessage;
        }


    }

    /**
     * Opens the file in append mode, so each call adds one record after the earlier ones. A record
     * is a leading line break, then five lines (class, type, errorcode, message, time) each passed
     * through EncodeUtils.encodeLog, then two line breaks. An IOException is printed and
     * swallowed, so the caller never learns that the record was lost.
     */
    public void saveLog(LogType logType){
        File file = new File(GlobalInfo.logPath+UtilMethod.getLogFileName(mContext));
        try {
            if(!file.exists()){
               file.createNewFile();
            }

            FileWriter fileWriter = new FileWriter(file,true);
           BufferedWriter bw = new BufferedWriter(fileWriter);
            try {
            bw.newLine();
            bw.write(EncodeUtils.encodeLog("class:"+logType.getLogClass()));
            bw.newLine();      bw.write(EncodeUtils.encodeLog("type:"+logType.getLogType()));
            bw.newLine();      bw.write(EncodeUtils.encodeLog("errorcode:"+logType.getErrorCode()));
            bw.newLine();      bw.write(EncodeUtils.encodeLog("message:"+logType.getLogMessage()));
            bw.newLine();      bw.write(EncodeUtils.encodeLog("time:"+GlobalInfo.dataFormat.format(new Date())));
            bw.newLine();
            bw.newLine();
            } finally {


                // The buffered writer is closed first so its pending text is flushed into the
                // FileWriter before that one is closed; the finally block closes both even when a
                // write throws.
                bw.close();
                fileWriter.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadLog(){
        File file = new File(GlobalInfo.logPath);
        File[] fileLists = file.listFiles();
        if(fileLists != null) {
            for (int i = 0; i < fileLists.length;i++) {
                    final File logFile = fileLists[i];
                    // A null Context ends the whole method, not just this file, so no later file
                    // is uploaded either.
                    if(mContext ==null)
                        return;

                    // Today's file is left alone because saveLog may still append to it; only
                    // files from other days whose names end in "log" are uploaded.
                    String todayFileName = UtilMethod.getLogFileName(mContext);
                    if (logFile.getName().endsWith("log") && !logFile.getName().equals(todayFileName)) {
                        FileUploadIon fileUploadTask = new FileUploadIon(mContext);
                        fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
                            @Override
                            public void taskOk(Object object) {
                                // The local copy is removed only on success, so a failed upload
                                // leaves the file to be sent again on a later uploadLog call.
                                logFile.delete();
                            }
                            @Override
                            public void taskError(int error) {
                                System.out.println("文件上传失败了");
                            }
                        });
                        // The listener is attached before fileUpload is called so that the
                        // upload's result reaches it.
                        fileUploadTask.fileUpload(logFile.getName(),10);
                    }
                }
        }
    }
}
