/*
 * Adds remote-key handling and a playback callback to the MediaPlayer-based parent. The host
 * passes each key down and up to requestKeyDown and requestKeyUp. Listeners added with
 * addOnKeyListener are asked in the order they were added, and the first that returns true ends
 * the handling; otherwise the built-in switch decides. The three playback overrides let the parent
 * change its state first, then tell the single OnPlayStateListener.
 */
package com.zalsalia.fireworksconvergence.tv.export.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The player driven by a remote. The activity hands it every key: its IOnKeyListeners hear each
 * key first and keep it by returning true; else OK pauses and resumes, left and right seek ten
 * seconds, and Back leaves the screen. Playback events reach the OnPlayStateListener.
 */
public class MxTvPlayerWidget extends MxVideoPlayer {
    /**
     * In milliseconds, the unit of MediaPlayer positions: 10000 ms is ten seconds.
     */
    private static final int SEEK_STEP = 10000;
    private OnPlayStateListener mOnPlayStateListener;
    /**
     * Walked in insertion order on every key event; nothing removes entries, so a listener stays
     * for the widget's life.
     */
    private final List<IOnKeyListener> mOnKeyListeners = new ArrayList<>();

    public MxTvPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        mOnPlayStateListener = onPlayStateListener;
    }

    public void addOnKeyListener(IOnKeyListener onKeyListener) {
        mOnKeyListeners.add(onKeyListener);
    }

    @Override
    public void onPrepared() {
        // The parent starts playback and sets STATE_PLAYING before the listener hears of it.
        super.onPrepared();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onPlayPrepared();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onPlayBufferingUpdate(percent);
        }
    }

    @Override
    public void onAutoCompletion() {
        // The parent sets STATE_COMPLETE first, so getState() already reports completion inside
        // the listener.
        super.onAutoCompletion();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.OnPlayCompletion();
        }
    }

    public boolean requestKeyDown(int keyCode, KeyEvent event) {
        for (IOnKeyListener onKeyListener : mOnKeyListeners) {
            if (onKeyListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Holding OK sends repeated key-downs; only the first (repeat count 0) toggles, so
                // a long press does not flip between pause and play, though repeats are still
                // consumed.
                if (event.getRepeatCount() == 0) {
                    togglePlay();
                }
                return true;
            // No repeat check here, so holding left or right seeks again on every repeat, ten
            // seconds each time.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBy(-SEEK_STEP);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekBy(SEEK_STEP);
                return true;
            // Back is only consumed on key down; the screen closes on key up, so one press
            // finishes the activity once.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

    public boolean requestKeyUp(int keyCode, KeyEvent event) {
        for (IOnKeyListener onKeyListener : mOnKeyListeners) {
            if (onKeyListener.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ((Activity) getContext()).finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // These keys already acted on key down; their key up is consumed too, so it does
                // not fall through to the host.
                return true;
            default:
                return false;
        }
    }

    public interface OnPlayStateListener {
        void onPlayPrepared();

        void onPlayBufferingUpdate(int percent);

        void OnPlayCompletion();
    }

    public interface IOnKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }
}
