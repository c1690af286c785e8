/*
 * Reads a terms URL from its launch intent, opens it in WebViewActivity under the terms title, and
 * finishes during onCreate. Unlike TermsActivity, a missing URL opens nothing, so the activity
 * simply closes. An empty string still opens WebViewActivity, which then shows its error dialog.
 */
package no.evralia.cardboard.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import no.evralia.parko.fredrikstad.R;

public class UnregisteredTermsActivity extends AppCompatActivity {
    private static final String KEY_TERMS_URL = "KEY_TERMS_URL";

    public static Intent createLaunchIntent(Context context, String termsUrl) {
        Intent intent = new Intent(context, UnregisteredTermsActivity.class);
        intent.putExtra(KEY_TERMS_URL, termsUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = buildUrlFromExtra();
        launchWebViewActivity(url);
        finish();
    }

    /**
     * Returns null when the intent has no KEY_TERMS_URL extra.
     */
    private String buildUrlFromExtra() {
        String url = null;

        if (getIntent().hasExtra(KEY_TERMS_URL)) {
            url = getIntent().getStringExtra(KEY_TERMS_URL);
        }
        return url;
    }

    private void launchWebViewActivity(String url) {
        // Without a URL nothing is launched, and onCreate's finish closes this screen with nothing
        // in its place.
        if (url != null) {
            Intent intent = WebViewActivity.createLaunchIntent(
                    this,
                    getString(R.string.terms),
                    url);
            startActivity(intent);
        }
    }
}
