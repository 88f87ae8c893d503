/*
 * Supplies list rows for the sub-comments under one comment, each row a single text view. The row
 * text is first assembled as a markup string of user tokens, an optional reply target, the content
 * and a time token. It is converted to styled text once and cached on the sub-comment itself, so
 * later binds reuse it. Tapping a row posts a click event on the default EventBus carrying the
 * parent comment and the sub-comment.
 */
package com.dratevan.dev.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.dratevan.dev.R
import com.dratevan.dev.event.AiyaSubCommentClickEvent
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType
import com.dratevan.dev.ui.activity.CommunityPostResponseDetailActivity
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.SpannableStringUtil
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util.UtilMethod

import org.greenrobot.eventbus.EventBus

/**
 * mIdNameMap maps sub-comment ids to the author info shown as a reply target, and mLoverId is
 * passed on to name formatting.
 */
class AiyaSubCommentAdapter(private val mActivity: Activity, private val mCommentType: AiyaCommentType,
                        private val mSubCommentTypes: ArrayList<AiyaSubCommentType>,
                        private val mLoverId: Int,
                        private val mIdNameMap: HashMap<Int, CommunityPostResponseDetailActivity.SubCommentInfo>) : BaseAdapter() {

    override fun getCount(): Int {
        return mSubCommentTypes.size
    }

    override fun getItem(position: Int): Any {
        return mSubCommentTypes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val subCommentType = mSubCommentTypes[position]
        val textView: PatchedTextView
        if (convertView == null) {
            val inflater = mActivity.layoutInflater
            convertView = inflater.inflate(R.layout.listitem_subcomment_text, parent, false)
            // The inflated layout's root must itself be a PatchedTextView, since the cast throws
            // otherwise; recycled views get the same cast.
            textView = convertView as PatchedTextView
        } else {
            textView = convertView as PatchedTextView
        }
        // The text is built only while the cache is null; if the conversion below throws, the
        // cache stays null and the string is rebuilt on the next bind.
        if (subCommentType.spannableString == null) {
            val builder = StringBuilder()
            builder.append("{uid:").append(subCommentType.user.mongoId).append(",gender:").append(subCommentType.user.gender).append(",nick:").append(
                    UtilMethod.getNameWithTreeImage(subCommentType.user, mLoverId)).append(
                    "}")
            // The reply segment is added only when the target id is non-zero and present in the
            // map; otherwise the row reads as a plain comment.
            if (subCommentType.to_sub_comment_id != 0 && mIdNameMap.containsKey(subCommentType.to_sub_comment_id)) {
                val info = mIdNameMap[subCommentType.to_sub_comment_id] //获取被回复评论的用户
                if (info != null) {
                    builder.append("回复{uid:").append(info.uid).append(
                            ",gender:").append(info.gender).append(",nick:").append(info.name).append(
                            "}")
                }
            }
            builder.append("：")
            builder.append(subCommentType.content).append("  ").append(
                    "{time:").append(
                    DateProcess.getAiyaDateFromMilliseconds(subCommentType.create_timestamp))
                    .append(
                            "}")
            try {
                // The styled result is flattened with toString() before the second pass, so only
                // spans added by dealWithSmallBuilding end up cached.
                val value = StringUtil.getSpannableString(builder.toString(),
                        mActivity).toString()
                subCommentType.spannableString = SpannableStringUtil.dealWithSmallBuilding(value, mActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        textView.text = subCommentType.spannableString
        // A new listener is set on each bind, so a recycled view always posts the event for the
        // sub-comment now at its position.
        textView.setOnClickListener { EventBus.getDefault().post(AiyaSubCommentClickEvent(mCommentType, subCommentType)) }
        return textView
    }
}
