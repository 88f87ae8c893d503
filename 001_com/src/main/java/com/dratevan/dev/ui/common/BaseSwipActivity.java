package com.dratevan.dev.ui.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.service.PushReceiver;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.MyLog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * BaseSwipActivity is your base class that you should derive from,
 * if you wish to use the swipe-back mechanism. 
 * 
 * Its {@link BaseSwipeActivity} base holds the custom SwipeBackLayout with the swipe
 * functionality, and also looks views up there.
 */
public class BaseSwipActivity extends BaseSwipeActivity {
 

    /**
     * Every subclass gets swipe-back turned on, after the base setup in super.onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setSwipeBackEnable(true);
    }

    /**
     * Normally you would use
     * {@link Activity#findViewById(int)} 
     * to find your desired View in your inflated layout.
     * 
     * This version overrides that method, to use the proper
     * view from our helper class instead.
     */
    @Override
    public View findViewById(int id) {
    	// BaseSwipeActivity searches the swipe layout when the activity's own view tree has no view
    	// with this id.
    	return super.findViewById(id);
    }
    
	@Override
	protected void onResume() {
		
		// The device post runs only when DeviceInfoUtil does not report the app as brought to the
		// background.
		if(!DeviceInfoUtil.isApplicationBroughtToBackground(this)){
			
			long newtime = System.currentTimeMillis();
			long lasttime = App.getInstance().getmSharedPreferenceData().getLasttime();
			
			PushReceiver.postDevice(this, 4);
			App.getInstance().getmSharedPreferenceData().setLasttime(newtime);
			
			// lasttime was read before the store above, so this gap is measured from the
			// previously stored time. 60*60*1000 = 3,600,000 ms, one hour.
			if(newtime - lasttime > 60*60*1000){
				PushReceiver.postDevice(this, 4);
				App.getInstance().getmSharedPreferenceData().setLasttime(newtime);
			}
		}
		
		super.onResume();
	}


	@Override
	protected void onSuperResume() {
		super.onSuperResume();
		if(!DeviceInfoUtil.isApplicationBroughtToBackground(this)){
			
			long newtime = System.currentTimeMillis();
			long lasttime = App.getInstance().getmSharedPreferenceData().getLasttime();
			
			PushReceiver.postDevice(this, 4);
			App.getInstance().getmSharedPreferenceData().setLasttime(newtime);
			
			if(newtime - lasttime > 60*60*1000){
				PushReceiver.postDevice(this, 4);
				App.getInstance().getmSharedPreferenceData().setLasttime(newtime);
			}
		}
	}
	

    /**
     * Default click handler for general enabled onClick.
     * You should override this in your activities, if you wish to use 
     * the more convenient .enabledOnClick(Object) shortcut.
     */
    @Override
    public void onClick(View v) {
        
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	MyLog.d("MenuClickId:"+item.getItemId());
    	MyLog.d("MenuHomeId:"+android.R.id.home);
		switch (item.getItemId()) {
		// The home button goes through finish(), so the custom exit transition plays.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    /**
     * A missing target activity is logged and swallowed. The exception skips pengdingAnimation, so
     * the enter transition is applied only after a successful launch.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            pengdingAnimation();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            pengdingAnimation();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private void pengdingAnimation() {
        overridePendingTransition(R.anim.right_to_in, R.anim.in_to_left);
    }
    /**
     * The exit transition is set right after super.finish(); finishDefault closes without it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.in_to_right );
    }
    
    public void finishDefault() {
        super.finish();
    }

    /**
     * Because super is not called, nothing, view hierarchy state included, is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Instance state is intentionally not saved.
    }

    /**
     * 友盟整合回调添加
     * 在使用SSO授权之后,需要在该方法中加入如下代码:
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        UMSocialService mController= UMServiceFactory.getUMSocialService("com.umeng.share");
        // getSsoHandler gives null for request codes that are not from SSO. super still receives
        // every result.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
}
