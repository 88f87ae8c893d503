/*
 * Publishes a note drafted as a PostNoteType. It copies the draft's fields into a UserNoteBody,
 * uploads any audio, video or image files first, and then posts the body to the server through
 * LoveNoteApiClient. The upload listeners write the host and path fields into that same body
 * before posting. One shared Retrofit callback passes the server's NoteType to NoteSuccess, which
 * runs in the background: it deletes the draft, copies the local media, writes the activity, note
 * and resource tables and sends MemoryDataEvents. Progress and the outcome reach the caller
 * through PostNoteCallBack.
 */
package com.dratevan.dev.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.AppData;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.event.MemoryDataEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.NoteRequest.UserNoteBody;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.persistence.type.ActivityType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.persistence.type.SyncType;
import com.dratevan.dev.ui.adapter.NoteImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MemoryData;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util.database.ActivityDateBaseMethod;
import com.dratevan.dev.util.database.DateBaseUtilMethod;
import com.dratevan.dev.util.database.DraftDateBaseMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostNoteHelper {
	/**
	 * Taken from AppData in the constructor, not from the caller. It is used for uploads,
	 * preferences and database access.
	 */
	Context mContext ;
	/**
	 * May be null. Every call on it is guarded, so publishing still runs without a listener.
	 */
	public PostNoteCallBack mPostNoteCallBack;

	/**
	 * 用于完整的发布note的工具类
	 * 1、上传图像,视频,音频
	 * 2、上传到服务端
	 * 3、把服务端返回的结果处理到本地数据库
	 * 4、处理ACtivity列表发生变化
	 * 5、处理照片,音频,视频等文件的改变
	 * 6、处理缓存里面的一些标记改变
	 * @param postNoteCallBack
	 */

	public PostNoteHelper(PostNoteCallBack postNoteCallBack){
		mContext = AppData.getContext();
		setPostNoteCallBack(postNoteCallBack);
	}

	public void setPostNoteCallBack(PostNoteCallBack postNoteCallBack) {
		mPostNoteCallBack = postNoteCallBack;
	}

	/**
	 * Sends noteStart first, then builds the body, and the resource type selects how it is sent.
	 * Types 1 and 6 post at once, while 2, 3, 4 and 5 upload files first. Any other type sends
	 * nothing after noteStart, so neither noteSuccess nor noteError follows.
	 */
	public void makeNotePublish(final PostNoteType postNoteType)
	{

		if (mPostNoteCallBack != null) mPostNoteCallBack.noteStart(postNoteType);

		final UserNoteBody userNoteBody = new UserNoteBody();
        userNoteBody.setResource_type(postNoteType.getResource_type());
        userNoteBody.setNote_type(postNoteType.getNote_type());
        userNoteBody.setEvent_happen_datetime(postNoteType.getEvent_happen_datetime());
        userNoteBody.setContent(postNoteType.getContent());
        userNoteBody.setDescription(postNoteType.getDescription());
		// An emotion of 0 is left out of the body rather than sent as 0.
		if (postNoteType.getEmotion()!=0)
		{
			userNoteBody.setEmotion(postNoteType.getEmotion());
		}
		userNoteBody.setLocation(postNoteType.getLocation());
		userNoteBody.setLocation_name(postNoteType.getLocation_name());
		// The user id comes from stored preferences and is also passed as the first argument of
		// every postUserNote call.
		userNoteBody.setUser_id(PrefereInfo.getInstance(mContext).getUserId());
		// One callback serves every branch. The same userNoteBody instance is later handed to
		// NoteSuccess, which reads the host and path that the upload listeners wrote into it.
		Callback<BaseJsonType<NoteType>> callback = new Callback<BaseJsonType<NoteType>>() {
			@Override
			public void success(BaseJsonType<NoteType> noteTypeBaseJsonType, Response response) {
				if (mContext instanceof BaseSwipActivity)
				{
					((BaseSwipActivity)mContext).setUmengEvent("5_create_note_success");
				}
				// This operation 1 event carries the exact event time. NoteSuccess later sends an
				// operation 2 event for midnight of the same day.
				MemoryDataEvent memoryDataEvent = new MemoryDataEvent();
				memoryDataEvent.setType(3);
				memoryDataEvent.setOperation(1);
				Date date = new Date();
				// The event time is stored in seconds. Multiplying by 1000L in long arithmetic
				// gives milliseconds, e.g. 1500000000 becomes 1500000000000 without int overflow.
				date.setTime(postNoteType.getEvent_happen_datetime()*1000L);
				memoryDataEvent.setDate(date);
				MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);
				NoteType noteType = noteTypeBaseJsonType.getData();
				// Local saving runs as a background task, and noteSuccess is sent only after it
				// finishes.
				new NoteSuccess(noteType,postNoteType,userNoteBody).startExcute();
			}

			@Override
			public void failure(RetrofitError error) {
				// A failed post reaches the caller the same way as a failed upload, with the
				// original draft.
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteError(postNoteType);
			}
		};
		switch (postNoteType.getResource_type()){
            case 1:
                LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
                break;
            case 2:
                makeImagePublish(userNoteBody, postNoteType, callback);
                break;
            case 3:
                makeAudioPublish(userNoteBody,postNoteType,callback);
                break;
            case 4:
                makeVideoPublish(userNoteBody,postNoteType,callback );
                break;
            case 5:
                makeMultiImagePublish(userNoteBody, postNoteType, callback);
                break;
            case 6:
                makeChatPublish(userNoteBody, postNoteType, callback);
                break;
            default:
                break;
		};
	}

	private void makeChatPublish(final UserNoteBody userNoteBody, final PostNoteType postNoteType ,Callback<BaseJsonType<NoteType>> callback) {
		LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
	}

	/**
	 * Uploads the file at getPath, then posts with the returned name as the path and a fixed host.
	 * The length is set before the upload so it goes out with the post. Audio uploads report no
	 * progress.
	 */
	private void makeAudioPublish(final UserNoteBody userNoteBody, final PostNoteType postNoteType ,final Callback<BaseJsonType<NoteType>> callback)
	{
		FileUploadIon task = new FileUploadIon(this.mContext);
		userNoteBody.setLength(postNoteType.getLength());
		BaseTaskListener listener = new BaseTaskListener() {
			@Override
			public void taskOk(Object data) {
				FileUploadMode fileUploadMode = (FileUploadMode) data;
				userNoteBody.setPath(fileUploadMode.getName());
				userNoteBody.setHost("static.media.example");
				LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
			}
			@Override
			public void taskError(int taskID) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteError(postNoteType);
			}
			@Override
			public void taskProgress(long count, long current) {
			}
		};
		task.setBaseTaskListener(listener);
		task.fileUpload(postNoteType.getPath(), 3);
	}

	/**
	 * Uploads the file from getVideoPath and reports progress as a whole percentage; arguments 30
	 * and 120 give 100*30/120 = 25.
	 */
	private void makeVideoPublish(final UserNoteBody userNoteBody,
			final PostNoteType postNoteType, final Callback<BaseJsonType<NoteType>> callback) {
		FileUploadIon task = new FileUploadIon(this.mContext);
		userNoteBody.setLength(postNoteType.getLength());
		BaseTaskListener listener = new BaseTaskListener() {
			@Override
			public void taskOk(Object data) {
				FileUploadMode fileUploadMode = (FileUploadMode) data;
				userNoteBody.setPath(fileUploadMode.getName());
				userNoteBody.setHost("static.media.example");
				LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
			}
			@Override
			public void taskError(int taskID) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteError(postNoteType);
			}
			@Override
			public void taskProgress(long count, long current) {
				if (mPostNoteCallBack != null){
					mPostNoteCallBack.noteProgress((int) (100L*count/current));
				}
			}

		};
		task.setBaseTaskListener(listener);
		task.fileUpload(postNoteType.getVideoPath(), 4);
	}

	/**
	 * Uploads every chosen image in one batch, then posts four parallel lists encoded as JSON
	 * strings.
	 */
	private void makeMultiImagePublish(final UserNoteBody userNoteBody,final PostNoteType postNoteType,final Callback<BaseJsonType<NoteType>> callback) {
		FileUploadIon task = new FileUploadIon(this.mContext);
		BaseTaskListener listener = new BaseTaskListener() {
			@Override
			public void taskOk(Object data) {
				List<FileUploadMode> fileUploadMode = (List<FileUploadMode>) data;
				List<Integer> widths = new ArrayList<Integer>();
				List<Integer> heights = new ArrayList<Integer>();
				List<String> hosts = new ArrayList<String>();
				List<String> paths = new ArrayList<String>();
				// Index i of each list comes from the i-th upload result. NoteSuccess case 5 pairs
				// hosts.get(i) and paths.get(i) with the i-th chosen item, so this order must
				// match the order of imgPaths.
				for (int i = 0; i < fileUploadMode.size(); i++)
				{
					FileUploadMode tmpUploadMode = fileUploadMode.get(i);
					widths.add(tmpUploadMode.getWidth());
					heights.add(tmpUploadMode.getHeight());
					paths.add(tmpUploadMode.getName());
					hosts.add("static.media.example");
				}
				// The lists are sent as JSON array text; widths [640, 480] becomes the string
				// "[640,480]".
				Gson gson = new Gson();
				userNoteBody.setWidths(gson.toJson(widths));
				userNoteBody.setHeights(gson.toJson(heights));
				userNoteBody.setHosts(gson.toJson(hosts));
				userNoteBody.setPaths(gson.toJson(paths));
				LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
			}
			@Override
			public void taskError(int taskID) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteError(postNoteType);
			}
			@Override
			public void taskProgress(long count, long current) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteProgress((int) (100L*count/current));
			}
			
		};
		task.setBaseTaskListener(listener);

		List<MultiChooserImageItem> multiChooserImageItems = postNoteType.getMultiChooserImageItems();
		List<String> imgPaths = new ArrayList<String>();
		DataUtil.setMultiImage(multiChooserImageItems);
		// For each item, the temp file is used when it exists and the original image path is used
		// otherwise. NoteSuccess makes the same choice when copying, so it copies the file that
		// was uploaded.
		for (int i = 0; i < multiChooserImageItems.size(); i++)
		{
			File file = new File(multiChooserImageItems.get(i).getTmpFileName());
			if (!file.exists())
			{
				imgPaths.add(multiChooserImageItems.get(i).getImg());
			}
			else {
				imgPaths.add(multiChooserImageItems.get(i).getTmpFileName());
			}
		}
		task.multipleFilesUpload(imgPaths);
	}

	/**
	 * Uploads only the first chosen item's temp file, then posts its returned name, width and
	 * height with a fixed host. The chosen list must be non-empty, or get(0) throws.
	 */
	private void makeImagePublish(final UserNoteBody userNoteBody, final PostNoteType postNoteType ,final Callback<BaseJsonType<NoteType>> callback)
	{
		FileUploadIon task = new FileUploadIon(this.mContext);
		BaseTaskListener listener = new BaseTaskListener() {
			@Override
			public void taskOk(Object data) {
				FileUploadMode fileUploadMode = (FileUploadMode) data;
				userNoteBody.setPath(fileUploadMode.getName());
				userNoteBody.setHeight(fileUploadMode.getHeight());
				userNoteBody.setWidth(fileUploadMode.getWidth());
				userNoteBody.setHost("static.media.example");
				LoveNoteApiClient.getLoveNoteApiClient().postUserNote(userNoteBody.getUser_id(),userNoteBody, callback);
			}
			@Override
			public void taskError(int taskID) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteError(postNoteType);
			}
			@Override
			public void taskProgress(long count, long current) {
				if (mPostNoteCallBack != null) mPostNoteCallBack.noteProgress((int) (100L*count/current));
			}
		};
		task.setBaseTaskListener(listener);
		task.fileUpload(postNoteType.getMultiChooserImageItems().get(0).getTmpFileName(), 1);
	}

	/**
	 * Background step after a successful post. It holds the server's note, the draft and the body
	 * that was sent.
	 */
	class NoteSuccess extends BaseAsyncTask<Void, Void, Void>
	{
		NoteType noteType;
		PostNoteType postNoteType;
		UserNoteBody userNoteBody;
		public NoteSuccess(NoteType mnoteType,PostNoteType mpostNoteType,UserNoteBody muserNoteBody){
			super();
			noteType = mnoteType;
			postNoteType = mpostNoteType;
			userNoteBody = muserNoteBody;
		}


		@Override
		protected Void doInBackground(Void... params) {
			// The draft is deleted first, before any copying or table writes.
			DraftDateBaseMethod.deletePostNote(postNoteType.getId(),mContext);
			Gson gson = new Gson();
			switch (userNoteBody.getResource_type())
			{
				// Copies the first item's temp file into the image folder under a name derived
				// from the remote image URI, which is built from the body's host and path.
				case 2:
                    MultiChooserImageItem multiChooserImageItem = postNoteType.getMultiChooserImageItems().get(0);
                    String md5 = NoteImagesAdapter.getImageUri(userNoteBody.getHost(), userNoteBody.getPath());
                    String name = FileHelper.getImageUriFileName(md5);
					//copy到图库
					FileHelper.copyFile(multiChooserImageItem.getTmpFileName(), GlobalInfo.imagePath+name);
					break;
				// Audio and video are copied into their own folders, named after the server path
				// with its suffix removed.
				case 3:
					String audioFileName = postNoteType.getPath();
					String audionName = FileHelper.getNameWithoutSuffix(userNoteBody.getPath());
					FileHelper.copyFile(audioFileName, GlobalInfo.AudioPath+audionName);
					break;
				case 4:
					String viderFileName = postNoteType.getVideoPath();
					String videoName = FileHelper.getNameWithoutSuffix(userNoteBody.getPath());
					FileHelper.copyFile(viderFileName, GlobalInfo.VideoPath+videoName);
					break;
				// Decodes the JSON lists written in makeMultiImagePublish. The loop runs over the
				// chosen items, so hosts and paths need at least as many entries as there are
				// items.
				case 5:
					List<String> hosts = gson.fromJson(userNoteBody.getHosts(), new TypeToken<List<String>>(){}.getType());
					List<String> paths = gson.fromJson(userNoteBody.getPaths(), new TypeToken<List<String>>(){}.getType());
					for(int i = 0; i < postNoteType.getMultiChooserImageItems().size(); i++)
					{
						MultiChooserImageItem tmpMultiChooserImageItem = postNoteType.getMultiChooserImageItems().get(i);
						String imgPath = NoteImagesAdapter.getImageUri(hosts.get(i), paths.get(i));
						String imagename = FileHelper.getImageUriFileName(imgPath);
						String srcPath = new File(tmpMultiChooserImageItem.getTmpFileName()).exists() ? tmpMultiChooserImageItem.getTmpFileName() : tmpMultiChooserImageItem.getImg();
						FileHelper.copyFile(srcPath, GlobalInfo.imagePath+imagename);
					}
					break;
				default:
					break;
			};
			postNoteType.getNewnoteId();
			File imageFile = new File(GlobalInfo.tmpPath);
			imageFile.listFiles();
			// The server note is converted to an activity, and its content is written to the
			// activity, note and resource tables in that order.
			ActivityType lactivity = noteType.castToActivityType();
            ActivityType.ActivityContent content = lactivity.getActivityContent();
            ActivityDateBaseMethod.insertActivityTable(AppData.getContext(), lactivity.getActivityContentValue());
            DateBaseUtilMethod.insertNotesTable(content.toNoteContentValue(), mContext);
            DateBaseUtilMethod.insertResourceTable(mContext, content.getResource(), content.getResource_type());
            SyncType syncType = new SyncType();
            syncType.setChunk_content(content);
            syncType.setOperation(1);
            syncType.setChunk_type(1);
			
			// Moves the event time to 00:00:00 of the same calendar day in the device's default
			// time zone. This set call does not reset milliseconds, so they keep the value from
			// the original time.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(noteType.getEvent_happen_datetime()*1000L);
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			MemoryDataEvent memoryDataEvent = new MemoryDataEvent();
			memoryDataEvent.setType(3);
			memoryDataEvent.setOperation(2);
			memoryDataEvent.setDate(calendar.getTime());
			MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Vibrates, then reports success to the caller.
			VibratorHelper.vibrate(20L, mContext);
			if (mPostNoteCallBack != null) mPostNoteCallBack.noteSuccess();
		}
	}
	/**
	 * noteStart comes first. After it comes noteError when an upload or post fails, or noteSuccess
	 * after local saving. Only image, multi-image and video uploads send noteProgress.
	 */
	public interface PostNoteCallBack{
		public void noteSuccess();//note发布成功
		public void noteError(PostNoteType postNoteType);//note发布失败
		public void noteProgress(int progress);//note发布的进度
		public void noteStart(PostNoteType postNoteType);//note发布开始
	}
}
