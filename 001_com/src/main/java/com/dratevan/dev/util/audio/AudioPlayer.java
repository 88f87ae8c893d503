/*
 * Wraps one ExoPlayer to play a single audio URL at a time and report its progress to a
 * PlaybackListener. play() first ends any earlier playback, then prepares a media source from the
 * URL and starts it. While its timer is alive, it pushes position and duration to the listener
 * every 10 ms on the main thread. notifyListenerEnded() is the only code that disposes that timer
 * and sends onAudioEnd. It is reached from stop(), destroy(), a new play(), the ENDED state and
 * player errors. The nested classes give no-op defaults and two ready-made animators, one cycling
 * ImageView frames and one driving an AudioView.
 */
package com.dratevan.dev.util.audio;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.view.AudioView;
import com.dratevan.dev.util.UtilMethod;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AudioPlayer implements Player.EventListener{
    @NonNull private Context mContext;
    /**
     * Created once in the constructor and reused by every play(); destroy() releases it and
     * nothing in this class creates another.
     */
    @NonNull private SimpleExoPlayer mPlayer;
    @Nullable private PlaybackListener mListener;
    /**
     * Non-null exactly while a play() has started and not yet ended, which is how play() knows the
     * previous listener still owes an onAudioEnd.
     */
    @Nullable private Disposable positionUpdateTimer;
    public AudioPlayer(@NonNull Context context) {
        mContext = context;
        // Create the player
        mPlayer = ExoPlayerFactory.newSimpleInstance(mContext);
        // Registers this object, so state changes, timeline changes and errors arrive in the
        // overrides below.
        mPlayer.addListener(this);
    }
    @Nullable private static AudioPlayer sInstance;

    /** The one player the older note screens share. */
    public static synchronized AudioPlayer getInstance() {
        // Built lazily on first call; synchronized so that two threads cannot create two players.
        if (sInstance == null) sInstance = new AudioPlayer(com.dratevan.dev.App.getInstance());
        return sInstance;
    }

    /** Plays path and lets audioView follow the playback. */
    public void init(@NonNull String path, @NonNull AudioView audioView, Context context) {
        // The context argument is unused; the AudioView is wrapped so play() drives its start,
        // progress and end.
        play(path, new AudioViewAnimator(audioView));
    }

    public void play(@NonNull String audioUrl, @Nullable PlaybackListener listener) {
        // Reset the player unless it is idle
        if (positionUpdateTimer != null) notifyListenerEnded();
        // The old listener has just been told its playback ended, so stop(true) can now drop the
        // old media before the listener is replaced.
        if(mPlayer.getPlaybackState() != Player.STATE_IDLE) stopInternal();
        // Replaced only after the previous one was notified, so each onAudioEnd reaches the
        // listener that got the matching onAudioStart.
        mListener = listener;
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, UtilMethod.getUserAgent());
        // prepare() begins loading this progressive source asynchronously; the duration is not
        // known when play() returns.
        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(audioUrl));
        mPlayer.prepare(audioSource);
        // Start the playback
        mPlayer.setPlayWhenReady(true);
        // Fires as soon as playback is requested, before anything has buffered.
        notifyListenerStarted();
        // The returned Disposable doubles as the "playing" marker that play() and
        // notifyListenerEnded() check.
        positionUpdateTimer = Observable.interval(10L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> notifyListenerTimeChanged());
    }
    public void stop() {
        notifyListenerEnded();
        mListener = null;
        stopInternal();
    }

    /**
     * Notifies the end and stops the timer before the player is released.
     */
    public void destroy() {
        notifyListenerEnded();
        mPlayer.release();
    }
    /**
     * stop(true) also resets the position and drops the media source, so play() must prepare a new
     * source afterwards.
     */
    private void stopInternal() {
        // Stops and resets the player.
        mPlayer.stop(true);
    }

    private void notifyListenerStarted() {
        if(mListener!= null) mListener.onAudioStart();
    }

    /**
     * Disposing the timer is idempotent, but onAudioEnd itself can arrive more than once, for
     * example from stop() after STATE_ENDED, so listeners should tolerate repeats.
     */
    private void notifyListenerEnded() {
        if (positionUpdateTimer != null) {
            positionUpdateTimer.dispose();
            positionUpdateTimer = null;
        }

        if(mListener!= null) mListener.onAudioEnd();
    }
    private void notifyListenerTimeChanged() {
        if(mListener!= null) {
            // Passed on unchanged, so until the media loads, listeners can see the player's
            // negative "unset" duration.
            long duration = mPlayer.getDuration();
            long position = mPlayer.getCurrentPosition();
            // A negative position is reported as 0
            mListener.onAudioTimelineChanged(position < 0 ? 0 : position, duration);
        }
    }
    /**
     * Only STATE_ENDED is handled; buffering and ready states leave the timer running.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Playback has ended
        if (playbackState == Player.STATE_ENDED) {
            notifyListenerEnded();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        // Gives the listener a duration as soon as the timeline is known, without waiting for the
        // next tick.
        notifyListenerTimeChanged();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // An error ends playback the same way completion does, and the error itself is not passed
        // on.
        notifyListenerEnded();
    }


    public interface PlaybackListener {
        void onAudioStart();
        void onAudioEnd();
        /**
         * Both values are in milliseconds, as the player reports them.
         */
        void onAudioTimelineChanged(long currTime, long totalTime);
    }

    /**
     * Lets subclasses ignore progress and implement only start and end.
     */
    public static abstract class DefaultPlaybackListener implements PlaybackListener {
        @Override
        public void onAudioTimelineChanged(long currTime, long totalTime) {}
    }

    /**
     * Lets subclasses implement only progress.
     */
    public static abstract class PlaybackDurationListener implements PlaybackListener {
        @Override
        public void onAudioStart() {}
        @Override
        public void onAudioEnd() {}
    }


    public static class ImageViewAnimator extends DefaultPlaybackListener {
        private static int[] boy_images = {R.drawable.feed_icon_voice_item1_down_boy,
                R.drawable.feed_icon_voice_item2_down_boy,
                R.drawable.feed_icon_voice_item3_down_boy,
                R.drawable.feed_icon_voice_item_normal_boy};

        private static int[] girl_images = {R.drawable.feed_icon_voice_item1_down_girl,
                R.drawable.feed_icon_voice_item2_down_girl,
                R.drawable.feed_icon_voice_item3_down_girl,
                R.drawable.feed_icon_voice_item_normal_girl};

        @NonNull private ImageView mImageView;
        /**
         * currentCount is the next frame index and keeps its value across playbacks.
         */
        private int gender,currentCount = 0;
        private Disposable mDisposable;
        public ImageViewAnimator(@NonNull ImageView imageView, int gender) {
            mImageView = imageView;
            this.gender = gender;
        }

        @Override
        public void onAudioStart() {
            // The first frame change comes after the first 500 ms tick, not at start.
            mDisposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> updateImage());
        }

        @Override
        public void onAudioEnd() {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }


        private void updateImage(){
            // Wraps after the last index, giving 0,1,2,3,0,… Both arrays hold four entries, so one
            // length serves both.
            if(currentCount >= girl_images.length) currentCount = 0;
            // gender 1 uses the boy images
            if(gender == 1) mImageView.setImageResource(boy_images[currentCount++]);
            else mImageView.setImageResource(girl_images[currentCount++]);
        }
    }

    public static class AudioViewAnimator extends PlaybackDurationListener {
        @NonNull private AudioView mAudioView;

        public AudioViewAnimator(@NonNull AudioView audioView) {
            mAudioView = audioView;
        }

        @Override
        public void onAudioStart() {
            mAudioView.startPlaying();
        }

        @Override
        public void onAudioEnd() {
            mAudioView.stopPlaying();
        }

        @Override
        public void onAudioTimelineChanged(long currTime, long totalTime) {
            // Note the order: updateProgress takes the total before the current position.
            mAudioView.updateProgress(totalTime, currTime);
        }
    }
}
