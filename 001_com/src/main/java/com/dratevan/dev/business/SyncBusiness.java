/*
 * Brings local notes and favourites up to the server's update count. syncData asks the server for
 * its sync state and latest count. It splits the gap from the caller's count into pages sized by
 * getLimitByUpdateCount and requests every page at once, as a full or a delta sync. Each
 * SyncBusinessCallBack stores its reply at its page index in the shared SyncFinishRequest cache
 * and counts arrivals in taskBack. When the last page arrives, SyncInsertTask applies all pages
 * through one InsertAsyncTask each and saves the new update count after the final one finishes. An
 * optional ProgressBar shows 5 at start, up to 15 while full-sync pages arrive, then 15 to 100
 * during inserts.
 */
package com.dratevan.dev.business;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.dratevan.dev.AppData;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.event.MemoryDataEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.SyncCallBack;
import com.dratevan.dev.persistence.dao.LoveNoteDbHelper;
import com.dratevan.dev.persistence.type.ActivityType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.DeleteNoteType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.SyncType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MemoryData;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.database.DateBaseUtilMethod;
import com.dratevan.dev.util.database.FavDateBaseMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 同步的管理业务
 */
public class SyncBusiness{
	static final int Limit = 100;

	/**
	 * Receives code 0 when the state request or any page request fails.
	 */
	BaseTaskListener mBaseTaskListener;

	/**
	 * Told when there is nothing to sync. For full syncs it is also handed to the insert task,
	 * which reports the final success or error to it.
	 */
	BaseTaskListener mInserBaseTaskListener;


	/**
	 * Stays set for the life of this instance, so each later state response also wipes local data
	 * before paging.
	 */
	boolean mReSync = false;

	ProgressBar mProgressBar;
	
	/**
	 * mCurrentUpdateCount is the caller's local count. mFinishUpdateCount is the server's count,
	 * which serves as the last page's end and is saved after inserting.
	 */
	int mCurrentUpdateCount;
	int mFinishUpdateCount;

	public void setTaskListener(BaseTaskListener baseTaskListener) {
		this.mBaseTaskListener = baseTaskListener;
	}
	public void setInserTaskListener(BaseTaskListener baseTaskListener){
		this.mInserBaseTaskListener = baseTaskListener;
	}
	
	public void setReSync(){
		mReSync = true;
	}
	
	public void setProgressBar(ProgressBar progressBar){
		// A null bar is ignored. Otherwise the bar starts at a random value from 0 to 3 until the
		// state response sets it to 5.
		if(progressBar!=null){
			this.mProgressBar = progressBar;
			this.mProgressBar.setVisibility(View.VISIBLE);
			this.mProgressBar.setIndeterminate(false);
			this.mProgressBar.setProgress(new Random().nextInt(4));
		}

	}


	
	/**
	 * maxPage is the number of page requests sent for the current sync. taskBack counts successful
	 * replies and is reset on each state response.
	 */
	int maxPage;
	int taskBack = 0;
	SyncFinishRequest syncFinishRequest = new SyncFinishRequest();
	
