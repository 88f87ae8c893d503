/*
 * Edits a text body with a live character counter and an attached list of images, then returns
 * both to the caller as a PianDuanType in the result Intent. onCreate reads the request code, edit
 * position and, when editing, the existing item. A footer row opens a multi-image chooser, and its
 * JSON result is processed by callPictureBack, which copies each image to a temp path through
 * LoadImageHelper and counts callbacks to know when the batch is done. Tapping an image row opens
 * a caption editor whose result updates that item's tip. The action-bar save button packages body
 * and images and finishes with the incoming request code as the result code.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LoadImageHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.type.PianDuanType;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.DateTimePicker;
import com.dratevan.dev.ui.view.MeasuerListView;
import com.dratevan.dev.ui.view.NewNoteEditText;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MemoryActivity extends BaseSwipActivity implements android.widget.AdapterView.OnItemClickListener{

    private MeasuerListView mImageListView;//选择的图片的地方
    private NewNoteEditText mConnectEdit;//文章编辑内容
    private BaseTextView mFontSize;//编辑的内容的字数
    private String mTitle;//页面标题
    /**
     * The counter turns red above this limit and the save button refuses to finish, so text may
     * exceed it while typing but never gets returned.
     */
    public static final int MAX_CONNECT = 2000;//最大编辑的内容字数数
    /**
     * Taken from the "request" extra (0 when absent) and echoed back through setResult, so the
     * caller can tell an add from an edit by the result code.
     */
    private int mReslultCode;//请求编辑或者新增的返回值
    private PianDuanType mEditPianduanType;//编辑返回用于显示的类型
    /**
     * Defaults to -1 when the caller sends none; it is never changed here, only passed back in the
     * result.
     */
    private int mEditPosition;//编辑返回需要传回的值
    /**
     * Shared by the adapter, the chooser request JSON and the saved result; it is replaced
     * wholesale after a chooser result and again after the image copies finish.
     */
    private List<MultiChooserImageItem> mImageList;//选择的图片的信息
    private ImageAdApter mImageAdapter;//图片列表的适配器
    private boolean isHD = false;//是否需要原图
    /**
     * Snapshot of isHD taken when the chooser opens; if the HD choice comes back unchanged and a
     * temp file already exists, that image is not copied again.
     */
    private boolean isOldHd = false;//记录是否原图判断是否需要重新处理图片
    /**
     * Set when an asynchronous copy starts and consumed by onResume; any copy callback clears it
     * so the dialog is not shown after work is done.
     */
    private boolean isShowLoadDialog = false;//增加Activity到前台是否需要显示框
    private BaseTextView mTimeText;
    private Dialog mDateTimeDialog;
    private DateTimePicker mDateTimePicker;
    private TextView mSaveButton;
    private BackableActionBar backableActionBar;
    public static final int RESULT = 403;
    public static final int SELECT_IMAGE_RESULT = 404;
    /**
     * Only this request code makes onCreate read an existing item from the "edit" extra.
     */
    public static final int EDIT_RESULT = 406;
    public static final int DELETE_RESULT = 407;
    /**
     * Seconds since the epoch, fixed on the first chooser result, so later selections map the same
     * image id to the same temp path and can reuse already copied files.
     */
    private long tmpFileNamePrefix;
    /**
     * Number of images in the current batch that finished, failed or were skipped; compared with
     * the batch size in the success callback.
     */
    int  loadCount;
    /**
     * 图片处理时显示的加载框
     */
    DialogHelper.HoloDialogFragment loadPictureDialogFragment;
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_layout);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTitle = getIntent().getStringExtra("title");
        mReslultCode = getIntent().getIntExtra("request", 0);
        mEditPosition = getIntent().getIntExtra("editposition", -1);
        MyLog.e("mEditPosition+++++" + mEditPosition);
        if (mReslultCode == EDIT_RESULT) {
            mEditPianduanType = (PianDuanType) getIntent().getSerializableExtra("edit");
        }
        mTimeText=(BaseTextView)findViewById(R.id.time_select);
        mTimeText.setOnClickListener(this);
        mConnectEdit = (NewNoteEditText) findViewById(R.id.newnote_content);
        mFontSize = (BaseTextView) findViewById(R.id.font_size_text);
        mImageListView = (MeasuerListView) findViewById(R.id.image_listview);
        // In edit mode the list is the edited item's own image list and the body is prefilled;
        // otherwise an empty list is started.
        if(mEditPianduanType==null) {
            mImageList = new ArrayList<>();
        }else{
            mImageList = mEditPianduanType.getImgs();
            mConnectEdit.setText(mEditPianduanType.getBody());
        }
        mImageAdapter = new ImageAdApter(this);
        mImageListView.setAdapter(mImageAdapter);
        mImageListView.setOnItemClickListener(this);
        // The footer reuses the image row layout as an "add" button; being a footer it always sits
        // after the last image and has its own click listener.
        View FootView = LayoutInflater.from(this).inflate(R.layout.dating_where_note_image_list_item, null);
        FootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the HD state before choosing, so callPictureBack can tell whether
                // existing temp files still match.
                isOldHd = isHD;
                Intent multiChooser = new Intent(MemoryActivity.this, MultiChooserImageActivity.class);
                Gson gson = new Gson();
                // The current selection is sent as JSON so the chooser can show it as preselected,
                // with at most 30 images allowed.
                String selectListString = gson.toJson(mImageList);
                multiChooser.putExtra(MultiChooserImageActivity.MAX_CNT_KEY, 30);
                multiChooser.putExtra("MultiChooserImageItem", selectListString);
                multiChooser.putExtra("HdSupportExtra", true);
                startActivityForResult(multiChooser, SELECT_IMAGE_RESULT);
            }
        });
        ((TextView) FootView.findViewById(R.id.connect)).setText("添加照片");
        ((ImageView) FootView.findViewById(R.id.image)).setImageResource(R.drawable.default_image);
        mImageListView.addFooterView(FootView);
        // Shows the initial count, which matters in edit mode where the body is already filled.
        setFontSize();
        mConnectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every change so the counter and colour always match the current
                // text.
                setFontSize();
            }
        });
    }

    /**
     * Shows "length/limit", e.g. 2001 characters gives "2001/2000" in red with a shake, while
     * exactly 2000 stays gray without animation.
     */
    private void setFontSize() {
        if (mConnectEdit.getText().toString().length() > MAX_CONNECT) {
            mFontSize.setText(mConnectEdit.getText().toString().length() + "/" + MAX_CONNECT);
            mFontSize.setTextColor(getResources().getColor(R.color.red));
            mFontSize.startAnimation(shake);
        } else {
            mFontSize.setText(mConnectEdit.getText().toString().length() + "/" + MAX_CONNECT);
            mFontSize.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One handler serves the time text and the three dialog buttons registered in
        // showDateTimeDialog.
        switch (v.getId()) {
            case R.id.CancelDialog:
                mDateTimeDialog.cancel();
                break;
            case R.id.ResetDateTime:
                mDateTimePicker.reset();
                break;
            case R.id.SetDateTime:
                // Only year to minute are set, so seconds and milliseconds keep the values of the
                // moment of the click.
                Calendar myCalendar = Calendar.getInstance();
                int year = mDateTimePicker.get(Calendar.YEAR);
                int month = mDateTimePicker.get(Calendar.MONTH);
                int day = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
                int hourOfDay = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
                int minute = mDateTimePicker.get(Calendar.MINUTE);
                myCalendar.set(year, month, day, hourOfDay, minute);
                setCalendar(myCalendar);
                // The dialog closes even when setCalendar rejects the date and leaves the text
                // unchanged.
                mDateTimeDialog.dismiss();
                break;
            case R.id.time_select:
                showDateTimeDialog();
                break;
            default:
                break;
        }
    }

    private void setCalendar(Calendar calendar) {
        // A date later than now only shows a toast; e.g. picking tomorrow keeps the previous time
        // text.
        if (calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            ToastHelper.ShowToast("只能新建之前的日期");
        } else {

            mTimeText.setText(dateFormat.format(calendar.getTime()));
        }
    }

    private void showDateTimeDialog() {
        // A new dialog and picker are built on every open, replacing the fields, so the button
        // handlers always act on the latest dialog.
        mDateTimeDialog = new Dialog(this);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.date_time_dialog, null);
        mDateTimePicker = (DateTimePicker) view.findViewById(R.id.DateTimePicker);
        view.findViewById(R.id.ResetDateTime).setOnClickListener(this);
        view.findViewById(R.id.CancelDialog).setOnClickListener(this);
        view.findViewById(R.id.SetDateTime).setOnClickListener(this);
        mDateTimePicker.setIs24HourView(true);
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(view);
        mDateTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        mDateTimeDialog.show();
    }

    /**
     * Formats as year, month, day with CJK unit characters followed by 24-hour hour and minute.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The action bar is built here rather than in onCreate; returning false keeps the standard
        // options menu from being shown.
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle(mTitle);
        //创建按钮
        mSaveButton = (TextView) backableActionBar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same limit as the counter; too long text only warns and shakes the counter, and
                // nothing is returned.
                if (mConnectEdit.getText().toString().length() > MAX_CONNECT) {
                    ToastHelper.ShowToast("文字太多了，删点吧~");
                    if (mFontSize != null)
                        mFontSize.startAnimation(shake);
                } else {
                    Intent intent = new Intent();
                    // The result carries the body and current image list; the body is also sent
                    // separately as "connect" and the edit position is echoed unchanged.
                    PianDuanType pianDuanType=new PianDuanType();
                    if(mConnectEdit!=null){
                        pianDuanType.setBody(mConnectEdit.getText().toString());
                    }
                    pianDuanType.setImgs(mImageList);
                    intent.putExtra("PianDuanType",pianDuanType);
                    intent.putExtra("connect", mConnectEdit.getText().toString());
                    intent.putExtra("editposition", mEditPosition);
                    // The result code is the incoming request value, e.g. 406 when editing, not
                    // RESULT_OK.
                    setResult(mReslultCode, intent);
                    finish();
                }
            }
        });
        backableActionBar.render();
        return false;
    }
    public static final int PHOTO_INFO=405;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,MemoryImageItemActivity.class);
        intent.putExtra("title","添加照片描述");
        // The caption editor gets the current tip, a 500-character limit and the position, which
        // it sends back so onActivityResult knows which item to update.
        intent.putExtra("request",-1);
        intent.putExtra("position",position);
        intent.putExtra("maxlength",500);
        intent.putExtra("connect",mImageList.get(position).getTip());
        startActivityForResult(intent,PHOTO_INFO);
    }

    /**
     * activity返回
     * @param requestCode 返回调用码
     * @param resultCode 是否返回处理成功
     * @param data  返回请求修改或者新加的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser result replaces the whole list with the parsed JSON and then reprocesses every
        // image.
        if (requestCode == SELECT_IMAGE_RESULT) {
            if(resultCode== Activity.RESULT_OK) {
                isHD = data.getBooleanExtra("intent_hd", false);
                String msg = data.getStringExtra("MultiChooserImageItem");
                mImageList.clear();
                Gson gson = new Gson();
                mImageList = gson.fromJson(msg, new TypeToken<List<MultiChooserImageItem>>() {}.getType());
                // The prefix is set only once, so repeated selections share temp file names.
                if(tmpFileNamePrefix==0)
                    tmpFileNamePrefix=System.currentTimeMillis()/1000;
                callPictureBack();
            }
        }else if(requestCode==PHOTO_INFO&& resultCode== Activity.RESULT_OK){
            String connect=data.getStringExtra("connect");
            int pos=data.getIntExtra("position",-1);
            MyLog.e(pos+"----"+connect);
            // A missing position (-1) is ignored; otherwise the item's tip is updated in place and
            // the list refreshed on the UI thread.
            if(pos!=-1){
                MultiChooserImageItem multiChooserImageItem=mImageList.get(pos);
                multiChooserImageItem.setTip(connect);
                mImageList.set(pos,multiChooserImageItem);
                if (mImageListView != null && mImageAdapter != null)
                    mImageListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageAdapter.notifyDataSetChanged();

                        }
                    });            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a copy started there shows its progress dialog
        // here; the flag is cleared so the dialog is created once per batch.
        if (isShowLoadDialog) {
            isShowLoadDialog = false;
            loadPictureDialogFragment = DialogHelper.HoloDialogFragment.getInstance(3);
            loadPictureDialogFragment.setMessage("正在处理");
            loadPictureDialogFragment.setCancelable(false);
            loadPictureDialogFragment.show(getSupportFragmentManager(), "LoadPicture");
        }
    }
    /**
     * For each selected item, derives a temp path from its id and tmpFileNamePrefix, stores its
     * position and temp path, and either starts an asynchronous copy or counts it as done at once.
     * For example, with three images of which one is already copied, the loop counts one and the
     * two success callbacks bring loadCount to three.
     */
    private void callPictureBack() {
        loadCount=0;
        final ArrayList<MultiChooserImageItem> imageItems=new ArrayList<MultiChooserImageItem>();
        MyLog.e("NewNoteImageLayout loadSuccessBack start selectImages size:" + mImageList.size());
        final int length=mImageList.size();
        for (int i = 0; i <length ; i++) {
            final String savePath = ImageUtils.getImageFilePath(mImageList.get(i).getId(), String.valueOf(tmpFileNamePrefix));
            File file = new File(savePath);
            final MultiChooserImageItem item = mImageList.get(i);
            item.setPosition(i);
            item.setTmpFileName(savePath);
            imageItems.add(item);
            // Copy when the HD choice changed or the temp file does not exist yet; the isHD flag
            // is passed on to the copy.
            if (!(isOldHd == isHD && file.exists())) {
                isShowLoadDialog = true;
                final String loadPath=item.getFileName();
                LoadImageHelper.saveFileToImage(loadPath, savePath, new LoadImageHelper.LoadCallBack() {
                    @Override
                    public void loadSuccessBack(String savePath) {
                        // Only the callback that brings loadCount to the batch size swaps in the
                        // new list and dismisses the dialog.
                        loadCount += 1;
                        isShowLoadDialog = false;
                        MyLog.e(loadCount + "NewNoteImageLayout loadSuccessBack finish selectImages:" + mImageList);
                        if (loadCount == length) {
                            mImageList = imageItems;
                            if (loadPictureDialogFragment != null) {
                                loadPictureDialogFragment.dismiss();
                            }
                            MyLog.e( "处理--->"+loadPath + "\n=======" + savePath);
                            if (mImageListView != null && mImageAdapter != null)
                                mImageListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageAdapter.notifyDataSetChanged();
                                    }
                                });
                        }
                    }

                    @Override
                    public void loadFailedBack(String savePath) {
                        // A failed image is dropped from the batch list, which becomes the
                        // displayed list at once, and the dialog is dismissed.
                        MyLog.e("NewNoteImageLayout loadFailedBack" + item.toString());
                        loadCount += 1;
                        isShowLoadDialog = false;
                        imageItems.remove(item);
                        mImageList = imageItems;
                        if (mImageListView != null && mImageAdapter != null)
                            mImageListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mImageAdapter.notifyDataSetChanged();
                                }
                            });

                        if (loadPictureDialogFragment != null) {
                            loadPictureDialogFragment.dismiss();
                        }
                    }
                }, isHD);
            } else {
                // A reused temp file counts as finished immediately without starting a copy.
                loadCount += 1;
                isShowLoadDialog = false;
                if (mImageListView != null && mImageAdapter != null)
                    mImageListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageAdapter.notifyDataSetChanged();
                        }
                    });
            }
        }
    }
    /**
     * Reads the activity's mImageList on every call, so replacing that field is picked up by the
     * next notifyDataSetChanged.
     */
    class ImageAdApter extends BaseAdapter {
        private Context context;

        public ImageAdApter(Context context) {
            this.context = context;
        }

        public void setItem(int postion, MultiChooserImageItem multiChooserImageItem) {
            mImageList.set(postion, multiChooserImageItem);
            notifyDataSetChanged();
        }

        public void addItem(MultiChooserImageItem multiChooserImageItem) {
            mImageList.add(multiChooserImageItem);
            notifyDataSetChanged();
        }

        public void delItem(int postion) {
            mImageList.remove(postion);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public MultiChooserImageItem getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift when items are removed.
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag; the bitmap is loaded from
         * the item's temp file on each bind.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            MultiChooserImageItem multiChooserImageItem = mImageList.get(position);
            if (view == null) {
                view = View.inflate(context, R.layout.dating_where_note_image_list_item, null);
                holder = new ViewHolder();
                holder.connect = (TextView) view.findViewById(R.id.connect);
                holder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.image.setImageBitmap(ImageUtils.getLoacalBitmap(multiChooserImageItem.getTmpFileName()));
            // Items without a tip show the placeholder prompt instead of an empty line.
            if(!StringUtil.isNull(multiChooserImageItem.getTip())){
                holder.connect.setText(multiChooserImageItem.getTip());
            }else {
                holder.connect.setText("添加照片描述");
            }
            return view;
        }

        class ViewHolder {
            public ImageView image;
            public TextView connect;
        }
    }
}
