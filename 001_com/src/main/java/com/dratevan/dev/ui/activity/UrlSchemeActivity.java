/*
 * Lists fixed URI strings and opens whichever one is tapped through UrlHelper, serving as a manual
 * test page for deep links. onCreate builds a ListView in code, backs it with an ArrayAdapter over
 * strs, and on a tap passes strs[position] and this activity to a new UrlHelper's jumpActivity.
 * The action bar title is set in onCreateOptionsMenu.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

/**
 * Url Scheme测试页面
 */
public class UrlSchemeActivity extends BaseSwipeActivity {

    /**
     * Entries mix custom schemes, http and https, a file asset URI and other apps' schemes, and
     * vary their queries: with and without ids, an empty text value, non-ASCII text, and one web
     * address given raw and percent-encoded, the latter with fullscreen set to 1 and to 0. Adding
     * a case means adding a string here only, since the adapter and the click handler both read
     * this array.
     */
    private static final String[] strs = new String[] {
            "lianaiji://open.guessgame",
            "aiyadao://open?post_id=1", "aiyadao://open?comment_id=1", "aiyadao://open?block_id=1",
            "aiyadao://appeal", "lianaiji://open.qrcode", "lianaiji://open.theme",
            "lianaiji://open.wheretodating", "lianaiji://open.chat", "lianaiji://open.checklist",
            "lianaiji://open.appexchange", "lianaiji://open.book",
            "lianaiji://open.dating_guide?id=39",
            "lianaiji://open.showoff", "lianaiji://open.discover", "lianaiji://open.favorite?id=1",
            "lianaiji://open.dating?id=577",
            "lianaiji://open.note?id=20787895", "lianaiji://open.note",
            "lianaiji://open.feedback", "lianaiji://create.note?text=1", "lianaiji://create.memory?text=",
            "lianaiji://create.dating", "lianaiji://create.favorite?text=",
            "lianaiji://open.days21.old.award", "lianaiji://open.days21.new.award",
            "lianaiji://open.days21.pre.confirm", "lianaiji://open.days21.post.confirm",
            "lianaiji://open.web?url=https://www.baidu.com",
            "lianaiji://openaiya.post?id=28","lianaiji://openaiya.comment?id=28",
            "lianaiji://openaiya.block?id=28","lianaiji://openaiya.appeal",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com&fullscreen=1",
            "lianaiji://open.web?url=http%3A%2F%2Fwww.baidu.com&fullscreen=0",
            "lianaiji://open.fillemail",
            "lianaiji://open.activeaccount",
            "file:///android_asset/test.html",
            "lianaiji://open.customer?text=你好&source=商城&gender=男",
            "browser://www.baidu.com",
            "lianaiji://open.mall",
            "lianaiji://open.mall?category=18",
            "lianaiji://open.mall?sub_category=23",
            "lianaiji://open.album",
            "lianaiji://open.romanticmachine",
            "sinaweibo://detail?mblogid=4116050901762014&luicode=20000061",
            "http://w.ymapp.com/wx/aos/lists.html?mt=1&r=YOUR_TOKEN",
            "lianaiji://open.tab?id=2",
            "https://m.weibo.cn/status/4116050901762014",
            "https://mall.udoubao.com/app/official",
            "http://www.duiba.com.cn/",
            "http://m.vv-mall.cn/member/society/?isMerchant=1&mid=1&shareSocietyMemberID=000000&shareoi=YOUR_OPEN_ID",
            "lianaiji://open.maila?title=title",
            "https://kiwi.didiapp.com/outapi/oauth2/authorize/?app_id=YOUR_APP_ID"
    };

    private BackableActionBar backableActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = new ListView(this);
        setContentView(listView);

        // simple_list_item_1 shows each string as written, and the adapter keeps array order,
        // which is what lets the click handler index strs by position; for example tapping the
        // third row opens strs[2].
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                strs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh UrlHelper is made on every tap, so this activity keeps nothing between
                // jumps.
                UrlHelper urlHelper = new UrlHelper();
                urlHelper.jumpActivity(strs[position], UrlSchemeActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept in a field, unlike the local used in ThemeActivity, so the rendered bar stays
        // reachable from this activity after the menu call.
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("URL 测试");
        backableActionBar.render();
        // Returning false keeps any options menu hidden; the title comes from the
        // BackableActionBar rendered above.
        return false;
    }
}
