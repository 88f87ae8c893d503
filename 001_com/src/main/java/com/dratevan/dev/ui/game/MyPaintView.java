/*
 * Provides a square drawing canvas for a guessing game. Touch input builds smoothed paths that are
 * drawn into a backing bitmap. While recording, each stroke is also encoded as CMDGuessData with
 * coordinates in thousandths of the view width, handed to the send listener and appended to
 * drawList. replayStrokes rebuilds the picture from drawList, either through the touch-stroke
 * methods or through startNegativeStroke and its partners, which never record. A keyframe
 * animation on the phase1 property reveals the current path by growing a dash along its measured
 * length. resizeView switches between full-screen and small sizes, and onSizeChanged then rebuilds
 * the bitmaps and replays drawList.
 */
package com.dratevan.dev.ui.game;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;

import java.util.ArrayList;
import java.util.Stack;

public class MyPaintView extends View implements Animator.AnimatorListener,ValueAnimator.AnimatorUpdateListener {
    /**
     * 命令====================
     * 画 1
     * 擦 2
     * 清屏 3
     */
    public static final int ACTION_DRAW = 1;
    public static final int ACTION_ERASE = 2;
    /**
     * Written by clearCanvas as a drawList entry; it matches neither MODE_PEN nor MODE_ERASER.
     */
    public static final int ACTION_CLEAR = 3;

    public static final String LOG_TAG = "JoyPaint";
    private static final float DEFAULT_SCALE = 1f;
    /**
     * Current tool, MODE_PEN or MODE_ERASER; replayStrokes sets it for each entry and puts it back
     * afterwards.
     */
    public int tool = 1;
    /**
     * Tool values double as action codes: startRecordedStroke stores tool as the action, and
     * replayStrokes assigns the action back to tool. MODE_PEN and MODE_ERASER must therefore keep
     * the values of ACTION_DRAW and ACTION_ERASE.
     */
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASER = 2;
    /**
     * Pen width in pixels of the current view size; recorded entries store it per 1000 units of
     * width. Example: 17 px on a 1080 px view is stored as 17*1000/1080 = 15.
     */
    public int strokeWidth;
    public int color;
    public boolean initialized = true;


//==============
    public ArrayList<CMDGuessData> drawList = new ArrayList<CMDGuessData>();
    /**
     * Once a recorded entry holds this many x values, continueRecordedStroke sends it and starts a
     * new entry that continues from the same point.
     */
    public static final int MAX_POINTS = 50;
    /**
     * When true, touch strokes are encoded, sent and appended to drawList; replayStrokes turns it
     * off for the duration of a replay.
     */
    public boolean recording;
    /**
     * Index in drawList of the next received entry that the guesser's screen plays.
     */
    public int layoutSize;
    /**
     * True once the drawer finished a stroke on this canvas; a clear resets it.
     */
    public boolean hasDrawn;

    //绘制The Path
    public Canvas drawCanvas;
    private Resources resources;
    /**
     * replayStrokes starts at drawList index baseNumber + 1. -1 replays from the start, and
     * clearCanvas sets it to the number of the clear entry.
     */
    public int baseNumber;
    /**
     * Number given to the next recorded entry; it rises for every sent chunk, finished stroke and
     * recorded clear.
     */
    private int strokeNumber;
    /**
     * Static, so all instances share these stacks, and every initPaints call replaces them.
     */
    private static Stack<PaintStroke> undoStack, redoStack;
    public boolean needsRedraw;
    private long strokeStartTime;
    private int startX, startY, normalizedX, normalizedY;
    /**
     * Pen width kept when resizeView shrinks the view, so replayStrokes can restore it once back
     * at full size; 0 means none was kept.
     */
    private int savedStrokeWidth;
    public int screenWidth;
    /**
     * Set by setPaintViewSmall. While it is true, touches are not consumed and the saved pen width
     * is not restored after a replay.
     */
    public boolean smallMode;

    //Handles touch
    private float lastX, lastY;

