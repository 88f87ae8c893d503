/*
 * A side-scrolling tap-to-fly game drawn on a SurfaceView. surfaceCreated sizes the play field,
 * resets state and starts a worker thread. That thread's run loop draws a frame and then advances
 * physics about every 50 ms. Taps on the UI thread move the static gameState between ready,
 * playing and falling. update and the falling-state tap branch both lock the view, so the
 * game-over callback and reset happen once per game. Positions are int[2] x/y pairs; each obstacle
 * holds the pipe's left x and the top y of its gap.
 */
package com.dratevan.dev.ui.widget.eggshell;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;

import java.util.ArrayList;

public class GameBirdSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    private static final int BLACK_COLOR = 0xFF000000;
    /**
     * Resolved when the class loads, so the App instance must already exist before this view is
     * first referenced.
     */
    private static final int bgColor = App.getInstance().getResources().getColor(R.color.bg_gray);

    /**
     * Known only once the surface exists; surfaceCreated fills these in before resetGame uses
     * them.
     */
    private static int screenWidth;
    private static int screenHeight;

    private static final int STATE_READY = 0; // Ready to start
    private static final int STATE_PLAYING = 1; // Playing
    private static final int STATE_FALLING = -1; // Hit something, the bird falling to the ground

    /**
     * Static, so a newly created view starts in whatever state the previous one left.
     */
    private static int gameState = STATE_READY;

    private Canvas canvas;
    /**
     * Index 0 is the x offset of the first ground dash; index 1 is the ground's y, which also
     * limits the bird and the pipes.
     */
    private int[] groundPos = new int[2]; // ground position
    private int stripeWidth = 15; // ground stripe width
    private int scrollSpeed = 3;  // ground scroll speed

    private int[] scorePos = new int[2];
    private int[] bestPos = new int[2];
    private int score = 0;

    private int[] birdPos = new int[2];
    /**
     * Lowers the effective ground and widens each pipe's horizontal hit zone, while narrowing the
     * safe gap vertically by the same amount.
     */
    private int tolerance = 10; // tolerance for collision

    /**
     * In pixels per tick, with positive meaning down. At density 1 a tap sets -16, and the
     * following ticks move -14, -12 … -2, so the bird climbs 56 px before it starts to sink.
     */
    private int velocity = 0;
    private int gravity = 2;
    private int jumpVelocity = -16;

    private ArrayList<int[]> obstacles = new ArrayList<int[]>();
    /**
     * Scratch list reused each tick, so pipes can be removed after the index loop without skipping
     * any.
     */
    private ArrayList<int[]> passedObstacles = new ArrayList<int[]>(); // obstacles out of sight already
    private int pipeWidth = 50;
    private int gapHeight = 100;
    private int spawnInterval = 30;

    /**
     * Written by the UI thread in surfaceDestroyed and read by the game thread, hence volatile.
     */
    private volatile boolean running;
    private Thread thread;

    private Paint paint;
    private int bestScore = 0;
    private SurfaceHolder holder;

    private GameOverListener listener;
    /**
     * Counts pixels scrolled since the last spawn.
     */
    private int spawnTimer = 0;

    public GameBirdSurfaceView(Context context, GameOverListener listener) {
        super(context);

        holder = this.getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setColor(BLACK_COLOR);
        paint.setAntiAlias(true);
        paint.setTextSize(50);
        paint.setStyle(Paint.Style.STROKE);

        setFocusable(true);
        setFocusableInTouchMode(true);
        this.listener = listener;

        setKeepScreenOn(true);

        SharedPreferences preferences = App.getInstance().getSharedPreferences("GameBird_Settings",
                Context.MODE_PRIVATE);
        preferences.getInt("LevelLast", 0);
        // The starting best score comes from the stored "LevelTop" value, defaulting to 0.
        bestScore = preferences.getInt("LevelTop", 0);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // Runs before the thread starts, so the first frame already has positions.
        resetGame();

        running = true;
        thread = new Thread(this);
        thread.start();
    }

    private void resetGame() {
        // Geometry is rebuilt only in the ready state; called while playing or falling, only the
        // best score is reloaded. With a height of 1000, the ground sits at 800 and the score
        // baseline at 200.
        if (gameState == STATE_READY) {
            groundPos[0] = 0;
            groundPos[1] = screenHeight - screenHeight / 5;

            scorePos[0] = screenWidth / 2;
            scorePos[1] = screenHeight / 5;
            bestPos[0] = 5;
            // The baseline is the bottom edge, so the text's descenders fall off screen.
            bestPos[1] = screenHeight;
            score = 0;

            birdPos[0] = screenWidth / 3;
            birdPos[1] = screenHeight / 2;

            obstacles.clear();

            stripeWidth = dpToPx(15);
            scrollSpeed = dpToPx(3);
            tolerance = dpToPx(10);
            gravity = dpToPx(2);
            jumpVelocity = -dpToPx(16);
            pipeWidth = dpToPx(45);
            gapHeight = dpToPx(100);
            // At density 1 this is 180. With scrollSpeed 3 the timer first exceeds it at 183, so
            // pipes are 183 px apart, about 61 ticks.
            spawnInterval = pipeWidth * 4;
        }

        SharedPreferences preferences = App.getInstance().getSharedPreferences("GameBird_Settings",
                Context.MODE_PRIVATE);
        preferences.getInt("LevelLast", 0);
        // Replaces the in-memory best, which update may have raised, with the stored value.
        bestScore = preferences.getInt("LevelTop", 0);
    }

    /**
     * Convert dp to px
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At density 2.0, 15 dp becomes 30 px; the result is rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics));
    }

    public void drawFrame() {
        try {
            // Returns null when the surface isn't ready. Nothing is drawn then, and the finally
            // block skips the unlock.
            canvas = holder.lockCanvas();

            if (canvas != null) {
                canvas.drawColor(bgColor);

                // ground
                for (int i = groundPos[0]; i < screenWidth; i += stripeWidth * 2) {
                    canvas.drawLine(i, groundPos[1], i + stripeWidth,
                            groundPos[1], paint);
                }


                // obstacles
                for (int i = 0; i < obstacles.size(); i++) {

                    int[] pos = obstacles.get(i);
                    // Each pipe is an outline of six segments: the left and right edges above the
                    // gap, both edges below it down to the ground, and the two horizontal lines
                    // closing the gap.
                    float[] lines = new float[]{
                            pos[0], 0,
                            pos[0], pos[1],

                            pos[0], pos[1] + gapHeight,
                            pos[0], groundPos[1],

                            pos[0] + pipeWidth, 0,
                            pos[0] + pipeWidth, pos[1],

                            pos[0] + pipeWidth, pos[1] + gapHeight,
                            pos[0] + pipeWidth, groundPos[1],

                            pos[0], pos[1],
                            pos[0] + pipeWidth, pos[1],

                            pos[0], pos[1] + gapHeight,
                            pos[0] + pipeWidth, pos[1] + gapHeight
                    };
                    canvas.drawLines(lines, paint);
                }

                // bird
                canvas.drawText("丁丁小", birdPos[0], birdPos[1], paint);

                // score
                canvas.drawText(String.valueOf(score), scorePos[0], scorePos[1],
                        paint);
                canvas.drawText(String.valueOf("Best:" + bestScore), bestPos[0],
                        bestPos[1], paint);
            }

        } catch (Exception e) {

        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses count. Returning true consumes the event, so later events of the gesture
        // still arrive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (gameState) {
                case STATE_READY:
                    gameState = STATE_PLAYING;
                    velocity = jumpVelocity;
                    break;
                case STATE_PLAYING:
                    velocity = jumpVelocity;
                    break;
                case STATE_FALLING:
                    // The state is checked again under the lock because the game thread may
                    // already have reported and reset. A tap restarts only once the bird rests on
                    // the ground.
                    synchronized (this) {
                        if (gameState == STATE_FALLING && birdPos[1] >= groundPos[1] - tolerance) {
                            listener.onGameOver(score);
                            gameState = STATE_READY;
                            resetGame();
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Synchronized with the falling-state tap branch so the two can't both fire onGameOver or
     * reset at once.
     */
    private synchronized void update() {
        switch (gameState) {
            case STATE_READY:
                break;
            case STATE_PLAYING:
                velocity += gravity;
                birdPos[1] += velocity;

                // Bird hit ground
                if (birdPos[1] > groundPos[1] - tolerance) {
                    birdPos[1] = groundPos[1] - tolerance;
                    gameState = STATE_FALLING;
                }

                // Ground stripe gets out of the screen
                if (groundPos[0] < -stripeWidth) {
                    groundPos[0] += stripeWidth * 2;
                }
                // move forward
                groundPos[0] -= scrollSpeed;

                // Clear obstacles that are out of sight
                passedObstacles.clear();

                for (int i = 0; i < obstacles.size(); i++) {
                    int[] pos = obstacles.get(i);

                    // move forward
                    pos[0] -= scrollSpeed;

                    // check collision only when the bird is horizontally within the pipe (plus tolerance)
                    if (pos[0] < -pipeWidth) {
                        passedObstacles.add(pos);
                    } else if (pos[0] - tolerance <= birdPos[0]
                            && pos[0] + pipeWidth + tolerance >= birdPos[0]) {
                        // Collision (birdPos[0] is anchor, x,y, and pipes move forward)
                        if ((birdPos[1] <= pos[1] + tolerance)
                                || (birdPos[1] >= pos[1] + gapHeight
                                - tolerance)) {
                            gameState = STATE_FALLING;
                        }
                    }

                    // Bird passes the pipe
                    int diff = pos[0] + pipeWidth + tolerance - birdPos[0];
                    if (diff < 0 && - diff <= scrollSpeed) {
                        score++;
                    }

                    // update top score
                    if (bestScore < score) {
                        bestScore = score;
                    }
                }

                // remove all pipes which are out of screen
                if (passedObstacles.size() > 0) {
                    obstacles.removeAll(passedObstacles);
                }

                spawnTimer += scrollSpeed;
                if (spawnTimer > spawnInterval) {
                    int[] pos = new int[2];
                    pos[0] = screenWidth;
                    // The gap top is random in [gapHeight/2, ground − 1.5·gapHeight). With ground
                    // 800 and gap 100 that is [50, 650), so the gap ends at or above 750.
                    pos[1] = (int) (Math.random()
                            * (groundPos[1] - gapHeight * 2) + gapHeight * 0.5);
                    obstacles.add(pos);
                    spawnTimer = 0;
                }

                break;
            case STATE_FALLING:
                // The bird starts on the ground when a ground strike caused the fall; it only
                // lands later when a pipe hit caused it.
                if (birdPos[1] >= groundPos[1] - tolerance) {
                    // This runs on the game thread, or on the UI thread when a tap restarts. It
                    // fires once per game, because the state leaves FALLING right after.
                    listener.onGameOver(score);
                    gameState = STATE_READY;
                    resetGame();
                    break;
                }

                // After a pipe hit the bird keeps falling under gravity until it is clamped to the
                // ground.
                velocity += gravity;
                birdPos[1] += velocity;

                // Bird hit ground
                if (birdPos[1] >= groundPos[1] - tolerance) {
                    birdPos[1] = groundPos[1] - tolerance;
                }
                break;
        }
    }

    /**
     * Each iteration draws and then updates, and sleeps to fill 50 ms, about 20 ticks a second. A
     * slow frame is not made up for.
     */
    public void run() {
        while (running) {
            long startTimeInt = System.currentTimeMillis();

            // drawFrame
            drawFrame();

            // update
            update();

            // keep a frame period of at least 50ms
            long endTimeInt = System.currentTimeMillis();
            long spendTimeTnt = endTimeInt - startTimeInt;
            if (spendTimeTnt < 50) {
                try {
                    Thread.sleep(50 - spendTimeTnt);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                               int arg3) {
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
        // The loop ends after its current iteration.
        running = false;
    }

    /**
     * Receives the score of the game that just ended, right before the state returns to ready.
     */
    public interface GameOverListener {
        public void onGameOver(int score);
    }

}
