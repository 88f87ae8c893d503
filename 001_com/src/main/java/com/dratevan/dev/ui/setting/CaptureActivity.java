/*
 * QR code scanner screen built on ZBarScannerView. Every onStart asks for the camera permission.
 * When it is granted, startScanner starts the camera and prepares a beep, and a denial closes the
 * screen. Each scanned text gives a beep and vibration. Text matching either QR pattern is
 * resolved through the API and handled by its returned type, any other text is opened as a URL,
 * and the screen then finishes.
 */
package com.dratevan.dev.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.QRCodeType;
import com.dratevan.dev.ui.activity.AudioPlayActivity;
import com.dratevan.dev.ui.activity.VideoViewActivity;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util2.RxSchedulers2;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import javax.inject.Inject;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * The permissions-dispatcher annotations mark startScanner as the action needing CAMERA and
 * onCameraPermissionDenied as the denial outcome.
 */
@permissions.dispatcher.RuntimePermissions
public class CaptureActivity extends BaseSwipeActivity implements HasUserInjection, ZBarScannerView.ResultHandler {

	/**
	 * Playback volume for both channels, a tenth of full scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_MILLIS = 200L;

	@Inject
	UserPreferences userRepository;
	@Inject
	Moshi moshi;

	/**
	 * Rewinds the beep after each play so the same prepared player can start again on the next
	 * scan.
	 */
	private final MediaPlayer.OnCompletionListener onBeepCompletion = new MediaPlayer.OnCompletionListener()
	{

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			mp.seekTo(0);
		}

	};

	public UserPreferences onAlbumReset()
	{
		return userRepository;
	}

	private MediaPlayer beepPlayer;
	private ZBarScannerView scannerView;
	boolean soundOn;
	private boolean shouldVibrate;

	public static final String QR_PATTERN_API = "(http|ftp|https)://[^/]+/api/v\\d+/qrcode/\\S*";
	/**
	 * Matches short links under /q/ on one fixed host, with optional subdomain prefixes.
	 */
	public static final String QR_PATTERN_WEB = "(http|ftp|https)://(dev.|xlab.)?mua.so/q/\\S*";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zbar_layout);

		// The scanner layout is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		scannerView = (ZBarScannerView) findViewById(R.id.scanner_view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		BackableActionBar bar = new BackableActionBar(this);
		bar.setCenterTitleText("");
		bar.restoreDefaultStyle();
		return false;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every start because onStop stops the camera, so the scanner restarts once
		// permission is confirmed again.
		CaptureCameraPermissions.requestCameraPermission(this);
	}

	@permissions.dispatcher.NeedsPermission(Manifest.permission.CAMERA)
	void startScanner()
	{
		scannerView.setResultHandler(this);
		scannerView.startCamera();
		soundOn = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes both turn the beep off; vibration stays on in every
		// mode.
		switch (audioManager.getRingerMode())
		{
			case AudioManager.RINGER_MODE_SILENT:
				soundOn = false;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				soundOn = false;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				break;
		}
		// Only prepares the beep player; the sound plays in beepAndVibrate when a code is scanned.
		playBeep();
		shouldVibrate = true;
	}

	@permissions.dispatcher.OnPermissionDenied(Manifest.permission.CAMERA)
	void onCameraPermissionDenied() {
		finish();
	}

	@Override
	protected void onStop()
	{
		// Stops the camera before the base class stops, which pairs with the restart in onStart.
		scannerView.stopCamera();
		super.onStop();
	}

	@Override
	public void handleResult(me.dm7.barcodescanner.zbar.Result result)
	{
		handleScanResult(result.getContents());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CaptureCameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	private void handleScanResult(String qrCodeResult)
	{
		// Empty results are ignored and the scanner stays open; any other result closes the screen
		// right after its handling starts.
		if (TextUtils.isEmpty(qrCodeResult)) return;
		beepAndVibrate();

		timber.log.Timber.d("扫一扫结果： result:" + qrCodeResult);
		if (qrCodeResult.matches(QR_PATTERN_API) || qrCodeResult.matches(QR_PATTERN_WEB))
		{
			requestQrCode(qrCodeResult);
		} else
		{
			openExternalUrl(qrCodeResult);
		}
		finish();
	}

	private void openExternalUrl(String url) {
		UrlUtils newUrlUtils = new UrlUtils();
		newUrlUtils.openUrl(url, this);
	}

	public void requestQrCode(final String url)
	{
		// The access token from the stored preferences goes with the request, and "json" is the
		// second argument.
		String token = this.onAlbumReset().getPreferences().getAccessToken();
		// The scanned URL itself is the request path, and it is stored back into the response data
		// before handling.
		getDisposables().add(LoveNoteApiClient.getLoveNoteApiServiceV2WithCustomPath(url, moshi).qrcodeUrl2Res(token, "json").compose(RxSchedulers2.applySchedulers()).subscribe(result ->
		{
			result.getData().setUrl(url);
			handleQrResult(result);
		}, CaptureActivity::onQrError));
	}

	private void handleQrResult(BaseJsonType<QRCodeType> qrCodeTypeBaseJsonType)
	{
		// ret 0 means success; any other value shows the server's message.
		if (qrCodeTypeBaseJsonType.getRet() == 0)
		{
			QRCodeType qrCodeType = qrCodeTypeBaseJsonType.getData();
			switch (qrCodeType.getT())
			{
				// Type "qrnote" has no action here; "redirect" opens its target; "resource" opens
				// the audio player for res_type 3 and the video player for res_type 4, and other
				// res_type values do nothing. Unknown types show a prompt to update the app.
				case "qrnote":
					break;
				case "redirect":
					openExternalUrl(qrCodeType.getRedirect());
					break;
				case "resource":
					if (qrCodeType.getRes_type() == 3)
					{
						Intent intent = new Intent(this, AudioPlayActivity.class);
						intent.putExtra("url", qrCodeType.getHref());
						startActivity(intent);
					} else if (qrCodeType.getRes_type() == 4)
					{
						if (AndroidVersion.isBeforeIceCreamSandwich())
						{
							ToastHelper.show("您的系统版本过低。不支持视频功能");
							return;
						}
						Intent intent = new Intent(this, VideoViewActivity.class);
						intent.putExtra("url", qrCodeType.getHref());
						startActivity(intent);
					}
					break;
				default:
					ToastHelper.show("当前版本过低，请更新恋爱记^_^");
			}
		} else
		{
			ToastHelper.show(qrCodeTypeBaseJsonType.getMsg());
		}
	}

	private static void onQrError(Throwable e) throws Exception {
	}

	private void playBeep()
	{
		// The beep player is created at most once per activity instance; on an IOException it
		// stays null, so beepAndVibrate plays no sound.
		if (soundOn && beepPlayer == null)
		{
			// Lets the hardware volume keys control the music stream the beep uses.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(onBeepCompletion);
			AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				beepPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				// The descriptor can be closed once setDataSource has taken it.
				fileDescriptor.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			}
			catch (IOException e)
			{
				beepPlayer = null;
			}
		}

	}

	private void beepAndVibrate()
	{
		if (soundOn && beepPlayer != null)
		{
			beepPlayer.start();
		}
		if (shouldVibrate)
		{
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Each scan vibrates for VIBRATE_MILLIS, 200 ms.
			vibrator.vibrate(VIBRATE_MILLIS);
		}
	}
}
