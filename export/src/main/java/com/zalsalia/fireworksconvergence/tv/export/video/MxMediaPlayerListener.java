/*
 * Declares the callbacks a video player forwards to its view for buffering, seeking, errors,
 * preparation, completion and screen-mode changes, plus getters the player reads for the URL, play
 * state and screen type.
 */
package com.zalsalia.fireworksconvergence.tv.export.video;

/**
 * 播放接口
 */
public interface MxMediaPlayerListener {
    String getUrl();

    void onBufferingUpdate(int percent); //视频缓存进度

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onScrollChange();

    void autoFullscreen(float x);

    void autoQuitFullscreen();

    int getState();//播放状态

    int getScreenType();//屏幕状态

    //全屏或者小窗返回当前画面
    void goBackNormalListener();

    boolean quitFullscreenOrTinyListener();


}
