/*
 * Shows a fixed list of URL strings in a plain ListView and opens the tapped one through
 * UrlUtils.openUrl. onCreate builds the list and its click handler, and onCreateOptionsMenu sets
 * up a BackableActionBar with a centered title. The same array serves as the adapter's data and as
 * the lookup table for clicks, so the two always agree on positions.
 */
package com.dratevan.dev.ui.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

public class UrlSchemeActivity extends BaseSwipeActivity {

    /**
     * The order here only sets display order. The click handler indexes this same array by list
     * position, so the row shown and the URL opened stay matched. Percent-encoded and unencoded
     * entries are passed to openUrl exactly as written.
     */
    private static final String[] URL_SCHEMES = {
            "lianaiji://open.guessgame",
            "aiyadao://open?post_id=1",
            "aiyadao://open?comment_id=1",
            "aiyadao://open?block_id=1",
            "aiyadao://appeal",
            "lianaiji://open.qrcode",
            "lianaiji://open.theme",
            "lianaiji://open.wheretodating",
            "lianaiji://open.chat",
            "lianaiji://open.checklist",
            "lianaiji://open.book",
            "lianaiji://open.dating_guide?id=39",
            "lianaiji://open.showoff",
            "lianaiji://open.discover",
            "lianaiji://open.favorite?id=1",
            "lianaiji://open.dating?id=577",
            "lianaiji://open.note?id=20787895",
            "lianaiji://open.note",
            "lianaiji://open.feedback",
            "lianaiji://create.note?text=1",
            "lianaiji://create.dating",
            "lianaiji://create.favorite?text=",
            "lianaiji://open.days21.old.award",
            "lianaiji://open.days21.new.award",
            "lianaiji://open.days21.pre.confirm",
            "lianaiji://open.days21.post.confirm",
            "lianaiji://open.web?url=https://www.baidu.com",
            "lianaiji://openaiya.post?id=28",
            "lianaiji://openaiya.comment?id=28",
            "lianaiji://openaiya.block?id=28",
            "lianaiji://openaiya.appeal",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com&fullscreen=1",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com&fullscreen=0",
            "lianaiji://open.fillemail",
            "lianaiji://open.activeaccount",
            "file:///android_asset/test.html",
            "lianaiji://open.customer?text=你好&source=商城&gender=男",
            "browser://www.baidu.com",
            "lianaiji://open.album",
            "lianaiji://open.romanticmachine",
            "sinaweibo://detail?mblogid=4116050901762014&luicode=20000061",
            "http://w.ymapp.com/wx/aos/lists.html?mt=1&r=YOUR_REFERRAL_TOKEN",
            "lianaiji://open.tab?id=2",
            "https://m.weibo.cn/status/4116050901762014",
            "https://mall.udoubao.com/app/official",
            "http://www.duiba.com.cn/",
            "http://m.vv-mall.cn/member/society/?isMerchant=1&mid=1&shareSocietyMemberID=YOUR_MEMBER_ID&shareoi=YOUR_OPEN_ID",
            "https://kiwi.didiapp.com/outapi/oauth2/authorize/?app_id=YOUR_APP_ID"
    };


    private BackableActionBar titleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ListView is created in code and set as the whole content view, so no layout resource
        // is involved.
        final ListView lv = new ListView(this);
        setContentView(lv);

        // A raw ArrayAdapter with the platform's single-line item layout shows each string as its
        // own text row.
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, URL_SCHEMES);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new UrlUtils is made on every tap. The position i from the click maps straight
                // to URL_SCHEMES[i], because the adapter was built from that array.
                UrlUtils utils = new UrlUtils();
                utils.openUrl(URL_SCHEMES[i], UrlSchemeActivity.this);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The action bar is built here rather than in onCreate and is kept in titleDialog.
        titleDialog = new BackableActionBar(this);
        titleDialog.setCenterTitleText("URL 测试");
        titleDialog.restoreDefaultStyle();
        // Returning false tells Android not to show an options menu, though the title bar setup
        // above still runs.
        return false;
    }
}
