/*
 * Lets the user compose a dating invitation and send it as a chat message. onCreate finishes at
 * once if RCSendHelper reports a pending appointment. Otherwise readIntent takes the request type,
 * any earlier content as JSON, and an optional place guide, and initViews fills the form, the
 * theme grid and a Calendar that the date and time pickers edit in place. The "发起" action runs
 * sendDating. That method uses validateForm to check the form and copy it into an
 * AppointmentContent, deletes the old message when modifying, sends an LNDatingMessage and opens
 * the chat screen.
 */
package com.dratevan.dev.ui.dating;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.DateDeletedEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dating.history.GuideDating;
import com.dratevan.dev.ui.rongchat.RongChatActivity;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DatingActivity extends BaseSwipeActivity implements HasUserInjection {
	/**
	 * These are the values of the "appoint_type" extra. TYPE_MODIFY also marks the invitation as
	 * an edit and makes sendDating remove the message named by "msgId".
	 */
	public static final int TYPE_CREATE = 1;
	public static final int TYPE_MODIFY = 2;
	private static final int TYPE_RECEIVED = 3;

	@Inject UserPreferences userProfile;
	/**
	 * Returns the injected user preferences; the screen reads the user's gender through it for
	 * colours and tracking events.
	 */
	public UserPreferences onAlbumReset() { return userProfile; }

	@Inject RCSendHelper rongManager;
	public RCSendHelper getRongManager() { return rongManager; }

	@Inject com.dratevan.dev.rongcould.RCHelper rongConnection;
	RCHelper getRongConnection() { return rongConnection; }

	@Inject Gson gson;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dating_main);

		// Checked before any field or view is set up, so an early finish leaves nothing wired.
		if (getRongManager().hasAppointmentHere()) {
			ToastHelper.show("还有未处理的约会哦~");
			finish();
			return;
		}

		context = this;

		inflater = LayoutInflater.from(this);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// whereGuide and webUrl have to be read before initViews, because initViews uses both to
		// show and prefill the guide block.
		whereGuide = (DatingWhereGuidesType)getIntent().getSerializableExtra("datingWhereGuidesType");
		webUrl = getIntent().getStringExtra("Url");
		readIntent();
		initViews();

		if (onAlbumReset().userGender() == 1) {
			trackEvent("5_date_male_enter");
		} else trackEvent("5_date_female_enter");
	}

	/**
	 * Keeps the chosen moment across a locale change. The current millis are copied out, the
	 * Calendar is rebuilt for the new locale, and the value is restored before the texts are
	 * redrawn.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (calendar != null)
			appointTime = calendar.getTimeInMillis();
		calendar = Calendar.getInstance(newConfig.locale);
		calendar.setTimeInMillis(appointTime);
		updateDateTimeText();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// A missing extra is treated as a new invitation. msgId is kept only for modify and
		// received requests, and isNewAppoint is false only for modify, which selects the create
		// or edit tracking event in sendDating.
		appointType = intent.getIntExtra("appoint_type", TYPE_CREATE);
		launchType = intent.getIntExtra("launchType", DatingActivity.TYPE_CREATE);
		String jsonData = intent.getStringExtra("datingContent");
		if (jsonData != null)
			datingData = this.gson.fromJson(jsonData, AppointmentContent.class);
		if (appointType == TYPE_MODIFY) {
			msgId = intent.getStringExtra("msgId");
			isNewAppoint = false;
		} else if (appointType == TYPE_RECEIVED) {
			msgId = intent.getStringExtra("msgId");
			isNewAppoint = true;
		} else {
			msgId = null;
			isNewAppoint = true;
		}
	}

	private EditText sayToEdit;
	private EditText addressEdit;
	private View menuLayout;
	private TextView timeText;
	private TextView dateText;
	private com.dratevan.dev.ui.widget.BackableActionBar menuDialog;

	/**
	 * Builds the custom action bar: the modify title for TYPE_MODIFY and the normal title
	 * otherwise, plus the send button. Returning false keeps the standard options menu from
	 * showing.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menuDialog = new com.dratevan.dev.ui.widget.BackableActionBar(this);
		int resId = appointType == TYPE_MODIFY ? R.string.appoint_main_modify :
				appointType == TYPE_MODIFY ? R.string.appoint_main_normal : R.string.appoint_main_normal;
		menuDialog.setCenterTitleRes(resId);

		menuDialog.setRightText("发起", new View.OnClickListener() {
			@Override public void onClick(View v) {
				sendDating();
			}
		});
		menuDialog.restoreDefaultStyle();
		return false;
	}

	private void initViews() {
		themes = getResources().getStringArray(R.array.appointment_theme_menu);
		FullGridView gridView = (FullGridView)findViewById(R.id.appoint_main_grid);
		sayToEdit = (EditText)findViewById(R.id.appoint_main_saytowords);
		timeText = (TextView)findViewById(R.id.appoint_main_time);
		dateText = (TextView)findViewById(R.id.appoint_main_date);
		menuLayout = findViewById(R.id.top_appointment_menu_layout);
		addressEdit = (EditText)findViewById(R.id.appoint_main_address);
		guideLayout = (LinearLayout)findViewById(R.id.guide_dating_layout);
		guideImage = (ImageView)findViewById(R.id.guide_dating_image);
		guideTitleView = (TextView)findViewById(R.id.guide_dating_title);

		if (whereGuide != null) {
			guideImageUrl = whereGuide.getImage();
			guideLayout.setVisibility(View.VISIBLE);
			guideTitle = whereGuide.getTitle();
			guideTitleView.setText(guideTitle);
			ImageLoader.load(this,guideImageUrl,guideImage).placeholder(R.drawable.community_banner_normal).display();
			guideLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webUrl != null && !"".equals(webUrl)) {
						UrlUtils handle = new UrlUtils();
						handle.openUrl(webUrl, DatingActivity.this);
					}
				}
			});
			// location is assigned directly because the address TextWatcher is only attached
			// further down, so this setText does not reach it.
			addressEdit.setText(whereGuide.getWhere());
			location = whereGuide.getWhere();
			List<Integer> list = new ArrayList<Integer>();
			if (whereGuide.getThemes() != null) {
				// The guide's themes are a comma-separated list of ids. Entries that are not
				// numbers are logged and skipped, so "1,3,x" gives [1,3].
				for (String str : whereGuide.getThemes().split(",")) {
					try {
						int num = Integer.valueOf(str);
						list.add(num);
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				themeAdapter = new ThemeAdapter(list);
			}
		} else {
			guideLayout.setVisibility(View.GONE);
		}


		int gender = onAlbumReset().userGender();
		menuLayout.setBackgroundResource(gender == 1 ? R.drawable.date_bg_round_blue : R.drawable.date_bg_round_pink);

		dateText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showDatePicker();
			}
		});

		timeText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showTimePicker();
			}
		});


		// Content passed in the intent wins: fillContent rebuilds themeAdapter from it, replacing
		// any adapter made from the guide. A new invitation defaults to one hour ahead (60*60*1000
		// = 3,600,000 ms).
		if (datingData != null) {
			fillContent();
		} else {
			datingData = new AppointmentContent();
			appointTime = System.currentTimeMillis() + 60 * 60 * 1000;
			if (themeAdapter == null) {
				themeAdapter = new ThemeAdapter();
			}
		}
		// Must run after appointTime is set, because this first call creates the Calendar from
		// appointTime.
		updateDateTimeText();

		gridView.setAdapter(themeAdapter);
		gridView.setOnItemClickListener(themeAdapter);

		// Both watchers keep trimmed copies of the text, which validateForm later copies into
		// datingData.
		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override public void afterTextChanged(Editable s) {
				location = s.toString().trim();
			}
		});

		sayToEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override public void afterTextChanged(Editable s) {
				sayToWords = s.toString().trim();
			}
		});
	}

	private void fillContent() {
		// The stored time is in seconds and is turned into milliseconds here, so 3600 becomes
		// 3,600,000. The text fields are set before the watchers exist, so the fields behind them
		// are assigned directly.
		appointTime = datingData.getTime() * 1000L;
		location = datingData.getPlace();
		sayToWords = datingData.getContent();
		addressEdit.setText(location);
		sayToEdit.setText(sayToWords);

		List<Integer> list = new ArrayList<Integer>();
		if (datingData.getTheme() != null) {
			for (String str : datingData.getTheme().split(",")) {
				try {
					int num = Integer.valueOf(str);
					list.add(num);
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		if (datingData.getGuide() != null) {
			guideLayout.setVisibility(View.VISIBLE);
			guideTitleView.setText(datingData.getGuide().getTitle());
			webUrl = AiyaApiClient.getDatingWebUrl(datingData.getGuide().getId());
			guideImageUrl = datingData.getGuide().getImage();
			ImageLoader.load(this,guideImageUrl,guideImage).placeholder(R.drawable.community_banner_normal).display();
		}

		themeAdapter = new ThemeAdapter(list);
	}

	private String[] themes;
	private ThemeAdapter themeAdapter;
	/**
	 * There are twelve icons, and the index is the theme id. Grid positions 0–10 show ids 1–11,
	 * and the last position shows id 0, which is the custom theme with the first icon.
	 */
	private int[] themeIcons = {
			R.drawable.date_icon_12_normal, R.drawable.date_icon_1_normal, R.drawable.date_icon_2_normal,
			R.drawable.date_icon_3_normal,
			R.drawable.date_icon_4_normal, R.drawable.date_icon_5_normal, R.drawable.date_icon_6_normal,
			R.drawable.date_icon_7_normal,
			R.drawable.date_icon_8_normal, R.drawable.date_icon_9_normal, R.drawable.date_icon_10_normal,
			R.drawable.date_icon_11_normal,
	};
	private LayoutInflater inflater;
	private Context context;
	private Calendar calendar;

	/**
	 * Changes only the hour and minute of the shared Calendar; the date part stays as it is.
	 */
	private void showTimePicker() {
		TimePickerDialog timePicker;
		timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);

				updateDateTimeText();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				   calendar.get(Calendar.AM_PM) == 10);

		timePicker.show();
	}

	private void showDatePicker() {
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based like Calendar.MONTH, so it goes in unchanged. The hour
				// and minute are kept.
				calendar.set(year, monthOfYear, dayOfMonth);
				updateDateTimeText();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		datePicker.show();
	}

	private void updateDateTimeText() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(appointTime);
		}
		// Calendar.MONTH is zero-based, hence the +1: March (2) is shown as "03".
		String dateStr =
				calendar.get(Calendar.YEAR) + "年" + padNumber(calendar.get(Calendar.MONTH) + 1, 2) + "月" + padNumber(
						calendar.get(Calendar.DAY_OF_MONTH), 2) + "日";
		dateText.setText(dateStr);

		String timeString = "";
		if (calendar.get(Calendar.AM_PM) != 10) {
			if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
				timeString = "上午";
			} else timeString = "下午";
		}
		// The hour is the 24-hour value with a 上午/下午 prefix, so 14:05 is shown as "下午14:05".
		String timeStr = timeString + padNumber(calendar.get(Calendar.HOUR_OF_DAY), 2) + ":" + padNumber(
				calendar.get(Calendar.MINUTE), 2);
		timeText.setText(timeStr);
	}

	/**
	 * Left-pads with zeros to at least digit places and never truncates: padNumber(7, 2) is "07"
	 * and padNumber(123, 2) is "123". A digit below 1 is raised to 1.
	 */
	public static String padNumber(int n, int digit) {
		if (digit < 1)
			digit = 1;
		return String.format("%0" + digit + "d", n);
	}

	private String location;
	private int appointType;
	private long appointTime;
	private AppointmentContent datingData;
	private String sayToWords;
	private boolean isNewAppoint;
	private String msgId;
	private int launchType;
	private InputMethodManager inputMethodManager;

	/**
	 * validateForm has to succeed first, because it fills the place, time, theme and content of
	 * datingData. A guide chosen on this screen replaces any guide that came with the intent. The
	 * send is only subscribed, and the activity finishes without waiting for the result.
	 */
	private void sendDating() {
		if (!validateForm())
			return;

		// 没有想说的话,用默认句
		sayToWords = datingData.getContent();
		if (TextUtils.isEmpty(sayToWords)) {
			sayToWords = "亲爱的，约吧～";
		}
		datingData.setContent(sayToWords);
		datingData.setStatus(1);

		if (whereGuide != null) {
			GuideDating guide = new GuideDating();
			guide.setId(whereGuide.getId());
			guide.setImage(whereGuide.getImage());
			guide.setTitle(whereGuide.getTitle());
			guide.setWhere(whereGuide.getWhere());
			datingData.setGuide(guide);
		}

		trackEvent("4_chat_send_dating");
		if (appointType == TYPE_MODIFY) {
			trackEvent("4_chat_send_dating_modify");
			// In an edit, the earlier invitation is found by msgId and deleted so that only the
			// new one stays in the chat.
			MessageType messageType = getRongManager().getRongHelper().findMessageByHashId(msgId);
			if (messageType != null) {
				getRongManager().getRongHelper().deleteMessage(messageType);
			}
		}

		getRongManager().clearAppointment();
		LNDatingMessage datingMessage = new LNDatingMessage(datingData.getTheme(),
				datingData.getTime(),
				datingData.getPlace(),
				datingData.getContent(),
				datingData.getStatus(),
				datingData.getGuide(),
				0L);


		getRongManager().sendDatingMessage(datingMessage)
				.subscribe(RxActions.wrap(DatingActivity::onSendResult));

		hideKeyboard();

		if (isNewAppoint) {
			if (onAlbumReset().userGender() == 1) {
				trackEvent("5_date_male_create");
			} else trackEvent("5_date_female_create");
		} else {
			if (onAlbumReset().userGender() == 1) {
				trackEvent("5_date_male_edit");
			} else trackEvent("5_date_female_edit");
		}

		setResult(RESULT_OK);
		startActivity(new Intent(this,RongChatActivity.class));
		finish();
	}

	/**
	 * Being static, the method reference passed to the subscription holds no reference to the
	 * activity.
	 */
	private static void onSendResult(Unit result) throws Exception {
		// 发送结果不做处理
	}

	private void hideKeyboard() {
		// The keyboard is hidden only when a view has focus, because the focused view supplies the
		// window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
														   InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: a non-empty address, a time
	 * not in the past, and at least one theme. datingData may already hold the place when a later
	 * check fails. The time is stored in seconds, so 3,600,000 ms becomes 3600.
	 */
	private boolean validateForm() {
		appointTime = calendar.getTimeInMillis();
		if (TextUtils.isEmpty(location)) {
			ToastHelper.show("地址不能为空");
			return false;
		}

		datingData.setPlace(location);

		if (appointTime < System.currentTimeMillis()) {
			ToastHelper.show("约会时间过期了");
			return false;
		}

		datingData.setTime(appointTime / 1000);

		int size = themeAdapter.getSelectedThemes().size();
		if (size == 0) {
			ToastHelper.show("还未选择主题");
			return false;
		} else {
			int[] theme = new int[size];
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < size; i++) {
				theme[i] = themeAdapter.getSelectedThemes().get(i);
			}
			// Joins the ids in the order they were selected: [3,1,0] becomes "3,1,0", and a single
			// id such as [5] becomes "5".
			if (theme.length > 1) {
				for (int i = 0; i < theme.length - 1; i++) {
					stringBuilder.append(theme[i]);
					stringBuilder.append(",");
				}
			}
			stringBuilder.append(theme[theme.length - 1]);
			datingData.setTheme(stringBuilder.toString());
		}

		datingData.setContent(sayToWords);

		return true;
	}

	/**
	 * Feeds the theme grid and handles its clicks. selectedThemes holds at most three theme ids.
	 * holderMap ties each inflated row to its holder so that clicks and recycled rows can find the
	 * right theme id.
	 */
	private class ThemeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<Integer> selectedThemes;
		private Map<View, ThemeItemHolder> holderMap = new HashMap<>();

		private ThemeAdapter() {
			if (themes == null)
				return;
			selectedThemes = new ArrayList<>(3);
		}

		private ThemeAdapter(List<Integer> selectedThemes) {
			if (selectedThemes == null) {
				this.selectedThemes = new ArrayList<>();
			} else this.selectedThemes = selectedThemes;
		}

		@Override public int getCount() {
			return themeIcons == null ? 0 : themeIcons.length;
		}

		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View root = convertView;
			ThemeItemHolder holder;
			// A recycled view is reused only if this adapter created it. The theme id is then set
			// again on every call, because a recycled row can appear at a different position.
			if (convertView == null || !holderMap.containsKey(convertView)) {
				root = inflater.inflate(R.layout.dating_menu_item, parent, false);
				// 最后一项对应自定义主题, 使用第0个图标和主题名
				if (position != getCount() - 1) {
					holderMap.put(root, new ThemeItemHolder(root, position + 1));
				} else holderMap.put(root, new ThemeItemHolder(root, 0));
			}
			holder = holderMap.get(root);
			// 同holderMap, 对应自定义选项
			if (position == getCount() - 1) {
				holder.setThemeId(0);
			} else holder.setThemeId(position + 1);
			holder.updateChecked();
			return root;
		}

		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ThemeItemHolder holder = holderMap.get(view);
			Integer themeId = holder.getThemeId();
			// themeId is an Integer, so remove(Object) is chosen and the id is removed by value,
			// not by index. A fourth selection is refused with a toast.
			if (selectedThemes.contains(themeId)) {
				// 已选中过, 再点击则取消选中状态
				selectedThemes.remove(themeId);
			} else {
				// 未选中, 是否已选满三个;
				if (selectedThemes.size() >= 3) {
					ToastHelper.show("最多只能选择三个主题");
					return;
				}
				selectedThemes.add(themeId);
			}
			holder.updateChecked();
		}

		private class ThemeItemHolder {
			private Integer themeId;
			private ImageView checkIcon;

			/**
			 * position is the theme id and serves as the index into both themeIcons and themes, so
			 * the string array needs an entry for each icon.
			 */
			private ThemeItemHolder(View root, int position) {
				TextView name = (TextView)root.findViewById(R.id.appoint_main_theme);
				ImageView image = (ImageView)root.findViewById(R.id.appoint_main_theme_icon);
				checkIcon = (ImageView)root.findViewById(R.id.appoint_main_checked);
				image.setImageResource(themeIcons[position]);
				name.setText(themes[position]);
			}

			public Integer getThemeId() {
				return themeId;
			}

			public void setThemeId(Integer themeId) {
				this.themeId = themeId;
			}

			private void updateChecked() {
				if (selectedThemes.contains(themeId)) {
					checkIcon.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the row's layout unchanged when the check
					// mark is toggled.
					checkIcon.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Returns the live list, not a copy; validateForm reads it directly.
		 */
		public List<Integer> getSelectedThemes() {
			return selectedThemes;
		}
	}

	private LinearLayout guideLayout;
	private ImageView guideImage;
	private TextView guideTitleView;

	private String guideImageUrl;
	private String guideTitle;
	private String webUrl;
	private DatingWhereGuidesType whereGuide;

	/**
	 * Both sides of the comparison are in seconds. A date whose time has already passed counts as
	 * finished, and a later one counts as undone.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)public void onDateDeletedEvent(DateDeletedEvent event) {
		if (System.currentTimeMillis() / 1000 > event.getDate().getAppointTime()) {
			trackEvent("5_date_finish_deleted");
		} else trackEvent("5_date_undo_deleted");
	}
}
