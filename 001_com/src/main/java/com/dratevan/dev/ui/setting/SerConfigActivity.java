package com.dratevan.dev.ui.setting;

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
import com.dratevan.dev.contextutil.Optional;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.PrefereInfo;

import javax.inject.Inject;

/**
 * Debug screen for the API environment. It shows the current user and lover ids, and lets the
 * environment be switched. On a switch it relaunches the app so both API clients pick up the new
 * hosts.
 */
public class SerConfigActivity extends BaseSwipeActivity implements HasInjection {

    Bundle savedState;

    public AppPreferences getUserStore() {
        return userStore;
    }

    @Inject
    AppPreferences userStore;

    public AiyaPreferences getDatabaseSession() {
        return databaseSession;
    }

    @Inject
    AiyaPreferences databaseSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_serconfig);
        savedState = savedInstanceState;
        setupViews();
    }

    private void setupViews() {
        // Runs before the listener on server_group is attached, so checking the saved choice here
        // does not trigger a relaunch.
        selectCurrentServer();
        BaseTextView user_info_tv = (BaseTextView) findViewById(R.id.user_info);
        String userInfo = "user_id: " + App.getInstance().getPersistence().userId() + "      lover_id: " + App.getInstance().getPersistence().loverId();
        Optional<AiyaUser> aiyaUser = getDatabaseSession().aiyaUser().get();
        AiyaUser bean = aiyaUser.orNull();
        if (bean != null) {
            user_info_tv.setText(userInfo + "\tseal user id: " + bean.getId());
        } else {
            user_info_tv.setText(userInfo);
        }

        RadioGroup group = (RadioGroup) findViewById(R.id.server_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id, such as server_custom, keeps the stored environment but still
                // reloads both hosts and relaunches.
                switch (checkedId) {
                    case R.id.server_api:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.ONLINE.toString());
                        break;
                    case R.id.server_dev:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.TEST.toString());
                        break;
                    case R.id.server_xlab:
                        PrefereInfo.environment.setValue(ExternalLinkMaker.EnvType.XLAB.toString());
                        break;

                }

                // The new environment is stored before either client reloads its host, and the
                // relaunch comes last.
                LoveNoteApiClient.reloadHost();
                AiyaApiClient.reloadHost();
                Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        Button url_btn = (Button) findViewById(R.id.url_btn);
        url_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerConfigActivity.this,UrlSchemeActivity.class);
                startActivity(intent);
            }
        });

        Button rong_btn = (Button) findViewById(R.id.wheel_btn);
        rong_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCookies(App.getInstance());
            }
        });

        Button browserTest_btn = (Button) findViewById(R.id.rong_btn);
        browserTest_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlUtils urlUtils = new UrlUtils();
                urlUtils.openUrl("http://dev.app.example/didilib/testbrowserapi", SerConfigActivity.this);
            }
        });

    }


    /**
     * On API 21 and up, cookies are removed asynchronously with no callback. Older versions need
     * CookieSyncManager created before CookieManager is used.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }


    private void selectCurrentServer() {
        String radio = PrefereInfo.environment.getValue();
        // The stored string must be an EnvType constant name. valueOf throws on any other value,
        // including null.
        ExternalLinkMaker.EnvType env = ExternalLinkMaker.EnvType.valueOf(radio);

        // server_custom is the fallback. Any EnvType other than the three listed shows both custom
        // hosts on this button and pushes them into the URL makers.
        RadioButton selected = (RadioButton) findViewById(R.id.server_custom);
        if (env == ExternalLinkMaker.EnvType.ONLINE) {
            selected = (RadioButton) findViewById(R.id.server_api);
        } else if (env == ExternalLinkMaker.EnvType.TEST) {
            selected = (RadioButton) findViewById(R.id.server_dev);
        } else if (env == ExternalLinkMaker.EnvType.XLAB) {
            selected = (RadioButton) findViewById(R.id.server_xlab);
        } else {
            String url = PrefereInfo.lovenoteHost.getValue();
            String url2 = PrefereInfo.aiyaHost.getValue();
            String str = "lovenote: " + url + ";\n aiya: " + url2;
            selected.setText(str);
            LoveNoteApiClient.lovenoteURLMaker.setCustomHost(url);
            AiyaApiClient.aiyaURLMaker.setCustomHost(url2);
        }

        selected.setChecked(true);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar bar = new BackableActionBar(this);
        bar.setCenterTitleText("服务器地址");
        bar.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bar.restoreDefaultStyle();
        // Returning false keeps the options menu from showing. The action bar is set up here only
        // as a side effect.
        return false;
    }

}
