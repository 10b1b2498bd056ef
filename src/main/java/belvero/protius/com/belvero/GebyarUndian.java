/*
 * Shows a promotion web page in a WebView with the action bar hidden, and the back key walks back
 * through the page history before it leaves the screen.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class GebyarUndian extends AppCompatActivity {
    WebView webView;


    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, so the activity closes only from the
        // first page.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_market);
        webView = findViewById(R.id.PromoMarketWV);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so the page's full width fits the screen
        // when it loads.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("http://www.promo-store.example/index.php/promo/gebyarundian");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().hide();


    }


}
