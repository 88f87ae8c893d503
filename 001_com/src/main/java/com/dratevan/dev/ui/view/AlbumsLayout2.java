/*
 * Arranges up to nine image children as a tiled grid whose shape depends on how many items are
 * set. setmImageItems stores the list and its count and requests a layout. onMeasure then derives
 * a 2dp gap and a cell size from the measured size, binds each child's click and loads its image
 * at the cell width. onLayout places the children by hand from those shared fields, so it relies
 * on onMeasure having run with the current count.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.NoteImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.util.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumsLayout2 extends RelativeLayout {
    /**
     * Receives the tapped child's index; the click handlers call it directly, so it must be set
     * before any image is clicked.
     */
    private OnImageClickListener mOnClickListener;

    /**
     * Supplies each child's host and path; it must be set before the first measure pass, which
     * iterates it.
     */
    private List<ImageItem> mImageItems;


    /**
     * Cell size for the current count, written by calculateSize and read by onLayout; the last
     * column and row stretch to the parent edge instead of using it.
     */
    private int mHightChild;
    private int mWidthChild;
    private int mWidthParent;
    private int mHightParent;

    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * Item count cached when the list is set; it selects both the cell formula and the placement
     * branch.
     */
    private int mPicNum;

    /**
     * Gap between cells in pixels, 2dp scaled by density and recomputed on each measure, so a
     * density of 2 gives 4 pixels.
     */
    private int padding;
    public AlbumsLayout2(Context context) {
        super(context);
    }

    public AlbumsLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnImageClickListener {
        public void onClick(int position);
    }

    public OnImageClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnImageClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public List<ImageItem> getmImageItems() {
        return mImageItems;
    }

    public void setmImageItems(List<ImageItem> mImageItems) {
        MyLog.d("AlbumsLayout setmImageItems");
        this.mImageItems = mImageItems;

        // The count is cached before requestLayout so the next measure and layout pass sizes and
        // places cells for the new list.
        mPicNum = mImageItems.size();
        requestLayout();

    }

    /**
     * Divides the parent size into columns and rows, subtracting one gap between each pair of
     * cells. Counts 3 and 4 use a 2x2 grid, 5 and 6 use three columns by two rows, 7 and 8 use
     * four by two, and 9 uses 3x3. At width 300 with padding 4, nine items give (300 - 8) / 3 = 97
     * per cell. Counts outside 1 to 9 keep the previous size.
     */
    public void calculateSize() {
        switch (mPicNum) {
            case 1:
                mWidthChild = mWidthParent;
                mHightChild = mHightParent;
                break;
            case 2:
                mWidthChild = (mWidthParent - padding) / 2;
                mHightChild = mHightParent;
                break;
            case 3:
            case 4:
                mWidthChild = (mWidthParent-padding)/2;
                mHightChild = (mHightParent-padding) / 2;
                break;
             case 5:
            case 6:
                mWidthChild = (mWidthParent- padding*2) / 3;
                mHightChild = (mHightParent - padding) / 2;
                break;
             case 7:
             case 8:
                 mWidthChild = (mWidthParent - padding*3) / 4;
                 mHightChild = (mHightParent - padding) / 2;
                 break;
            case 9:
                mWidthChild = (mWidthParent - padding*2) / 3;
                mHightChild = (mHightParent - padding*2) / 3;
                break;
        }

    }

    /**
     * Shared by all instances: one placeholder shows both while loading and on failure, and
     * bitmaps are cached in memory and on disk.
     */
    public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_loading_image)
            .showImageOnFail(R.drawable.pic_loading_image).cacheInMemory(true)
            .cacheOnDisk(true).build();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MyLog.d("AlbumsLayout onMeasure w:"+this.getMeasuredWidth()+" h:"+this.getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Read after super.onMeasure so the cell math uses this pass's result; the log above still
        // shows the previous size.
        mWidthParent = this.getMeasuredWidth();
        mHightParent = this.getMeasuredHeight();
        
        float mDensity = getContext().getResources().getDisplayMetrics().density;
        padding = (int) (2 * mDensity);
        
        calculateSize();
        
        
        // Runs on every measure pass, so listeners are reset and loads reissued each time; an
        // ImageView child must exist at every item index.
        for (int i = 0; i < mImageItems.size(); i++) {
            final ImageView imageView = (ImageView) getChildAt(i);
            final int finalI = i;
            
            imageView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(finalI);
                }
            });
            
            // The URL is requested for the cell width, so calculateSize must run before this loop.
            String url =  NoteImagesAdapter.getImageUriForWidth(mImageItems.get(i).getHost(), mImageItems.get(i).getPath(), mWidthChild);
            
            MyLog.d("AlbumsLayout image url:"+url);
            ImageLoader.getInstance().displayImage(url, imageView, ImageNoMemoryOptions);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        MyLog.d("AlbumsLayout measureChildren");
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MyLog.d("AlbumsLayout onLayout w:"+mWidthChild+" h:"+mHightChild);
        super.onLayout(changed, l, t, r, b);

        getChildAt(0).layout(0, 0, mWidthChild, mHightChild);

        // Each branch steps across by cell size plus gap, while the rightmost column ends at
        // mWidthParent and the bottom row at mHightParent to absorb rounding remainders. For two
        // items at width 300 and padding 4, cells are 148 wide and the second spans 152 to 300.
        if(mPicNum == 2) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthParent, mHightChild);
        }else if(mPicNum == 3) {
            // With three items the second fills the right column at full height while the first
            // and third stack on the left.
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthParent, mHightParent);
            getChildAt(2).layout(0, mHightChild+padding,  mWidthChild, mHightParent);
        }else if (mPicNum == 4) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthParent, mHightChild);
            getChildAt(2).layout(0, mHightChild+padding,  mWidthChild, mHightParent);
            getChildAt(3).layout(mWidthChild+padding, mHightChild+padding, mWidthParent, mHightParent);
        } else if (mPicNum == 5) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthChild*2+padding, mHightChild);
            getChildAt(2).layout(0, mHightChild+padding,  mWidthChild, mHightParent);
            getChildAt(3).layout(mWidthChild+padding, mHightChild+padding, mWidthChild*2+1*padding, mHightParent);
            getChildAt(4).layout(mWidthChild*2+padding*2, 0,  mWidthParent, mHightParent);

        } else if (mPicNum == 6) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthChild*2+padding*1, mHightChild);
            getChildAt(2).layout(mWidthChild+padding, mHightChild+padding, mWidthChild*2+padding*1, mHightParent);
            getChildAt(3).layout(mWidthChild*2+padding*2, 0, mWidthParent, mHightChild);
            getChildAt(4).layout(0, mHightChild+padding,  mWidthChild, mHightChild*2+padding*1);
            getChildAt(5).layout(mWidthChild*2+padding*2, mHightChild+padding, mWidthParent, mHightParent);

        } else if (mPicNum == 7) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthChild*2+padding*1, mHightChild);
            getChildAt(2).layout(mWidthChild+padding, mHightChild+padding, mWidthChild*2+padding, mHightParent);
            getChildAt(3).layout(mWidthChild*3+padding*3, 0, mWidthParent, mHightChild);
            getChildAt(4).layout(0, mHightChild+padding, mWidthChild, mHightParent);
            getChildAt(5).layout(mWidthChild*2+padding*2, 0, mWidthChild*3+padding*2, mHightChild);
            getChildAt(6).layout(mWidthChild*2+padding*2, mHightChild+padding, mWidthParent, mHightParent);

        } else if (mPicNum == 8) {
            getChildAt(1).layout(mWidthChild+padding, 0, mWidthChild*2+padding*1, mHightChild);
            getChildAt(2).layout(mWidthChild*2+padding*2, 0, mWidthChild*3+padding*2, mHightChild);
            getChildAt(3).layout(mWidthChild*2+padding*2, mHightChild+padding, mWidthChild*3+padding*2, mHightParent);
            getChildAt(4).layout(0, mHightChild+padding,  mWidthChild, mHightParent);
            getChildAt(5).layout(mWidthChild+padding, mHightChild+padding, mWidthChild*2+padding*1, mHightParent);
            getChildAt(6).layout(mWidthChild*3+padding*3,  0, mWidthParent, mHightChild);
            getChildAt(7).layout(mWidthChild*3+padding*3,  mHightChild+padding, mWidthParent, mHightParent);

        } else if (mPicNum == 9) {

            // Nine items go by column: 0, 3 and 6 on the left, 1, 4 and 7 in the middle, 2, 5 and
            // 8 on the right, so index order reads row by row. With 97-pixel cells and padding 4,
            // columns start at 0, 101 and 202.
            getChildAt(3).layout(0, mHightChild+padding, mWidthChild, mHightChild*2+padding*1);
            getChildAt(6).layout(0, mHightChild*2+padding*2, mWidthChild, mHightParent);

            getChildAt(1).layout(mWidthChild+padding,  0, mWidthChild*2+padding*1,  mHightChild);
            getChildAt(4).layout(mWidthChild+padding,  mHightChild+padding, mWidthChild*2+padding*1, mHightChild*2+padding*1);
            getChildAt(7).layout(mWidthChild+padding,  mHightChild*2+padding*2, mWidthChild*2+padding*1, mHightParent);

            getChildAt(2).layout(mWidthChild*2+padding*2,  0, mWidthParent, mHightChild);
            getChildAt(5).layout(mWidthChild*2+padding*2,  mHightChild+padding, mWidthParent, mHightChild*2+padding*1);
            getChildAt(8).layout(mWidthChild*2+padding*2,  mHightChild*2+padding*2, mWidthParent, mHightParent);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
