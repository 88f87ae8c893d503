/*
 * Builds app dialogs as Android dialog fragments. A caller gets a HoloDialogFragment by type
 * through getInstance, fills in its text, items and listeners through the setters, then shows it;
 * onCreateDialog reads the type back from the fragment arguments and builds one of the nested
 * Dialog subclasses with its layout. Wired button clicks pass through the fragment's onClick,
 * which hands confirm to a DialogOnPositiveClick callback and dismisses on cancel.
 * ItemsDialogFragment is a plain list whose tapped index goes to an ItemLongClickListener, and the
 * static helpers show a tip or a short toast.
 */
package com.dratevan.dev.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.DialogItemAdapter;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.StringUtil;

public class DialogHelper {

	/**
	 * Type codes passed to HoloDialogFragment.getInstance and matched in its onCreateDialog
	 * switch; ItemDialogType and ShapeDialogType both build the same item-list dialog.
	 */
	public static final int FoucusDialogType = 4;
	public static final int AlertDialogType = 0;
	public static final int AiyaNameDialogType = 6;

	public static final int ItemDialogType = 7;
	public static final int ShapeDialogType = 8; 


	static final int toastTime = Toast.LENGTH_SHORT;


	/** A tip with one confirm button that runs the action. */
	public static void showTip(Context context, String title, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
		// Delegates to a Kotlin extension function, so Java callers pass the action as a Function0
		// that returns Unit.
		com.dratevan.dev.contextutil.ContextExtensionsKt.showTip(context, title, action);
	}

	@Deprecated
	public static void ShowToast(Context con, String message) {
		// A null context shows nothing; the toast is built on the application context instead of
		// the given one.
		if (con != null) {
			Toast.makeText(con.getApplicationContext(), message, toastTime)
					.show();
		}
	}

	/**
	 * Plain list dialog built from a standard AlertDialog; setOperationItems and
	 * setItemLongClickListener must be called before the dialog is created, since onCreateDialog
	 * reads both fields.
	 */
	public static class ItemsDialogFragment extends DialogFragment {

		private ItemLongClickListener itemLongClickListener;
		private CharSequence[] items;

		public void setItemLongClickListener(
				ItemLongClickListener itemLongClickListener) {
			this.itemLongClickListener = itemLongClickListener;
		}

		public void setOperationItems(CharSequence[] items) {
			this.items = items;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the tapped entry in items, e.g. 1 for the second item.
					itemLongClickListener.longClick(which);
				}
			};

