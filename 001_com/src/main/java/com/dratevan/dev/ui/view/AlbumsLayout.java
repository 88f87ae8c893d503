/*
 * A RelativeLayout that sizes itself for a set of pictures and repositions its existing ImageView
 * children as one full square, two side-by-side halves, or a three-column grid. A setter first
 * stores either remote ImageItem entries or local MultiChooserImageItem files, computes sizes from
 * the device width, and writes them into the view's layout params. onMeasure then binds click
 * listeners and starts image loads for each child, and onLayout overrides RelativeLayout's
 * placement. The children are not created here, so the layout must already hold at least as many
 * ImageViews as there are items.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
* 动态相册
*
*/
public class AlbumsLayout extends RelativeLayout {
    /**
     * Loading and failure both show the same placeholder drawable, and images are cached in memory
     * and on disk; only remote images use these options.
     */
    public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_loading_image)
            .showImageOnFail(R.drawable.pic_loading_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Gap between cells, 2 dp converted to pixels.
     */
    private int padding;

    /**
     * Total width, the device width minus 25 dp.
     */
    private int mWidthParent;
    private int mWidthChild;
    private int mHightParent;
    private int mHightChild;
    private List<ImageItem> mImageItems;
    private List<MultiChooserImageItem> multiChooserImageItems;
    private int mPicNum;
    private OnImageClickListener mOnClickListener;

    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    public interface OnImageClickListener {
        void onClick(int i);
    }

    public AlbumsLayout(Context context) {
        super(context);
    }

    public AlbumsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public OnImageClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnImageClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Requires the context to be an Activity and the view to already have layout params, since
     * both are used without checks; the layout width and height are replaced by the computed
     * values.
     */
    public void setmImageItems(List<ImageItem> mImageItems) {
        MyLog.d("AlbumsLayout setmImageItems");
        this.mImageItems = mImageItems;
        mPicNum = this.mImageItems.size();
        mWidthParent = (int) (GlobalInfo.getInstance((Activity) getContext()).deviceWidth - 25 * getContext().getResources().getDisplayMetrics().density);
        padding = (int) (getContext().getResources().getDisplayMetrics().density * 2);
        calculateSize();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mWidthParent;
        layoutParams.height = mHightParent;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    public void setMultiChooserImageItems(List<MultiChooserImageItem> multiChooserImageItems){
        MyLog.d("AlbumsLayout setmImageItems");
        this.multiChooserImageItems = multiChooserImageItems;
        mPicNum = this.multiChooserImageItems.size();
        mWidthParent = (int) (GlobalInfo.getInstance((Activity) getContext()).deviceWidth - 25 * getContext().getResources().getDisplayMetrics().density);
        padding = (int) (getContext().getResources().getDisplayMetrics().density * 2);
        calculateSize();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mWidthParent;
        layoutParams.height = mHightParent;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * Example with a parent width of 1000 px and padding of 4 px: one picture gives 1000 x 1000,
     * two give a height of (1000-4)/2 = 498 with a child width of 500, and three or more use the
     * grid formula below.
     */
    public void calculateSize() {
        //得到单个图片相册的大小
        switch (mPicNum) {
            case 1:
                mHightParent = mWidthParent;
                mWidthChild = mWidthParent;
                break;
            case 2:
                mHightParent = (mWidthParent-padding)/2;
                mWidthChild = mWidthParent/2;
                break;
            default:
                // For 5 pictures: cell (1000-8)/3 = 330, times ceil(5/3) = 2 rows, is 660, plus
                // 5/3 = 1 gap of 4, giving 664; with zero pictures this branch yields a height of
                // 0.
                mHightParent = (mWidthParent-(padding*2))/3*(int)Math.ceil(mPicNum/3.0)+(mPicNum/3)* padding;
                mWidthChild = mWidthParent/3;
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MyLog.d("AlbumsLayout onMeasure w:"+getMeasuredWidth()+" h:"+getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Whenever a remote list has been set it is used, even if a local list was set later, and
        // images are reloaded on every measure pass.
        if(mImageItems!=null) {

            for (int i = 0; i < mImageItems.size(); i++) {
                ImageView imageView = (ImageView)getChildAt(i);
                final int finalI = i;
                // The listener reports the child's index, which matches the index in mImageItems;
                // setmOnClickListener must be called before any tap.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onClick(finalI);
                    }
                });
                // mWidthChild (parent width divided by 2 or 3) is passed to NoteImagesAdapter to
                // build the image address for that width.
                String uri = NoteImagesAdapter.getImageUriForWidth(mImageItems.get(i).getHost(),mImageItems.get(i).getPath(), mWidthChild);
                MyLog.d("AlbumsLayout image url:" + uri);
                ImageLoader.getInstance().displayImage(uri, imageView, ImageNoMemoryOptions);
            }
        }else{

            for (int i = 0; i < multiChooserImageItems.size(); i++) {
                ImageView imageView = (ImageView)getChildAt(i);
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
        // RelativeLayout lays the children out first; every child position is then overwritten
        // below.
        super.onLayout(changed, l, t, r, b);


        if(mPicNum==1){
            getChildAt(0).layout(0,0,mWidthParent,mHightParent);
        }else if(mPicNum==2){
            // With a width of 1000 and padding of 4, the left image spans 0 to 498 and the right
            // image spans 502 to 1000.
            getChildAt(0).layout(0,0,(mWidthParent-padding)/2,mHightParent);
            getChildAt(1).layout((mWidthParent-padding)/2+ padding,0,mWidthParent,mHightParent);
        }else{
            // Cells are square, sized as width minus two gaps over three, e.g. (1000-8)/3 = 330.
            int width = (mWidthParent-(2*padding))/3;
            for(int i=0;i<mPicNum;i++){
                // The row is ceil((i+1)/3)-1, the same as i/3, and the column is i%3; for i = 4
                // that is row 1, column 1, giving left and top 334 and right and bottom 664.
                int l1 = (int) Math.ceil((i+1)/3.0)-1;
                int w1 = i%3;
                getChildAt(i).layout(w1*(padding+width),l1*(padding+width),w1*(padding+width)+width,l1*(padding+width)+width);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
