/*
 * Collects an application for a love fund: two names, a story, a purpose, a love date and at least
 * three photos, then submits it. Tapping confirm validates the form, shows a blocking progress
 * dialog and uploads the selected images first. The upload listener turns the returned file
 * records into a JSON photo list, and only then is the form posted with the user's access token.
 * The progress dialog is shared by the upload and post callbacks and is dismissed on each of their
 * finishing paths; a successful post also sets RESULT_OK and closes the screen. The date field
 * opens a picker whose choice is kept only if it lies in the past.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LoveFundHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.error.BaseErrorHandler;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.fragment.NewNoteImageLayout;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public class CreateLoveFundActivity extends BaseSwipActivity {
    private EditText mEditTextName;
    private EditText mEditTextNameTa;
    private EditText mEditTextText1;
    private EditText mEditTextText2;
    private TextView mTextViewTime;
    private Calendar timeCalendar;
    private NewNoteImageLayout mNewNoteImageLayout;
    /**
     * Seconds since the epoch at creation, handed to the image layout as its id; for example
     * 1234567890123 ms becomes 1234567890.
     */
    private long loveFundid;
    /**
     * Created on the first valid confirm and reused afterwards, so later submissions show the same
     * non-cancelable dialog.
     */
    private DialogHelper.HoloDialogFragment mSendDialogFragment;
    /**
     * Built once in onCreate against the love fund host and used by every submission.
     */
    private CreateLoveNoteApiService createLoveNoteApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_love_fund);
        loveFundid = System.currentTimeMillis() / 1000L;
        mNewNoteImageLayout = NewNoteImageLayout.newInstance(loveFundid);
        // Converts 350 dp to pixels for the current screen; at a density of 2.0 this gives 700 px.
        mNewNoteImageLayout.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350f, getResources().getDisplayMetrics()));
        mNewNoteImageLayout.setmBgResid(R.color.white);
        getSupportFragmentManager().beginTransaction().add(R.id.love_fund_img_layout, mNewNoteImageLayout).commit();

       RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.setEndpoint(LoveFundHelper.getLoveFundHost())
                .setErrorHandler(new BaseErrorHandler()).build();
        createLoveNoteApiService = restAdapter.create(CreateLoveNoteApiService.class);

        initView();
    }

    private void initView() {

        mEditTextName = (EditText) findViewById(R.id.love_fund_name_et);
        mEditTextNameTa = (EditText) findViewById(R.id.love_fund_name_ta_et);
        mEditTextText1 = (EditText) findViewById(R.id.love_fund_text_1_et);
        mEditTextText2 = (EditText) findViewById(R.id.love_fund_text_2_et);
        mTextViewTime = (TextView) findViewById(R.id.love_fund_time_et);
        mTextViewTime.setOnClickListener(this);

        PrefereInfo info = PrefereInfo.getInstance(this);
        // The date field starts with the lover's stored love date from preferences, and the picker
        // later parses this text.
        String loveTime = info.getmLover().getFell_in_love_date();
        mTextViewTime.setText(loveTime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.love_fund_time_et:
                // The current text is passed so the picker opens on the date already shown.
                showLoveTimeDialog(mTextViewTime.getText().toString());
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm:

                // Nothing is sent unless every check passes; the body is filled from the fields
                // here, but its photos are added only after the upload succeeds.
                if (verifyInput()) {
                    if (mSendDialogFragment == null) {
                        mSendDialogFragment = DialogHelper.HoloDialogFragment.getInstance(3);
                        mSendDialogFragment.setMessage("报名中...");
                        mSendDialogFragment.setCancelable(false);
                    }
                    mSendDialogFragment.show(getSupportFragmentManager(), "createLoveFund");
                    final CreateLoveNoteBody body = new CreateLoveNoteBody();
                    body.setUsername(mEditTextName.getText().toString());
                    body.setOthername(mEditTextNameTa.getText().toString());
                    body.setFell_in_love_date(mTextViewTime.getText().toString());
                    // The second text field holds the purpose and the first the story, matching
                    // the order checked in verifyInput.
                    body.setPurpose(mEditTextText2.getText().toString());
                    body.setStory(mEditTextText1.getText().toString());
                    makeMultiImagePublish(body);

                }


                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first one that fails, so a
     * form missing both names reports only the first name. The photo count is checked last: with
     * two selected images it toasts and returns false, with three or more it returns true.
     */
    private boolean verifyInput() {
        boolean result = false;
        if (TextUtils.isEmpty(mEditTextName.getText().toString())) {
            ToastHelper.ShowToast("请填写你的名字");
        } else if (TextUtils.isEmpty(mEditTextNameTa.getText().toString())) {
            ToastHelper.ShowToast("请填写ta的名字");
        } else if (TextUtils.isEmpty(mEditTextText1.getText().toString())) {
            ToastHelper.ShowToast("完善一下你们的故事吧");
        } else if (TextUtils.isEmpty(mEditTextText2.getText().toString())) {
            ToastHelper.ShowToast("请完善信息");
        } else if (mNewNoteImageLayout.getSelectImages().size() < 3) {
            ToastHelper.ShowToast("请至少选择三张照片");
        } else {
            result = true;
        }


        return result;


    }

    private void showLoveTimeDialog(String time) {


        // A new Calendar set to the parsed text is kept in timeCalendar so loveTimeCallBack can
        // apply the chosen day to it; that callback therefore depends on this method having run
        // first.
        timeCalendar = Calendar.getInstance();
        final Calendar calendar = timeCalendar;
        Date date = DateProcess.getDateFromString(time);
        calendar.setTime(date);
        // Both pickers open on the parsed date and pass Calendar's zero-based month and the chosen
        // values straight to loveTimeCallBack; the catch is reached only when the library picker
        // throws NoSuchMethodError.
        try {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    loveTimeCallBack(year, monthOfYear, dayOfMonth);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)

            ).show();
        } catch (NoSuchMethodError e) {
            // Fall back to the platform date picker
            new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    loveTimeCallBack(year, monthOfYear, dayOfMonth);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)

            ).show();
        }

    }

    /**
     * Posts the completed body with the stored access token. Success dismisses the dialog, returns
     * RESULT_OK to the caller and closes the screen; failure dismisses it and shows an error
     * toast, leaving the form filled for another try.
     */
    private void createLoveFundRequest(CreateLoveNoteBody body) {
        createLoveNoteApiService.createLoveFund(PrefereInfo.getInstance(this).getAccessToken(), body, new Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                if (mSendDialogFragment != null) {
                    mSendDialogFragment.dismiss();
                }

                setResult(RESULT_OK);
                ToastHelper.ShowToast("报名成功");
                CreateLoveFundActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (mSendDialogFragment != null) {
                    mSendDialogFragment.dismiss();
                }
                ToastHelper.ShowToast("报名失败");
            }
        });
    }


    /**
     * set changes only the year, month and day, so the time of day from the parsed date is kept.
     * The text is updated only when the result is before now; a future day shows an error toast
     * and leaves the old text, which the next dialog parses again.
     */
    private void loveTimeCallBack(int year, int monthOfYear, int dayOfMonth) {
        timeCalendar.set(year, monthOfYear, dayOfMonth);
        if (timeCalendar.before(Calendar.getInstance())) {
            String time = GlobalInfo.middleformat.format(timeCalendar.getTime());
            mTextViewTime.setText(time);
        } else {
            ToastHelper.ShowToast("时间设置错误");
        }
    }

    private void makeMultiImagePublish(final CreateLoveNoteBody body) {
        List<String> fileList = new ArrayList<String>();

        // The selected images are handed to DataUtil before the upload starts.
        DataUtil.setMultiImage(mNewNoteImageLayout.getSelectImages());

        // Collects each selected image's temporary file name, in selection order, as the upload
        // list.
        for (int i = 0; i < mNewNoteImageLayout.getSelectImages().size(); i++) {
            fileList.add(mNewNoteImageLayout.getSelectImages().get(i).getTmpFileName());
        }

        FileUploadIon fileUploadTask = new FileUploadIon(this);


        final BaseTaskListener baseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {

                // The upload task reports its result as an untyped object, cast here to the list
                // of uploaded file records.
                List<FileUploadMode> fileUploadModes = (List<FileUploadMode>) object;


                List<ImageItem> imageItems = new ArrayList<ImageItem>();

                // Each uploaded record becomes an ImageItem on a fixed image host, with the
                // returned name as its path plus its width and height.
                for (int i = 0; i < fileUploadModes.size(); i++) {
                    final FileUploadMode fileUploadMode = fileUploadModes.get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.setHost("img.photo-host.example");
                    imageItem.setPath(fileUploadMode.getName());
                    imageItem.setWidth(fileUploadMode.getWidth());
                    imageItem.setHeight(fileUploadMode.getHeight());
                    imageItems.add(imageItem);
                }
                // The photos field carries the list as a JSON string rather than a nested array,
                // and the form is posted only after this step.
                body.setPhotos(new Gson().toJson(imageItems));
                createLoveFundRequest(body);


            }

            @Override
            public void taskError(int errorCode) {
                if (mSendDialogFragment != null) {
                    mSendDialogFragment.dismiss();
                }
                ToastHelper.ShowToast("报名失败");
            }
        };
        fileUploadTask.setBaseTaskListener(baseTaskListener);
        fileUploadTask.setUploadMode(2);
        fileUploadTask.multipleFilesUpload(fileList);
    }

    /**
     * Request body sent by CreateLoveNoteApiService; its fields are serialized under their own
     * names, so renaming one changes the key the server receives.
     */
    class CreateLoveNoteBody {
        String username;
        String othername;
        String story;
        String purpose;
        String fell_in_love_date;
        String photos;


        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getOthername() {
            return othername;
        }

        public void setOthername(String othername) {
            this.othername = othername;
        }

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getFell_in_love_date() {
            return fell_in_love_date;
        }

        public void setFell_in_love_date(String fell_in_love_date) {
            this.fell_in_love_date = fell_in_love_date;
        }

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }
    }

    /**
     * POST endpoint for the application; the token goes in the access_token query parameter and
     * the result arrives asynchronously through the callback.
     */
    public interface CreateLoveNoteApiService {
        @POST("/lovefund/apply/create/")
        void createLoveFund(@Query("access_token") String access_token, @Body CreateLoveNoteBody body, Callback<BaseRequest> callback);
    }
}
