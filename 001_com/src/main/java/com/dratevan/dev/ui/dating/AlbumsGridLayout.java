/*
 * Arranges its existing ImageView children as one full-width square, two side-by-side cells, or
 * rows of three square cells, and loads a picture into each. Either setter stores a list and takes
 * the picture count. It then derives the usable width from the device width minus 25dp and a 2dp
 * gap, runs calculateSize, and writes the resulting width and height into the view's own layout
 * params. onMeasure binds each child to its picture: remote images with a click callback when
 * mImageItems is set, local files otherwise. onLayout then positions the children by hand. The
 * view must already hold at least as many ImageView children as pictures, have layout params, and
 * sit in an Activity context.
 */
package com.dratevan.dev.ui.dating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.NoteImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信图片多张布局
 */
public class AlbumsGridLayout extends RelativeLayout {
    /**
     * The remote picture list; when it is non-null it takes precedence over multiChooserImageItems
     * in onMeasure.
     */
    private List<ImageItem> mImageItems;
    private List<MultiChooserImageItem> multiChooserImageItems;

    public AlbumsGridLayout(Context context) {
        super(context);
    }

    public AlbumsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Shared display options for remote pictures: a placeholder shows while loading and on
     * failure, and results are cached in memory and on disk.
     */
    public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.pic_loading_image) // 设置图片在下载期间显示的图片
    .showImageOnFail(R.drawable.pic_loading_image) // 设置图片Uri为空或是错误的时候显示的图片
    .cacheInMemory(true)
    .cacheOnDisk(true) 
    .build();

    private OnImageClickListener mOnClickListener;
    /**
     * mWidthParent and mHightParent are the grid's total size, set by the setters and
     * calculateSize; mWidthChild is the cell width passed on when building image URIs.
     */
    private int mHightParent, mWidthParent, mHightChild, mWidthChild;
    private int childWidth;
    private int horizontalSpacing;
    private int verticalSpacing;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int mPicNum;
    private int padding;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    
    public interface OnImageClickListener {
        public void onClick(int position);
    }

    public OnImageClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnImageClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Example: device width 720 at density 2 gives mWidthParent 720 - 50 = 670 and padding 4.
     * getLayoutParams must return non-null here, so call this only once the view has been added to
     * a parent.
     */
    public void setmImageItems(List<ImageItem> mImageItems) {
        MyLog.d("AlbumsLayout setmImageItems");
        this.mImageItems = mImageItems;
        mPicNum = mImageItems.size();
        
        mWidthParent = (int) (GlobalInfo.getInstance((Activity)getContext()).deviceWidth-25.0F * getContext().getResources().getDisplayMetrics().density);
        padding = (int) (getContext().getResources().getDisplayMetrics().density * 2);
        calculateSize();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mWidthParent;
        layoutParams.height = mHightParent;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * Same sizing as setmImageItems, but the pictures come from local temporary files; mImageItems
     * is left as it was, so this list is shown only while mImageItems is null.
     */
    public void setMultiChooserImageItems(List<MultiChooserImageItem> multiChooserImageItems) {
    	MyLog.d("AlbumsLayout setmImageItems");
        this.multiChooserImageItems = multiChooserImageItems;
        mPicNum = multiChooserImageItems.size();
         
         mWidthParent = (int) (GlobalInfo.getInstance((Activity)getContext()).deviceWidth-25.0F * getContext().getResources().getDisplayMetrics().density);
         padding = (int) (getContext().getResources().getDisplayMetrics().density * 2);
         calculateSize();
         ViewGroup.LayoutParams layoutParams = getLayoutParams();
         layoutParams.width = mWidthParent;
         layoutParams.height = mHightParent;
         setLayoutParams(layoutParams);
         requestLayout();
    }
    
    /**
     * With more than two pictures each cell is (width - 2*padding)/3 square. For 5 pictures at
     * width 670 and padding 4: cell 220, rows ceil(5/3)=2 giving 440, plus (5-1)/3=1 gap gives 444.
     * Zero pictures fall into the default branch and give height 0.
     */
    public void calculateSize(){
		switch (mPicNum) {
		case 1:
			mHightParent = mWidthParent;
			mWidthChild = mWidthParent;
			break;
		case 2:
			mHightParent = (mWidthParent - padding) / 2;
			mWidthChild = mWidthParent/2;
			break;
		default:
			mHightParent = (mWidthParent - padding * 2) / 3 * (int)(Math.ceil(((double)mPicNum/3))) + (mPicNum - 1)/3 * padding;
			mWidthChild = mWidthParent/3;
			break;
		}
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and falls back to 500 pixels when the mode is
     * UNSPECIFIED.
     */
    private int measureWidth(int measureSpec) {
        int result = 500;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // Wrap Content
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // Match Parent or Exact Value
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Logged before super.onMeasure, so the sizes shown are those of the previous pass.
        MyLog.d("AlbumsLayout onMeasure w:"+getMeasuredWidth()+" h:"+getMeasuredHeight());

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mImageItems != null){
        	// Images are bound here rather than in the setters, so each measure pass re-attaches
        	// the click listeners and re-requests the pictures.
        	for (int i = 0; i < mImageItems.size(); i++) {
        		ImageView imageView = (ImageView) getChildAt(i);
        		// Copies the loop index so each click callback reports the position of its own
        		// cell.
        		final int finalI = i;
        		imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						mOnClickListener.onClick(finalI);
					}

                });
        		String uri = NoteImagesAdapter.getImageUriForWidth( mImageItems.get(i).getHost(),mImageItems.get(i).getPath(),mWidthChild);
        		MyLog.d("AlbumsLayout image url:"+uri);
        		ImageLoader.getInstance().displayImage(uri, imageView,ImageNoMemoryOptions);
        	}
        }else{
        	for (int i = 0; i < multiChooserImageItems.size(); i++) {
        		ImageView imageView = (ImageView) getChildAt(i);
                 
        		ImageLoader.getInstance().displayImage("file://"+multiChooserImageItems.get(i).getTmpFileName(), imageView);
        	}
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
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
        // Child bounds are set after super.onLayout so they replace RelativeLayout's own
        // placement.
        if (mPicNum == 1) {
            getChildAt(0).layout(0, 0, mWidthParent, mHightParent);
        } else if (mPicNum == 2) {
            // Two pictures split the width minus one gap: at width 670 and padding 4 each cell is
            // 333 wide, with the second starting at 337 and ending at 670.
            getChildAt(0).layout(0, 0, (mWidthParent - padding) / 2, mHightParent);
            getChildAt(1).layout(padding + (mWidthParent - padding) / 2, 0, mWidthParent, mHightParent);
        } else {
            // Three square cells per row, separated by padding
            int imgwidth = (mWidthParent - padding * 2) / 3;
            for (int i = 0; i < mPicNum; i++) {
                // Index i sits in row ceil((i+1)/3)-1 and column i%3; for i = 4 with cell 220 and
                // padding 4 this is row 1, column 1, so left and top are both 224.
                int rowNum = (int) Math.ceil((i + 1) / 3.0) - 1;
                int columnNum = i % 3;

				int left = (imgwidth+padding) * columnNum;
                int top = rowNum * (padding + imgwidth);
                getChildAt(i).layout(left, top, left + imgwidth, top + imgwidth);
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
