package com.dratevan.dev.ui.activity;

/**
 * The name the note, chat and scan screens start the video player under: it is
 * {@link VideoViewActivity}, which plays the "url" extra.
 */
public class VideoPlayActivity extends VideoViewActivity {
}
