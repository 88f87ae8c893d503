/*
 * Shows a chat list of Reple items whose message bodies are JSON-encoded Reple.Body objects. These
 * are parsed with Gson in getItemViewType and again in each holder bind. The message direction
 * (isSend) and the body type pick one of four layouts: sent or received, text or image. Image
 * bodies also use the type field as an upload state: 2 is a local file waiting for upload, 3 is an
 * upload in progress, and any other value is treated as a remote image address. Binding a type 2
 * row starts the upload, and each state change is re-serialised into the message body and written
 * back into the list, so the JSON drives both the display and the retry. getPicUri builds the
 * thumbnail address once an upload succeeds.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.ui.adapter.modular.Reple;
import com.dratevan.dev.util.GlobalInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class MessageAdapter extends BaseAdapter {

    /**
     * These values match what getItemViewType returns. VIEW_TYPE_COUNT must stay above the highest
     * of them, or ListView's view recycling fails.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_IMG_SEND = 1;
    public static final int TYPE_TEXT_RECEIVE = 2;
    public static final int TYPE_IMG_RECEIVE = 3;
    public static final int VIEW_TYPE_COUNT = 4;

    LayoutInflater       mInflater;
    Context              mContext;
    /**
     * Starts as an empty list so that getCount works before setData. The image holders write
     * updated items back into it by position.
     */
    private List<Reple>  mListReple;

    public MessageAdapter(Context context) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListReple = new ArrayList<Reple>();
    }

    public void setData(List<Reple> data) {

        this.mListReple = data;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListReple.size();
    }

    @Override
    public Object getItem(int position) {

        return mListReple.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        Reple reple = mListReple.get(position);
        // The body is parsed again on every call, and getView calls this method once per bind.
        Reple.Body body = new Gson().fromJson(reple.getMessage().getBody(), Reple.Body.class);

        // Body type 0 means text and any other value means image. For example, a received image
        // maps to 3.
        return reple.isSend() ? (body.getType() == 0 ? 0 : 1) : (body.getType() == 0 ? 2 : 3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Reple rep = mListReple.get(position);

        // ListView only hands back recycled views of the same view type, so convertView already
        // carries the matching holder and getTag needs no check.
        switch (getItemViewType(position)) {
            case TYPE_TEXT_SEND: {
                ViewHolderText holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.feedback_item_right_text, null);
                    holder = new ViewHolderText(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderText) convertView.getTag();
                }
                // Sent and received text rows share ViewHolderText; only the inflated layout
                // differs.
                holder.setdata(rep, position);
                break;
            }
            case TYPE_IMG_SEND: {
                ViewHolderImage holder;


                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.feedback_item_right_img, null);
                    holder = new ViewHolderImage(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderImage) convertView.getTag();
                }
                holder.setdata(rep, position);
                break;
            }
            case TYPE_TEXT_RECEIVE: {
                ViewHolderText holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.feedback_item_left_text, null);
                    holder = new ViewHolderText(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderText) convertView.getTag();
                }
                holder.setdata(rep, position);
                break;
            }
            case TYPE_IMG_RECEIVE: {
                ViewHolderImage holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.feedback_item_left_img, null);
                    holder = new ViewHolderImage(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderImage) convertView.getTag();
                }
                holder.setdata(rep, position);
                break;
            }
            default:
                break;
        }

        return convertView;
    }

    private String getPicUri(String imageUri) {

        // The returned instance is unused; the call is made before PxtoDp is read. The context
        // must be an Activity, or the cast throws ClassCastException.
        GlobalInfo.getInstance((Activity) mContext);
        // The width is PxtoDp times 100, truncated. For example, a factor of 2.0 gives 200 and the
        // suffix "?imageView/2/w/200".
        int assistHeadViewSizeWidth = (int) (GlobalInfo.PxtoDp * 100f);

        String sizeNail = "?imageView/2/w/" + assistHeadViewSizeWidth;

        // Builds the address as the fixed prefix, then the uploaded file name, then the width
        // suffix.
        StringBuilder builder = new StringBuilder();
        builder.append("http://static.notes.example/");
        builder.append(imageUri);
        builder.append(sizeNail);
        return builder.toString();
    }

    class ViewHolderImage {

        TextView    replyData;
        ImageView   replyImage;
        ProgressBar replyImageProgressBar;

        ViewHolderImage(View convertView) {

            replyData = (TextView) convertView.findViewById(R.id.feedback_item_data);
            replyImage = (ImageView) convertView.findViewById(R.id.feedback_item_img);
            replyImageProgressBar = (ProgressBar) convertView.findViewById(R.id.feedback_item_img_pb);

        }

        public void setdata(final Reple rep, final int position) {

            // The body is parsed once per bind and kept final, so the upload callbacks change this
            // same Body instance and serialise it again.
            final Reple.Body body = new Gson().fromJson(rep.getMessage().getBody(), Reple.Body.class);

            // A new formatter in the default locale is created on each bind to show the message
            // time.
            replyData.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(rep.getTime())));
            // Type 2 means the content is a local file path. It is shown at once from disk with
            // the progress bar while the upload runs.
            if (body.getType() == 2) {
                replyImageProgressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + body.getContent(), replyImage);

                // The row is marked as type 3 and written back before the upload starts, so a
                // re-bind while the upload runs, such as during scrolling, shows the local image
                // without starting a second upload.
                body.setType(3);
                Message message = rep.getMessage();
                message.setBody(new Gson().toJson(body));
                rep.setMessage(message);
                mListReple.set(position, rep);

                FileUploadIon fileUploadTask = new FileUploadIon(mContext);

                BaseTaskListener baseTaskListener = new BaseTaskListener() {

                    @Override
                    public void taskOk(Object obj) {

                        // The upload result is cast to FileUploadMode, and its name becomes part
                        // of the thumbnail address.
                        FileMode.FileUploadMode mFileUploadMode = (FileMode.FileUploadMode) obj;
                        String imgUrl = getPicUri(mFileUploadMode.getName());
                        body.setContent(imgUrl);
                        // On success the content becomes the thumbnail URL and the type becomes 4.
                        // The list is then refreshed so the row re-renders with the remote image.
                        body.setType(4);
                        Message message = rep.getMessage();
                        message.setBody(new Gson().toJson(body));
                        rep.setMessage(message);
                        mListReple.set(position, rep);
                        // This notify makes the row bind again as an image type other than 2 or 3,
                        // so the remote address is loaded and the progress bar is hidden.
                        MessageAdapter.this.notifyDataSetChanged();

                    }

                    // On error the item goes back to type 2, so the next bind of the row starts the
                    // upload again.
                    @Override
                    public void taskError(int errorCode) {
                        body.setType(2);
                        Message message = rep.getMessage();
                        message.setBody(new Gson().toJson(body));
                        rep.setMessage(message);
                        mListReple.set(position, rep);
                    }
                };

                fileUploadTask.setBaseTaskListener(baseTaskListener);
                fileUploadTask.fileUpload(body.getContent(), 1);

            } else if (body.getType() == 3) {

                replyImageProgressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + body.getContent(), replyImage);
            } else {

                // Any other type is loaded straight from the address in the content with the
                // progress bar hidden; every callback of the loading listener is empty.
                replyImageProgressBar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(body.getContent(), replyImage, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }

        }
    }

    class ViewHolderText {

        TextView replyData;
        TextView replyContent;

        ViewHolderText(View convertView) {

            replyData = (TextView) convertView.findViewById(R.id.feedback_item_data);
            replyContent = (TextView) convertView.findViewById(R.id.feedback_item_content);

        }

        public void setdata(final Reple rep, final int position) {

            // Text rows show the body content as is, with the same time format as image rows.
            Message message = rep.getMessage();
            Reple.Body body = new Gson().fromJson(message.getBody(), Reple.Body.class);

            replyData.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(rep.getTime())));
            replyContent.setText(body.getContent());

        }
    }

}
