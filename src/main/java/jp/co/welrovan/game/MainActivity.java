package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Launcher activity. It opens the overlay for the URL that it is started with, and hands the back
 * key to the overlay first.
 */
public class MainActivity extends Activity {
    private static MainActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Uri url = getIntent().getData();
        if (url != null) {
            RecmWebView.loadurl(this, url.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (!RecmWebView.goBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Mutes the music stream, where the game's background music plays, or turns it back on.
     */
    static void enableBGMSound(boolean enable) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                enable ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
    }
}
