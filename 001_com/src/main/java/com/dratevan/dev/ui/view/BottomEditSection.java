/*
 * Drives a bottom text-input bar with a toggleable emoji panel and reports results to the owner's
 * Handler. Each constructor stores the handler, activity and bottomLayout, then calls init. init
 * makes a hidden keyboard the window default, looks up views, focuses the edit field, asks for the
 * keyboard and binds clicks. Sending posts message what 0 carrying the text, and the back button
 * posts what 1. The face button uses isCheckFaceButton to switch between keyboard and panel:
 * showFaceView grows bottomLayout to bottom_h and loads an IMFaceLayout fragment, and hideFaceView
 * shrinks it back.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.ImExt;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.fragment.IMFaceLayout;
import com.dratevan.dev.util.GlobalInfo;

public class BottomEditSection extends BaseView{
    private BaseSwipeActivity activity;
    private RelativeLayout bottomLayout;
    private ImageView BackButton;
    private ImageView FaceButton;
    private EditText CommunityEdit;
    private TextView Send;
    private FrameLayout mFrameLayoutContainer;
    private  Handler mHandler;
    /**
     * Separate from the owner's handler; it is used only to delay the fragment transaction in
     * showFaceView.
     */
    private Handler Facehandler = new Handler();  //表情的消息队列

    /**
     * True while the emoji panel is open; showFaceView sets it, hideFaceView clears it, and the
     * face button reads it to choose between opening the panel and returning to the keyboard.
     */
    boolean isCheckFaceButton = false;
    private InputMethodManager manager; //用于隐藏键盘

    IMFaceLayout mFragment; //表情布局对象
    public BottomEditSection(BaseSwipeActivity activity, RelativeLayout bottomLayout, Handler mHandler, int dimensionPixelOffset) {
        super(activity,R.layout.webview_text_input_box);
        // Fields are assigned before init because init and the listeners it installs read
        // activity, bottomLayout and mHandler.
        this.mHandler = mHandler;
        this.activity = activity;
        this.bottomLayout = bottomLayout;
        init();
    }



    public BottomEditSection(BaseSwipeActivity activity, RelativeLayout bottomLayout, Handler mHandler, int dimensionPixelOffset,ViewGroup parent) {
        super(activity,R.layout.webview_text_input_box,parent);
        this.mHandler = mHandler;
        this.activity = activity;
        this.bottomLayout = bottomLayout;
        init();
    }
    public BottomEditSection(BaseSwipeActivity activity, RelativeLayout bottomLayout, Handler mHandler,View view) {
        super(activity,view);
        this.mHandler = mHandler;
        this.activity = activity;
        this.bottomLayout = bottomLayout;
        init();
    }
    /**
     * The hint replaces the layout's own, and a hidden face button is set to GONE, so it takes no
     * space in the bar.
     */
    public void setData(String text,boolean showFaceButton){
        CommunityEdit.setHint(text);
        if (showFaceButton){
            FaceButton.setVisibility(View.VISIBLE);
        }else {
            FaceButton.setVisibility(View.GONE);
        }
    }
    private void init(){
        manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Makes a hidden keyboard the window's default; the code below still asks for the keyboard
        // explicitly.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initElements();
        bindEvents();
    }

    public void clear(){
        if (CommunityEdit != null ){
            CommunityEdit.setText("");
        }
    }
    private void initElements(){
        BackButton = (ImageView) findViewById(R.id.back_button);
        CommunityEdit = (EditText) findViewById(R.id.community_post_edit);
        CommunityEdit.setFocusable(true);
        CommunityEdit.setFocusableInTouchMode(true);
        // Focus is requested before the focus listener is set, so that listener does not fire for
        // this first focus, and showkeyBoard is called directly instead.
        CommunityEdit.requestFocus();
        showkeyBoard();

        CommunityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFaceView();
            }
        });

        CommunityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pView, boolean hasFocus) {

                // Gaining focus closes the emoji panel and opens the keyboard; losing focus hides
                // the keyboard using the decor view's window token, which works whichever view now
                // holds focus.
                if(hasFocus) {
                    if (hasFocus){
                        hideFaceView();
                        showkeyBoard();
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(activity.getWindow()
                                .getDecorView().getWindowToken(),0);
                    }
                }
            }
        });

        FaceButton = (ImageView) findViewById(R.id.community_post_btn_face);
        Send = (TextView) findViewById(R.id.community_post_btn_send);

        mFrameLayoutContainer  = (FrameLayout) findViewById(R.id.layout_chat_option_container);


    }

    private void bindEvents(){
        BackButton.setOnClickListener(this);
        FaceButton.setOnClickListener(this);
        Send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:{
                hideKeyboard();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
                // 50 is scaled by GlobalInfo's PxtoDp factor; for example, a factor of 3 gives 150
                // pixels. The owner then receives what 1, a code sendMsg never uses.
                params.height =  (int)(50 * GlobalInfo.getInstance(activity).PxtoDp);
                mHandler.sendEmptyMessage(1);
                break;
            }
            case R.id.community_post_btn_face:{
                //点击表情
                if (!isCheckFaceButton) {
                    hideKeyboard();
                    //延迟200ms弹出表情面板
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFaceView();
                        }
                    }, 200);
                } else {
                    showkeyBoard();
                    hideFaceView();
                }
                break;
            }
            case R.id.community_post_btn_send:{
                hideKeyboard();
                hideFaceView();
                // The text is read after the keyboard and panel close and is sent even when empty;
                // the field is not cleared here, since clear() is a separate call.
                String text = CommunityEdit.getText().toString();//获取输入的文字
                sendMsg(text);
                break;
            }
        }

    }

    private void sendMsg( String content){
        //通过Handler发送消息
        Message message = new Message();
        message.obj = content;
        message.what = 0;
        mHandler.sendMessage(message);
    }
    /**
     * Read on the first call and shared by all instances, so later contexts get the first
     * context's density; -1 marks a value not yet read.
     */
    private static float mDensity = -1f;
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, cast to 15, and 10 dp at 2.75 gives 28.0, cast to 28.
        return (int) (dpValue * getScreenDensity(context) + 0.5f);
    }
    public static float getScreenDensity(Context context) {
        if (mDensity == -1f)  {
            mDensity = context.getResources().getDisplayMetrics().density;
        }
        return mDensity;
    }

    private void showFaceView(){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.height = activity.getResources().getDimensionPixelSize(R.dimen.bottom_h);
        bottomLayout.setLayoutParams(params);
        mFrameLayoutContainer.setVisibility(View.VISIBLE);
        // A new fragment is built each time the panel opens; the replace below drops the previous
        // one from the container.
        mFragment = new IMFaceLayout(false);
        mFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImExt imext = (ImExt) parent.getAdapter().getItem(position);
                sendMsg(imext.getContent());
            }
        });
        mFragment.setContentText(CommunityEdit);
        //延迟200ms加载表情面板
        Facehandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_chat_option_container, mFragment)
                        .commitAllowingStateLoss();
            }
        }, 200);

        // Set immediately, before the delayed commit runs, so a second tap within that window
        // takes the keyboard branch.
        isCheckFaceButton = true;
    }

    public void hideFaceView(){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Shrinks the bar back to the same scaled 50-unit height that the back button uses.
        params.height = (int)(50 * GlobalInfo.getInstance(activity).PxtoDp);
        bottomLayout.setLayoutParams(params);
        mFrameLayoutContainer.setVisibility(View.GONE);
        isCheckFaceButton = false;
    }
    private void hideKeyboard() {
        // init sets SOFT_INPUT_STATE_ALWAYS_HIDDEN, not SOFT_INPUT_STATE_HIDDEN, so this check
        // passes unless other code sets the latter; nothing happens when no view has focus.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showkeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 is an explicit request, but the keyboard may not appear unless CommunityEdit has
        // focus, which is why refreshFocus requests focus first.
        imm.showSoftInput(CommunityEdit, 0);
    }
    public void refreshFocus(){
        CommunityEdit.requestFocus();
        hideFaceView();
        showkeyBoard();

    }
}
