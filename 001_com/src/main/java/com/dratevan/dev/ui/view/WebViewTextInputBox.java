/*
 * A chat-style input bar that sits inside parentLayout and reports to the owning screen through
 * callbackHandler: what = 0 carries the text to send in obj, and what = 1 signals the back button.
 * Construction inflates or adopts the root view. setup then gets the input-method service,
 * initViews wires the text field and requests focus, and bindClicks routes the back, face and send
 * buttons to onClick. The face button toggles an emoji panel: showing it enlarges parentLayout and
 * commits a new FacePanelFragment into the option container, and hiding it shrinks parentLayout
 * back and hides the container. optionShown tracks which of these states is current. Tapping an
 * emoji sends its content at once as a what = 0 message.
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
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.util.GlobalInfo;

/**
 * A simple wrapper around {@link BaseHandlerView} that provides chat-style
 * text input box functionality. As it's separated from the wrapping layout, the
 * callbackHandler provides a back-channel to talk with the parent activity.
 * 
 * callbackHandler receives two signals:
 * 
 *   what = 0: send text (obj contains the string)
 *   what = 1: back button pressed
 *
 */
public class WebViewTextInputBox extends BaseHandlerView {
    
    /**
     * Posts on the thread that builds this view, and is used only to delay the fragment commit.
     */
    private Handler postHandler = new Handler();
    FacePanelFragment emojiFragment;
    private BaseSwipeActivity activity;

    private ImageView backButton;
    private EditText inputEdit;
    private android.widget.ImageView faceButton;
    private TextView sendButton;
    private FrameLayout optionContainer;

    private InputMethodManager inputManager;
    private Handler callbackHandler;
    private RelativeLayout parentLayout;

    /**
     * True from the moment showEmojiPanel runs until hideOptionPanel, and decides what the face
     * button does.
     */
    boolean optionShown = false;

    public WebViewTextInputBox(BaseSwipeActivity context,  RelativeLayout parentLayout, Handler callbackHandler, int layoutId) {
        // setup runs last in each constructor because it reads activity, which is assigned only
        // after the superclass constructor returns.
        super(context, R.layout.webview_text_input_box);
        this.callbackHandler = callbackHandler;
        this.activity = context;
        this.parentLayout = parentLayout;
        setup();
    }

    public WebViewTextInputBox(BaseSwipeActivity context,  RelativeLayout parentLayout, Handler callbackHandler, int layoutId, ViewGroup mainLayout) {
        super(context, R.layout.webview_text_input_box, mainLayout);
        this.callbackHandler = callbackHandler;
        this.activity = context;
        this.parentLayout = parentLayout;
        setup();
    }

    public WebViewTextInputBox(BaseSwipeActivity context,  RelativeLayout parentLayout, Handler callbackHandler, View mainView) {
        super(context, mainView);
        this.callbackHandler = callbackHandler;
        this.activity = context;
        this.parentLayout = parentLayout;
        setup();
    }

    @SuppressWarnings("static-access")
    public void setHint(String hintText, boolean faceEnabled) {
        this.inputEdit.setHint(hintText);
        // GONE also frees the button's space in the bar.
        if (faceEnabled) {
        	this.faceButton.setVisibility(this.faceButton.VISIBLE);
        } else {
            this.faceButton.setVisibility(this.faceButton.GONE);
        }
    }

    private void setup() {
        this.inputManager = (InputMethodManager) 
        		this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window starts with the keyboard hidden; initViews then requests focus and asks for
        // the keyboard explicitly.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.initViews();
        this.bindClicks();
    }

    public void clearInput() {
        if (this.inputEdit != null) {
            this.inputEdit.setText("");;
        }
    }

