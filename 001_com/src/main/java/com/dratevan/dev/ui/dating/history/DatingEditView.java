/*
 * An editing screen for one dating, passed in as JSON under the "dating" extra, lets the user
 * change its text and add or remove pictures in a grid capped at PIC_MAX_NUM. Picked pictures wait
 * in addedImages and removed existing ones in deleteImages until the user presses submit.
 * saveDating first uploads any added files, then sends one PUT with the content, the new image
 * metadata and the paths to delete. On success the edited dating goes back to the caller as JSON
 * with result code 20, and the screen finishes.
 */
package com.dratevan.dev.ui.dating.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.DatingPutBody;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.FullGridView;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatingEditView extends BaseSwipActivity{

    BackableActionBar backableActionBar ;
    private static final int PIC_MAX_NUM = 20 ;
    private FullGridView picsGridView;
    /**
     * Holds the dating's existing pictures. delete() removes entries from this list directly, and
     * the list is written back with dating.setImages after a successful PUT.
     */
    private List<ResouceType.ImageType> images;
    private EditText editText ;
    private int imageSize ;
    /**
     * Local files picked in the chooser but not yet uploaded. They fill grid positions after the
     * existing images.
     */
    private List<MultiChooserImageItem> addedImages = new ArrayList<MultiChooserImageItem>();
    /**
     * Existing images the user removed. Only their paths are sent, as del_paths in the PUT body.
     */
    private List<ResouceType.ImageType> deleteImages = new ArrayList<ResouceType.ImageType>();
    /**
     * Images uploaded for the current save. They join images only once the PUT succeeds.
     */
    private List<ResouceType.ImageType> uploadedImages = new ArrayList<ResouceType.ImageType>();
    private Dating dating ;
    private LayoutInflater inflater ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_edit);
        inflater = LayoutInflater.from(this);
        String datingStr = getIntent().getStringExtra("dating");
        // Gson returns null for a missing extra, and the screen then closes before any view is
        // used.
        dating = new Gson().fromJson(datingStr, Dating.class);
        if(dating == null){
            finish();
            return;
        }
        // images must be set before freshView binds the adapter, because getCount and getView read
        // it through imagesSize().
        images = dating.getImages();
        initView();
        imageSize = (int) (GlobalInfo.getInstance(this).deviceWidth/3.0 ) ;
        freshView();
    }

    private void initView(){
        editText = (EditText) findViewById(R.id.dating_comment);
        picsGridView = (FullGridView)findViewById(R.id.image_show);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("返回");
        backableActionBar.setRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDating();
            }
        });
        backableActionBar.render();
        return true;
    }

    private void saveDating(){
        final DialogData dialogData = new DialogData("LoginDialogFragment");
        dialogData.setCancleble(false);
        dialogData.setMessage("请等一下哦...");
        // The dialog cannot be cancelled, so the user cannot edit while the upload and PUT run. It
        // is dismissed on upload error, PUT failure or PUT success.
        showDialogFragment(3, dialogData);
        final String text = editText.getText().toString();
        final DatingPutBody datingPutBody = new DatingPutBody();
        datingPutBody.setContent(text);
        // Clears leftovers from an earlier attempt that failed, so only this save's uploads are
        // appended to images on success.
        uploadedImages.clear();
        //上传图片 再提交
        if(addedImages.size()>0){
            FileUploadIon fileUploadTask = new FileUploadIon(this);
            BaseTaskListener baseTaskListener = new BaseTaskListener() {

                @Override
                public void taskOk(Object object) {
                    // Builds four parallel lists, one entry per upload result, and sends each one
                    // as a JSON array string. Index i in widths, heights, hosts and paths
                    // describes the same picture.
                    List<Integer> widths = new ArrayList<Integer>();
                    List<Integer> heights = new ArrayList<Integer>();
                    List<String> hosts = new ArrayList<String>();
                    List<String> paths = new ArrayList<String>();

                    // The listener receives the upload results as a List of FileUploadMode. The
                    // cast fails if the task passes any other type.
                    List<FileUploadMode> fileUploadModes = (List<FileUploadMode>) object;
                    for(int i=0;i<fileUploadModes.size();i++){
                        FileUploadMode fileUploadMode = fileUploadModes.get(i);
                        widths.add(fileUploadMode.getWidth());
                        heights.add(fileUploadMode.getHeight());
                        paths.add(fileUploadMode.getName());
                        hosts.add("static.notes.example");

                        ResouceType.ImageType it = new ResouceType.ImageType();
                        it.setHost("static.notes.example");
                        it.setPath(fileUploadMode.getName());
                        it.setWidth(""+fileUploadMode.getWidth());
                        it.setHeight("" + fileUploadMode.getHeight());
                        // Kept here so the dating returned on success lists the new images.
                        uploadedImages.add(it);

                    }
                    Gson gson = new Gson();
                    datingPutBody.setWidths(gson.toJson(widths));
                    datingPutBody.setHeights(gson.toJson(heights));
                    datingPutBody.setHosts(gson.toJson(hosts));
                    datingPutBody.setPaths(gson.toJson(paths));

                    // Deleted paths are sent in the same PUT as the new images, so both changes go
                    // to the server in one request.
                    List<String> deletePath = new ArrayList<String>();
                    for(ResouceType.ImageType imageType :deleteImages){
                        deletePath.add(imageType.getPath());
                    }
                    datingPutBody.setDel_paths(gson.toJson(deletePath));
                    putDating(datingPutBody);
                }

                @Override
                public void taskError(int errorCode) {

                    // On an upload error only the dialog closes. addedImages stays as it was, so
                    // pressing submit again retries the whole upload.
                    cancleDialogFragment();
                }

                @Override
                public void taskProgress(long downloaded, long total) {

                }
            }; ;
            fileUploadTask.setBaseTaskListener(baseTaskListener);
            List<String> fileList = new ArrayList<String>();
            // Sends the local file names of all picked pictures in one multi-file upload, in the
            // order they appear in the grid.
            for(int i=0;i<addedImages.size();i++){
                fileList.add(addedImages.get(i).getFileName());
            }
            fileUploadTask.multipleFilesUpload(fileList);
        }else{
            // With nothing to upload, the body carries only the content and del_paths. The width,
            // height, host and path fields are never set.
            Gson gson = new Gson();
            List<String> deletePath = new ArrayList<String>();
            for(ResouceType.ImageType imageType :deleteImages){
                deletePath.add(imageType.getPath());
            }
            datingPutBody.setDel_paths(gson.toJson(deletePath));
            putDating(datingPutBody);
        }

    }

    private void putDating(DatingPutBody datingPutBody){
        LoveNoteApiClient.getLoveNoteApiClient().putDating(dating.getDatingId(),
                                                           datingPutBody,
                                                           new Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                cancleDialogFragment();
                // Appends the newly uploaded images after the kept ones. This matches the grid
                // order, where added pictures follow existing ones.
                if(!uploadedImages.isEmpty()){
                    images.addAll(uploadedImages);
                    uploadedImages.clear();
                    addedImages.clear();
                }
                dating.setImages(images);
                // The content is read from the field again rather than taken from the body. It
                // should be the same text unless it was edited while the request ran.
                dating.setContent(editText.getText().toString());
                Intent i = new Intent();
                Gson gson = new Gson();
                i.putExtra("dating", gson.toJson(dating));
                // The caller receives the full edited dating as JSON under "dating", with result
                // code 20 rather than RESULT_OK.
                setResult(20, i);
                finish();

                setUmengEvent("5_date_add_memory");
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog closes. Images already removed from images stay
                // removed on screen, and their entries stay in deleteImages for the next submit.
                cancleDialogFragment();
            }
        });
    }

    private void freshView(){
        if(!TextUtils.isEmpty(dating.getContent())){
            editText.setText(dating.getContent());
        }
        // The adapter is bound here, after images is set in onCreate. A tap on the last cell opens
        // the chooser while there is room, and a tap on any other cell removes that picture.
        picsGridView.setAdapter(imageAdapter);
        picsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 3 existing and 2 added pictures, getCount is 6, so position 5 is the add
                // cell and positions 0 to 4 are deleted when tapped. At 20 pictures there is no
                // add cell, so the last position deletes.
                if(position == imageAdapter.getCount()-1 && imagesSize()+selectedImageSize()<PIC_MAX_NUM){
                    addPic();
                }else{
                    delete(position);
                }
            }
        });
    }

    private void addPic(){
        Intent multiChooser = new Intent(this, MultiChooserImageActivity.class);
        multiChooser.putExtra("HdSupportExtra", true);
        multiChooser
                .putExtra(MultiChooserImageActivity.MAX_CNT_KEY, PIC_MAX_NUM-imagesSize()-selectedImageSize());
        startActivityForResult(multiChooser, 1);
    }

    private void delete(int position){
        // Positions at or after imagesSize() map to addedImages. For example, with 3 existing
        // images position 4 removes addedImages[1]. Positions before that move an existing image
        // into deleteImages.
        if(position>=imagesSize()){
            int selectedPosition = position-imagesSize();
            addedImages.remove(selectedPosition);
        }else{
            deleteImages.add(images.remove(position));
        }
        imageAdapter.notifyDataSetChanged();
    }

    private BaseAdapter imageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One extra cell is added for the add button only while fewer than PIC_MAX_NUM
            // pictures are shown. At exactly 20 the count stays 20.
            int count = imagesSize()+selectedImageSize();
            if (count < PIC_MAX_NUM) {
                count = count + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call. convertView is not reused, so each bind starts
            // from a fresh holder.
            final View v = inflater.inflate(R.layout.dating_image_edit,parent,false);
            final DatingImageViewHolder viewHolder = new DatingImageViewHolder(v);
            v.setTag(viewHolder);
            int space = getResources().getDimensionPixelOffset(R.dimen.album_spacing);
            // Each cell is a square a quarter of the space left after the gaps. For example, with
            // a grid width of 1000 px, 4 columns and a spacing of 10 px, the side is (1000 − 30) /
            // 4 = 242 px.
            int widthHeight = (int) ((picsGridView.getWidth() - (picsGridView.getNumColumns() - 1) * space) / 4.0) ;
            v.setLayoutParams(new AbsListView.LayoutParams(widthHeight, widthHeight));

            if (position == getCount() - 1 && imagesSize()+selectedImageSize() < PIC_MAX_NUM) {
                Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.date_btn_addpic_normal);
                viewHolder.setImage(bit,false);
            } else {
                if(position>=imagesSize()){//查看已添加图片
                    int selectedPosition = position-imagesSize();
                    MultiChooserImageItem imageItem = addedImages.get(selectedPosition);
                    // Local picks are decoded by Ion at the cell size, off the main thread, and
                    // set when the callback runs. On a decode error the callback still runs, with
                    // whatever bitmap Ion returns.
                    Ion.with(DatingEditView.this).load(new File(imageItem.getFileName()))
                            .withBitmap()
                            .resize(widthHeight, widthHeight)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    viewHolder.setImage(bitmap,true);
                                }
                            });
                }else{
                    ResouceType.ImageType imageType = images.get(position);
                    viewHolder.setImageData(imageType, widthHeight,true);
                }
            }
            return v;
        }
    };


    private int selectedImageSize(){
        return addedImages==null?0:addedImages.size();
    }

    private int imagesSize(){
        return images==null?0:images.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code is accepted. The chooser returns its selection as a JSON array of
        // MultiChooserImageItem under "MultiChooserImageItem", and the items are appended after
        // the earlier picks.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String selectedIms = data.getStringExtra("MultiChooserImageItem");
            Gson gson = new Gson();
            List<MultiChooserImageItem> selectList = gson.fromJson(selectedIms,
                                                                   new TypeToken<ArrayList<MultiChooserImageItem>>() {}.getType());
            addedImages.addAll(selectList);
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
