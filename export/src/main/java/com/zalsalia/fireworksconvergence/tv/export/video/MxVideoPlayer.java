/*
 * Plays one URL at a time through android.media.MediaPlayer. autoStartPlay releases the previous
 * player through the static sCurrentPlayer, then builds a fresh MediaPlayer, registers this view
 * for its prepared, completion, buffering and error callbacks, and prepares it asynchronously.
 * Those callbacks forward to the listener methods, which move mState through the STATE_ constants.
 * The surface may be created before or after the player exists, so both autoStartPlay and
 * surfaceCreated attach it.
 */
package com.zalsalia.fireworksconvergence.tv.export.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * A full-screen video player on android.media.MediaPlayer, drawing on its own SurfaceView with the
 * title over it. One player plays at a time: releaseAllVideos stops and releases it. It always
 * fills the screen, so the listener's scroll and full-screen calls have nothing to do.
 */
public class MxVideoPlayer extends FrameLayout implements MxMediaPlayerListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    /**
     * mState moves through these: IDLE before playing and after release, PREPARING during
     * prepareAsync, PLAYING and PAUSE after prepare, COMPLETE at the end, and ERROR on failure.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;
    public static final int SCREEN_FULLSCREEN = 2;

    /**
     * Static and shared by every instance: the one player that releaseAllVideos stops.
     */
    private static MxVideoPlayer sCurrentPlayer;
    protected MediaPlayer mMediaPlayer;
    protected String mUrl;
    protected int mState = STATE_IDLE;
    private final TextView mTitleView;
    /**
     * Non-null only while the surface exists.
     */
    private SurfaceHolder mSurfaceHolder;

    public MxVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Added before the title, so the title is drawn over the video.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(24);
        mTitleView.setPadding(40, 30, 40, 30);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Releases whatever plays, then prepares the url and starts it as soon as it is prepared.
     */
    public void autoStartPlay(String url, String title) {
        // Runs before mMediaPlayer is replaced, so calling again on the same view first releases
        // the MediaPlayer it already holds.
        releaseAllVideos();
        sCurrentPlayer = this;
        mUrl = url;
        mTitleView.setText(title);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // When the surface does not exist yet, surfaceCreated sets the display later.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(url));
            // prepareAsync returns at once, so the state is PREPARING until the prepared callback
            // sets PLAYING.
            mState = STATE_PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IOException from setDataSource takes the same onError path as player errors and
            // leaves mState at STATE_ERROR.
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            // This is the no-argument onCompletion, which releases the player and returns to IDLE,
            // not the end-of-playback callback.
            sCurrentPlayer.onCompletion();
            sCurrentPlayer = null;
        }
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void onPrepared() {
        // Starts as soon as the player is prepared, so playback needs no key press.
        mMediaPlayer.start();
        mState = STATE_PLAYING;
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * Playback reached the end of the video.
     */
    @Override
    public void onAutoCompletion() {
        mState = STATE_COMPLETE;
    }

    /**
     * Stops and releases the media player.
     */
    @Override
    public void onCompletion() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling the field lets the surface callbacks and later calls see that no player is
            // held.
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
    }

    @Override
    public void onError(int what, int extra) {
        mState = STATE_ERROR;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onScrollChange() {
    }

    @Override
    public void autoFullscreen(float x) {
    }

    @Override
    public void autoQuitFullscreen() {
    }

    @Override
    public int getScreenType() {
        return SCREEN_FULLSCREEN;
    }

    @Override
    public void goBackNormalListener() {
    }

    @Override
    public boolean quitFullscreenOrTinyListener() {
        return false;
    }

    /**
     * Pauses a playing video and resumes a paused one.
     */
    protected void togglePlay() {
        // Other states do nothing; for example, OK during PREPARING is ignored.
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mState = STATE_PAUSE;
        } else if (mState == STATE_PAUSE) {
            mMediaPlayer.start();
            mState = STATE_PLAYING;
        }
    }

    protected void seekBy(int milliseconds) {
        if (mState == STATE_PLAYING || mState == STATE_PAUSE) {
            // The target is clamped to [0, duration]: at 5 s a -10 s step gives 5000 - 10000 =
            // -5000, which becomes 0, and a step past the end becomes the duration.
            int position = mMediaPlayer.getCurrentPosition() + milliseconds;
            mMediaPlayer.seekTo(Math.max(0, Math.min(position, mMediaPlayer.getDuration())));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Bridges MediaPlayer's callbacks to the listener methods, which subclasses override.
        onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onAutoCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        onBufferingUpdate(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching the display leaves the player holding no reference to the destroyed surface.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