    private void initViews() {
        this.backButton = (ImageView)this.findChildView(R.id.back_button);

        this.inputEdit = (EditText)this.findChildView(R.id.community_post_et_content);
        inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
    
		// Focus is requested before the focus listener is attached, so this first focus does not
		// call hideOptionPanel while optionContainer is still unset.
		inputEdit.requestFocus();
		// showKeyboard reads only inputEdit, which is already assigned at this point.
		showKeyboard();
        this.inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideOptionPanel();

            }
        });
        this.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        
        	public void onFocusChange(View view, boolean focused) {
        	   if(focused){
        		hideOptionPanel();
        		showKeyboard();
        	   }else{
        		   // Losing focus hides the keyboard using the decor view's window token rather
        		   // than the focused view's.
        		   InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        		   if (imm != null) {
        		       imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        		       
        		   }        		   
        	   }
        	}
        });
        this.faceButton = (ImageView) findChildView(R.id.community_post_btn_face);
        this.sendButton = (TextView) findChildView(R.id.community_post_btn_send);
        this.optionContainer = (FrameLayout)this.findChildView(R.id.layout_chat_option_container);
    }

    private void bindClicks() {
        backButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_button:
                hideKeyboard();
                // The cast requires parentLayout to sit inside a FrameLayout, as do the same casts
                // in showEmojiPanel and hideOptionPanel.
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
                GlobalInfo.getInstance(activity);
				// Writes the collapsed bar height, GlobalInfo.PxtoDp times 50, into the params
				// object before telling the caller that back was pressed.
				rl.height = (int) (GlobalInfo.PxtoDp * 50);
                callbackHandler.sendEmptyMessage(1);
                
                break;

            case R.id.community_post_btn_face:
                if (! optionShown) {
                    hideKeyboard();
                    // The emoji panel is shown 200 ms after the keyboard is asked to hide, posted
                    // on the caller's handler.
                    callbackHandler.postDelayed(new Runnable() {
                        public void run(){
                              showEmojiPanel();
                        }
                     }, 200);
                } else {
                    showKeyboard();                    
                    hideOptionPanel();
                }
                break;

            case R.id.community_post_btn_send:
            	// The text is sent as typed, even when empty, and the field is not cleared;
            	// callers use clearInput for that.
            	hideKeyboard();
            	hideOptionPanel();
                sendText(inputEdit.getText().toString());
                break;

        }
    }

    private void sendText(String msg) {
        // callbackHandler receives what = 0 with the string in obj.
        Message msgObj = new Message();
        msgObj.obj = msg;
        msgObj.what = 0;
        callbackHandler.sendMessage(msgObj);
    }

    /** Converts the DP of a certain dimension to PX based on how dense
     * the device is.
     * @param context The application context.
     * @param dp The number of DP to convert to PX.
     * @return The equivalent amount of pixels based on the density.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        int dps = (int)(dp * getDensity(context) + 0.5f);
        return dps;
    }

    /** The cached density of the device; -1 until it is first read.
     */
    private static float cachedDensity = -1;

    /** Gets the density of the screen for the platform. Saves the first density calculated in
     * order to prevent unnecessary calculation if this method is called again.
     * @param context The application context.
     * @return The density for the current platform.
     */
    public  static float getDensity(Context context) {
        // -1 marks the cache as empty, since real densities are positive. The first context's
        // density is then kept for every later call and every instance.
        if (cachedDensity == -1) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }

        return cachedDensity;
    }
    private void showEmojiPanel() {
        FrameLayout.LayoutParams optionContainerLay = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        
        // Expands the bar to the bottom_h dimension so the option container has room below the
        // input row.
        optionContainerLay.height = activity.getResources().getDimensionPixelSize(R.dimen.bottom_h);

        parentLayout.setLayoutParams(optionContainerLay);
        optionContainer.setVisibility(View.VISIBLE);

        // A new fragment is created each time the panel opens, and it replaces whatever the
        // container held.
        emojiFragment = new FacePanelFragment(false);
        emojiFragment.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImExt item = (ImExt) parent.getAdapter().getItem(position);
                sendText(item.getContent());
            }
        });
        emojiFragment.setEditText(inputEdit);
        postHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
		        // The commit runs 200 ms later, and commitAllowingStateLoss does not throw if the
		        // activity has already saved its state, though the transaction may then be lost on
		        // restore.
		        activity.getSupportFragmentManager().beginTransaction()
				        .replace(R.id.layout_chat_option_container, emojiFragment).commitAllowingStateLoss();
				}
        	},200);
        // Set at once, before the delayed commit, so a second tap on the face button within those
        // 200 ms takes the hide branch.
        this.optionShown = true;
    }

    public void hideOptionPanel() {
        FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        GlobalInfo.getInstance(activity);
		// Restores the collapsed height and applies it through setLayoutParams so the layout is
		// requested again.
		rl.height = (int) (GlobalInfo.PxtoDp * 50);
		parentLayout.setLayoutParams(rl);
		this.optionContainer.setVisibility(View.GONE);
        this.optionShown = false;
    }

    @SuppressWarnings("static-access")
	private void hideKeyboard() {
        // Skips hiding when the window's soft-input mode equals SOFT_INPUT_STATE_HIDDEN, or when
        // nothing has focus, since hiding needs a focused view's window token.
        if (this.activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.activity.getCurrentFocus() != null) {
               this.inputManager.hideSoftInputFromWindow(
                    this.activity.getCurrentFocus().getWindowToken(),
                    this.inputManager.HIDE_NOT_ALWAYS);
            }
        }        
    }

    public void showKeyboard(){
    	InputMethodManager  inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show the keyboard for inputEdit even where it would
		// not show one implicitly.
		inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
    }
    
    public void refocusInput() {
        // Same steps as the gained-focus path of the focus listener, done explicitly so they also
        // run when the field already had focus.
        inputEdit.requestFocus();
        hideOptionPanel();
        showKeyboard();
    }

}
