/*
 * Shows a row of up to four small tag icons picked by a bit mask. setAiyaPost turns a post's
 * resource type, score, new flag and comment count into bits. setChildViewTag removes every icon,
 * then adds back each one whose bit is set both in the requested tags and in visibleMask.
 * disableTags narrows visibleMask, which takes effect on the next setChildViewTag call.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.AiyaPost;

public class TagLinearLayout extends LinearLayout {

    /**
     * Each tag has its own bit, so tags combine with | and are tested with &.
     */
    public static final int TAG_NONE    = 0x00;
    public static final int TAG_PHOTO   = 0x01;
    public static final int TAG_QUALITY = 0x02;
    public static final int TAG_NEW     = 0x04;
    public static final int TAG_BABY    = 0x08;

    private int currentTags;

    private TagImageView photoTag;
    private TagImageView qualityTag;
    private TagImageView newTag;
    private TagImageView babyTag;

    private int visibleMask;

    public TagLinearLayout(Context context) {
        super(context);
        initViews();
    }

    public TagLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TagLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        visibleMask = TAG_PHOTO | TAG_QUALITY | TAG_NEW | TAG_BABY;
        // One LayoutParams object is shared by all four icons, so each gets the same right margin.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) getResources().getDimension(R.dimen.comunity_tagimage_margin);
        photoTag = new TagImageView(getContext());
        qualityTag = new TagImageView(getContext());
        newTag = new TagImageView(getContext());
        babyTag = new TagImageView(getContext());
        photoTag.setImageResource(R.drawable.comunity_icon_photo);
        qualityTag.setImageResource(R.drawable.comunity_icon_quality);
        newTag.setImageResource(R.drawable.comunity_icon_new);
        babyTag.setImageResource(R.drawable.comunity_icon_baby);
        photoTag.setLayoutParams(params);
        qualityTag.setLayoutParams(params);
        newTag.setLayoutParams(params);
        babyTag.setLayoutParams(params);
        currentTags = TAG_NONE;
    }

    public void setAiyaPost(AiyaPost post) {
        int photoBit = 0, qualityBit = 0, newBit = 0, babyBit = 0;
        // Resource types 1 and 2 both set the photo bit; any other type sets none.
        switch (post.getResource_type()) {
            case 1:
            case 2:
                photoBit = TAG_PHOTO;
                break;
        }
        int score = post.getScore();
        // Only positive scores are checked. The quality bit is set when the leading digit is 1, as
        // for 1, 15 or 180, but not for 250.
        if (score > 0) {
            int firstDigit = leadingDigit(score);
            if (firstDigit == 1) {
                qualityBit = TAG_QUALITY;
            }
        }
        if (post.is_new()) {
            newBit = TAG_NEW;
        }
        if (post.getComments_count() > 100) {
            babyBit = TAG_BABY;
        }
        setChildViewTag(photoBit | qualityBit | newBit | babyBit);
    }

    private int leadingDigit(int number) {
        // Keeps the last remainder before the number reaches zero, which is the most significant
        // digit: 1234 yields 4, 3, 2 and then 1.
        int firstDigit = 0;
        while (number != 0) {
            firstDigit = number % 10;
            number /= 10;
        }
        return firstDigit;
    }

    public void disableTags(int tagMask) {
        // This clears the given bits only if each of them is currently set in visibleMask, so each
        // tag should be disabled at most once.
        visibleMask -= tagMask;
    }

    /**
     * Removing all four icons first means repeated calls never duplicate children, since
     * removeView has no effect on a view that is not a child.
     */
    public void setChildViewTag(int tags) {
        // Clear all
        removeView(photoTag);
        removeView(qualityTag);
        removeView(newTag);
        removeView(babyTag);
        // Build new
        if ((tags & TAG_PHOTO) != 0 && (visibleMask & TAG_PHOTO) != 0) {
            // Each icon is inserted at index 0, so the last one added ends up first: with every
            // bit set, the row reads new, quality, baby, photo from its start.
            addView(photoTag, 0);
        }
        if ((tags & TAG_BABY) != 0 && (visibleMask & TAG_BABY) != 0) {
            addView(babyTag, 0);
        }
        if ((tags & TAG_QUALITY) != 0 && (visibleMask & TAG_QUALITY) != 0) {
            addView(qualityTag, 0);
        }
        if ((tags & TAG_NEW) != 0 && (visibleMask & TAG_NEW) != 0) {
            addView(newTag, 0);
        }
        // Records the requested tags, including any bits that visibleMask filtered out.
        currentTags = tags;
    }
}
