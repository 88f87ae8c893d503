/*
 * Static handlers that a page running in a WebView calls to reach native features: sharing, file
 * and image downloads, notes, image and video pickers, payment, navigation, device and user info,
 * clipboard and reward ads. Most handlers take the calling view, a JSON parameter string and an
 * act/state pair. They cast the view to DiDiWebView, store a BaseType built from act and state
 * with setState, parse the parameter with Gson, do the native work, then answer through
 * sendSuccess, sendFailure or sendSuccessResult. Those reply calls carry no act or state of their
 * own, so setState comes first. Handlers that start an activity for a result send no reply
 * themselves; the request code tells the returning result apart.
 */
package com.dratevan.dev.safewebviewbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.customerservice.CustomerServiceFragment;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.body.NoteRequest;
import com.dratevan.dev.net.helper.LNChallengeApiClientHelper;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.MenuInfoType;
import com.dratevan.dev.persistence.type.ShareInfoArgs;
import com.dratevan.dev.persistence.type.ShareInfoType;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.safewebviewbridge.Type.BaseType;
import com.dratevan.dev.safewebviewbridge.Type.CallNativeInputType;
import com.dratevan.dev.safewebviewbridge.Type.ControlNavigator;
import com.dratevan.dev.safewebviewbridge.Type.CopyTextType;
import com.dratevan.dev.safewebviewbridge.Type.CreateNoteType;
import com.dratevan.dev.safewebviewbridge.Type.DownloadFileType;
import com.dratevan.dev.safewebviewbridge.Type.DownloadImagesType;
import com.dratevan.dev.safewebviewbridge.Type.GoNativePageType;
import com.dratevan.dev.safewebviewbridge.Type.OpenFullScreenPicturesType;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.safewebviewbridge.Type.ReturnJSValue;
import com.dratevan.dev.safewebviewbridge.Type.ShareImageType;
import com.dratevan.dev.safewebviewbridge.Type.UploadLocalPictureType;
import com.dratevan.dev.safewebviewbridge.Type.UploadPictureType;
import com.dratevan.dev.safewebviewbridge.Type.WebviewShareType;
import com.dratevan.dev.safewebviewbridge.Type.WordToHoneyType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.common.ActivityLauncher;
import com.dratevan.dev.ui.film.FilmAppBottomSheet;
import com.dratevan.dev.ui.imagepicker.CameraPermissionFragment;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.view.DiDiWebView;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.EnvironUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.Installation;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.NewDownload.DownloadUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiBrowserAPI {

    public static int uploadLocalPicHD;

    // ------------- common func
    public static void toast(WebView view, String src) {
        ToastHelper.show(src);
    }

    /**
     * The show argument is not consulted, so this overload behaves the same as the two-argument
     * toast.
     */
    public static void toast(WebView view, String msg, int show) {
        ToastHelper.show(msg);
    }

    /**
     * Shows the elapsed wall-clock milliseconds as an alert; for example a startTime taken 1500 ms
     * earlier shows "1500". The caller's clock has to agree with System.currentTimeMillis for the
     * number to mean anything.
     */
    public static void testLossTime(WebView view, long startTime) {
        alert(view, String.valueOf(System.currentTimeMillis() - startTime));
    }

    public static void alert(WebView view, String content) {
        // The dialog uses the view's context, so the view has to be attached to a context that can
        // show windows.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(view.getContext().getString(R.string.dialog_title_system_msg));
        builder.setMessage(content);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Back and outside taps cannot close the dialog; only the OK button, which dismisses it,
        // can.
        builder.setCancelable(false);
        builder.create();
        builder.show();

    }

    /**
     * Converts the number to text and reuses the string alert, so 42 shows as "42".
     */
    public static void alert(WebView view, int content) {
        alert(view, String.valueOf(content));
    }

    /**
     * Converts the flag to "true" or "false" and reuses the string alert.
     */
    public static void alert(WebView view, boolean content) {
        alert(view, String.valueOf(content));
    }

    public static String getIMSI(WebView view) {
        // Returns whatever EnvironUtil reports; the view is not used.
        return EnvironUtil.getIMSI();
    }

    public static int getOsSdk(WebView view) {
        // Returns the device's Android API level as an int.
        return Build.VERSION.SDK_INT;
    }

    /**
     * Closes the hosting activity when the view's context is one. The message, function name and
     * callback id are not read, and no reply goes back to the page.
     */
    public static void goBack(WebView view, String successMsg, String funcName, String callBackId) {
        if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
        }
    }

    /**
     * Reports only the first key that the object's key iterator yields, formatted as "key: value".
     * For example {"a":1} gives "a: 1", because getString turns the number into text. An empty
     * object, or a value getString cannot supply, returns null.
     */
    public static String passJson2Java(WebView view, JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        if (keys.hasNext()) {
            try {
                String key = keys.next();
                return key + ": " + jsonObject.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Plain holder with public fields, built and returned by retJavaObject.
     */
    public static class RetJavaObj {
        public int intField;
        public String strField;
        public boolean boolField;
    }

    /**
     * Always returns a one-element list holding a fixed object (1, "mine str", true); nothing from
     * the page affects it.
     */
    public static List<RetJavaObj> retJavaObject(WebView view) {

        RetJavaObj obj = new RetJavaObj();
        obj.intField = 1;
        obj.strField = "mine str";
        obj.boolField = true;

        List<RetJavaObj> list = new ArrayList<>();
        list.add(obj);

        return list;
    }

    public static long passLongType(WebView view, long l) {
        // Echoes the long unchanged.
        return l;
    }

    public static void delayJsCallBack(WebView view, int second, String backMsg, JsCallback jsCallback) {

        // The delay is second × 1000 milliseconds in int arithmetic, so 3 gives 3000 ms. A value
        // above about 2,147,483 seconds overflows the product. The callback runs on the UI thread.
        TaskExecutor.scheduleTaskOnUiThread(second * 1000, new Runnable() {
            @Override
            public void run() {
                try {
                    // Call back to the web with some message.
                    jsCallback.apply(backMsg);
                } catch (JsCallback.JsCallbackException e) {
                    // A failed callback is only printed; the page is not told and the call is not
                    // retried.
                    e.printStackTrace();
                }
            }
        });
    }

    // 多方分享
    public static void shareURLToPlatform(WebView view, String param, String act, String state) {
        // The cast requires the bridge to be attached to a DiDiWebView; any other WebView throws
        // ClassCastException here.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        WebviewShareType webviewShareType = gson.fromJson(param, WebviewShareType.class);
        // Only the outcome callbacks answer the page: a result sends success, while an error or a
        // cancel both send failure. onStart does nothing.
        ShareHelper.Companion.ShareListener shareL = new ShareHelper.Companion.ShareListener() {
            @Override
            public void onStart(@NotNull Platform platform) {

            }

            @Override
            public void onResult(@NotNull Platform platform) {
                ToastHelper.show("分享成功");
                didiWebView.sendSuccess();
            }

            @Override
            public void onError(@NotNull Platform platform, @NonNull String err) {
                ToastHelper.show("分享失败 " + err);
                didiWebView.sendFailure();
            }

            @Override
            public void onCancel(@NotNull Platform platform) {
                ToastHelper.show("分享已取消");
                didiWebView.sendFailure();
            }
        };

        String title = webviewShareType.getTitle();
        String url = webviewShareType.getUrl();
        String imgUrl = webviewShareType.getImgUrl();
        String content = webviewShareType.getContent();
        String source = webviewShareType.getSource();
        // The fifth LinkShareData argument is always null here; the other five come straight from
        // the parsed parameter.
        ShareContent.LinkShareData data = new ShareContent.LinkShareData(title, content, imgUrl, url, null, source);

        // The page's platform list picks the share path. An empty result offers every platform
        // plus SMS chat, exactly one goes straight to that platform, and several offer just those
        // platforms.
        ArrayList<Platform> platforms = Platform.platformsFromWeb(webviewShareType.getPlatform());
        if (platforms.size() == 0) {
            ShareHelper.share(view.getContext(), data, Platform.allPlatformsAndSMSChat(), shareL);
        } else if (platforms.size() == 1) {
            ShareHelper.Companion.share(view.getContext(), data, platforms.get(0), shareL);
        } else {
            ShareHelper.share(view.getContext(), data, platforms, shareL);
        }
    }

    /**
     * Kept as an alias that forwards every argument to shareURLToPlatform unchanged.
     */
    @Deprecated
    public static void share2SNSPlatform(WebView view, String param, String act, String state) {
        shareURLToPlatform(view, param, act, state);
    }


    // 图文
    public static void shareImageOrTextToPlatform(WebView view, String param, String act, String state) {
        // Stores the act/state pair first so the listener's later sendSuccess or sendFailure can
        // answer this call.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        ShareImageType shareImageType = gson.fromJson(param, ShareImageType.class);
        ShareHelper.Companion.ShareListener shareL = new ShareHelper.Companion.ShareListener() {
            @Override
            public void onStart(@NotNull Platform platform) {

            }

            // A share of type "days21" also completes the "share_login_gift" challenge task. That
            // request is fire-and-forget: its result and errors are not handled here.
            @Override
            public void onResult(@NotNull Platform platform) {
                ToastHelper.show("分享成功");
                didiWebView.sendSuccess();
                //分享特殊处理
                if ("days21".equals(shareImageType.getType())) {
                    CheckChallengeApi.finishCheckChallengeClientTask("share_login_gift").subscribe();
                }
            }

            @Override
            public void onError(@NotNull Platform platform, @NonNull String err) {
                ToastHelper.show("分享失败 " + err);
                didiWebView.sendFailure();
            }

            @Override
            public void onCancel(@NotNull Platform platform) {
                ToastHelper.show("分享已取消");
                didiWebView.sendFailure();
            }
        };

        ArrayList<Platform> platforms = Platform.platformsFromWeb(shareImageType.getPlatform());
        ShareContent content;
        // Picks the content kind: an image URL with no text gives an image share, and an image URL
        // with text gives a text-and-image share. Text alone gives a text share. With neither, the
        // listener's error path sends failure and the method returns before anything is shared.
        if (StringUtil.isNotEmpty(shareImageType.getImgUrl())) {
            String imgUrl = shareImageType.getImgUrl();
            String content1 = shareImageType.getContent();
            if (TextUtils.isEmpty(content1)) {
                content = new ShareContent.ImageContent(imgUrl);
            } else {
                content = new ShareContent.ShareTextImageContent(content1, imgUrl);
            }
        } else {
            String content_ = shareImageType.getContent();
            if (StringUtil.isEmpty(content_)) {
                // Calling onError directly reuses the listener's toast and failure reply; the
                // platform argument is passed as null.
                shareL.onError(null, "内容为空");
                return;
            }
            content = new ShareContent.TextContent(content_);
        }

        // Phone numbers are joined with a ";" after every entry, so ["123","456"] becomes
        // "123;456;". A null or empty list leaves the content's numbers untouched.
        if (shareImageType.getPhoneNums() != null && shareImageType.getPhoneNums().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String num : shareImageType.getPhoneNums()) {
                builder.append(num);
                builder.append(";");
            }
            content.setPhoneNumbers(builder.toString());
        }

        // Same platform choice as shareURLToPlatform: none opens the full sheet plus SMS chat, one
        // shares directly and several restrict the sheet.
        if (platforms.size() == 0) {
            ShareHelper.share(view.getContext(), content, Platform.allPlatformsAndSMSChat(), shareL);
        } else if (platforms.size() == 1) {
            ShareHelper.Companion.share(view.getContext(), content, platforms.get(0), shareL);
        } else {
            ShareHelper.share(view.getContext(), content, platforms, shareL);
        }
    }


    // 发送文字给蜂蜜
    public static void sendWordToHoney(WebView view, String param, String act, String state) {
        // Sends the page's text through the user's chat target and answers on the UI thread.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        WordToHoneyType wordToHoneyType = gson.fromJson(param, WordToHoneyType.class);
        String msg = wordToHoneyType.getText();
        // Success is reported as soon as the send is started, without waiting for it to finish.
        // Success is also reported when no user component exists and nothing was sent, so only
        // empty text produces a failure.
        if (StringUtil.isNotEmpty(msg)) {
            MainComponent component = App.getInstance().getUserComponent();
            if (component != null) {
                // The subscription ignores the emitted value; it only triggers the send.
                component.chatTarget().sendText(msg).subscribe(RxActions.of(v -> {}));
            }

            ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    didiWebView.sendSuccess();
                }
            });
        } else {
            ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    didiWebView.sendFailure();
                }
            });
        }
    }


    // JSSDK相关
    public static void showAD(WebView view, String param, String act, String state) {
    }

    // ----------


    // 下载多张图片
    public static void downloadImages(WebView view, String param, String act, String state) {
        // Downloads every URL into the app image directory, adds each file to the media store, and
        // answers once the download utility reports success or failure.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        DownloadImagesType downloadImagesType = gson.fromJson(param, DownloadImagesType.class);

        // A non-cancelable, indeterminate progress dialog blocks the page until one of the
        // download callbacks dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(view.getContext())
                .content("请稍候...").progress(true, 0).cancelable(false).canceledOnTouchOutside(false).show();
        DownloadUtils utils = new DownloadUtils(downloadImagesType.getUrls(), FileUtils2.getImageDir(), new DownloadUtils.DownloadState() {
            @Override
            public void Success(Map<String, String> map) {
                // Map values are local file paths; each one is published to the media store so the
                // images show up in the gallery.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    ImageUtils.saveImageToMediaStore((Activity) view.getContext(), new File(entry.getValue()));
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        didiWebView.sendSuccess();
                    }
                });

            }

            @Override
            public void Failure(int rep) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        didiWebView.sendFailure();
                    }
                });
            }

            @Override
            public void Progress(Map<String, String> map) {

            }
        });
        utils.start();
    }

    // 下载文件
    public static void downloadFile(WebView view, String param, String act, String state) {
        // Downloads the given URLs into a directory under the app download path and returns the
        // saved file paths to the page.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        DownloadFileType downloadFileType = gson.fromJson(param, DownloadFileType.class);

        String defaultSavePath = GlobalInfo.downloadPath;
        String savePath;
        // A requested savepath is accepted only if it resolves inside the default download path.
        // Otherwise the call fails at once and no download starts. An empty or missing savepath
        // uses the default path as is.
        if (StringUtil.isNotEmpty(downloadFileType.getSavepath())) {
            savePath = resolveSavePath(defaultSavePath, downloadFileType.getSavepath());
            if (savePath == null) {
                didiWebView.sendFailure();
                return;
            }
        } else {
            savePath = defaultSavePath;
        }
        DownloadUtils utils = new DownloadUtils(downloadFileType.getUrls(), savePath, new DownloadUtils.DownloadState() {
            @Override
            public void Success(Map<String, String> map) {
                // Map values are the saved file paths; the keys are dropped.
                Iterator entries = map.entrySet().iterator();
                List<String> paths = new ArrayList<>();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String path = (String) entry.getValue();
                    paths.add(path);
                }

                // 回调
                Dictionary dictionary = new Hashtable();
                dictionary.put("savepaths", paths);
                didiWebView.sendSuccessResult(dictionary);

            }

            @Override
            public void Failure(int rep) {
                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        didiWebView.sendFailure();
                    }
                });
            }

            @Override
            public void Progress(Map<String, String> map) {

            }
        });
        utils.start();
    }

    /**
     * Returns a save path that stays inside base, or null when the requested path escapes it or
     * cannot be canonicalized. A null base is treated as an empty path. A relative request is
     * joined to the canonical base and keeps a trailing "/" if it had one. An absolute request is
     * checked as given. For example, with base "/data/dl", "img/" returns "/data/dl/img/", while
     * "../x" canonicalizes to "/data/x" and returns null.
     */
    private static String resolveSavePath(String base, String requested) {
        try {
            File baseDir = new File(base == null ? "" : base).getCanonicalFile();
            File target = new File(requested);
            String result = requested;
            if (!target.isAbsolute()) {
                target = new File(baseDir, requested);
                result = target.getPath();
                if (requested.endsWith("/") && !result.endsWith(File.separator)) {
                    result = result + File.separator;
                }
            }
            // Canonicalizing resolves ".." segments and symbolic links, so the containment check
            // sees the real location rather than the spelled path.
            File canonical = target.getCanonicalFile();
            String basePath = baseDir.getPath();
            // Comparing against base plus a separator stops a sibling such as "/data/dlx" from
            // passing as inside "/data/dl". The endsWith test avoids a double separator when the
            // base is the root "/".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (canonical.equals(baseDir) || canonical.getPath().startsWith(prefix)) {
                // The returned value is the joined or requested path, not the canonical one, so a
                // trailing separator on the request survives into the download.
                return result;
            }
        } catch (IOException ignored) {
        }
        // An IOException during canonicalization falls through to null, which the caller treats as
        // a rejected path.
        return null;
    }

    // ----------- 笔记
    public static void createNote(WebView view, String param, String act, String state) {
        // An editable note opens the note editor prefilled. Otherwise a note is posted straight to
        // the server, and the page gets success when the server responds.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        CreateNoteType createNoteType = gson.fromJson(param, CreateNoteType.class);
        if (createNoteType.isEditable()) {
            String text = createNoteType.getText();
            String title = createNoteType.getTitle();
            // The editor result comes back to the activity with request code 105. No reply is sent
            // from here on this path.
            Intent intent = new Intent((Activity) view.getContext(), NewNoteActivity.class);

            // An empty title is not passed, so the editor keeps its own default. The text is
            // always passed, even when null.
            if (!title.equals("")) {
                intent.putExtra("title", title);
            }

            intent.putExtra("defaultText", text);
            ((Activity) view.getContext()).startActivityForResult(intent, 105);
        } else {
            // 资源类型：1 文字，2 单图，5 多图
            int type;
            // Resource type comes from the picture count: none or null gives 1 (text), exactly one
            // gives 2 (single image), and two or more give 5 (multiple images).
            if (createNoteType.getPictures() != null && createNoteType.getPictures().size() != 0) {
                if (createNoteType.getPictures().size() == 1) {
                    type = 2;
                } else {
                    type = 5;
                }
            } else {
                type = 1;
            }

            // The event time is in whole seconds, truncated from milliseconds; 1700000000999 ms
            // becomes 1700000000.
            long current = System.currentTimeMillis() / 1000;

            NoteRequest.UserNoteBody noteBody = new NoteRequest.UserNoteBody();
            noteBody.setResource_type(type);
            noteBody.setNote_type(10);
            noteBody.setEvent_happen_datetime(current);
            // The same page text fills both content and description.
            noteBody.setContent(createNoteType.getText());
            noteBody.setDescription(createNoteType.getText());
            noteBody.setUser_id(App.getInstance().getPersistence().userId());


            // Types 2 and 5 share one branch, which checks the count again to pick a format. Type
            // 1 leaves every picture field unset.
            switch (type) {
                case 5:
                case 2:
                    // A single picture sends its width and height as decimal strings (for example
                    // "640") and its host and path as-is.
                    if (createNoteType.getPictures().size() == 1) {
                        CreateNoteType.Dict dict = createNoteType.getPictures().get(0);
                        noteBody.setWidths(dict.getWidth() + "");
                        noteBody.setHeights(dict.getHeight() + "");
                        noteBody.setHosts(dict.getHost());
                        noteBody.setPaths(dict.getPath());
                    } else {
                        List<Integer> heights = new ArrayList<>();
                        List<Integer> widths = new ArrayList<>();
                        List<String> hosts = new ArrayList<>();
                        List<String> paths = new ArrayList<>();
                        int size = createNoteType.getPictures().size();
                        for (int i = 0; i < size; i++) {
                            CreateNoteType.Dict dict = createNoteType.getPictures().get(i);
                            heights.add(dict.getHeight());
                            widths.add(dict.getWidth());
                            hosts.add(dict.getHost());
                            paths.add(dict.getPath());
                        }

                        // Several pictures send each field as a JSON array string, in the same
                        // order as the pictures; widths 100 and 200 become "[100,200]".
                        Gson gson1 = new Gson();
                        noteBody.setWidths(gson1.toJson(widths));
                        noteBody.setHeights(gson1.toJson(heights));
                        noteBody.setHosts(gson1.toJson(hosts));
                        noteBody.setPaths(gson1.toJson(paths));
                    }
                    break;
                default:
                    break;
            }

            // The request runs on the IO scheduler and replies on the main thread. Only success is
            // answered here; no failure reply is sent from this method.
            App.getInstance().getAppComponent().loveNoteApiServiceV2().postUserNote(noteBody.getUser_id(), noteBody).compose(RxSchedulers2.ioToMain()).doOnNext(baseJsonType -> {
                didiWebView.sendSuccess();
            }).subscribe(new RxActions<>());
        }
    }

    // -------- 上传图片
    public static void uploadLocalPictures(WebView view, String param, String act, String state) {
        // Opens the image picker with options taken from the page. The picked images return to the
        // activity under REQUEST_PICK_IMAGE.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        UploadLocalPictureType uploadLocalPictureType = gson.fromJson(param, UploadLocalPictureType.class);
        ImagePickerOptions options = uploadLocalPictureType.getImagePickerOptions();

        Intent intent = ImagePickerActivity.buildIntentFor(view.getContext(), options);
        ((Activity) view.getContext()).startActivityForResult(intent, DiDiWebView.REQUEST_PICK_IMAGE);
    }

    public static void uploadLocalVideos(WebView view, String param, String act, String state) {
        // Same flow as uploadLocalPictures, but the picker is built in video mode (the true flag)
        // and returns under request code 201.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        UploadLocalPictureType uploadLocalPictureType = gson.fromJson(param, UploadLocalPictureType.class);
        ImagePickerOptions options = uploadLocalPictureType.getImagePickerOptions();

        Intent intent = ImagePickerActivity.buildIntentFor(view.getContext(), options, true);
        ((Activity) view.getContext()).startActivityForResult(intent, 201);
    }

    public static void nativeBioassay(WebView view, String param, String act, String state) {
        // Adds a headless CameraPermissionFragment, tagged "nativeBioassay", to the hosting
        // WebViewActivity. Any other host does nothing, and no reply is sent here.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));
        try {
            //动态添加fragment
            if (view.getContext() instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity) view.getContext();

                FragmentManager fragmentManager = webViewActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //如果之前没有添加过
                Fragment fragmentByTag = fragmentManager.findFragmentByTag("nativeBioassay");
                if (fragmentByTag == null) {
                    fragmentByTag = new CameraPermissionFragment();
                }

                transaction.add(fragmentByTag, "nativeBioassay");
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike uploadLocalPictures, only the minimum and maximum counts come from the page; every
     * other picker option keeps its default.
     */
    public static void uploadPictures(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        UploadPictureType uploadPictureType = gson.fromJson(param, UploadPictureType.class);

        ImagePickerOptions options = new ImagePickerOptions();
        options.setMinCount(uploadPictureType.getMinCnt());
        options.setMaxCount(uploadPictureType.getMaxCnt());

        Intent intent = ImagePickerActivity.buildIntentFor(view.getContext(), options);
        ((Activity) view.getContext()).startActivityForResult(intent, DiDiWebView.REQUEST_PICK_IMAGE);
    }

    /**
     * Marks the picker options for remote upload and uses the REQUEST_PICK_IMAGES request code, so
     * the activity can tell this result apart from the local-upload ones.
     */
    public static void uploadRemotePictures(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        UploadLocalPictureType uploadLocalPictureType = gson.fromJson(param, UploadLocalPictureType.class);
        ImagePickerOptions options = uploadLocalPictureType.getImagePickerOptions();
        options.setUploadRemote(true);

        Intent intent = ImagePickerActivity.buildIntentFor(view.getContext(), options);
        ((Activity) view.getContext()).startActivityForResult(intent, DiDiWebView.REQUEST_PICK_IMAGES);
    }

    /**
     * Starts WXPayEntryHelperActivity with the parsed pay parameters. The outcome returns to the
     * activity under request code 102, and nothing is sent to the page here.
     */
    public static void openPayPage(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        PayType payType = gson.fromJson(param, PayType.class);
        ActivityLauncher.startForResult((Activity) view.getContext(), WXPayEntryHelperActivity.class, payType, 102);
    }

    /**
     * Kept as an alias that forwards unchanged to openPayPage.
     */
    @Deprecated
    public static void pay(WebView view, String param, String act, String state) {
        openPayPage(view, param, act, state);
    }

    /**
     * Passes the placeholder text and the emotion flag to the view's JS listener, which shows the
     * native input bar. With no listener set, nothing happens and nothing is answered.
     */
    public static void callNativeInputBar(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        CallNativeInputType callNativeInputType = gson.fromJson(param, CallNativeInputType.class);

        if (didiWebView.getWebviewJsListener() != null)
            didiWebView.getWebviewJsListener().onJsCallback(callNativeInputType.getPlaceholderText(), callNativeInputType.isNeedEmotion());
    }


    /**
     * Opens the full-screen viewer on the page's images, starting at the first one. A null or
     * empty list does nothing, and no reply is sent either way.
     */
    public static void openFullScreenPicture(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        OpenFullScreenPicturesType type = gson.fromJson(param, OpenFullScreenPicturesType.class);
        if (type != null && type.getImages() != null && type.getImages().size() > 0) {
            Activity activity = (Activity) view.getContext();
            ArrayList<ImageItem> items = new ArrayList<>();
            for (int i = 0; i < type.getImages().size(); i++) {
                OpenFullScreenPicturesType.ImageType imageType = type.getImages().get(i);
                // Width and height are passed as 0 because the page supplies only a URL and a
                // description.
                items.add(new ImageItem(imageType.getUrl(),0, 0, imageType.getDesc()));
            }

            GalleryViewerDataSource dataSource = new GalleryViewerDataSource();
            dataSource.setItems(items);

            activity.startActivity(ImageViewerActivity.buildIntent(activity, new ImageViewerOptions(dataSource, 0, false, true)));
        }
    }

    // ---------------- 导航控制
    public static void controlNavigator(WebView view, String param, String act, String state) {
        // This handler does not call setState, because it never replies to the page.
        DiDiWebView didiWebView = (DiDiWebView) view;

        Gson gson = new Gson();
        ControlNavigator controlNavigator = gson.fromJson(param, ControlNavigator.class);
        if (controlNavigator != null) {
            // Action "open" with a non-empty URL opens that URL, and "back" finishes the host,
            // which has to be a WebViewActivity. Any other action is ignored.
            if (controlNavigator.getAction().equals("open") && StringUtil.isNotEmpty(controlNavigator.getUrl())) {
                new UrlUtils().openUrl(controlNavigator.getUrl(), didiWebView.getContext());
            } else if (controlNavigator.getAction().equals("back")) {
                ((WebViewActivity) didiWebView.getContext()).finish();
            }
        }
    }

    // ---------------- 打开原生页面
    public static void openNativePage(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        GoNativePageType goNativePageType = gson.fromJson(param, GoNativePageType.class);
        String url = goNativePageType.getDidiUrl();
        // Only this exact URL opens the customer service screen, and only when the host is a
        // FragmentActivity. Every other URL goes to the generic URL handler.
        if ("lianaiji://open.customerService".equals(url)) {
            if (view.getContext() instanceof FragmentActivity) {
                CustomerServiceFragment.showCustomerService((FragmentActivity) view.getContext());
            }
        } else {
            new UrlUtils().openUrl(goNativePageType.getDidiUrl(), (Activity) view.getContext());
        }
    }

    public static void getDeviceInfo(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        // The result holds network type, user agent, version code and name, and channel. It also
        // holds "imei", which falls back to the installation id when the IMEI is empty.
        Dictionary dictionary = new Hashtable();
        dictionary.put("networkType", UtilMethod.getNetWorkTypeName((Activity) view.getContext()));
        dictionary.put("userAgent", UtilMethod.getUserAgent());
        dictionary.put("appVersion", DeviceInfoUtil.getVersionCode());
        dictionary.put("channel", UtilMethod.getUmengChannel());
        dictionary.put("appShortVersion", DeviceInfoUtil.getVersionName());

        String imeiStr = Installation.imei(App.getInstance());
        dictionary.put("imei", StringUtil.isEmpty(imeiStr) ? Installation.id(App.getInstance()) : imeiStr);
        didiWebView.sendSuccessResult(dictionary);
    }

    /**
     * 用户信息
     * access_token 用户 token（lnchallenge 账户体系）
     */
    public static void getUserInfo(WebView view, String param, String act, String state) {
        // Returns token, gender, VIP flag, both avatars and environment, but only when the host is
        // a WebViewActivity. Any other host answers with failure.
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        if (view.getContext() instanceof WebViewActivity) {
            UserPreferences preferences = ((WebViewActivity) view.getContext()).getPersistenceManager();
            Dictionary dictionary = new Hashtable();
            dictionary.put("access_token", LNChallengeApiClientHelper.getToken());
            dictionary.put("gender", preferences.getUserInfo2().getGender());
            dictionary.put("isvip", preferences.getUserInfo2().is_vip());
            dictionary.put("avatars", new Avatars(preferences));

            // The stored environment name is mapped for the page: TEST becomes "dev", XLAB becomes
            // "xlab", and anything else becomes an empty string.
            ExternalLinkMaker.EnvType env = ExternalLinkMaker.EnvType.valueOf(PrefereInfo.environment.getValue());
            String envStr = "";
            if (env == ExternalLinkMaker.EnvType.TEST) {
                envStr = "dev";
            } else if (env == ExternalLinkMaker.EnvType.XLAB) {
                envStr = "xlab";
            }
            dictionary.put("env", envStr);
            didiWebView.sendSuccessResult(dictionary);
        } else {
            didiWebView.sendFailure();
        }
    }

    /**
     * Holds the two avatar URLs sent to the page: "me" for the user and "ta" for the other person
     * in preferences.
     */
    public static class Avatars {
        private String me;
        private String ta;

        public Avatars(UserPreferences preferences) {
            AvatarType avatarType = preferences.getUserInfo2().getAvatar();
            if (avatarType != null) {
                // A missing avatar gives an empty string rather than null, so the page always
                // receives a string for each side.
                me = UrlUtils.joinUrl(avatarType.getHost(), avatarType.getPath());
            } else {
                me = "";
            }

            AvatarType avatarType2 = preferences.getOtherInfo().getAvatar();
            if (avatarType2 != null) {
                ta = (UrlUtils.joinUrl(avatarType2.getHost(), avatarType2.getPath()));
            } else {
                ta = "";
            }
        }
    }

    public static void getHuaweiPaymentInfo(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Dictionary dictionary = new Hashtable();
        // Reports the stored payment switch under the key "switch".
        dictionary.put("switch", LNSPUtils.isHuaweiPaymentSwitchOn());
        didiWebView.sendSuccessResult(dictionary);
    }

    //获取是否未登录状态
    public static void getLoginState(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));
        // Always reports is_hide as 0 when hosted in WebViewActivity, and fails under any other
        // host.
        if (view.getContext() instanceof WebViewActivity) {
            Dictionary dictionary = new Hashtable();
            dictionary.put("is_hide", 0);
            didiWebView.sendSuccessResult(dictionary);
        } else {
            didiWebView.sendFailure();
        }
    }

    //复制文字
    public static void copyText(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        CopyTextType copyTextType = gson.fromJson(param, CopyTextType.class);

        ((Activity) view.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilMethod.copyText((Activity) view.getContext(), copyTextType.getText());
                didiWebView.sendSuccess();
            }
        });
    }

    /**
     * Receives a value the page returns for a named call and stores it on the view. The "called"
     * name picks the target type: getTotalShareInfo and getShareInfo fill share info, and
     * getMenuInfo fills menu info.
     */
    public static void returnJSValue(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        Gson gson = new Gson();
        ReturnJSValue returnJSValue = gson.fromJson(param, ReturnJSValue.class);
        if ("getTotalShareInfo".equals(returnJSValue.getCalled())) {
            // The value is itself a JSON string, so it is parsed a second time into the target
            // type.
            ShareInfoType shareInfoType = gson.fromJson(returnJSValue.getValue(), ShareInfoType.class);
            didiWebView.setTotalShareInfo(shareInfoType);
        }

        // These checks are independent ifs, but a single "called" name matches at most one of
        // them. An unknown name stores nothing.
        if ("getShareInfo".equals(returnJSValue.getCalled())) {
            ShareInfoType shareInfoType = gson.fromJson(returnJSValue.getValue(), ShareInfoType.class);
            shareInfoType.getError();
            shareInfoType.getSuccess();
            ShareInfoArgs shareInfoArgs = shareInfoType.getArgs();
            shareInfoArgs.getContent();
            shareInfoArgs.getImageUrl();
            shareInfoArgs.getPlatform();
            shareInfoArgs.getTitle();
            shareInfoArgs.getUrl();

            didiWebView.setShareinfo(shareInfoType);
        }

        if ("getMenuInfo".equals(returnJSValue.getCalled())) {
            MenuInfoType menuInfoType = gson.fromJson(returnJSValue.getValue(), MenuInfoType.class);
            didiWebView.setMenuInfo(menuInfoType);
        }
    }


    //发送消息给蜂蜜
    public static void sendMessageToHoney(WebView view, String param, String act, String state) {
    }

    public static void getCustomerUnreadMsg(WebView view, String param, String act, String state) {
        DiDiWebView didiWebView = (DiDiWebView) view;
        didiWebView.setState(new BaseType(act, state));

        // Always answers with flag 1; no unread state is looked up.
        Dictionary dictionary = new Hashtable();
        dictionary.put("flag", 1);
        didiWebView.sendSuccessResult(dictionary);
    }

    /**
     * Reports the video choice to the server, ignoring the response. The app sheet opens only when
     * the cinema is not already ready; otherwise a toast asks the user to wait until both sides
     * stop watching.
     */
    public static void openVideoAppsSheet(WebView view, String param, String act, String state) {
        try {
            DiDiWebView didiWebView = (DiDiWebView) view;
            if (view.getContext() instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity) view.getContext();

                webViewActivity.getDisposables()
                        .add(CheckChallengeApi.postVideoChoose()
                                .subscribe((response -> {

                                })));

                // Nothing is sent back to the page on either branch.
                if (webViewActivity.isCinemaReady()) {
                    ToastHelper.show("正在观影模式，双方都结束观看才可播放新的电影哦");
                } else {
                    FilmAppBottomSheet appBottomSheet = new FilmAppBottomSheet();
                    appBottomSheet.show(webViewActivity.getSupportFragmentManager(), "FilmAppBottomSheetFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a reward video when the WebViewActivity host has one loaded. With no host match or no
     * ad, nothing happens and the page hears nothing.
     */
    public static void dealPlayADVideo(WebView view, String param, String act, String state) {
        try {
            DiDiWebView didiWebView = (DiDiWebView) view;
            if (view.getContext() instanceof WebViewActivity) {
                WebViewActivity webViewActivity = (WebViewActivity) view.getContext();
                RewardVideoAdapter adapter = webViewActivity.fetchRewardAd();
                if (adapter != null) {
                    adapter.playRewardVideo2("-1", new RewardVideoAdapter.PlayCallback() {
                        @Override
                        public void onPlaySuccess() {
                            // Reports the reward before telling the page through
                            // callSuccess("adPlaySucc").
                            webViewActivity.postRewardVideo();
                            didiWebView.callSuccess("adPlaySucc");
                        }

                        @Override
                        public void onPlayFailed(String error) {
                            // A play failure answers with callFailure("adPlayFail"); the error
                            // text is not forwarded.
                            didiWebView.callFailure("adPlayFail");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //result 为 0 时退出登录
    public static void callbackShredderResult(WebView view, String param, String act, String state) {
        // Reads "result" from the JSON parameter, defaulting to -1 when absent, so only an
        // explicit 0 logs the user out, and only inside a WebViewActivity. Malformed JSON is
        // printed and ignored.
        try {
            JSONObject jsonObject = new JSONObject(param);
            int result = jsonObject.optInt("result", -1);
            if (result == 0) {
                if (view.getContext() instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) view.getContext();
                    UtilMethod.logOut(webViewActivity, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject retBackPassJson(WebView view, JSONObject param) {
        // Returns the received JSON object unchanged.
        return param;
    }

    public static String overloadMethod(WebView view, String param) {
        // String overload that returns its argument unchanged.
        return param;
    }

    public static int overloadMethod(WebView view, int param) {
        // Int overload that returns its argument unchanged.
        return param;
    }

}
