/*
 * Lets the user pick which backend environment the app uses, and shows the stored user_id and
 * lover_id. On creation it reads the saved environment from PrefereInfo and checks the matching
 * radio button; only after that is the change listener attached. Each later choice is written back
 * to PrefereInfo, both API clients reload their host, and the app's launch activity is started
 * again. Other buttons open UrlSchemeActivity, remove WebView cookies, or open a fixed test page
 * through UrlHelper, and the action bar's right-hand text closes the screen.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.PrefereInfo;

import javax.inject.Inject;

public class SerConfigActivity extends BaseSwipeActivity implements HasInjection{

    Bundle state;
    @Inject
    AppPreferences preferences;

    /**
     * Returns the AppPreferences set by SerConfigActivity_MembersInjector; it stays null until
     * injection has run.
     */
    public AppPreferences getPreferences() {
        return preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init and initServerConfig look up every view
        // in it.
        setContentView(R.layout.activity_serconfig);
        this.state =savedInstanceState;
        init();
    }

    private void init() {
        // Runs before the listener below is attached, so checking the saved environment's button
        // here does not trigger the write, the host reload and the restart.
        initServerConfig();
        BaseTextView userInfo = (BaseTextView) findViewById(R.id.user_info);
        // Both ids are read from App's preferences, not from the injected field.
        String s = "user_id: "+App.getInstance().getPreferences().userId()+"      lover_id: "+ App.getInstance().getPreferences().loverId();

        userInfo.setText(s);

        RadioGroup serverGroup = (RadioGroup) findViewById(R.id.server_group);

        serverGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each fixed button to an EnvType name. Any other id, such as server_custom,
                // reaches the empty default: the stored value is left as it was, yet both hosts
                // still reload and the app restarts.
                switch (checkedId){
                    case R.id.server_api:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.ONLINE.toString());
                        break;

                    case R.id.server_dev:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.TEST.toString());
                        break;

                    case R.id.server_xlab:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.XLAB.toString());

                        break;

                    default:

                }

                LoveNoteApiClient.reloadHost();
                AiyaApiClient.reloadHost();

                Intent intent =  getPackageManager().getLaunchIntentForPackage(getPackageName());
                // With CLEAR_TOP, if the launch activity is already in the task, the activities
                // above it are finished, so the app returns to its entry screen after the hosts
                // have been reloaded.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button urlBtn = (Button) findViewById(R.id.url_btn);
        urlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SerConfigActivity.this,UrlSchemeActivity.class);

                startActivity(intent);

            }

        });
        Button wheelbtn = (Button) findViewById(R.id.wheel_btn);
        wheelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               clearCookiesAndCache(App.getInstance());

            }

        });
        Button rongIMbtn = (Button) findViewById(R.id.rong_btn);
        rongIMbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new UrlHelper().jumpActivity("http://dev.www.notes.example/didilib/testbrowserapi",SerConfigActivity.this);

            }

        });

    }


    /**
     * Removes all WebView cookies and nothing else. createInstance is called first because older
     * platform versions need it before CookieManager is used. From Lollipop on, the asynchronous
     * removeAllCookies runs with no completion callback, so removal may finish after this returns;
     * older versions use the synchronous call.
     */
    public void clearCookiesAndCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void initServerConfig() {

        // The stored string must be exactly an EnvType constant name; valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null.
        String environment = PrefereInfo.environment.getValue();
        ExternalLinkMaker.EnvType env = ExternalLinkMaker.EnvType.valueOf(environment);

        // server_custom is the fallback: an EnvType other than ONLINE, TEST or XLAB keeps it,
        // labels it with the two custom hosts from PrefereInfo and pushes those hosts into both
        // URL makers.
        RadioButton serverBtn = (RadioButton) findViewById(R.id.server_custom);

        if (env == ExternalLinkMaker.EnvType.ONLINE){
            serverBtn  = (RadioButton) findViewById(R.id.server_api);
        } else if (env == ExternalLinkMaker.EnvType.TEST){
            serverBtn  = (RadioButton) findViewById(R.id.server_dev);
        }else if (env == ExternalLinkMaker.EnvType.XLAB){
            serverBtn  = (RadioButton) findViewById(R.id.server_xlab);
        }else {
            String lovenoteHost = PrefereInfo.lovenoteHost.getValue();
            String aiyaHost = PrefereInfo.aiyaHost.getValue();

            serverBtn.setText("lovenote: " + lovenoteHost + ";\n aiya: " + aiyaHost);
            LoveNoteApiClient.lovenoteURLMaker.setCustomHost(lovenoteHost);
            AiyaApiClient.aiyaURLMaker.setCustomHost(aiyaHost);
        }

        serverBtn.setChecked(true);


    }

    /**
     * Builds a BackableActionBar instead of inflating a menu; returning false tells the system not
     * to show the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(SerConfigActivity.this);
        backableActionBar.setCenterTitle("服务器地址");
        backableActionBar.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SerConfigActivity.this.finish();

            }
        });
        backableActionBar.render();


        return false;
    }

}