	/**
	 * Taken once, when this object is built.
	 */
	Context mContext = AppData.getContext();
	/**
	 * 根据sync_state调用不同的Api
	 * @param updateCount
	 */
	public void syncData(int updateCount){
		this.mCurrentUpdateCount = updateCount;
		// The caller's local count is sent, and the reply gives the sync state and the server's
		// count.
		LoveNoteApiClient.getLoveNoteApiClient().syncState(updateCount, new Callback<BaseJsonType<SyncStateData>>() {
			@Override
			public void success(BaseJsonType<SyncStateData> SyncStateDataBaseJsonType,Response response) {
				// 重新同步时先清空本地数据
				if(mReSync){
					// Local lover data is cleared and the database helper's upgradeData is run on
					// the current version, before any page is requested.
					LoverType.cleanLoverData(mContext);
					LoveNoteDbHelper mLoveNoteDbHelper = new LoveNoteDbHelper(mContext);
					mLoveNoteDbHelper.upgradeData(mLoveNoteDbHelper.getWritableDatabase(),
							LoveNoteDbHelper.getDatabaseVersion(),LoveNoteDbHelper.getDatabaseVersion());
					mLoveNoteDbHelper.close();
				}
				SyncStateData syncState = SyncStateDataBaseJsonType.getData();
				//同步进度 开始
				if(mProgressBar != null){
					mProgressBar.setProgress(5);	
				}
		   		mFinishUpdateCount = syncState.update_count;
		   		// The gap between the server and local counts: a server count of 350 with a local
		   		// count of 100 gives 250.
		   		int updateCount = syncState.update_count - mCurrentUpdateCount; 
		   		syncFinishRequest.syncResultCache = new ArrayList<SyncCallBack>();
		   		taskBack = 0;
		   		syncFinishRequest.setSyncState(syncState.sync_state);
		   		// For a gap of 250 the limit is 100 + 150/9 = 116.
		   		int limit = getLimitByUpdateCount(updateCount);
		   		
	   			// A gap of zero gives a limit of 0, and returning here also keeps the division
	   			// below from dividing by zero.
	   			if(limit==0){
	   				//没有需要同步数据
	   				if(mInserBaseTaskListener!=null){
	   					mInserBaseTaskListener.taskOk(null);
	   				}
	   				return;
	   			}
		   		// j counts whole pages: 250/116 = 2, and since the limit differs from the gap,
		   		// maxPage becomes 3, with the third page taking the remainder.
		   		int j = updateCount/limit;
		   		// When the limit equals the gap, j is 1 and there is no remainder page.
		   		if(limit == updateCount){
						maxPage = j;	
				}else{
					maxPage = j+1;
				}
				// One place per page, filled as each page answers.
				syncFinishRequest.syncResultCache.addAll(Collections.<SyncCallBack>nCopies(maxPage, null));
				// A sync_state other than 0 or 2 falls to default, so no page is requested and no
				// callback or listener fires for this sync.
				switch (syncState.sync_state) {
					case 0:
						/**
						 * 全量同步
						 */
						for(int i=0;i < j;i++){
							
							// With a local count of 100 and a limit of 116, page 0 spans 100 to
							// 215 and page 1 spans 216 to 331, after the decrement below; the
							// remainder page spans 332 to 350.
							int startUpdateCount = mCurrentUpdateCount + i*limit;
							int endUpdateCount = mCurrentUpdateCount+ (i+1)*limit; 
							
							if(maxPage > j){
								//避免与下面的余数出现重复
								endUpdateCount--;
							}
							// All pages are requested at once, and each callback carries its own
							// index.
							LoveNoteApiClient.getLoveNoteApiService_V3().syncFull(startUpdateCount,endUpdateCount
									,new SyncBusinessCallBack(i));	
						}
						if(maxPage > j){
							//剩余部分单独请求
							int startUpdateCount = mCurrentUpdateCount + j*limit;
							int endUpdateCount = mFinishUpdateCount;
							LoveNoteApiClient.getLoveNoteApiService_V3().syncFull(startUpdateCount,endUpdateCount
									,new SyncBusinessCallBack(j));
						}
					break;
				// Delta sync uses the same page arithmetic. It differs only in the endpoint and in
				// getting no progress updates or insert listener.
				case 2:
					/**
					 * 增量同步，分页请求，全部返回后再统一插入数据库
					 */
					for(int i=0;i < j;i++){
						int startUpdateCount = mCurrentUpdateCount + i*limit;
						int endUpdateCount = mCurrentUpdateCount + (i+1)*limit; 
						if(maxPage > j){
							//避免与下面的余数出现重复
							endUpdateCount--;
						}
						
						LoveNoteApiClient.getLoveNoteApiService_V3().syncDelta(startUpdateCount,endUpdateCount
								,new SyncBusinessCallBack(i));	
					}
					if(maxPage > j){
						/**
						 * 剩余部分单独请求
						 */
						int startUpdateCount = mCurrentUpdateCount + j*limit;
						int endUpdateCount = mFinishUpdateCount;
						LoveNoteApiClient.getLoveNoteApiService_V3().syncDelta(startUpdateCount,
									endUpdateCount ,new SyncBusinessCallBack(j));
						}
					break;
				default:
					break;
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Nothing has been requested yet, so no insert runs for this sync.
				if(mBaseTaskListener != null){
		   			mBaseTaskListener.taskError(0);
		   		}
			}
			
		});
	}
	
	/**
	 * 同步请求的回调，全部返回后插入数据库
	 */
	 class SyncBusinessCallBack implements Callback<BaseJsonType<SyncCallBack>> {

		/**
		 * Index of this page's slot in the shared result cache.
		 */
		int page;

		SyncBusinessCallBack(int page) {
			this.page = page;
		}

		@Override
		public void success(BaseJsonType<SyncCallBack> syncCallBackBaseJsonType,
                            Response response) {
			SyncCallBack syncRequest = syncCallBackBaseJsonType.getData();
			// Only successful replies are counted, so if any page fails the count never reaches
			// maxPage and the insert never starts.
			taskBack++;
			//同步进度
			if(syncFinishRequest.getSyncState() == 0 && mProgressBar != null){
				// In a full sync the bar moves from 5 to 15 as pages arrive: with maxPage 3, the
				// second reply gives 2*10/3+5 = 11.
				mProgressBar.setProgress(taskBack*10/maxPage+5);
			}				
			// Responses are cached in page order, whatever order they arrive in.
			syncFinishRequest.syncResultCache.set(page, syncRequest);

			// Inserting waits for the last reply. With a null context the pages stay cached and
			// nothing is written.
			if(taskBack==maxPage
						//mContext为空时不处理
						&& mContext != null ){
				// The server's count becomes the value saved once every page is inserted.
				syncFinishRequest.setUpdateCount(mFinishUpdateCount);
				SyncInsertTask syncInsertTask = new SyncInsertTask(syncFinishRequest,mContext);	
				// Only a full sync passes the insert listener and the bar, so delta inserts report
				// to no listener.
				if(syncFinishRequest.syncState == 0){
					syncInsertTask.setBaseTaskListener(mInserBaseTaskListener);
					if(mProgressBar != null){
						syncInsertTask.setProgressBar(mProgressBar);	
					}
				}
				syncInsertTask.startExcute();
			}
	}

	@Override
	public void failure(RetrofitError error) {
		// Each failing page reports on its own, so the listener can be called several times in one
		// sync.
		if (mBaseTaskListener != null) {
			mBaseTaskListener.taskError(0);
		}
	}
}
	

	/**
	 * Page size grows with the gap, but ever more slowly: 100 gives 100, 999 gives 199, 5000 gives
	 * 280, 50000 gives 666 and 200000 gives 2000. A gap of 100 or less is sent as one page of the
	 * whole gap.
	 */
	private int getLimitByUpdateCount(int updateCount){
		int limit;
		if(updateCount <= 100){
			limit = updateCount;
		}else{
			if(updateCount < 1000){
				limit = 100 + (updateCount - 100) / 9;
			}else if(updateCount<10000){
				limit = 200 + (updateCount - 1000) / 50;
			}else if(updateCount<100000){
				limit = 400 + (updateCount - 10000) / 150;
			}else{
				limit = updateCount/100;
			}			
		}
		return limit;
	}
	
	/**
	 * Holds the state response. Only sync_state and update_count are read here.
	 */
	public static class SyncStateData{
		int id;
		int owner_lover_id;
		int note_count;
		int favorite_count;
		
		/*
		 * 0 full 1 none 2 delta
		 */
		int sync_state;
		
		long last_update_timestamp;
		
		int update_count;

		int full_sync_before;		
		
	}
	
	/**
	 * Carries the sync state, the per-page replies and the target count from the callbacks to the
	 * insert task.
	 */
	public static class SyncFinishRequest{
		
		int syncState;
		
		/**
		 * One slot per page, in page order. A slot stays null until its page answers.
		 */
		ArrayList<SyncCallBack> syncResultCache;
		
		int updateCount;

		public int getUpdateCount() {
			return updateCount;
		}

		public void setUpdateCount(int updateCount) {
			this.updateCount = updateCount;
		}


		public ArrayList<SyncCallBack> getSyncResultCache() {
			return syncResultCache;
		}

		public int getSyncState() {
			return syncState;
		}

		public void setSyncResultCache(ArrayList<SyncCallBack> syncResultCache) {
			this.syncResultCache = syncResultCache;
		}

		public void setSyncState(int syncState) {
			this.syncState = syncState;
		}
	}

	
	/**
	 * 将同步结果存入数据库
	 */
	public static class SyncInsertTask extends BaseAsyncTask<String, Void, Boolean>{
		
		/**
		 * The request's cache list itself, read in page order.
		 */
		ArrayList<SyncCallBack> syncRequests;
		Context mContext;
		private BaseTaskListener baseTaskListener;
		
		int syncState;
		
		/**
		 * 已插入的条数
		 */
		int insertColumn;
		
		/**
		 * Total rows over all pages, computed only when a bar is set. Zero turns off progress
		 * updates.
		 */
		private int SumSize;
		/**
		 * 未完成的插入任务数
		 */
		private int page;
		
		private ProgressBar progressBar;
		/**
		 * Bound to the looper of the thread that builds the task, so progress updates are posted
		 * back to that thread.
		 */
		private Handler handler = new Handler();
		
		int updateCount;
		
		public static interface ProgressBarCallBack{
			  public void onCallBack(final int progress);
			}
		
		ProgressBarCallBack mProgressBarCallBack;
		
		public void setProgressBarCallBack(ProgressBarCallBack progressBarCallBack){
			this.mProgressBarCallBack = progressBarCallBack;
		}

		/**
		 * progressBar2 must not be null, since it is used at once.
		 */
		public void setProgressBar(	ProgressBar progressBar2) {
			this.progressBar = progressBar2;
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setIndeterminate(false);
		}

		/**
		 * Adds up the chunk counts of every page: pages of 116, 116 and 18 chunks give 250.
		 */
		public void setSumSize() {
			for (int i = 0; i < syncRequests.size(); i++) {
				SyncCallBack syncRequesetCache = syncRequests.get(i);
				ArrayList<SyncType> syncTypes = syncRequesetCache.getChunks();
				SumSize += syncTypes.size();
			}
		}

		public SyncInsertTask(SyncFinishRequest syncFinishRequest,Context context){
			this.syncRequests = syncFinishRequest.getSyncResultCache(); 
			this.mContext = context;
			this.updateCount = syncFinishRequest.getUpdateCount();
			this.insertColumn  =0;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			if (progressBar!=null) {
				setSumSize();
			}
			// The countdown is set to the full page count before any subtask starts, so
			// onPostExecute counts down from it.
			this.page = syncRequests.size();
			for(int i=0;i<syncRequests.size();i++){
				SyncCallBack syncRequesetCache = syncRequests.get(i);
				final InsertAsyncTask insertAsyncTask = new InsertAsyncTask(syncRequesetCache);
				// The serial executor applies the pages one after another in page order, so a
				// later page's delete follows an earlier page's insert.
				insertAsyncTask.execute();
			}
			return null;
				
		}

		public void setBaseTaskListener(BaseTaskListener baseTaskListener) {
			this.baseTaskListener = baseTaskListener;
		}
		/**
		 * 逐页按序插入数据到数据库
		 */
		
		class InsertAsyncTask extends BaseAsyncTask<Void, Void, Boolean>{
			
			SyncCallBack syncRequest;
			
			public InsertAsyncTask(SyncCallBack syncRequest) {
				this.syncRequest = syncRequest;
			}

			@Override
			protected Boolean doInBackground(Void... param) {
				// Chunk type 1 goes to the notes, resources and comments tables, and type 2 goes
				// to favourites. Other types are skipped but still counted for progress.
				ArrayList<SyncType> syncTypes = syncRequest.getChunks();
				ContentValues values;
				// One Calendar per subtask.
				Calendar calendar = Calendar.getInstance(); 
				// The context is checked on every row. If it is null the page stops at once and
				// onPostExecute reports an error.
				for(int i=0;i<syncTypes.size();i++){
					if (mContext == null) {
						return false;
					}
					SyncType syncType = syncTypes.get(i);
					ActivityType.ActivityContent activityContent = syncType.getChunk_content();
					Date date;
					MemoryDataEvent memoryDataEvent;
					FavouriteType favouriteType;
					switch (syncType.getChunk_type()) {
					case 1:
						if (isInsert(syncType.getOperation(), activityContent.getStatus())) {
							// The event time is in seconds and is turned into milliseconds.
							calendar.setTimeInMillis(activityContent.getEvent_happen_datetime()*1000L);
							calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
							memoryDataEvent = new MemoryDataEvent();
							memoryDataEvent.setType(3);
							memoryDataEvent.setOperation(1);
							memoryDataEvent.setDate(calendar.getTime());
							MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);
							values = activityContent.toNoteContentValue();
							DateBaseUtilMethod.insertNotesTable(values, mContext);
							if(activityContent.getResource()!=null){
								DateBaseUtilMethod.insertResourceTable(mContext, activityContent.getResource(),activityContent.getResource_type());
							}
						} else if (syncType.getOperation() == 4) {
							// The delete record is read before the note row is removed, because
							// its date and resource ids are still needed afterwards.
							DeleteNoteType deleteNoteType = DateBaseUtilMethod.getDeleteType(activityContent.getId(),mContext);
							DateBaseUtilMethod.deleteNote(activityContent.getId(),mContext);
							DateBaseUtilMethod.deleteComments(activityContent.getId(), mContext);
							if (deleteNoteType !=null) {
								calendar.setTimeInMillis(deleteNoteType.getEvent_happen_datetime()*1000L);
								calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));	
								memoryDataEvent = new MemoryDataEvent();
								memoryDataEvent.setType(3);
								memoryDataEvent.setOperation(2);
								memoryDataEvent.setDate(calendar.getTime());
								MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);	
								DateBaseUtilMethod.deleteResource(deleteNoteType.getResourceId(),deleteNoteType.getResourceType(),mContext);
							}
						}
						break;
					case 2:
						if (isInsert(syncType.getOperation(), activityContent.getStatus())) {
							try {
								// A date that fails to parse only drops the memory event, and the
								// favourite row is still inserted.
								date = GlobalInfo.middleformat.parse(activityContent.getDate());
								memoryDataEvent = new MemoryDataEvent();
								memoryDataEvent.setType(2);
								memoryDataEvent.setOperation(1);
								memoryDataEvent.setDate(date);
								MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);	
							} catch (ParseException e2) {
								e2.printStackTrace();
							}
							DateBaseUtilMethod.insertFavoriteTable(mContext, activityContent.toFavoriteContentValue());	
						}else if (syncType.getOperation() == 4) {	
							// The favourite is looked up for its date before deletion. The delete
							// still runs when no row is found.
							favouriteType = FavDateBaseMethod.querFavById(activityContent.getId());
							if (favouriteType !=null) {
								try {
									date = GlobalInfo.middleformat.parse(favouriteType.getData());
									memoryDataEvent = new MemoryDataEvent();
									memoryDataEvent.setType(2);
									memoryDataEvent.setOperation(2);
									memoryDataEvent.setDate(date);
									MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);	
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							DateBaseUtilMethod.deleteFavoriteTable(mContext, activityContent.getId());	
						}
						break;
					default:
						break;
					}
					// All page subtasks share this counter, so it is updated under the outer
					// task's lock.
					synchronized (SyncInsertTask.this) {
						insertColumn++;
					}
					if(SumSize!= 0 && progressBar != null){
						MyLog.w("insert:"+insertColumn+"SumSize:"+SumSize);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Inserts fill the bar from 15 to 100: after 125 of 250 rows it
								// shows 15 + 125*85/250 = 57.
								progressBar.setProgress(15 + (insertColumn * 85)/SumSize);
							}
						});
					}	
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// Counts down finished pages. Only the last successful page saves the count
					// and reports success.
					page--;
					if (page == 0) {
						if (mContext instanceof BaseSwipActivity) {
							BaseSwipActivity mContext=(BaseSwipActivity)SyncInsertTask.this.mContext;
							if (SumSize == 0) {
							}
						}
						//保存同步后的updateCount
						LoverType.saveUpdateCount(mContext, updateCount);
						if (baseTaskListener!= null) {
							baseTaskListener.taskOk(result);
						}
					}
				}else{
					if(baseTaskListener!= null ){
						baseTaskListener.taskError(0);
					}
				}
			}
			
			/**
			 * Operations 1 and 3 count as writes unless the status is 21, 22 or 25, and such rows
			 * are neither inserted nor deleted.
			 */
			private boolean isInsert(int operation, int status) {
				return (operation == 1
						|| operation == 3)
						&& status != 21
						&& status != 22
						&& status != 25;
			}
		}
	}
}
