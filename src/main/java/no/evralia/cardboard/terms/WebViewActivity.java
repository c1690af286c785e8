package no.evralia.cardboard.terms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import no.evralia.cardboard.databinding.SimpleWebviewBinding;
import no.evralia.cardboard.utils.ConsoleWebChromeClient;
import no.evralia.cardboard.utils.WindowInsetsListenerKt;
import no.evralia.cardboard.utils.messages.DialogFactoryV2;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.parko.fredrikstad.R;

/**
 * Shows one page in a WebView, taking the title and URL from the intent extras that
 * createLaunchIntent sets. A progress dialog stays up until a page finishes loading, and a
 * floating back button sits on top. Links followed inside the page never load in the WebView; each
 * load the client intercepts goes to an external browser instead. A missing or empty URL shows an
 * error dialog whose action finishes the activity. The progress dialog is created before the
 * WebView client is set, because onPageFinished dismisses it.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String EXTRA_ACTIVITY_TITLE = "EXTRA_ACTIVITY_TITLE";
    private static final String EXTRA_WEBVIEW_URL = "EXTRA_WEBVIEW_URL";

    private ProgressDialog webProgressDialog;
    private SimpleWebviewBinding binding;

    public static Intent createLaunchIntent(final Context context, final String titleText, final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_TITLE, titleText);
        intent.putExtra(EXTRA_WEBVIEW_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SimpleWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The title is null when the extra is absent.
        binding.toolbar.setToolbarTitle(extractTitleFromIntent());
        createWebProgressDialog();
        configureWebView();
        // Applies window insets on all sides of the root, for edge-to-edge layout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), WindowInsetsListenerKt::handleEdgeToEdgeAllSides);
        if (!loadUrl()) {
            // The dialog's action finishes the activity, since there is no page to show.
            DialogFactoryV2.showErrorDialog(this, getString(R.string.error_title), getString(R.string.error_web_view_cannot_find_url), view -> finish());
        }
        addActions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed only when finishing, so the dialog window does not outlive the activity. A
        // plain move to the background leaves it as it is.
        if (isFinishing()) {
            dismissWebProgressDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up item closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String extractTitleFromIntent() {
        String titleText = null;
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_ACTIVITY_TITLE)) {
            titleText = intent.getStringExtra(EXTRA_ACTIVITY_TITLE);
        }
        return titleText;
    }

    private void createWebProgressDialog() {
        webProgressDialog = new ProgressDialog(this);
        webProgressDialog.setMessage(getString(R.string.please_wait));
        // Shown before any load starts, and stays until onPageFinished dismisses it.
        webProgressDialog.show();
    }

    private void configureWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages loaded from file URLs cannot read other file URLs or other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage and the web database are on for pages that rely on client-side storage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        binding.webView.setWebChromeClient(new ConsoleWebChromeClient());
        binding.webView.setVerticalScrollBarEnabled(true);
        binding.webView.setHorizontalScrollBarEnabled(true);

        binding.webView.setWebViewClient(new WebViewClient() {

            // Links clicked inside the page open in the external browser
            @SuppressWarnings ("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                openUrlInExternalBrowser(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                webProgressDialog.dismiss();
            }
        });
    }

    private void openUrlInExternalBrowser(String url) {
        try {
            Intent externalBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(externalBrowserIntent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            DialogFactoryV2.showErrorDialog(this, getString(R.string.error_title), getString(R.string.error_web_view_cannot_open_url), view -> finish());
        }
    }

    private boolean loadUrl() {
        String url = null;
        Intent intent = getIntent();
        // The URL is passed to the WebView whenever the extra exists, even when it is empty. The
        // result is false for a null or empty URL, which makes onCreate show the error dialog.
        if (intent != null && intent.hasExtra(EXTRA_WEBVIEW_URL)) {
            url = intent.getStringExtra(EXTRA_WEBVIEW_URL);
            binding.webView.loadUrl(url);
        }
        return !TextUtils.isEmpty(url);
    }

    private void dismissWebProgressDialog() {
        // Guards against onStop running before createWebProgressDialog has set the field.
        if (webProgressDialog != null) {
            webProgressDialog.dismiss();
        }
    }

    private void addActions() {
        ParkoFloatingActionButton backAction = new ParkoFloatingActionButton(this);
        backAction.setText(getString(R.string.back));
        backAction.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back));
        // The floating button behaves like the system back action.
        backAction.setClickListener(view -> onBackPressed());

        binding.actionContentContainer.addOrUpdateFloatingAction(backAction);
    }
}