			builder.setItems(items, onClickListener);
			return builder.create();
		}
	}

	/**
	 * Dialog whose content depends on the type stored in its arguments; every field below is read
	 * only when onCreateDialog runs, so the setters must be called before show.
	 */
	@Deprecated
	public static class HoloDialogFragment extends DialogFragment implements
			View.OnClickListener {
		private String message;
		private String[] messages;
		private String title;
		private String editHint;

		private Button mCancelButton;
		private Button mConfirmButton;

		private DialogOnPositiveClick mDialogOnPositiveClick;

		private AdapterView.OnItemClickListener onItemClickListener;

		int status;

		int maxLenght = 0;

		@Override
		public void dismiss() {
			// Dismiss is skipped when the fragment has no fragment manager, and any exception
			// thrown by the framework is printed and swallowed instead of reaching the caller.
			try {
				if (getFragmentManager() != null) {
					super.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void show(FragmentManager fragmentManager, String tag) {
			// Exceptions from the framework, such as showing after the activity state was saved,
			// are printed and swallowed.
			try {
				super.show(fragmentManager, tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Get one dialog to show
		 * 
		 * @param type
		 * @return
		 */
		public static HoloDialogFragment getInstance(int type) {

			HoloDialogFragment holoAlertDialogFragment = new HoloDialogFragment();

			// The type goes into the arguments bundle, which the framework keeps when it recreates
			// the fragment; the values given through the setters are plain fields and are not
			// kept.
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			holoAlertDialogFragment.setArguments(bundle);

			return holoAlertDialogFragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int DialogType = getArguments().getInt("type");
			Dialog dialog = null;

			// AlertDialogType builds its dialog and falls into default, where the buttons are
			// looked up by id in the built dialog.
			switch (DialogType) {
			case AlertDialogType:
				dialog = getAlertDialog();
				// falls through: only the alert dialog gets its buttons wired here
			default:
				mConfirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
				mCancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

				// A layout without one of these buttons leaves it null, so each listener is set
				// only when the button was found.
				if (mCancelButton != null) {
					mCancelButton.setOnClickListener(HoloDialogFragment.this);
				}

				if (mConfirmButton != null) {
					mConfirmButton.setOnClickListener(HoloDialogFragment.this);
				}
				// Confirm starts disabled only when the built dialog is an edit dialog.
				if (dialog instanceof HoloEditDialog) {
					setConfirmButtonUnClick(mConfirmButton);
				}
				break;
			// The remaining types break out right after building, so each builder method wires its
			// own listeners.
			case FoucusDialogType:
				dialog = getFoucuseDialog();
				break;
			case AiyaNameDialogType:
				dialog = getAiyaNameEditDialog();
				break;
			case ItemDialogType:
				dialog = getCustomItemsDialog();
				break;
			case ShapeDialogType:
				dialog = getCustomItemsDialog();
				break;
			}
			return dialog;
		}

		/** One line is centred, more lines start at the left; the count is known only after layout. */
		private static void alignByLineCount(final TextView messageTextView) {
			messageTextView.post(new Runnable() {
				@Override
				public void run() {
					// Example: a message wrapping to three lines is left aligned, while a one-line
					// message, or an empty one with zero lines, is centred.
					if(messageTextView.getLineCount()<=1){
						messageTextView.setGravity(Gravity.CENTER);
					}else{
						messageTextView.setGravity(Gravity.LEFT);
					}
				}
			});
		}

		/**
		 * Main alert view,two buttons
		 * 
		 * By default,id location is dialog_conform
		 * 
		 * @return
		 */
		private Dialog getAlertDialog() {
			// Two-button alert layout, reached through the one-argument constructor chain with
			// dialog_theme and alert_dialog_holo.
			HoloAlertDialog dialog = new HoloAlertDialog(getActivity());
			TextView messageTextView = (TextView) dialog.findViewById(
					R.id.alert_dialog_text
			);
			// Text comes from setMessage; a null message shows as empty text.
			messageTextView.setText(message);
			alignByLineCount(messageTextView);
			// Back press and outside touch do not close it, so only the buttons do.
			setCancelable(false);

			return dialog;
		}

		/**
		 * Single button alert view(No cancel)
		 * 
		 * By default,id location is dialog_conform
		 * 
		 * @return
		 */
		private Dialog getFoucuseDialog() {
			// Single-button layout; confirm is wired here because this type breaks out of the
			// switch before the default wiring.
			HoloAlertDialog dialog = new HoloAlertDialog(getActivity(),
					R.style.dialog_theme, R.layout.alert_dialog_holo_no_cancel);
			TextView messageTextView = (TextView) dialog
					.findViewById(R.id.alert_dialog_text);
			messageTextView.setText(message);
			alignByLineCount(messageTextView);

			Button positiveButton = (Button) dialog
					.findViewById(R.id.dialog_confirm);
			positiveButton.setOnClickListener(this);
			setCancelable(false);

			return dialog;
		}

		/**
		 * Edittext main view,two buttons:(dialog_conform,dialog_cancel)
		 * 
		 * @return
		 */

		private Dialog getAiyaNameEditDialog() {
			HoloEditDialog dialog = new HoloEditDialog(getActivity(),
					R.style.dialog_theme, R.layout.view_dialog_edittext);

			TextView textViewMsg = (TextView) dialog
					.findViewById(R.id.complete_username_tip);
			EditText editPrefix=(EditText) dialog
					.findViewById(R.id.username_prefix);
			EditText editPostfix=(EditText) dialog
					.findViewById(R.id.username_suffix);
			Editable editable;
			// messages supplies up to three strings: index 0 prefills the prefix, 1 the suffix, 2
			// the tip text; a missing or empty entry leaves that view as the layout has it.
			if(messages.length>0&&StringUtil.isNotEmpty(messages[0])){
				editPrefix.setText(messages[0]);
				editable = editPrefix.getEditableText();
				// Places the cursor after the prefilled text, e.g. at index 3 after "abc".
				Selection.setSelection(editable, messages[0].length());
			}
			if(messages.length>1&&StringUtil.isNotEmpty(messages[1])){
				editPostfix.setText(messages[1]);
				editable = editPostfix.getEditableText();
				Selection.setSelection(editable, messages[1].length());
			}
			
			
			if(messages.length>2&&StringUtil.isNotEmpty(messages[2])){
				textViewMsg.setText(messages[2]);
			}
			
			Button confirmButton = (Button) dialog
					.findViewById(R.id.dialog_confirm);
			Button cancelButton = (Button) dialog
					.findViewById(R.id.dialog_cancel);
			// Confirm starts disabled; the watchers are attached after the setText calls above, so
			// prefilled text does not enable it until the user edits a field.
			setConfirmButtonUnClick(confirmButton);

			addEditTextChangeListener(editPrefix,
					confirmButton);
			addMoreEditTextChangeListener(editPostfix, confirmButton);
			showKeyBord();
			cancelButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			return dialog;
		}

		/**
		 * The dialog shows items return the item position if user select
		 * 
		 * @return
		 */
		private Dialog getCustomItemsDialog() {
			// The title is set only when non-empty, messages fill the list through
			// DialogItemAdapter, and a tap goes to the listener given to setOnItemClickListener.
			HoloItemDialog dialog = new HoloItemDialog(getActivity());

			TextView titleTextView = (TextView) dialog.findViewById(
					R.id.dialog_title);
			if (!TextUtils.isEmpty(title)) {
				titleTextView.setText(title);
			}

			ListView listView = (ListView) dialog.findViewById(R.id.listview);
			listView.setOnItemClickListener(onItemClickListener);
			listView.setAdapter(new DialogItemAdapter(messages));
			return dialog;
		}

		/**
		 * Custom user dialog with items
		 * @return
		 */
		private Dialog getShapeDialog() {
			HoloItemDialog dialog = new HoloItemDialog(getActivity());

			TextView titleTextView = (TextView) dialog.findViewById(
					R.id.dialog_title
			);
			if (!TextUtils.isEmpty(title)) {
				titleTextView.setText(title);
			}

			ListView listView = (ListView) dialog.findViewById(R.id.listview);
			listView.setOnItemClickListener(onItemClickListener);
			listView.setAdapter(new DialogItemAdapter(messages));
			return dialog;
		}

		/**
		 * Show the keyboard
		 */
		private void showKeyBord() {
			// The Handler uses the calling thread's looper, the main thread for onCreateDialog;
			// the task runs 200 ms later, when the fragment may already be detached, hence the
			// activity check.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity() == null) {
						return;
					}
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(
							InputMethodManager.SHOW_IMPLICIT,
							0);
				}
			}, 200);
		}

		public void setStatus(int state) {
			status = state;
		}
		
		public void setMessage(String msg) {
			message = msg;
		}

		public void setMessages(String[] msg) {
			messages = msg;
		}

		public void setTitle(String s) {
			title = s;
		}

		public void setEditTextHint(String hint) {
			editHint = hint;
		}

		public void setEditMaxLength(int maxLenght) {
			this.maxLenght = maxLenght;
		}

		public void setOnItemClickListener(
				AdapterView.OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		/**
		 * Blank state of the prefix and suffix fields, shared by both watchers; both start true,
		 * matching the disabled confirm button.
		 */
		private boolean edittextisEmpty = true;
		private boolean editcofexitisEmpty = true;

		/**
		 * 保证edittext的内容不为空
		 * 
		 * @param editText
		 * @param confirmButton
		 */
		private void addEditTextChangeListener(EditText editText,
				final Button confirmButton) {

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Whitespace-only text counts as empty, since "  " trims to length 0; confirm
					// is disabled only while both fields are blank, so text in either one enables
					// it.
					if (s.toString().trim().length() <= 0) {
						edittextisEmpty = true;
					} else {
						edittextisEmpty = false;
					}
					if (edittextisEmpty && editcofexitisEmpty) {
						setConfirmButtonUnClick(confirmButton);
					} else {
						setConfirmButtonClick(confirmButton);
					}
				}
			});

		}
		/**
		 * 保证edittext的内容不为空
		 * 
		 * @param editText
		 * @param confirmButton
		 */
		private void addMoreEditTextChangeListener(EditText editText,
				final Button confirmButton) {

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Mirrors the prefix watcher for the suffix flag; e.g. with a blank prefix,
					// typing "x" here enables confirm and deleting it disables confirm again.
					if (s.toString().trim().length() <= 0) {
						editcofexitisEmpty = true;
					} else {
						editcofexitisEmpty = false;
					}
					if (edittextisEmpty && editcofexitisEmpty) {
						setConfirmButtonUnClick(confirmButton);
					} else {
						setConfirmButtonClick(confirmButton);
					}
				}
			});

		}

		/**
		 * Clears both clickable and enabled and greys the text with dialog_unclick_text; the
		 * fragment must be attached, since getActivity supplies the resources.
		 */
		private void setConfirmButtonUnClick(Button confirmButton) {
			confirmButton.setClickable(false);
			confirmButton.setEnabled(false);
			confirmButton.setTextColor(getActivity()
					.getResources()
					.getColor(R.color.dialog_unclick_text));
		}

		/**
		 * Reverse of the disabled state, restoring the dialog_button_text colour.
		 */
		private void setConfirmButtonClick(Button confirmButton) {
			confirmButton.setClickable(true);
			confirmButton.setEnabled(true);
			confirmButton.setTextColor(getActivity().getResources().getColor(
					R.color.dialog_button_text));
		}

		public String getEditMessage() {
			EditText editText = (EditText) getDialog().findViewById(
					R.id.edittext_dialog_content);
			// Returns null when the shown layout has no edittext_dialog_content field.
			return editText != null ? editText.getText().toString() : null;
		}

		@Override
		public void onClick(View v) {
			// Confirm hands this fragment to the positive callback without dismissing, so the
			// callback decides whether to close; with no callback set, confirm does nothing.
			// Cancel dismisses.
			switch (v.getId()) {
			case R.id.dialog_confirm:
				if (mDialogOnPositiveClick != null) {
					mDialogOnPositiveClick.onPositiveClick(this);
				}
				break;
			case R.id.dialog_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}

		public void setDialogOnPositiveClick(DialogOnPositiveClick dialogOnPositiveClick) {
			this.mDialogOnPositiveClick = dialogOnPositiveClick;
		}

		/**
		 * Receives the fragment itself, so the handler can read getEditMessage or call dismiss.
		 */
		public static interface DialogOnPositiveClick {
			public void onPositiveClick(HoloDialogFragment holoDialogFragment);
		}

		/**
		 * Item-list dialog on dialog_custom_item, centred, with its height wrapped to the content.
		 */
		static class HoloItemDialog extends Dialog {

			public HoloItemDialog(Context context) {
				super(context, R.style.dialog_theme);
				setContentView(R.layout.dialog_custom_item);
				Window window = getWindow();
				// The window attributes are read, changed and written back, since changes to the
				// params take effect through setAttributes.
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.CENTER;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
			}

		}
		/**
		 * Edit dialog; the shorter constructors chain down with dialog_theme and
		 * edittext_dialog_holo as defaults.
		 */
		static class HoloEditDialog extends Dialog {

			public HoloEditDialog(Context context) {
				this(context, R.style.dialog_theme);
			}
			public HoloEditDialog(Context context, int theme) {
				this(context, theme,R.layout.edittext_dialog_holo);
			}
			public HoloEditDialog(Context context, int theme,int layout) {
				super(context, theme);
				setContentView(layout);
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.CENTER;
				window.setAttributes(params);
			}

		}

		/**
		 * 普通提示框
		 */
		static class HoloAlertDialog extends Dialog {

			/**
			 * Alert dialog; the shorter constructors chain down with dialog_theme and
			 * alert_dialog_holo as defaults, and the window is centred.
			 */
			public HoloAlertDialog(Context context) {
				this(context, R.style.dialog_theme);
			}
			public HoloAlertDialog(Context context, int theme) {
				this(context, theme, R.layout.alert_dialog_holo);
			}

			public HoloAlertDialog(Context context, int theme,int layout) {
				super(context, theme);
				setContentView(layout);
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.CENTER;
				window.setAttributes(params);
			}

		}

	}

}