    //Initial touch point for small view panning
    private float downX, downY;
    private boolean drawing;
    /**
     * Shows an eraser outline at the last touch point while an eraser stroke is under way.
     */
    public boolean showEraserCircle = false;
    /**
     * Shows the outline at the dash tip while a replayed eraser stroke is animated.
     */
    public boolean showCircleAnimation = false;
    /**
     * Path of the stroke in progress; onDraw draws it into the backing bitmap on every pass.
     */
    public Path path;
    private PathMeasure pathMeasure = null;
    /**
     * Length of the replayed path after each added point; it is reset at each startNegativeStroke.
     */
    public ArrayList<Float> pathLengths = new ArrayList<>();

    //==============|Sizes|=============
    public static int sizeSmall = 8;
    public static int sizeMedium = 16;
    public static int sizeLarge = 48;
    public static int sizeXLarge = 64;
    /**
     * Side of the small view in pixels, set from 180 dp in each constructor.
     */
    public static int smallViewSize;

    private PaintStroke currentStroke;
    private int viewSize;

    ObjectAnimator animator;

    /**
     * Fraction of the path revealed by the keyframe animation. ObjectAnimator sets it through
     * setPhase1 by the property name "phase1", so the getter and setter names must stay as they
     * are.
     */
    private float phase1 = 0;

    public float getPhase1() {
        return phase1;
    }

    public void setPhase1(float phase1) {
        this.phase1 = phase1;
    }



    private float pathLength;
    /**
     * Dash pattern: an on length, then an off length too long to repeat. onAnimationUpdate grows
     * the on length, so the stroke appears to be drawn from its start.
     */
    private float[] dashArray = new float[]{0f,Float.MAX_VALUE};
    /**
     * Set on the bitmap canvas before the live path is drawn, to keep antialiasing and bitmap
     * filtering on.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
    PorterDuffXfermode xfermode = new PorterDuffXfermode( Mode.SRC_OVER);
    float [] position = new float[2];

    /**
     * Backing bitmap with all committed strokes; drawCanvas draws into it and onDraw copies it to
     * the screen.
     */
    private Bitmap bitmap;
    /**
     * Overlay holding only the eraser outline; it is wiped before each outline is drawn.
     */
    private Bitmap circleBitmap;
    private Canvas circleCanvas;

    public Paint penPaint,eraserPaint, bitmapPaint;
    private Paint circlePaint;
    private Paint clearPaint;
    private float density;
    private Context context;

    public synchronized ArrayList<CMDGuessData> getDrawList() {
        return drawList;
    }

    public synchronized void setDrawList(ArrayList<CMDGuessData> drawList) {
        this.drawList = drawList;
    }

    public interface OnResizeFinishedListener {
        void onResizeFinished();
    }

    public interface OnSendListener {
        void onSend(CMDGuessData cmdGuessData);
    }

