/*
 * Persists the terms URL of a TermsService in the inherited sharedPrefs and returns a TermsService
 * only while a URL is stored.
 */
package no.evralia.cardboard.login.services.client.store;

import android.content.Context;

import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.TermsService;

public class TermsServiceStore extends ClientServiceStore {

    private static final String KEY_TERMS_URL = "KEY_TERMS_URL";

    public TermsServiceStore(Context context) {
        super(context);
    }

    @Override
    public void save(ClientService service) {
        TermsService termsService = (TermsService) service;

        // Saving null, or a service whose termsUrl is null, writes null, which Android treats as
        // removing the key, so later get calls return null.
        sharedPrefs.edit()
                .putString(KEY_TERMS_URL, termsService != null ? termsService.termsUrl : null)
                .apply();
    }

    @Override
    public ClientService get() {
        String termsUrl = sharedPrefs.getString(KEY_TERMS_URL, null);

        ClientService clientService = null;
        if (termsUrl != null) {
            TermsService termsService = new TermsService();
            termsService.termsUrl = termsUrl;

            clientService = termsService;
        }

        return clientService;
    }
}
