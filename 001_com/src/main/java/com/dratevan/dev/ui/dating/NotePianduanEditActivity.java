/*
 * Screen for creating or editing one note fragment made of a title, a body limited to MAX_CONNECT
 * characters and a list of photos with optional captions, handing the outcome back to the caller
 * through setResult. onCreate reads the launch extras and, in edit mode, fills the fields from the
 * passed PianDuanType. The footer row opens an image chooser and tapping a photo row opens a
 * caption editor, and onActivityResult handles both answers. Chosen images are copied to local
 * files by callPictureBack, which counts finished copies in loadCount and swaps in the rebuilt
 * list once all are counted, while isShowLoadDialog tells onResume whether to show a progress
 * dialog. The inner adapter reads the activity's mImageList field directly, so each reassignment
 * of that field shows up on the next refresh.
 */
package com.dratevan.dev.ui.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LoadImageHelper;
import com.dratevan.dev.helper.LoadImageHelper.LoadCallBack;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.type.PianDuanType;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.MeasuerListView;
import com.dratevan.dev.ui.view.NewNoteEditText;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotePianduanEditActivity extends BaseSwipActivity implements OnItemClickListener {
	private BackableActionBar backableActionBar;
	private TextView mSaveButton;
    /**
     * Upper limit on body length; setFontSize shows the count against it and saving is refused
     * above it.
     */
    public static final int MAX_CONNECT = 2000;
    private Animation shake;

	/**
	 * Codes shared with callers and child screens: SELECT_IMAGE_RESULT and PHOTO_INFO tag this
	 * screen's own startActivityForResult calls, a request extra equal to EDIT_RESULT switches on
	 * edit mode, and DELETE_RESULT is the result code sent by the delete button.
	 */
	public static final int RESULT = 403;
	public static final int SELECT_IMAGE_RESULT = 404;
	public static final int PHOTO_INFO = 405;
	public static final int EDIT_RESULT = 406;
	public static final int DELETE_RESULT = 407;

	private String mTitle;
	/**
	 * Request code received in the request extra; it is sent back unchanged as the result code
	 * when saving, so the caller gets back the same code it used to open this screen.
	 */
	private int mReslultCode;
	/**
	 * Index of the fragment in the caller's list, -1 when the extra is absent; echoed back on both
	 * save and delete.
	 */
	private int mEditPosition;
	private NewNoteEditText mTitleEdit;
	private NewNoteEditText mConnectEdit;
	private MeasuerListView mImageListView;
	private BaseTextView mFontSize;
	private BaseTextView mDelButton;

	private List<MultiChooserImageItem> mImageList;
	private ImageAdApter mImageAdapter;
	/**
	 * Non-null only when launched with EDIT_RESULT and an edit extra, and it decides whether the
	 * delete button is shown.
	 */
	private PianDuanType mEditPianduanType;
	/**
	 * isHD holds the high-definition flag from the last chooser result; isOldHd keeps the value it
	 * had when the chooser was opened, so callPictureBack reuses existing copies only when the
	 * flag did not change.
	 */
	private boolean isHD = false;
	private boolean isOldHd = false;

    /**
     * Seconds-based timestamp set once on the first chooser result and reused afterwards, so an
     * image id maps to the same save path across selections and an earlier copy can be found with
     * File.exists.
     */
    private long tmpFileNamePrefix;
    int loadCount;//count the children finished loading
    /**
     * Set by callPictureBack when a copy has to be made; onResume, which runs after
     * onActivityResult on return from the chooser, reads and clears it to show the progress
     * dialog.
     */
    private boolean isShowLoadDialog = false;
    DialogHelper.HoloDialogFragment loadPictureDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_pianduan_edit_layout);
        shake = AnimationUtils.loadAnimation(NotePianduanEditActivity.this, R.anim.shake);
        
        mTitle = getIntent().getStringExtra("title");
        mReslultCode = getIntent().getIntExtra("request", 0);
      
        mEditPosition = getIntent().getIntExtra("editposition", -1);
        
      
        MyLog.e("mEditPosition+++++"+mEditPosition);
        
        // Only edit mode reads the serialized fragment; otherwise mEditPianduanType stays null and
        // the screen starts empty.
        if (mReslultCode == EDIT_RESULT) {
            mEditPianduanType = (PianDuanType) getIntent().getSerializableExtra("edit");
        }

        mTitleEdit = (NewNoteEditText) findViewById(R.id.title);
        mConnectEdit = (NewNoteEditText) findViewById(R.id.newnote_content);
        mFontSize = (BaseTextView) findViewById(R.id.font_size_text);
        mImageListView = (MeasuerListView) findViewById(R.id.image_listview);
        mDelButton = (BaseTextView) findViewById(R.id.del_button);

        if (mEditPianduanType == null) {
		    mDelButton.setVisibility(View.GONE);
            mImageList = new ArrayList<MultiChooserImageItem>();
		} else {
		    mDelButton.setVisibility(View.VISIBLE);
		    // Edit mode starts from the fragment's own images, title and body.
		    mImageList = mEditPianduanType.getImgs();
		    mTitleEdit.setText(mEditPianduanType.getTitle());
		    mConnectEdit.setText(mEditPianduanType.getBody());
		    mDelButton.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            // Delete sends back only the edit position under DELETE_RESULT and closes
		            // without looking at the text or images.
		            Intent intent = new Intent();
		            intent.putExtra("deletepos", mEditPosition);
		            setResult(DELETE_RESULT, intent);
		            finish();
		        }
		    });
		}
           
        mImageAdapter = new ImageAdApter(NotePianduanEditActivity.this);
        mImageListView.setAdapter(mImageAdapter);
        mImageListView.setOnItemClickListener(this);
        // The footer row reuses the photo item layout as an add button; it is not backed by
        // mImageList, so getCount covers only real images.
        View FootView = LayoutInflater.from(this).inflate(R.layout.dating_where_note_image_list_item, null);
        FootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Remembers the HD flag from before choosing so callPictureBack can tell whether
            	// the quality setting changed.
            	isOldHd = isHD;
                Intent MultiChooserImage = new Intent(NotePianduanEditActivity.this,
                        MultiChooserImageActivity.class);
                Gson gson = new Gson();
                // The current selection goes to the chooser as a JSON string under the same key
                // that onActivityResult later parses with Gson.
                String selectListString = gson.toJson(mImageList);
                MultiChooserImage.putExtra("MultiChooserImageItem", selectListString);
                MultiChooserImage.putExtra("HdSupportExtra",true);
                startActivityForResult(MultiChooserImage, SELECT_IMAGE_RESULT);
            }
        });

        ((TextView) FootView.findViewById(R.id.connect)).setText("添加照片");

        ((ImageView) FootView.findViewById(R.id.image)).setImageResource(R.drawable.default_image);
           mImageListView.addFooterView(FootView);
        
        // Sets the counter once for text already filled in edit mode, before the watcher takes
        // over on each edit.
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
    /**
     * Shows the length against MAX_CONNECT: 150 characters gives 150/2000 in gray, while 2001
     * gives 2001/2000 in red and plays the shake animation; exactly 2000 still counts as within
     * the limit.
     */
    private void setFontSize()
    {
        if (mConnectEdit.getText().toString().length() > MAX_CONNECT) {
            mFontSize.setText(mConnectEdit.getText().toString().length() + "/" + MAX_CONNECT);
            mFontSize.setTextColor(getResources().getColor(R.color.red));
            mFontSize.startAnimation(shake);
        }
        else
        {
            mFontSize.setText(mConnectEdit.getText().toString().length() + "/" + MAX_CONNECT);
            mFontSize.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }
    /**
     * 在actionbar佈置Views
     * 
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle(mTitle);

        mSaveButton = (TextView) backableActionBar.setRightText("保存", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same limit as the counter: more than 2000 characters blocks saving with a toast
                // and a shake, 2000 or fewer builds the result.
                if (mConnectEdit.getText().toString().length() > MAX_CONNECT) {
                    ToastHelper.ShowToast("文字太多了，删点吧~");
                    if(mFontSize!=null)
                    {
                        mFontSize.startAnimation(shake);
                    }
                } else {
                    Intent intent = new Intent();
                    PianDuanType pianDuanType = new PianDuanType();
                    if (mTitleEdit != null) {
                        pianDuanType.setTitle(mTitleEdit.getText().toString());
                    }
                    
                    if (mConnectEdit != null) {
                        pianDuanType.setBody(mConnectEdit.getText().toString());
                    }
                    
                    // The result carries the current mImageList, including captions and the local
                    // tmp file names set by callPictureBack.
                    pianDuanType.setImgs(mImageList);
                    intent.putExtra("PianDuanType", pianDuanType);
                    intent.putExtra("connect", mConnectEdit.getText().toString());
                    intent.putExtra("editposition", mEditPosition);
                    // Echoing the request code lets the caller use one handler for both add and
                    // edit results.
                    setResult(mReslultCode, intent);
                    finish();
                }
            }
        });

        backableActionBar.render();
        // Returning false means no options menu is displayed; the bar's own views were already set
        // up by render.
        return false;
    }

	/**
	 * Opens the caption editor for the tapped photo with its current tip, a 200-character limit
	 * and the position, which comes back in the result so onActivityResult knows which item to
	 * update.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, NoteEditActivity.class);
		intent.putExtra("title", "添加照片描述");
		intent.putExtra("request", -1);
		intent.putExtra("position", position);
		intent.putExtra("maxlength", 200);
		intent.putExtra("connect", mImageList.get(position).getTip());
		startActivityForResult(intent, PHOTO_INFO);
	}

	class ImageAdApter extends BaseAdapter {

		class ViewHolder {
			public TextView connect;
			public ImageView image;
		}

		private Context context;

		public ImageAdApter(Context context) {

			this.context = context;
		}

		/**
		 * These helpers change mImageList in place and then refresh the list view.
		 */
		public void setItem(int position,
				MultiChooserImageItem multiChooserImageItem) {

			mImageList.set(position, multiChooserImageItem);
			notifyDataSetChanged();
		}

		public void addItem(
				MultiChooserImageItem multiChooserImageItem) {

			mImageList.add(multiChooserImageItem);
			notifyDataSetChanged();
		}

		public void delItem(int position) {

			mImageList.remove(position);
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

			// Position doubles as the id because items carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = convertView;
			MultiChooserImageItem multiChooserImageItem = mImageList.get(position);
			// Standard holder reuse: a new row is inflated only when no recycled view is offered,
			// and later binds find the child views through the tag.
			if (convertView == null) {
				view = View.inflate(context,
						R.layout.dating_where_note_image_list_item, null);
				holder = new ViewHolder();
				holder.connect = (TextView) view.findViewById(R.id.connect);
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Each bind decodes the picture from the local copy path set in callPictureBack, not
			// from the original file name.
			holder.image.setImageBitmap(ImageUtils
					.getLoacalBitmap(multiChooserImageItem.getTmpFileName()));

			// An empty tip shows the placeholder prompt instead.
			if (!StringUtil.isNull(multiChooserImageItem.getTip())) {
				holder.connect.setText(multiChooserImageItem.getTip());
			} else {
				holder.connect.setText("添加照片描述");
			}

			return view;
		}
	}
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_RESULT) {
            if (resultCode == RESULT_OK) {
                // The HD flag chosen in the picker decides how callPictureBack copies images.
                isHD = data.getBooleanExtra("intent_hd", false);
                String msg = data.getStringExtra("MultiChooserImageItem");
                MyLog.e("--->" + msg);
                // The old list object is emptied before the field is pointed at the freshly parsed
                // list from the chooser.
                mImageList.clear();
                Gson gson = new Gson();
                mImageList = (List<MultiChooserImageItem>) gson.fromJson(msg, new TypeToken<List<MultiChooserImageItem>>() {
                }.getType());

                for (int i = 0; i < mImageList.size(); i++) {
                    MyLog.e("--->" + mImageList.get(i).getFileName());
                    MyLog.e("--->" + mImageList.get(i).getTip());
                }
                // Prefix is fixed only once so that later selections map to the same paths.
                if (tmpFileNamePrefix == 0) {
                    tmpFileNamePrefix = System.currentTimeMillis() / 1000;
                }
                callPictureBack();
            }
        }
        else if (requestCode == PHOTO_INFO)
{
            if (resultCode == RESULT_OK) {
                String connect = data.getStringExtra("connect");

                // The position comes back from the caption editor; -1 means it is missing and the
                // result is ignored.
                int pos = data.getIntExtra("position",-1);
                
                MyLog.e(pos+"----" + connect);
                if(pos!=-1)
                {
                	MultiChooserImageItem multiChooserImageItem = mImageList.get(pos);
                	multiChooserImageItem.setTip(connect);
                	mImageList.set(pos, multiChooserImageItem);
    	                if (mImageListView != null && mImageAdapter != null) {
    					// The refresh is posted to the list view's queue rather than run directly.
    					mImageListView.post(new Runnable() {

    						@Override
    						public void run() {

    							mImageAdapter.notifyDataSetChanged();
    						}
    					});
                }
                }
           
            }
        }
    }
    
    @Override
    public void onResume ()
    {
        super.onResume();
        // The flag is cleared before showing, so the dialog is shown at most once per request.
        if(isShowLoadDialog)
        {
            isShowLoadDialog = false;
            loadPictureDialogFragment = DialogHelper.HoloDialogFragment.getInstance(3);
            loadPictureDialogFragment.setMessage("正在处理");
            loadPictureDialogFragment.setCancelable(false);
            loadPictureDialogFragment.show(getSupportFragmentManager(), "LoadPicture");
        }
    }
    /**
     * Gives each item its index and a save path built from its id and tmpFileNamePrefix, then
     * reuses an existing copy or asks LoadImageHelper to make one. Example with three images, two
     * files already present and HD unchanged: the loop counts 2, and the third success callback
     * brings loadCount to 3, equal to length, which swaps imageItems into mImageList, dismisses
     * the dialog and refreshes.
     */
    private void callPictureBack() {
        loadCount = 0;
        final ArrayList<MultiChooserImageItem> imageItems = new ArrayList<MultiChooserImageItem>();
        MyLog.e("NewNoteImageLayout loadSuccessBack start selectImages size:"+mImageList.size());
        final int length = mImageList.size();
        for (int i = 0; i < length; i++) {
            String savePath = ImageUtils.getImageFilePath(mImageList.get(i).getId(), tmpFileNamePrefix);
            final File file = new File(savePath);
            final MultiChooserImageItem item = mImageList.get(i);
            item.setPosition(i);
            item.setTmpFileName(savePath);
            imageItems.add(item);
            // Reuse needs both an unchanged HD flag and an existing file; otherwise the image is
            // copied again with the current flag.
            if(isOldHd==isHD&&file.exists())
            {
                loadCount++;
                isShowLoadDialog = false;
                if (mImageListView != null && mImageAdapter != null) {
					mImageListView.post(new Runnable() {

						@Override
						public void run() {

							mImageAdapter.notifyDataSetChanged();
						}
					});
                }
            }
            else
            {
                // Asks onResume to show the progress dialog while this copy is pending.
                isShowLoadDialog = true;
                final String loadPath = item.getFileName();
                LoadImageHelper.saveFileToImage(loadPath, savePath, new LoadCallBack() {
                    @Override
                    public void loadSuccessBack(String savePath) {

                        loadCount++;
                        isShowLoadDialog = false;
                        MyLog.e(loadCount+"NewNoteImageLayout loadSuccessBack finish selectImages:" + mImageList);
                        // Only the callback that completes the count swaps the list and closes the
                        // dialog.
                        if (loadCount == length) {
                            mImageList = imageItems;

                            if (loadPictureDialogFragment != null) {
                                loadPictureDialogFragment.dismiss();
                            }

                            MyLog.e("处理--->" + loadPath + "\n=======" + savePath);
                            if (mImageListView != null && mImageAdapter != null) {
								mImageListView.post(new Runnable() {

									@Override
									public void run() {

										mImageAdapter.notifyDataSetChanged();
									}
								});
                            }
                        }

                    }

                    @Override
                    public void loadFailedBack(String savePath) {

                        // A failed copy drops its item from the rebuilt list, points mImageList at
                        // that list straight away and closes the dialog.
                        MyLog.e("NewNoteImageLayout loadFailedBack" + item.toString());
                        loadCount++;
                        isShowLoadDialog = false;
                        imageItems.remove(item);
                        mImageList = imageItems;
                        if (mImageListView != null && mImageAdapter != null) {
							mImageListView.post(new Runnable() {

								@Override
								public void run() {

									mImageAdapter.notifyDataSetChanged();
								}
							});    
                        }
                        if (loadPictureDialogFragment != null) {
                            loadPictureDialogFragment.dismiss();
                        }
                    }
                },isHD);
            }
        }
    }

}
