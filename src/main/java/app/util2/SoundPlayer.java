/*
 * Plays a sound resource once through a new MediaPlayer on each call, releasing each player when
 * its playback completes.
 */
package app.util2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlayer {
    private final int AUDIO_FLAGS = 0;
    private static MediaPlayer mediaPlayer;
    private static AudioManager audioManager;
    public static void play(Context context, int resId) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // MediaPlayer.create returns null when the resource cannot be prepared, and the next call
        // then throws NullPointerException. The static field holds only the most recent player.
        mediaPlayer = MediaPlayer.create (context , resId);
        // 设置音量流
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置是否循环播放
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        // 开始播放
        mediaPlayer.start();
    }
    public static void release() {
    }
}
