package no.evralia.cardboard.main.payment.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import no.evralia.parko.fredrikstad.R;

public class AddPaymentMethodWebViewClient extends WebViewClient {

    private AddPaymentMethodCallback callback;
    /**
     * Held weakly so the client does not keep the activity alive; once it is collected, intent
     * URLs are consumed without launching anything.
     */
    private WeakReference weakActivity;

    public AddPaymentMethodWebViewClient(final AddPaymentMethodCallback addPaymentMethodCallback, final Activity activity) {
        callback = addPaymentMethodCallback;
        weakActivity = new WeakReference(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        // Returning true stops the WebView from loading the URI itself.
        if (hasParkoScheme(uri)) {
            if (callback != null) {
                callback.onAddPaymentMethodOperationInitialized(uri);
            }
            return true;
        }

        // The content of the intent URL is not used; the launch always targets the same package
        // and data URI.
        if (url.startsWith("intent:")) {
            final Activity activity = (Activity) weakActivity.get();
            if (activity != null) {
                final Intent intent = new Intent();
                intent.setPackage("com.bankid.bus");
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("bankid://www.bankid.com?redirect=null"));
                try {
                    activity.startActivityForResult(intent, 0);
                } catch (final Exception e) {
                    handleError(activity, e);
                }
            }
            return true;
        }

        // Uses the WebView's own context, so this branch does not depend on the weak activity
        // reference.
        if (url.startsWith("bankid://")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (final Exception e) {
                handleError(view.getContext(), e);
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    private void handleError(final Context context, final Exception e) {
        Toast.makeText(context, context.getString(R.string.error_web_view_cannot_open_url), Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onAddPaymentMethodWebError(e);
        }
    }

    private boolean hasParkoScheme(final Uri uri) {
        final String scheme = uri.getScheme();
        // The emptiness check comes first so that a URL without a scheme, where getScheme returns
        // null, is rejected instead of throwing.
        return !TextUtils.isEmpty(scheme) && scheme.equals("parko");
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (callback != null) {
            callback.onAddPaymentMethodWebPageLoadStarted();
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onAddPaymentMethodWebPageLoadFinished();
        }
    }
}
