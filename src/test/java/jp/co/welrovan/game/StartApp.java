package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.WebView;
import jp.co.welrovan.otome.games.reversetaleofgenjiforeign.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher would, under Robolectric, with the URL given as -Durl, and prints
 * what the screen then holds. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("url")));
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.view_recm_web_view);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        System.out.println("overlay loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("music muted: " + audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