    public interface OnAnimationEndListener {
        void onFinish();
    }

    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }

    public OnAnimationEndListener getAnimationEndListener() {
        return animationEndListener;
    }

    public void setAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    private OnAnimationEndListener animationEndListener;

    private OnSendListener sendListener;
    private OnTouchListener touchListener;


    public MyPaintView(Context context) {
        this(context, null);
    }

    public MyPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
        this.context = context;
        density = context
                .getResources()
                .getDisplayMetrics()
                .density;
        // density must already be set here, since dpToPx multiplies by it.
        smallViewSize = dpToPx(180);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; setPaintViewBig resizes the view to this side.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public MyPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        this.context = context;
        density = context
                .getResources()
                .getDisplayMetrics()
                .density;
        smallViewSize = dpToPx(180);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public void setNumber(int number){
        this.strokeNumber = number;
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setTouchScreenListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int getmWidth() {
        return viewSize;
    }

    public void initPaints() {
        try {
            // Draws this view in a software layer; the call exists only from API 11, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        color = 0xFF000000;
        strokeNumber = 0;
        resources = getResources();
        strokeWidth = sizeMedium;
        penPaint = new Paint();
        penPaint.setStrokeWidth(strokeWidth);
        penPaint.setAntiAlias(true);
        penPaint.setColor(color);
        penPaint.setDither(true);
        penPaint.setStyle(Style.STROKE);
        penPaint.setStrokeJoin(Join.ROUND);
        penPaint.setStrokeCap(Cap.ROUND);

        circlePaint = new Paint();
        circlePaint.setStrokeWidth(1);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(0xFF000000);
        circlePaint.setDither(true);
        circlePaint.setStyle(Style.STROKE);
        circlePaint.setStrokeJoin(Join.ROUND);
        circlePaint.setStrokeCap(Cap.ROUND);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode( Mode.CLEAR));

        eraserPaint = new Paint();
        eraserPaint.setStrokeWidth(strokeWidth);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setColor(0xFFFFFFFF);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Style.STROKE);
        eraserPaint.setStrokeJoin(Join.ROUND);
        eraserPaint.setStrokeCap(Cap.ROUND);

        // DST_OUT removes destination pixels wherever the eraser paints, leaving transparent
        // pixels through which the white background set below shows.
        eraserPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT));

        setBackgroundColor(Color.WHITE);
        // -1 makes replayStrokes begin at index 0 of drawList.
        baseNumber = -1;
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        undoStack = new Stack<PaintStroke>();
        redoStack = new Stack<PaintStroke>();

        pathMeasure = new PathMeasure();
        initialized = true;
    }

    /**
     * Only the width is used: both bitmaps are square with that side, and onDraw keeps the height
     * equal to the width. Example at width 1080: sizeSmall 8, sizeMedium 17, sizeLarge 51,
     * sizeXLarge 69.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Log.v(LOG_TAG, "onsizechanged");
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewSize = width;
        sizeSmall = width * 8 / 1000;
        sizeMedium = width * 16 / 1000;
        sizeLarge = width * 48 / 1000;
        sizeXLarge = width * 64 / 1000;
        // The new bitmaps start empty, so the picture is rebuilt from drawList right after. Every
        // resize therefore redraws all strokes at the new scale.
        bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bitmap);
        circleBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
        circleCanvas = new Canvas(circleBitmap);
        Log.v(LOG_TAG, "oldWidth:  " + savedStrokeWidth);
        replayStrokes();
    }

    public void setPaintViewSmall(OnResizeFinishedListener listener){
        smallMode = true;
        resizeView(smallViewSize, listener);
    }

    public void setPaintViewBig(OnResizeFinishedListener listener){
        smallMode = false;
        resizeView(screenWidth, listener);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Log.v("joyPaint phase1",""+getPhase1());
        // Example: phase1 0.25 on a path of length 400 makes the dash 100 long, so the first
        // quarter of the path is drawn.
        dashArray[0] = getPhase1() * pathLength;

        if(tool == MODE_PEN)
            penPaint.setPathEffect(new DashPathEffect(dashArray,0f));
        else if(tool == MODE_ERASER){
            eraserPaint.setPathEffect(new DashPathEffect(dashArray,0f));
        }
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The length comes from pathMeasure, which the replay methods point at the current path
        // after each point.
        pathLength = pathMeasure.getLength();
        if(tool == MODE_ERASER)
            showCircleAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Log.v("joyPaint ", "animationEnd");

            // Replaces the dashed paint with a plain one for the finished stroke. drawList is then
            // replayed, so the bitmap holds the complete picture before the end listener runs.
            if(tool == MODE_PEN) {
                penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                penPaint.setStrokeWidth(strokeWidth);
                penPaint.setAntiAlias(true);
                penPaint.setFilterBitmap(true);
                penPaint.setColor(color);
                penPaint.setDither(true);
                penPaint.setStyle(Style.STROKE);
                penPaint.setStrokeJoin(Join.ROUND);
                penPaint.setStrokeCap(Cap.ROUND);
                currentStroke.setPaint(penPaint);
            }
            else if(tool == MODE_ERASER){
                eraserPaint = new Paint();
                eraserPaint.setStrokeWidth(strokeWidth);
                eraserPaint.setAntiAlias(true);
                eraserPaint.setColor(0xFFFFFFFF);
                eraserPaint.setDither(true);
                eraserPaint.setStyle(Style.STROKE);
                eraserPaint.setStrokeJoin(Join.ROUND);
                eraserPaint.setStrokeCap(Cap.ROUND);
                eraserPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
                currentStroke.setPaint(eraserPaint);
            }
        if(tool == MODE_ERASER)
            showCircleAnimation = false;
        invalidate();
        replayStrokes();
        if(animationEndListener != null)
            animationEndListener.onFinish();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    public void placeholder(){

    }

    /**
     * The keyframes give phase1 values over time; a value of 1 reveals the whole path. The
     * animator is kept so resizeView can cancel it.
     */
    public void startKeyframeAnimation(Keyframe[] frames, long duration){
        Log.v("joyPaint","into start animation");
        phase1 = 0;
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe("phase1",frames);
    animator = ObjectAnimator.ofPropertyValuesHolder(this, pvhRotation);
    animator.setDuration(duration);
    animator.addUpdateListener(this);
    animator.addListener(this);
    animator.start();

}

    /**
     * Sets the layout size to the target at once, then plays a scale animation from old/new size
     * down to 1, so the view seems to change smoothly from its old size. Example: 1080 to 540
     * gives a start scale of 2.0. The pivot is the new right edge and the top.
     */
    public void resizeView( int resized, final OnResizeFinishedListener listener){
        if(animator != null){
            // If the animator is running, its listeners are still attached when it is cancelled,
            // so onAnimationEnd runs and replays before they are removed.
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        float startWidth = viewSize;
        float endWidth = resized;
        final float coeffX = (startWidth / endWidth);
        final float coeffY = coeffX;
        Log.v(LOG_TAG, String.valueOf(coeffX));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = resized;
        lp.height = resized;
        setLayoutParams(lp);
        // A coefficient above 1 means the view is shrinking. The pen width is kept so it can come
        // back when the view is made big again.
        if (coeffX > DEFAULT_SCALE) {
            savedStrokeWidth = strokeWidth;
        }
        Animation animation = new ScaleAnimation(coeffX, 1.0f, coeffY, 1.0f, ScaleAnimation.ABSOLUTE, endWidth, ScaleAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(400);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onResizeFinished();

                }
            }
        });
        startAnimation(animation);
    }

    /**
     * 重播所有行为
     */
    public void replayStrokes() {
        // tool and recording are restored after the loop; color keeps the value of the last draw
        // entry replayed.
        int savedTool = tool;
        boolean wasRecording = recording;
        // With recording off, startStroke and its partners neither send nor append the replayed
        // entries again; wasRecording still picks which set of methods draws them.
        recording = false;
        // Stored coordinates are in thousandths of the view width. Example: x = 500 on a 540 px
        // view replays at 500 * 0.54 = 270 px.
        float coefficient =  ((float) viewSize / (float) 1000) ;
        int drawListSize = drawList.size();
        // Entries up to index baseNumber are skipped, so a clear hides everything before it; null
        // entries are skipped too.
        for(int b = baseNumber + 1;b < drawListSize;b++){
            CMDGuessData remember = drawList.get(b);
            if(remember == null)
                continue;
            int pointsSize = remember.getX().size();
            // Width is rescaled the same way. Example: 15 stored, on a 540 px view, gives
            // 15*540/1000 = 8 px.
            strokeWidth = remember.getWidth() * viewSize / 1000;
            tool = remember.getAction();
            if(remember.getAction() == ACTION_DRAW){
                color = remember.getColor();
            }
            for(int a = 0;a < pointsSize;a++){
                float destX = (float)remember.getX().get(a) * coefficient;
                float destY = (float)remember.getY().get(a) * coefficient;
                // While recording, entries go through the touch-stroke methods, and
                // endRecordedStroke commits each one to the bitmap.
                if(wasRecording) {
                    if (a == 0) {
                        startStroke(destX, destY);
                    } else if (a == pointsSize - 1) {
                        endStroke(destX, destY);
                    } else {
                        continueStroke(destX, destY);
                    }
                }
                else{
                    // Otherwise the replay methods build the path. The finished path is drawn into
                    // the bitmap here with the paint that matches the entry's action.
                    if (a == 0) {
                        startNegativeStroke(destX, destY);
                        invalidate();
                    } else if (a == pointsSize - 1) {
                        endNegativeStroke(destX, destY);
                        if(drawCanvas != null) {
                            if(remember.getAction() == ACTION_DRAW)
                                drawCanvas.drawPath(path, penPaint);
                            else if(remember.getAction() == ACTION_ERASE){
                                drawCanvas.drawPath(path, eraserPaint);
                            }
                        }
                        invalidate();
                    } else {
                        continueNegativeStroke(destX, destY);
                        invalidate();
                    }
                }
            }
        }
        recording = wasRecording;
        // The saved width comes back only at full size. In small mode, the width of the last
        // replayed entry stays in effect.
        if(!smallMode && savedStrokeWidth != 0){
            strokeWidth = savedStrokeWidth;
        }
        tool = savedTool;
    }

    /**
     * Returning false in small mode lets touches fall through to views below. Otherwise every
     * event is consumed, even when not recording, and nothing is drawn unless recording is on.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(smallMode) {
            return false;
        }
        if(recording) {
            if (touchListener != null)
                touchListener.onTouch(event);
            int pointerCount = event.getPointerCount();
            if (smallMode) {
                int X = (int) event.getX();
                int Y = (int) event.getY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downX = X;
                        downY = Y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                        int moveX = (int) (X - downX);
                        int moveY = (int) (Y - downY);
                        params.leftMargin += moveX;
                        params.topMargin += moveY;
                        setLayoutParams(params);
                        break;
                }
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // With several pointers, only the first one draws.
                        if (pointerCount > 1) {
                            startStroke(event.getX(0), event.getY(0));
                        } else {
                            startStroke(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerCount > 1) {
                            continueStroke(event.getX(0), event.getY(0));
                        } else {
                            continueStroke(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pointerCount > 1) {
                            endStroke(event.getX(0), event.getY(0));
                        } else {
                            endStroke(event.getX(), event.getY());
                        }
                        break;
                    // Lifting any finger while others stay down ends the stroke. Later moves then
                    // do nothing, because drawing stays false until the next down.
                    case MotionEvent.ACTION_POINTER_UP:
                        if (pointerCount > 1) {
                            endStroke(event.getX(0), event.getY(0));
                        } else {
                            endStroke(event.getX(), event.getY());
                        }
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Setting the height to the width on every pass keeps the view square, to match the square
     * bitmaps.
     */
    protected void onDraw(Canvas canvas) {
        Log.v("joyPaint","onDraw");
        super.onDraw(canvas);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = layoutParams.width;
        setLayoutParams(layoutParams);
        // The committed bitmap is copied first, and the live path is then drawn into that bitmap.
        // New segments therefore reach the screen on the next pass that invalidate triggers.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        if (path != null) {
            if (tool == MODE_PEN) {
                drawCanvas.setDrawFilter(drawFilter);
                penPaint.setXfermode(xfermode);
                drawCanvas.drawPath(path, penPaint);
            } else if (tool == MODE_ERASER) {
                drawCanvas.setDrawFilter(drawFilter);
                penPaint.setXfermode(xfermode);
                drawCanvas.drawPath(path, eraserPaint);

                Log.v("isEraserCircle",""+showEraserCircle);
                if (showEraserCircle) {
                    drawEraserCircle(lastX,lastY);
                    canvas.drawBitmap(circleBitmap, 0, 0, bitmapPaint);
                }
                // During a replay animation the outline follows the tip of the dash: getPosTan
                // finds the point at the revealed length along the path.
                if(showCircleAnimation){
                    Log.v("joyPaint ","draw circle");
                    pathMeasure.getPosTan(dashArray[0], position, null);
                    drawEraserCircle(position[0],position[1]);
                    canvas.drawBitmap(circleBitmap, 0, 0, bitmapPaint);
                }
            }
        }
    }

    /**
     * The overlay is wiped with the CLEAR paint first, so only one outline, 10 dp in radius, is
     * visible at a time.
     */
    private void drawEraserCircle(float x,float y){
        circleCanvas.drawPaint(clearPaint);
        circleCanvas.drawCircle(x,y,  dpToPx(10) , circlePaint);

    }

    /**
     * Begins an entry with the first point at time 0, plus the current width, colour, action and
     * number. viewSize must be non-zero (set in onSizeChanged), or the integer division throws.
     * Example: x = 540.7 on a 1080 px view is cut to 540 and stored as 540*1000/1080 = 500.
     */
    private void startRecordedStroke(float x, float y) {
        drawing = true;
        Log.v("jayPaint down", "" + drawing);
        if (recording) {
            strokeStartTime = System.currentTimeMillis();
            currentData = new CMDGuessData();
            currentData.getX().add((int) x * 1000 / viewSize);
            currentData.getY().add((int) y * 1000 / viewSize);
            currentData.getT().add(0);
            currentData.setWidth(strokeWidth * 1000 / viewSize);
            currentData.setColor(color);
            currentData.setAction(tool);
            currentData.setNo(strokeNumber);
            normalizedX = (int) (x * 1000 / viewSize);
            normalizedY = (int) (y * 1000 / viewSize);
        }
        // path is the one startStroke just created and attached to currentStroke.
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        startX = (int) x;
        startY = (int) y;
        if(tool == MODE_ERASER)
            showEraserCircle = true;
    }

    private CMDGuessData currentData;
    /**
     * Each stored point is the midpoint between the last and the new touch. It ends a quadratic
     * curve whose control point is the last touch, which smooths the line. A move counts only
     * while a stroke is active and both axes changed by at least 1 px. Times are ms since the
     * entry began. Example: last (100,100), new (110,104) gives point (105,102).
     */
    private void continueRecordedStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 1 && dy >= 1 && drawing) {
            int midY = Math.round((lastY + y) / 2);
            int midX = Math.round((lastX + x) / 2);
            if (recording) {
                currentData.getX().add(midX * 1000 / viewSize);
                currentData.getY().add(midY * 1000 / viewSize);
                currentData.getT().add((int) (System.currentTimeMillis() - strokeStartTime));
                // At MAX_POINTS the entry is sent and stored as it is. The next entry gets a new
                // number, restarts its clock and begins at the same midpoint, so the pieces join
                // when replayed.
                if (currentData.getX().size() >= MAX_POINTS) {
                    if(sendListener != null)
                        sendListener.onSend(currentData);
                    drawList.add(currentData);
                    Log.v(LOG_TAG, new Gson().toJson(currentData));

                    currentData = new CMDGuessData();
                    currentData.setWidth(strokeWidth * 1000 / viewSize);
                    currentData.setColor(color);
                    currentData.setAction(tool);
                    strokeNumber++;
                    currentData.setNo(strokeNumber);
                    strokeStartTime = System.currentTimeMillis();
                    currentData.getX().add(midX * 1000 / viewSize);
                    currentData.getY().add(midY * 1000 / viewSize);
                    currentData.getT().add(0);


                }
            }
            path.quadTo(lastX, lastY, midX, midY);
            lastX = Math.round(x);
            lastY = Math.round(y);
        }
    }

    /**
     * Records the lift point with its time, gives the next entry a new number, sets hasDrawn, then
     * sends and stores the entry.
     */
    private void endRecordedStroke(float x, float y) {
        int X = Math.round(x);
        int Y = Math.round(y);
        Log.v("joyPaint up", "" + drawing);
        if (drawing) {
            if (recording) {
                currentData.getT().add((int) (System.currentTimeMillis() - strokeStartTime));
                currentData.getX().add(X * 1000 / viewSize);
                currentData.getY().add(Y * 1000 / viewSize);
                strokeNumber++;
                hasDrawn = true;
                Log.v(LOG_TAG, new Gson().toJson(currentData));
               if(sendListener  != null)
                    sendListener.onSend(currentData);
                drawList.add(currentData);
            }

            // A tap that ends within 1 px of where it started gets a 1 px diagonal segment, so the
            // round cap draws a visible dot. Example: down at (200,200), up at (201,200) draws to
            // (202,201).
            if (Math.abs(startX - X) <= 1 && Math.abs(startY - Y) <= 1) {
                path.lineTo(X + 1, Y + 1);
            } else {
                path.lineTo(X, Y);
            }
            // The finished path is committed to the bitmap. Starting a new empty path keeps onDraw
            // from painting the old one again.
            if (tool == MODE_PEN) {
                drawCanvas.drawPath(path, penPaint);

                undoStack.push(currentStroke);
                path = new Path();
                penPaint = new Paint();
            } else if (tool == MODE_ERASER) {
                drawCanvas.drawPath(path, eraserPaint);

                undoStack.push(currentStroke);
                path = new Path();
                penPaint = new Paint();
            }
        }
        // Reset even when no stroke was active, so a second up event is ignored.
        drawing = false;
        if(tool == MODE_ERASER)
             showEraserCircle = false;
    }

    /**
     * For any mode this blanks the bitmap and both stacks. Only ACTION_ERASE also records and
     * sends a clear entry with the current stroke number and moves baseNumber to it. With any
     * other mode nothing is recorded, and the final replay redraws the entries after baseNumber
     * onto the blank bitmap.
     */
    public void clearCanvas(int mode) {
        // Before the first layout viewSize is 0 and no bitmap can be made, so the existing one, if
        // any, is kept.
        if(viewSize > 0) {
            bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(bitmap);
        }
        undoStack.clear();
        redoStack.clear();
        hasDrawn = false;
        path = new Path();
        penPaint = new Paint();
        if (mode == ACTION_ERASE) {
            CMDGuessData data = new CMDGuessData(ACTION_CLEAR, strokeNumber);
            baseNumber = strokeNumber;
            if(sendListener != null)
                sendListener.onSend(data);
            drawList.add(data);
            strokeNumber++;
        }
        replayStrokes();
        invalidate();
    }

    /**
     * Returns a new bitmap of the drawing over the background. The background must be a
     * ColorDrawable or a BitmapDrawable, since any other type fails the cast in
     * composeWithBackground.
     */
    public Bitmap getBitmap() {
        drawCanvas.save();
        Bitmap returnedBitmap = composeWithBackground(bitmap);
        return returnedBitmap;
    }

    //Merge the drawing with predefined or default background
    private Bitmap composeWithBackground(Bitmap bmpImg) {
        Rect srcR = new Rect(0, 0, viewSize, viewSize);
        Bitmap newBitmap = Bitmap.createBitmap(bmpImg.getWidth(), bmpImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        if(getBackground() instanceof ColorDrawable){
            canvas.drawColor(((ColorDrawable) getBackground()).getColor());
        }
        else
            canvas.drawBitmap(((BitmapDrawable) getBackground()).getBitmap(), null, new Rect(0, 0, viewSize, viewSize), null);
        // The source rectangle covers the view size, matching the bitmap made in onSizeChanged.
        canvas.drawBitmap(bmpImg, srcR, new Rect(0, 0, viewSize, viewSize), null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }



    //Your own touch strokes
    public void startStroke(float x, float y) {

        // Builds fresh paints from the current tool, colour and width for every stroke, so changes
        // to those fields take effect at the next down. currentStroke keeps this path and paint
        // for the undo stack.
        currentStroke = new PaintStroke();
        path = new Path();
        currentStroke.setPath(path);
        if (tool == MODE_PEN) {
            penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            penPaint.setStrokeWidth(strokeWidth);
            penPaint.setAntiAlias(true);
            penPaint.setFilterBitmap(true);
            penPaint.setColor(color);
            penPaint.setDither(true);
            penPaint.setStyle(Style.STROKE);
            penPaint.setStrokeJoin(Join.ROUND);
            penPaint.setStrokeCap(Cap.ROUND);
            currentStroke.setPaint(penPaint);
        } else if (tool == MODE_ERASER) {
            eraserPaint = new Paint();
            eraserPaint.setStrokeWidth(strokeWidth);
            eraserPaint.setAntiAlias(true);
            eraserPaint.setColor(0xFFFFFFFF);
            eraserPaint.setDither(true);
            eraserPaint.setStyle(Style.STROKE);
            eraserPaint.setStrokeJoin(Join.ROUND);
            eraserPaint.setStrokeCap(Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
            currentStroke.setPaint(eraserPaint);
        }
        startRecordedStroke(x, y);
        invalidate();
    }

    public void continueStroke(float x, float y) {
        continueRecordedStroke(x, y);
        invalidate();
    }

    public void endStroke(float x, float y) {
        endRecordedStroke(x, y);
        invalidate();
    }

    /**
     * 对于从完成的数据回放的事件做出负响应
     *
     * @param x 目标坐标
     * @param y 目标坐标
     */
    public void startNegativeStroke(float x, float y) {
        // Same paint setup as startStroke, without recording and without the eraser outline.
        // pathMeasure is pointed at the new path so onAnimationStart can read its length, and
        // pathLengths restarts with the length 0 of a lone moveTo.
        Log.v("joyPaint","on Negative Down");
        startX = (int)x;
        startY = (int)y;
            currentStroke = new PaintStroke();
            path = new Path();
            pathMeasure.setPath(path, false);
            pathLengths = new ArrayList<Float>();
            currentStroke.setPath(path);
            if (tool == MODE_PEN) {
                penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                penPaint.setStrokeWidth(strokeWidth);
                penPaint.setAntiAlias(true);
                penPaint.setFilterBitmap(true);
                penPaint.setColor(color);
                penPaint.setDither(true);
                penPaint.setStyle(Style.STROKE);
                penPaint.setStrokeJoin(Join.ROUND);
                penPaint.setStrokeCap(Cap.ROUND);
                currentStroke.setPaint(penPaint);
            } else if (tool == MODE_ERASER) {
                eraserPaint = new Paint();
                eraserPaint.setStrokeWidth(strokeWidth);
                eraserPaint.setAntiAlias(true);
                eraserPaint.setColor(0xFFFFFFFF);
                eraserPaint.setDither(true);
                eraserPaint.setStyle(Style.STROKE);
                eraserPaint.setStrokeJoin(Join.ROUND);
                eraserPaint.setStrokeCap(Cap.ROUND);
                eraserPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
                currentStroke.setPaint(eraserPaint);
            }
            path.reset();
            path.moveTo(x, y);
            pathMeasure.setPath(path, false);
            pathLengths.add(pathMeasure.getLength());
            lastX = x;
            lastY = y;


    }

    public void continueNegativeStroke(float x, float y) {
            // Same midpoint smoothing as continueRecordedStroke, but every point is taken, with no
            // 1 px threshold. The path length after each point is appended to pathLengths.
            int midY = Math.round((lastY + y) / 2);
            int midX = Math.round((lastX + x) / 2);
            path.quadTo(lastX, lastY, midX, midY);
            pathMeasure.setPath(path, false);
            pathLengths.add(pathMeasure.getLength());
            lastX = Math.round(x);
            lastY = Math.round(y);

    }

    public void endNegativeStroke(float x, float y) {
        Log.v("joyPaint up","onNegativeUp");
        // Applies the same tap rule as endRecordedStroke but does not draw; replayStrokes commits
        // the path to the bitmap itself.
        int X = Math.round(x);
        int Y = Math.round(y);

            if (Math.abs(startX - X) <= 1 && Math.abs(startY - Y) <= 1) {
                path.lineTo(X + 1, Y + 1);
            } else {
                path.lineTo(X, Y);
            }

            pathMeasure.setPath(path, false);
            pathLengths.add(pathMeasure.getLength());

            undoStack.push(currentStroke);



    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. Example: 10 dp at density 1.33
     * gives 13.3 + 0.5 = 13.8, truncated to 13.
     */
    public int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public float pxToDp(int px) {
        return ((float)px) / density;
    }

    /**
     * Pairs a stroke's path with the paint it was drawn with; instances go onto undoStack.
     */
    private class PaintStroke {

        private Paint paint;
        private Path path;

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

    }
}
