/*
 * Drives MainActivity under Robolectric and checks the URL overlay through shadow WebView,
 * activity and dialog state. Launching with a URL loads it with JavaScript on and mutes music. The
 * WebView client shows a progress dialog while a page loads, and sends native and natives links
 * out as http and https view intents. The close button and the back key remove the overlay and
 * unmute music. Back reaches the activity while a page loads, when there is no overlay, or once
 * goBack has been used before a page finishes.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import jp.co.welrovan.otome.games.reversetaleofgenjiforeign.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String URL = "https://example.com/recm";

    private Activity activity;

    /**
     * The two private fields are cleared through reflection, while mRootView and is_show can be
     * assigned directly; resetting all four stops a dialog or pending show request from an earlier
     * test from changing back-key or spinner results.
     */
    @Before
    public void resetOverlay() throws ReflectiveOperationException {
        // RecmWebView keeps its state in static fields, which outlive each test's activity.
        Field progress = RecmWebView.class.getDeclaredField("_progress");
        progress.setAccessible(true);
        progress.set(null, null);
        Field showRequest = RecmWebView.class.getDeclaredField("is_show_req");
        showRequest.setAccessible(true);
        showRequest.setBoolean(null, false);
        RecmWebView.mRootView = null;
        RecmWebView.is_show = false;
    }

    private WebView launch(String url) {
        // A null url gives an intent with no data, so onCreate opens no overlay and findViewById
        // returns null.
        Intent intent = url == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setup() runs create, start and resume, so the overlay is attached when launch returns.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity.findViewById(R.id.view_recm_web_view);
    }

    private boolean musicMuted() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audio.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    /**
     * A minimal main-frame GET request that carries only a URL, for the request-based overloads of
     * shouldOverrideUrlLoading and onReceivedHttpError.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void launchWithUrlOpensOverlayAndMutesMusic() {
        WebView webView = launch(URL);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The close and back tests later expect this mute to be undone.
        assertTrue(musicMuted());
    }

    @Test
    public void spinnerShowsWhilePageLoadsAndHidesOnFinishOrError() {
        WebView webView = launch(URL);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, URL, null);
        // The same dialog is checked again after the second onPageStarted, so the spinner is
        // expected to be shown again rather than replaced.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取得中...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        client.onPageFinished(webView, URL);
        assertFalse(dialog.isShowing());

        client.onPageStarted(webView, URL, null);
        assertTrue(dialog.isShowing());
        // A null response is enough: any HTTP error is expected to hide the spinner just as a
        // finished load does.
        client.onReceivedHttpError(webView, request(URL), null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeLinksOpenOutsideAndOtherLinksStayInOverlay() {
        WebView webView = launch(URL);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "native://example.com/a"));
        assertOpened("http://example.com/a");
        assertTrue(client.shouldOverrideUrlLoading(webView, "natives://example.com/b"));
        assertOpened("https://example.com/b");
        assertTrue(client.shouldOverrideUrlLoading(webView, request("native://example.com/c")));
        assertOpened("http://example.com/c");
        assertTrue(client.shouldOverrideUrlLoading(webView, request("natives://example.com/d")));
        assertOpened("https://example.com/d");

        // Ordinary links return false so the WebView loads them itself, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/e"));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/f")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertOpened(String url) {
        // getNextStartedActivity removes what it returns, so each call sees the intent started by
        // the link just before it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void closeButtonRemovesOverlayAndUnmutesMusic() {
        WebView webView = launch(URL);

        activity.findViewById(R.id.btn_recm_web_view_close).performClick();

        assertNull(activity.findViewById(R.id.view_recm_web_view));
        // The WebView is destroyed, not only detached.
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertFalse(musicMuted());
    }

    @Test
    public void backKeyWithHistoryGoesBackAndFallsThroughUntilThePageFinishes() {
        WebView webView = launch(URL);
        // Two history entries give the WebView a page to go back to.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory("https://example.com/next");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNotNull(activity.findViewById(R.id.view_recm_web_view));
        assertFalse(activity.isFinishing());

        // goBack has been used and no page has finished, so this press reaches the activity, which
        // finishes without a second goBack call.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyWithoutHistoryClosesOverlayEvenBeforeThePageStarts() {
        WebView webView = launch(URL);

        // With no history and no page started, back closes the overlay, unmutes music and is
        // consumed, so the activity stays open.
        activity.onBackPressed();

        assertNull(activity.findViewById(R.id.view_recm_web_view));
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertFalse(musicMuted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyGoesToActivityWhileLoading() {
        WebView webView = launch(URL);
        // A page in progress makes the overlay decline the back key, so the activity finishes with
        // the overlay still attached.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);

        activity.onBackPressed();

        assertNotNull(activity.findViewById(R.id.view_recm_web_view));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesToActivityWithoutOverlay() {
        // With no overlay, goBack has nothing to handle and the key goes to the activity.
        assertNull(launch(null));

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
