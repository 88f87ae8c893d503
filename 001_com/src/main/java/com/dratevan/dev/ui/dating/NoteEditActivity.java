/*
 * A full-screen text editor that receives a title, starting text, request code, list position and
 * length limit as Intent extras, and hands the edited text back to the caller. A TextWatcher
 * re-runs setFontSize after every edit to update the count/limit label. The action bar's save text
 * checks the length before calling setResult and finish. The request extra is returned as the
 * result code, with the text and position as extras, so the caller can tell which entry was
 * edited.
 */
package com.dratevan.dev.ui.dating;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.NewNoteEditText;
import com.dratevan.dev.ui.widget.BackableActionBar;

public class NoteEditActivity extends BaseSwipActivity
{
	private BackableActionBar backableActionBar;
	private NewNoteEditText mConnectEdit;
	private String mTitle;
	private TextView mSaveButton;
	private int mRequestCode;
	private int mPosition;
	private int mMaxLength = 200;
	private BaseTextView mFontSize;
	public static final int TUIJIAN_CONNECTRESULT = 301;
	public static final int XIAOTIESHI_CONNECTRESULT = 302;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit_layout);
		mTitle = getIntent().getStringExtra("title");
		String connect = getIntent().getStringExtra("connect");
		// Missing extras fall back to result code 0, position -1 and a 200-character limit, so the
		// field's initial 200 is always overwritten here.
		mRequestCode = getIntent().getIntExtra("request",0);
		mPosition = getIntent().getIntExtra("position",-1);
		mMaxLength = getIntent().getIntExtra("maxlength",200);

		mConnectEdit = (NewNoteEditText) findViewById(R.id.newnote_content);
		mConnectEdit.setText(connect);

		mFontSize = (BaseTextView)findViewById(R.id.font_size_text);

		// The watcher is attached only after setText, so the label for the starting text has to be
		// set by this explicit call.
		setFontSize();

		mConnectEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setFontSize();
			}
		});
	}
	// Shows the current length against the limit, highlighting and shaking it when exceeded
	private void setFontSize(){
		// The check is strict: with a limit of 200, 200 characters show "200/200" in gray, while
		// 201 show "201/200" in red and shake, and each further keystroke over the limit shakes
		// the label again.
		if(mConnectEdit.getText().toString().length() > mMaxLength){

			mFontSize.setText(mConnectEdit.getText().toString().length()+"/"+mMaxLength);
			mFontSize.setTextColor(getResources().getColor(R.color.red));
			Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
			mFontSize.startAnimation(shakeAnim);
		}else {
			mFontSize.setText(mConnectEdit.getText().toString().length()+"/"+mMaxLength);
			mFontSize.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		backableActionBar = new BackableActionBar(this);
		backableActionBar.setCenterTitle(mTitle);
		mSaveButton = (TextView) backableActionBar.setRightText("\u4fdd\u5b58", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This is the same strict check as the label, so a red counter means the save is
				// refused with a toast and the screen stays open.
				if(mConnectEdit.getText().toString().length()>mMaxLength){
					ToastHelper.ShowToast("\u6587\u5b57\u592a\u591a\u4e86\uff0c\u5220\u70b9\u5427~");
				}else{
					Intent intent = new Intent();
					intent.putExtra("connect", mConnectEdit.getText().toString());
					intent.putExtra("position",mPosition);
					// The value from the request extra becomes the result code, so the caller
					// tells edits apart by that value rather than by RESULT_OK.
					setResult(mRequestCode, intent);
					finish();
				}

			}
		});
		backableActionBar.render();
		// Returning false keeps the system options menu hidden, so only the custom bar is shown.
		return false;
	}
}
