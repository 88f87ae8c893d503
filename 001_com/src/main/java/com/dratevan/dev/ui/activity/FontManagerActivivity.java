/*
 * Shows a font picker screen: a list whose first row is the system default and whose other rows
 * are fonts fetched from the font SDK, with a preview line, a footer button for a font helper app,
 * and per-row download or use buttons. The activity and its adapter share mFonts, curPosition and
 * mCurrentFont; list position p maps to mFonts index p - 1. Choosing a font goes through a confirm
 * dialog, then changeFont saves the setting to the server and restarts the app at LoadActivity.
 * onCreate must run initView first, because the later steps use the adapter, footer button and
 * preview view it creates.
 */
package com.dratevan.dev.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.FinishEvent;
import com.dratevan.dev.event.FontManagerEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.service.DownloadService;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.bean.FontStatus;
import com.torberio.fontsdk.callback.FileDownloadCallBack;
import com.torberio.fontsdk.callback.FontDownloadCallBack;
import com.torberio.fontsdk.callback.IHttpCallBack;
import com.torberio.fontsdk.callback.OnResult;
import com.torberio.fontsdk.callback.ThumbnailCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 字体管理
 */
public class FontManagerActivivity extends BaseSwipActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter; holds only real fonts, so the adapter adds one to its size for
     * the default row.
     */
    List<Font> mFonts;
    MyFontAdapter mFontAdapter;
    ListView mListView;
    /**
     * Font saved in the user settings, or null when the system default is in use; rows compare
     * against it by font name to show the checkmark.
     */
    Font mCurrentFont;
    /**
     * True when the helper app's package is installed; read once in onCreate, so the footer button
     * keeps its first state until the activity is recreated.
     */
    private boolean flag;
    private App app;
    private Button mButtonMoreFont;
    /**
     * Adapter position of the row being previewed; starts at 0, the default row.
     */
    private int curPosition;
    private TextView mTextViewFlag;
    public static final String GuanJiaUrl = "https://upaicdn.torberio.com/output_package/ztgj-lianaiji.apk";
    public static final String ChannelMark = "dratevan";
    private DownloadBroadcastReceiver receiver;
    private static final int[] BlackList = {1861};
    private static final String url = "http://cdn6.torberio.com/cdndata/catefont/maincatefont?cateid=258&lang=zh";
    private HashMap<String, String> contentMap;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // A message with what == 1 replaces the whole font list with the List<Font>
                    // carried in msg.obj; the adapter is not notified here.
                    mFonts = (List<Font>) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fontmanager);
        // The order matters: registerReceiver, initGuanJia and setFonts all touch views or the
        // adapter that initView creates.
        initView();
        registerReceiver();
        initGuanJia();
        setFonts();

    }

    /**
     * Starts with an empty list so getCount reports just the default row until the request
     * returns; the callback copies the result into mFonts through setFont, then refreshes the
     * preview for curPosition.
     */
    public void setFonts() {
        mFonts = new ArrayList<>();
        FontCenter.getInstance().getAllFontListByLanguage(new IHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                List<Font> list = (List<Font>) obj;
                mFontAdapter.setFont(list);
                setThumbFont();
                mFontAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(String msg) {
                // On failure the list keeps only the default row; nothing retries the request.
                Toast.makeText(FontManagerActivivity.this, "字体列表加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "cn");
    }

    /**
     * 注册广播，监听字体下载完成
     */
    private void registerReceiver() {
        // Paired with unregisterReceiver in onDestroy; each matching broadcast invalidates the
        // adapter so every row is rebuilt.
        receiver = new DownloadBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("android.intent.action.FONT_DOWNLOAD_SUCCESS_ACTION"));
    }


    /**
     * 字体管家
     */
    private void initGuanJia() {
        // Describes the helper app as an App record (type 1) so the same object can be passed to
        // DownloadService or used to look up the installed package.
        app = new App();
        app.setAndroid(GuanJiaUrl);
        app.setName("字体管家");
        app.setType(1);
        app.setPackageName("com.torberio.font");
        flag = DeviceInfoUtil.checkInstalledByPackageName(this, app.getPackageName());
        if (flag) {
            // When the package is already present the footer button label switches to "open";
            // onClick uses the same flag to decide between opening and downloading.
            mButtonMoreFont.setText("开启字体管家");
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mFontAdapter = new MyFontAdapter();
        // The footer must be added before setAdapter; it is not counted in getCount, so positions
        // from the adapter stay 0..mFonts.size().
        View footerView = getLayoutInflater().inflate(R.layout.font_footer_item, null);
        mButtonMoreFont = (Button) footerView.findViewById(R.id.font_more_bt);
        mButtonMoreFont.setOnClickListener(this);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mFontAdapter);
        mTextViewFlag = (TextView) findViewById(R.id.font_flag_tv);
        mCurrentFont = PrefereInfo.getInstance().getUserSettingInfo().getFont();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Not installed: queue the helper app download; installed: launch it by package name.
            case R.id.font_more_bt:
                if (!flag) {
                    downloadGuanJia(app);
                } else {
                    DeviceInfoUtil.openApp(this, app.getPackageName());
                }
                break;
        }
    }

    /**
     * 下载字体管家
     */
    private void downloadGuanJia(App app) {
        setUmengEvent("5_font_download_fontapp");
        DownloadService.getDownloadService().download(this, app);
    }


    private void setThumbFont() {
        // Position 0 is the default row, so the preview drops any custom typeface; any other
        // position reads mFonts[curPosition - 1].
        if (curPosition == 0) {
            mTextViewFlag.setTypeface(null);
            mTextViewFlag.setText("预览：默认");
        } else {
            final Font font = mFonts.get(curPosition - 1);
            // The thumbnail arrives asynchronously; on failure the preview keeps whatever typeface
            // and text it showed before.
            FontCenter.getInstance().getThumbnail(new ThumbnailCallBack() {
                @Override
                public void onSuccessed(String s, Typeface tf) {
                    mTextViewFlag.setTypeface(tf);
                    mTextViewFlag.setText("预览：" + font.getFontName());
                }

                @Override
                public void onFailed(String s, String p) {

                }
            },font);
        }
    }

    /**
     * 下载字体
     *
     * @param font
     * @param position
     */
    private void downloadFont(Font font, int position) {
        // Builds an App of type 2 wrapping the font, serialises it to JSON with Gson and hands it
        // to the app-download receiver as a broadcast. The id offsets the position by 200, so
        // position 3 gives id 203.
        Intent intent = new Intent("com.dratevan.dev.appdownload");
        Gson gson = new Gson();

        App app = new App();
        app.setAndroid(font.getDownloadUr());
        app.setFont(font);
        app.setName(font.getFontName());
        app.setType(2);
        intent.putExtra("appType", gson.toJson(app));
        intent.putExtra("id", position + 200);
        intent.putExtra("operation", 1);
        sendBroadcast(intent);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof FontManagerEvent) {
            FontManagerEvent fontManagerEvent = (FontManagerEvent) event;
            // Only state 2 is handled: the font with the same id is marked downloaded and the list
            // redrawn; the loop stops at the first match.
            if (fontManagerEvent.getState() == 2) {
                Font currentFont = fontManagerEvent.getFont();
                if (!ListHelper.isNull(mFonts)) {
                    for (int i = 0; i < mFonts.size(); i++) {
                        if (mFonts.get(i).getFontId() == currentFont.getFontId()) {
                            mFonts.get(i).setDownloaded(true);
                            mFontAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a confirm dialog whose message warns that a restart follows; the positive button
     * closes it and calls changeFont. font may be null, which means the system default.
     */
    private void showChangeFontDialog(final Font font) {
        DialogData dialogData = new DialogData("ChangeFontDialog");
        dialogData.setMessage("更换字体需要重启应用，是否继续");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                cancleDialogFragment();
                changeFont(font);
            }
        });
        showDialogFragment(0, dialogData);
    }

    class DownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // notifyDataSetInvalidated makes the list drop its current views and rebuild them from
            // the data.
            mFontAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("更换字体");
        backableActionBar.render();
        return true;
    }

    /**
     * Renders one default row plus one row per font, choosing the button state from the font's
     * FontStatus and the current setting.
     */
    public class MyFontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot for the default row; with null or empty mFonts the list still shows
            // that row.
            return mFonts == null ? 1 : mFonts.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 has no Font and returns null; position p returns mFonts[p - 1].
            return position == 0 ? null : mFonts.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // font is null only for position 0; the row branches below rely on that.
            final Font font = position == 0 ? null : mFonts.get(position - 1);
            final ViewHolder viewHolder;
            // Recycled views reuse their holder, so every branch below must set visibility, text
            // and click listener again, or a row shows the previous row's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(FontManagerActivivity.this).inflate(R.layout.listitem_myfont, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            if (position == 0) {
                viewHolder.fontTextView.setText("系统默认");
                viewHolder.fontSizeTextView.setText("");
                // Checkmark on the default row when no custom font is set; otherwise a "use"
                // button that passes the null font to showChangeFontDialog, which resets to the
                // default.
                if (mCurrentFont == null) {
                    viewHolder.fontDownload.setVisibility(View.GONE);
                    viewHolder.imageViewYes.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fontDownload.setText("使用");
                    viewHolder.fontDownload.setVisibility(View.VISIBLE);
                    viewHolder.imageViewYes.setVisibility(View.GONE);
                    viewHolder.fontDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChangeFontDialog(font);
                        }
                    });
                }
            } else {
                if (font != null) {
                    FontStatus state = font.getFontState();
                    // The current font wins over the download state: it gets the checkmark even
                    // while another branch would match.
                    if (mCurrentFont != null && mCurrentFont.getFontName().equals(font.getFontName())) {
                        viewHolder.fontDownload.setVisibility(View.GONE);
                        viewHolder.imageViewYes.setVisibility(View.VISIBLE);
                    } else if (state == FontStatus.LOCAL || state == FontStatus.SUCCESS) {
                        viewHolder.fontDownload.setText("使用");
                        viewHolder.fontDownload.setVisibility(View.VISIBLE);
                        viewHolder.imageViewYes.setVisibility(View.GONE);
                        viewHolder.fontDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showChangeFontDialog(font);
                            }
                        });
                    } else if (state == FontStatus.PREPARE || state == FontStatus.PROCESS) {
                        viewHolder.fontDownload.setText(font.getDownloadProgress() + "%");
                        viewHolder.fontDownload.setVisibility(View.VISIBLE);
                        viewHolder.imageViewYes.setVisibility(View.GONE);
                        viewHolder.fontDownload.setOnClickListener(null);
                    } else if (state == FontStatus.PAUSE) {
                        viewHolder.fontDownload.setText(font.getDownloadProgress() + "%");
                        viewHolder.fontDownload.setVisibility(View.VISIBLE);
                        viewHolder.imageViewYes.setVisibility(View.GONE);
                        viewHolder.fontDownload.setOnClickListener(null);
                    } else {
                        viewHolder.fontDownload.setText("下载");
                        viewHolder.fontDownload.setVisibility(View.VISIBLE);
                        viewHolder.imageViewYes.setVisibility(View.GONE);
                        viewHolder.fontDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fonts the SDK allows to download directly go through
                                // downloadFont; other fonts go through the font manager path
                                // below.
                                if (font.isCanDownload()) {
                                    FontCenter.getInstance().downloadFont(new FontDownloadCallBack() {
                                        @Override
                                        public void onUpgrade(String s, long current, long total) {

                                            //这里可以判断s是否为要下载的字体s和getFontId一样则更新view；不一样就更新list
                                            int per = (int) ((current * 100d) / total);
                                            // Percentage from bytes: current 512 of total 2048
                                            // gives (512 * 100.0) / 2048 = 25. A total of 0 makes
                                            // the double division Infinity or NaN, which the int
                                            // cast turns into Integer.MAX_VALUE or 0.
                                            font.setDownloadProgress(per);
                                            // Copies the updated state into the entry now at this
                                            // index, so the next getView reads the new progress.
                                            mFonts.get(position - 1).copyFont(font);
                                            mFontAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onStart(String s) {
                                            viewHolder.fontDownload.setOnClickListener(null);
                                            // Progress is set to 1 right away so the row leaves
                                            // the download state and shows a percentage before the
                                            // first onUpgrade.
                                            font.setDownloadProgress(1f);
                                            mFontAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailed(String s, int i, String p) {
                                        }

                                        @Override
                                        public void waited(String s) {
                                        }

                                        @Override
                                        public void paused(String s) {
                                        }

                                        @Override
                                        public void canceled(String s) {

                                        }

                                        @Override
                                        public void onSuccessed(String s, String path) {
                                            // Marking the font downloaded and redrawing lets the
                                            // row switch to its "use" button on the next getView.
                                            font.setDownloaded(true);
                                            mFontAdapter.notifyDataSetChanged();
                                        }
                                    }, font, FontManagerActivivity.this);
                                } else {
                                    // The sign of checkFontManager selects the branch: above zero
                                    // starts the font manager download with empty callbacks;
                                    // otherwise the font is requested by key from the font
                                    // manager, and the answer comes back through result.
                                    if (FontCenter.getInstance().checkFontManager() > 0) {
                                        FontCenter.getInstance().downloadFontmanager(new FileDownloadCallBack() {
                                            @Override
                                            public void onSuccess(String s) {
                                            }

                                            @Override
                                            public void handleFile(String s) {
                                            }

                                            @Override
                                            public void onLoading(long l, long l1) {
                                            }

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                            }
                                        });
                                    } else {
                                        FontCenter.getInstance().getFontFromFontManager(font.getFontKey(), FontManagerActivivity.this, result);
                                    }
                                }
                                // Redraws at once so the row reflects any state the SDK set
                                // synchronously.
                                mFontAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Runs for every font row; these views are set after the state branches so
                // recycled rows always get this font's name, typeface and size.
                viewHolder.fontTextView.setText(font.getFontName());
                setTypeface(font, viewHolder.fontTextView, true);
                viewHolder.fontSizeTextView.setText(getSize(font.getFontSize()));
            }

                // The marker follows curPosition, including the default row at position 0.
                if (position == curPosition) viewHolder.fondFlag.setVisibility(View.VISIBLE);
                else viewHolder.fondFlag.setVisibility(View.INVISIBLE);

                // Tapping a row body only changes the preview; it does not change the saved font.
                // The redraw moves the marker, and setThumbFont loads the new preview.
                viewHolder.fontBodyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curPosition = position;
                        notifyDataSetChanged();
                        setThumbFont();
                    }
                });
            return convertView;
        }

        /**
         * 处理点击下载之后的任务
         */
        public OnResult result = new OnResult() {

            @Override
            public void onSuccess(Font font) {
                if (null != result && !"".equals(result)) {
                    final List<Font> templist = new ArrayList<>();
                    // Matches by font id and copies the local file paths onto the list entry, then
                    // flags it downloaded so its row switches to "use".
                    for (Font ft : mFonts) {
                        if (ft.getFontId() == font.getFontId()) {
                            ft.setFontLocalPath(font.getFontLocalPath());
                            ft.setZhLocalPath(font.getZhLocalPath());
                            ft.setEnLocalPath(font.getEnLocalPath());
                            ft.setDownloaded(true);
                        }
                        templist.add(ft);
                    }
                    MyFontAdapter.this.notifyDataSetChanged();
                } else {
                    onFailure("failure");
                }
            }

            @Override
            public void onFailure(String strMsg) {

            }
        };

        private String getSize(long fontSize) {
            // Bytes to megabytes with one decimal: 3,670,016 bytes is 3.5, giving "3.5MB". The
            // pattern "#.0" has no required integer digit, so 524,288 bytes gives ".5MB". The
            // separator follows the default locale.
            float size = fontSize / (1024f * 1024f);
            DecimalFormat df = new DecimalFormat("#.0");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(df.format(size));
            stringBuffer.append("MB");
            return stringBuffer.toString();
        }

        public void setFont(List<Font> list) {
            mFonts.clear();
            if (list != null) {
                mFonts.addAll(list);
            }
            notifyDataSetChanged();
        }


        /**
         * Returns true when the thumbnail file exists locally and false when a fetch was started.
         * A font that fails to load from the file falls back to the default typeface.
         */
        protected boolean setTypeface(final Font font, final TextView tvName, final boolean getdata) {
            boolean result;
            File file = new File(font.getThumbnailLocalPath());
            if (file.exists()) {
                try {
                    Typeface face = Typeface.createFromFile(new File(font.getThumbnailLocalPath()));
                    tvName.setTypeface(face);
                    tvName.setText(font.getFontName());
                } catch (Exception ex) {
                    tvName.setTypeface(Typeface.DEFAULT);
                }
                result = true;
            } else {
                // The default typeface is set first so a recycled view does not keep another row's
                // face while the thumbnail loads.
                tvName.setTypeface(Typeface.DEFAULT);
                FontCenter.getInstance().getThumbnail(new ThumbnailCallBack() {
                    @Override
                    public void onSuccessed(String s, Typeface typeface) {
                        // Calls itself again once the SDK reports the thumbnail, now expected to
                        // find the file on disk.
                        setTypeface(font, tvName, false);
                    }

                    @Override
                    public void onFailed(String s, String p) {

                    }

                }, font);
                result = false;
            }

            return result;
        }

        /**
         * Caches the row's child views so getView looks them up only when a new row view is
         * inflated.
         */
        class ViewHolder {
            TextView fontTextView;
            View fondFlag;
            TextView fontSizeTextView;
            Button fontDownload;
            ImageView imageViewYes;
            RelativeLayout fontBodyLayout;

            ViewHolder(View converView) {
                fontBodyLayout = (RelativeLayout) converView.findViewById(R.id.font_body_layout);
                fondFlag = converView.findViewById(R.id.font_flag_v);
                fontTextView = (TextView) converView.findViewById(R.id.listitem_myfont);
                fontSizeTextView = (TextView) converView.findViewById(R.id.listitem_font_size);
                fontDownload = (Button) converView.findViewById(R.id.allfont_download);
                imageViewYes = (ImageView) converView.findViewById(R.id.font_yes_iv);
            }
        }
    }

    /**
     * Shows a progress dialog, writes the font into the user settings object, serialises the
     * settings and PUTs them for the current user. The local font preference is written only in
     * the success callback.
     */
    private void changeFont(final Font font) {
        // 显示更改字体进度提示
        DialogData dialogData = new DialogData("ChangeFontProgress");
        dialogData.setMessage("更改字体中...");
        showDialogFragment(3, dialogData);
        final Context context = AppData.getContext();
        int userId = PrefereInfo.getInstance(context).getUserId();
        UserModular.UserSettingInfo userSettingInfo = PrefereInfo.getInstance(context).getUserSettingInfo();
        userSettingInfo.setFont(font);
        String setting = userSettingInfo.generateSetting(context);
        UserRequest.UserSettings userSettings = new UserRequest.UserSettings();
        userSettings.setSettings(setting);
        LoveNoteApiClient.getLoveNoteApiClient().putUserSetting(userId, userSettings, new retrofit.Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                // On success the dialog is closed, the font is stored locally, and a FinishEvent
                // is posted. LoadActivity is then started so the app reloads with the new font.
                cancleDialogFragment();
                // 更改字体
                PrefereInfo.getInstance(context).setFont(context, font);
                EventBus.getDefault().post(new FinishEvent());
                Intent intent = new Intent(context, LoadActivity.class);
                startActivity(intent);
                getSupportActionBar().setHomeButtonEnabled(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is closed; no message is shown and the list is left
                // unchanged.
                cancleDialogFragment();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the receiver registered in onCreate; the SDK's recovery call runs first, and
        // the receiver must be unregistered before the activity goes away.
        FontCenter.getInstance().recovery();
        unregisterReceiver(receiver);
    }
}
