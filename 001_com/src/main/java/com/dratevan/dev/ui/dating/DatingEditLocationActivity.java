/*
 * Edits five text fields for a dating place. The fields are prefilled from the intent extras
 * "locationName", "loverlevel", "cast", "addressinfo" and "phonenumber", and the title comes from
 * "title". The "保存" action bar button puts the current texts back under the same keys and
 * finishes. The result code is the "request" extra as given, so a caller that passes 401 receives
 * result code 401 with the edited values, and a missing extra gives 0.
 */
package com.dratevan.dev.ui.dating;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseEditText;
import com.dratevan.dev.ui.widget.BackableActionBar;

public class DatingEditLocationActivity extends BaseSwipeActivity {
	public static final int REQUEST_EDIT_LOCATION = 401;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dating_edit_location);
		title = getIntent().getStringExtra("title");
		String locationName = getIntent().getStringExtra("locationName");
		String loverLevel = getIntent().getStringExtra("loverlevel");
		String cast = getIntent().getStringExtra("cast");
		String addressInfo = getIntent().getStringExtra("addressinfo");
		String phoneNumber = getIntent().getStringExtra("phonenumber");
		// This value is used later as the result code, not as a request code.
		requestCode = getIntent().getIntExtra("request",0);
		locationNameEdit = (BaseEditText)findViewById(R.id.view_pager);
		locationNameEdit.setText(locationName);
		loverLevelEdit = (BaseEditText)findViewById(R.id.lover_level);
		loverLevelEdit.setText(loverLevel);
		castEdit = (BaseEditText)findViewById(R.id.cast);
		castEdit.setText(cast);
		addressInfoEdit = (BaseEditText)findViewById(R.id.address_info);
		addressInfoEdit.setText(addressInfo);
		phoneEdit = (BaseEditText)findViewById(R.id.phone_number);
		phoneEdit.setText(phoneNumber);

	}

	private BaseEditText locationNameEdit;
	private BaseEditText loverLevelEdit;
	private BaseEditText castEdit;
	private BaseEditText addressInfoEdit;
	private BaseEditText phoneEdit;
	private BackableActionBar menuDialog;
	private TextView saveButton;
	private String title;
	private int requestCode;

	/**
	 * The action bar is built here, not in onCreate, so the title has to be read from the intent
	 * beforehand. Returning false keeps the standard options menu hidden.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menuDialog = new BackableActionBar(this);
		menuDialog.setCenterTitleText(title);
		// The texts are read when the button is clicked, so the result carries any edits,
		// including fields that were left empty.
		saveButton = (TextView)menuDialog.setRightText("保存", new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("locationName",locationNameEdit.getText().toString());
				intent.putExtra("loverlevel",loverLevelEdit.getText().toString());
				intent.putExtra("cast",castEdit.getText().toString());
				intent.putExtra("addressinfo",addressInfoEdit.getText().toString());
				intent.putExtra("phonenumber",phoneEdit.getText().toString());
				setResult(requestCode,intent);
				finish();
			}
		});
		menuDialog.restoreDefaultStyle();
		return false;
	}
}
