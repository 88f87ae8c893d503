/*
 * A dialog that shows a title and scrollable text. When its button is clicked, it downloads an
 * update package into GlobalInfo.appPath with xUtils HttpUtils. Progress appears in the text as a
 * current/total count and in the bar as a percentage. On success, the archive's package name and
 * signing certificates are compared with the running app's. A match opens the archive with an
 * ACTION_VIEW intent for the package-archive type; a mismatch deletes it and shows the same error
 * text and retry label as a failed download.
 */
package com.dratevan.dev.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class MyCustomDialog extends Dialog {
	ProgressBar progress_horizontal;
	private String content;
	TextView textView;
	private String title;
	Button clickBtn;
	private OnCustomDialogListener customDialogListener;

	public MyCustomDialog(Context context, String title, String content,
			OnCustomDialogListener customDialogListener) {
		super(context);
		this.content = content;
		this.title = title;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		setTitle(title);
		textView = (TextView) findViewById(R.id.text);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(content);
		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		clickBtn = (Button) findViewById(R.id.clickbtn);
		clickBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			download();
		}
	};

	public interface OnCustomDialogListener {
		public void back(String str);
	}

	/**
	 * Needs onCreate to have run first, since it uses the views bound there; each click starts a
	 * new download to the same file.
	 */
	public void download() {
		textView.setText("");
		progress_horizontal.setVisibility(View.GONE);
		String path = "http://app.example/update.apk";
		HttpUtils http = new HttpUtils();
		http.download(path, GlobalInfo.appPath + "/lovenote.apk",
				true,
				true, new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						textView.setText(current + "/" + total);
						// A zero total is skipped and leaves the bar hidden; 512 of 1024 bytes
						// gives a bar value of 50.
						if (total != 0) {
							float prog = (float) current / (float) total;
							progress_horizontal.setVisibility(View.VISIBLE);
							progress_horizontal.setProgress((int) (100 * prog));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						textView.setText("下载出错");
						clickBtn.setText("重新下载");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						File apkFile = new File(GlobalInfo.appPath + "/lovenote.apk");

						if (!isSignedLikeInstalledApp(apkFile)) {
							apkFile.delete();
							textView.setText("下载出错");
							clickBtn.setText("重新下载");
							return;
						}

						Intent intent = new Intent(Intent.ACTION_VIEW);

						// The activity is started from the application context, which needs
						// FLAG_ACTIVITY_NEW_TASK; the read-grant flag lets the receiving app open
						// the URI.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

						intent.setDataAndType(DeviceInfoUtil.apkUri(App.getInstance(), apkFile),
								"application/vnd.android.package-archive");
						App.getInstance().startActivity(intent);
					}
				});
	}

	private boolean isSignedLikeInstalledApp(File apkFile) {
		Context context = getContext();
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, or that has no signatures, fails the check.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and the whole signature array, compared element by element in
			// order, must equal those of the installed app.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
