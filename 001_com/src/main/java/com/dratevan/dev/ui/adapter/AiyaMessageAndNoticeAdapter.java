/*
 * Binds one list that mixes two row kinds from AiyaMessageNoticeType items, with getmType()
 * choosing the kind. Type 0 is a message row: time, reply content, the content it answers (falling
 * back to its summary), the sender's name and avatar, and colours for read or unread. Every other
 * type is a notice row: title, time and span-formatted content, coloured through AppData by read
 * state. getItemViewType and getViewTypeCount tell the ListView to recycle rows only within the
 * same kind, so getView can cast the untyped view tag to the holder of that kind.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.AiyaMessageNoticeType;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 爱芽树木通知消息NoticeAfapter
 */
public class AiyaMessageAndNoticeAdapter extends BaseAdapter {
    /**
     * Context given to the constructor. getView shadows it with the row view's context.
     */
    Context mContext;
    /**
     * the type of the data
     * 通知type为1 动态type为0
     * 注释请查看 {@link com.dratevan.dev.persistence.type.AiyaMessageNoticeType }
     */
    ArrayList<AiyaMessageNoticeType> mData;
    LayoutInflater mInflater;
    /**
     * Reported as the view type count. ListView requires each getItemViewType value to be at least
     * 0 and below this count, so getmType() must return 0 or 1.
     */
    private final int TypeCount = 2;

