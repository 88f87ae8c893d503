/* Stand-in for afinal (net.tsz.afinal, not served): a reflection ORM over SQLite and a file download helper, with the members its callers use. */
package net.tsz.afinal;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/** Downloads through the xUtils stand-in's HttpUtils; callbacks arrive on the main thread. */
public class FinalHttp {
    public Thread download(String url, String target, AjaxCallBack<File> callback) {
        return new HttpUtils().download(url, target, false, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                callback.onSuccess(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFailure(error, error.getExceptionCode(), msg);
            }
        });
    }
}
