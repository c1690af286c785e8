/*
 * Works out the terms URL from the stored TermsService, opens it in WebViewActivity under the
 * terms title, and finishes itself in onStart so it does not stay on the back stack. A relative
 * URL is prefixed with a fixed base. With no service, an empty URL or one that fails to parse,
 * WebViewActivity still opens, but with a null URL, so it shows its error dialog.
 */
package no.evralia.cardboard.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URI;
import java.net.URISyntaxException;

import no.evralia.cardboard.login.services.client.TermsService;
import no.evralia.cardboard.login.services.client.store.TermsServiceStore;
import no.evralia.parko.fredrikstad.R;

public class TermsActivity extends AppCompatActivity {
    /**
     * Starts as null and is set only by buildUrlExtra in onCreate.
     */
    String extraUrl = null;

    public static Intent createLaunchIntent(final Context context) {
        return new Intent(context, TermsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getString(R.string.terms);
        extraUrl = buildUrlExtra(extraUrl);
        launchWebViewActivity(extraUrl, title);
    }

    /**
     * Returns the argument unchanged, null here, when there is no service or its termsUrl is
     * empty.
     */
    private String buildUrlExtra(String extra) {

        TermsServiceStore termsServiceStore = new TermsServiceStore(this);
        TermsService termService = (TermsService) termsServiceStore.get();

        if (termService != null && !TextUtils.isEmpty(termService.termsUrl)) {
            extra = getUrl(termService);
        }

        return extra;
    }

    private String getUrl(final TermsService termsService) {
        try {
            URI termsUri = new URI(termsService.termsUrl);
            // An absolute URI, one with a scheme, is used as given; a relative path such as
            // terms.html is appended to the fixed base.
            if (termsUri.isAbsolute()) {
                return termsService.termsUrl;
            } else {
                return "https://service.example/" + termsService.termsUrl;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Reached only on URISyntaxException; the caller passes this null on to WebViewActivity.
        return null;
    }

    private void launchWebViewActivity(final String url, final String title) {
        Intent intent = WebViewActivity.createLaunchIntent(this, title, url);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Finishing here, after onCreate has started WebViewActivity, removes this activity as
        // soon as it would become visible.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