    public AiyaMessageAndNoticeAdapter(Context context, ArrayList<AiyaMessageNoticeType> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setContent(ArrayList<AiyaMessageNoticeType> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check here, so the list must not be null, neither at construction nor in
        // setContent.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the item's type field, not from its position.
        return ((AiyaMessageNoticeType) getItem(position)).getmType();
    }

    @Override
    public int getViewTypeCount() {
        return TypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AiyaMessageNoticeType mType = (AiyaMessageNoticeType) getItem(position);
        // Type 0 builds a message row; any other type value is bound as a notice row.
        if (getItemViewType(position) == 0) {
            MessageVIewHolder messageVIewHolder;
            // The holder is stored as the plain tag. This works because a recycled view always
            // comes from the same view type as the row being bound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitem_noti_thread, null);
                messageVIewHolder = new MessageVIewHolder(convertView);
                convertView.setTag(messageVIewHolder);
            } else {
                messageVIewHolder = (MessageVIewHolder) convertView.getTag();
            }
            // The row's own context is used for spans and colour lookups in this branch.
            Context mContext = messageVIewHolder.contentTextView.getContext();
            messageVIewHolder.timeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(mType.getCreate_timestamp()));
            messageVIewHolder.contentTextView.setText(StringUtil.getSpannString(mType.getMsg_content_detail().getContent(), mContext));
            String msgContent = mType.getMsg_to_content().getContent();
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // summary.
            if (TextUtils.isEmpty(msgContent)) {
                //如果二次复制的内容是empty的所以这里替换
                msgContent = mType.getMsg_to_content().getSummary();
            }
            messageVIewHolder.msgContentTextView.setText(StringUtil.getSpannString(msgContent, mContext));
            // Is_read 1 shows grey text and 0 shows normal text. Any other value sets no colour,
            // so the row keeps the colours of whatever it showed before.
            if (mType.getIs_read() == 1) {
                //已经点击过了的消息，显示灰色
                messageVIewHolder.msgContentTextView.setTextColor(mContext.getResources().getColor(R.color.font_replyed));
                messageVIewHolder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.font_replyed));
                messageVIewHolder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.font_replyed));
            } else if (mType.getIs_read() == 0) {
                messageVIewHolder.msgContentTextView.setTextColor(mContext.getResources().getColor(R.color.font_unreply));
                messageVIewHolder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.font_content));
                messageVIewHolder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.font_content));
            }
            DataUtil.setAiyaName(mType.getMsg_content_detail().getUser(), messageVIewHolder.nameTextView);
            // A remote avatar is loaded only when the user, the avatar and its path are all
            // non-null. A user without one gets a default drawable, and no user gets an empty
            // image.
            if (mType.getMsg_content_detail().getUser() != null
                    && mType.getMsg_content_detail().getUser().getAvatar() != null
                    && mType.getMsg_content_detail().getUser().getAvatar().getPath() != null) {
                // Options are built on every bind. The loading placeholder is the user's default
                // avatar, and images are cached in memory only.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(DataUtil.getDefaultResourceId(mType.getMsg_content_detail().getUser()))
                        .cacheInMemory(true)
                        .cacheOnDisk(false)
                        .build();
                final String uri = ImageUtils.getThumbnailImagePath(
                        "http://" + mType.getMsg_content_detail().getUser().getAvatar().getHost() + "/" + mType.getMsg_content_detail().getUser().getAvatar().getPath(), 150);
                ImageLoader.getInstance().displayImage(uri, messageVIewHolder.avatarImageView, options);
            } else if (mType.getMsg_content_detail().getUser() != null) {
                messageVIewHolder.avatarImageView.setImageResource(DataUtil.getDefaultResourceId(mType.getMsg_content_detail().getUser()));
            } else {
                // Cancelling the pending load keeps an image requested by an earlier bind of this
                // recycled view from appearing after the view has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(messageVIewHolder.avatarImageView);
                messageVIewHolder.avatarImageView.setImageDrawable(null);
            }
        } else {
            NoticeViewHolder noticeViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_at_ta_notice_lv, null);
                noticeViewHolder = new NoticeViewHolder(convertView);
                convertView.setTag(noticeViewHolder);
            } else {
                noticeViewHolder = (NoticeViewHolder) convertView.getTag();
            }
            // The title is set as plain text; only the content goes through span formatting.
            noticeViewHolder.textViewTitle.setText(mType.getTitle());
            noticeViewHolder.textViewTime.setText(DateProcess.getAiyaDateFromMilliseconds(mType.getTime_stamp()));
            //需要处理这里，需要用一个spanntext的效果
            noticeViewHolder.textViewContent.setText(
                    StringUtil.getSpannString(mType.getContent(),
                            convertView.getContext()));

            // Colours come from AppData here, not from the row's context. A read value other than
            // 0 or 1 leaves the previous colours in place.
            if(mType.getIs_read() == 0){
                noticeViewHolder.textViewContent.setTextColor(AppData.getColor(R.color.font_content));
                noticeViewHolder.textViewTime.setTextColor(AppData.getColor(R.color.font_unreply));
                noticeViewHolder.textViewTitle.setTextColor(AppData.getColor(R.color.font_unreply));
            }else if(mType.getIs_read() == 1){
                noticeViewHolder.textViewContent.setTextColor(AppData.getColor(R.color.font_replyed));
                noticeViewHolder.textViewTime.setTextColor(AppData.getColor(R.color.font_replyed));
                noticeViewHolder.textViewTitle.setTextColor(AppData.getColor(R.color.font_replyed));
            }


        }
        return convertView;
    }

    /**
     * Holder for notice rows, inflated from item_at_ta_notice_lv.
     */
    class NoticeViewHolder {
        TextView textViewTitle;
        TextView textViewTime;
        PatchedTextView textViewContent;

        public NoticeViewHolder(View view) {
            textViewTitle = (TextView) view.findViewById(R.id.aiya_notify_title_tv);
            textViewTime = (TextView) view.findViewById(R.id.aiya_notify_time_tv);
            textViewContent = (PatchedTextView) view.findViewById(R.id.aiya_notify_content_tv);
        }
    }

    /**
     * Holder for message rows, inflated from listitem_noti_thread.
     */
    class MessageVIewHolder {
        RoundedImageView avatarImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView contentTextView;
        TextView msgContentTextView;

        public MessageVIewHolder(View view) {
            avatarImageView = (RoundedImageView) view.findViewById(R.id.listitem_noti_thread_avatar);
            nameTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_name);
            timeTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_time);
            contentTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_content);
            msgContentTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_msg_content);
        }
    }
}
