package jp.co.welrovan.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.co.welrovan.otome.games.reversetaleofgenjiforeign.R;

public class RecmWebView {
    /**
     * Created once by the first loadurl call and added to the activity content; later calls reuse
     * it.
     */
    static FrameLayout mRootView;

    /**
     * Built on first use and reused, so title and message are set again before each show.
     */
    private static ProgressDialog _progress;
    /**
     * True from a show request or a goBack step until dismissProgress clears it; goBack refuses to
     * act while it is set.
     */
    private static boolean is_show_req = false;
    /**
     * True while the overlay page is up; cleared by the close button and by goBack when history
     * runs out.
     */
    static boolean is_show = false;

    /**
     * The flag is set at once on the calling thread, while the dialog is built later on the UI
     * thread.
     */
    static void showProgress(final Activity activity, final String lc_title, final String lc_message) {
        is_show_req = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If dismissProgress ran before this runnable, the request is already cancelled
                // and no spinner appears.
                if(!is_show_req){
                    return;
                }
                // Not cancelable, so the back key cannot close it while a page loads.
                if (_progress == null) {
                    // ProgressDialogのインスタンスを生成
                    _progress = new ProgressDialog(activity);
                    // スタイルの変更
                    _progress.setCancelable(false);
                    _progress.setIndeterminate(true);
                    // 回転スタイル
                    _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                // A second show request while the spinner is up changes nothing, not even its
                // text.
                if (!_progress.isShowing()) {
                    _progress.setTitle(lc_title);
                    _progress.setMessage(lc_message);
                    _progress.show();
                }
            }
        });
    }

    /**
     * Clears the flag even when no dialog exists, which also cancels any show still queued.
     */
    static void dismissProgress() {
        is_show_req = false;
        if (_progress != null && _progress.isShowing()) {
            _progress.cancel();
        }
    }

    /**
     * Returns true when the overlay handled the back press, false when it is not shown or a load
     * is still pending.
     */
    static boolean goBack(){
        Log.i("RecmWebView", "goBack() is_show = "+is_show+" is_show_req=" + is_show_req);
        if(is_show_req){
            return false;
        }
        if(is_show){
            WebView webView = mRootView.findViewById(R.id.view_recm_web_view);
            if(webView.canGoBack()){
                // Marks a load as pending so further back presses return false until
                // onPageFinished or an error clears the flag.
                is_show_req = true;
                webView.goBack();

            }else{
                // No history left: close the overlay the same way the close button does,
                // destroying the WebView before dropping the views.
                is_show = false;
                dismissProgress();
                if (webView != null) {
                    webView.destroy();
                }
                mRootView.removeAllViews();
                MainActivity.enableBGMSound(true);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Each call adds a new layout on top of any already in mRootView; findViewById on the root
     * then returns the first WebView in the tree.
     */
    static void loadurl(final Activity activity, final String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated with a null parent, so it gets no layout params until addView attaches
                // it.
                final FrameLayout v = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.recm_web_view, null);
                if(mRootView == null){
                    mRootView = new FrameLayout(activity);
                    activity.addContentView(mRootView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mRootView.addView(v);

                Button button = v.findViewById(R.id.btn_recm_web_view_close);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Destroys the WebView and clears every child, so any earlier layouts
                        // stacked in the root go too.
                        is_show = false;
                        WebView webView = mRootView.findViewById(R.id.view_recm_web_view);
                        if (webView != null) {
                            webView.destroy();
                        }
                        mRootView.removeAllViews();
                        MainActivity.enableBGMSound(true);
                    }
                });

                // Music is muted here and turned back on only by the close button or goBack.
                is_show = true;
                MainActivity.enableBGMSound(false);

                WebView webView = v.findViewById(R.id.view_recm_web_view);
                //画面を透明に
                webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                //キャッシュを更新
                webView.clearCache(true);
                //JavaScriptを許可する
                webView.getSettings().setJavaScriptEnabled(true);
                //縦・横スクロールバーを表示しない
                webView.setHorizontalScrollBarEnabled(false);
                // Settings are applied before loadUrl so the first page already loads with them.
                webView.setVerticalScrollBarEnabled(false);

                //WebViewClientの登録
                webView.setWebViewClient(new WebViewClient() {
                    /**
                     * native:// と natives:// のURLは
                     * http:// / https:// に置換して外部で開く
                     */
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.w("www", "shouldOverrideUrlLoading(A): " + url);
                        if (url.length() >= 9 && url.substring(0, 9).equals("native://")) {
                            //http:// に置換して実行
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url.replaceFirst("native", "http")));
                            activity.startActivity(intent);
                            return true;
                        } else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
                            //https:// に置換して実行
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url.replaceFirst("natives", "https")));
                            activity.startActivity(intent);
                            return true;
                        }
                        // False lets the WebView load every other URL itself; true above stops it
                        // from loading the rewritten link.
                        return false;
                    }

                    // Same rewrite rules as the String overload, reading the URL from the request.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        Log.w("www", "shouldOverrideUrlLoading(B): " + url);
                        if (url.length() >= 9 && url.substring(0, 9).equals("native://")) {
                            //http:// に置換して実行
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url.replaceFirst("native", "http")));
                            activity.startActivity(intent);
                            return true;
                        } else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
                            //https:// に置換して実行
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url.replaceFirst("natives", "https")));
                            activity.startActivity(intent);
                            return true;
                        }
                        return false;
                    }

                    /**
                     * WebViewのコンテンツの読み込みが開始された時に呼び出されます。
                     * この呼び出し後、多くの場合、エラーが発生しない限り
                     * onPageFinishedが呼び出されます。
                     */
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Fires for each page, including back steps, so the spinner shows on every
                        // navigation.
                        super.onPageStarted(view, url, favicon);
                        //Loading on
                        showProgress(activity, "", "取得中...");
                    }

                    /**
                     * WebViewのコンテンツの読み込みが完了した時に呼び出されます。
                     */
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Clears is_show_req through dismissProgress, which lets goBack act again.
                        super.onPageFinished(view, url);
                        //Loading off
                        dismissProgress();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        //Loading off
                        dismissProgress();

                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        //Loading off
                        dismissProgress();
                    }
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The default WebViewClient handling cancels the load on an SSL error, so
                        // the page does not load and only the spinner is cleared here.
                        super.onReceivedSslError(view, handler, error);
                        //Loading off
                        dismissProgress();
                    }
                    @Override //クライアント証明書が必要な場合
                    public void onReceivedClientCertRequest(WebView view,
                                                            ClientCertRequest request) {
                        // Left to the default WebViewClient handling, which cancels the request.
                        super.onReceivedClientCertRequest(view, request);
                    }
                    @Override //基本認証等が必要な場合
                    public void onReceivedHttpAuthRequest(WebView view,
                                                          HttpAuthHandler handler, String host, String realm) {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    }
                });
                // Loading starts here, after the client is set, so onPageStarted shows the spinner
                // for this first page as well.
                webView.loadUrl(url);
            }
        });
    }
}
