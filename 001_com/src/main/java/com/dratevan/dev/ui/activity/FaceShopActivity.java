/*
 * Lists the face packages offered by the server. onCreate starts the fetch; on success the package
 * data is cached as JSON in the app's shared preference data and its package list feeds a
 * FaceShopAdapter for the list view. A failure only shows a toast and leaves the list empty.
 * Leaving through the action bar's back title or the back key sets result code 886 before
 * finishing.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.FacePackageCallBack;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.adapter.FaceShopAdapter;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaceShopActivity extends BaseSwipActivity {

	private ListView mFaceShopList;
	private ImageView mFaceShopTitleImage;
	private BackableActionBar backableActionBar;
	private FaceShopAdapter faceShopAdapter;
    /**
     * Package list from the last successful fetch, shared with the adapter that renders it.
     */
    private ArrayList<FacePackageType> dfacePackageTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_shop_layout);
		mFaceShopTitleImage = (ImageView) findViewById(R.id.face_shop_title_image);
		mFaceShopList = (ListView) findViewById(R.id.face_shop_list);
		getFacePackage();

	}
	
	/**
	 * A BackableActionBar is rendered in place of a menu, and returning false means no options
	 * menu is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		backableActionBar= new BackableActionBar(this);
		backableActionBar.setLeftTitle("表情", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(886);
				finish();
				
			}
		});



		backableActionBar.render();
		return false;
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled, and returning true consumes it so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			setResult(886);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	
	public void getFacePackage() {
		LoveNoteApiClient.getLoveNoteApiClient().getFacePackage(    
				new Callback<BaseJsonType<FacePackageCallBack>>() {
                    @Override
                    public void success(BaseJsonType<FacePackageCallBack> facePackageBody, Response response) {
                        FacePackageCallBack callBack = facePackageBody.getData();
                        // The whole data object, not only its package list, is cached as JSON
                        // before the list is built.
                        App.getInstance().getmSharedPreferenceData().setFaceJson(new Gson().toJson(facePackageBody.getData()));
                        dfacePackageTypes = callBack.getPackages();
                        faceShopAdapter = new FaceShopAdapter(FaceShopActivity.this, dfacePackageTypes );
                        mFaceShopList.setAdapter(faceShopAdapter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    	Toast.makeText(FaceShopActivity.this, "表情加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
