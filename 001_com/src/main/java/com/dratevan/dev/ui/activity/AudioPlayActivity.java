/*
 * Plays one audio clip whose address arrives in the intent's "url" extra. onCreate derives a cache
 * file name from the URL path and tags the AudioView with the URL. loadAudio either uses the
 * cached file or downloads it with Ion first. Once a local path exists, the view gets a click
 * listener that plays the clip through the activity's AudioPlayer, which onDestroy releases before
 * the superclass teardown.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.BarHide;
import com.dratevan.dev.R;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.AudioView;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.audio.AudioPlayer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioPlayActivity extends BaseSwipeActivity {
    public static final String URL_EXTRA = "url";
    private AudioView audioView;
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_audio);
        audioView = (AudioView) findViewById(R.id.audio_start_iv);

        audioPlayer = new AudioPlayer(this);
        String url = getIntent().getStringExtra(URL_EXTRA);
        try {
            // The cache name is the URL path with its suffix removed by FileHelper. A malformed
            // URL is only logged, so no tag or listener is set and tapping the view does nothing.
            String fileName = FileHelper.getNameWithoutSuffix(new URL(url).getPath());
            // The tag is set before loading so that playIfTagMatches can confirm the view still
            // belongs to this URL when an asynchronous download finishes.
            audioView.setTag(url);
            loadAudio(url, fileName, audioView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().transparentStatusBar().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    protected void onDestroy() {
        audioPlayer.destroy();
        super.onDestroy();
    }


    private void loadAudio(final String url, String audioName, final AudioView audioView) {
        final File file = FileUtils2.getCacheFile(audioName);
        if (file.exists()) {
            playIfTagMatches(url, audioView, file.getAbsolutePath());
        } else {
            // Download the audio into the cache file first, then bind playback
            com.koushikdutta.ion.builder.Builders.Any.B futureCallback = com.koushikdutta.ion.Ion.with(this).load(url);
            futureCallback.write(file).setCallback(new com.koushikdutta.async.future.FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File file1) {
                    if (e != null) {
                        // A failed download deletes the partial file, so the next open does not
                        // find it through exists() and try to play a broken clip.
                        file.delete();
                        return;
                    }
                    playIfTagMatches(url, audioView, file.getAbsolutePath());
                }
            });

        }
    }
    private void playIfTagMatches(String url, AudioView audioView, String filePath) {
        // A listener is bound only while the view's tag still equals this URL. If the tag has
        // changed in the meantime, the downloaded file stays cached but nothing is bound.
        if (audioView.getTag().equals(url)) {
            bindClick(audioView, filePath);
        }
    }

    private void bindClick(final AudioView audioView, final String audioPath) {
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioView.reset();
                audioPlayer.play(audioPath, new AudioPlayer.AudioViewAnimator(audioView));

            }
        });
    }

}
