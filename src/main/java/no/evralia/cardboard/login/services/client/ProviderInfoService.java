/*
 * Client service of type PROVIDER that wraps one provider info object fixed at construction.
 */
package no.evralia.cardboard.login.services.client;

import no.evralia.cardboard.main.history.domain.ProviderInfo;

public class ProviderInfoService extends ClientService {

    public final ProviderInfo provider;

    public ProviderInfoService(ProviderInfo provider) {
        super(ClientServiceType.PROVIDER);
        this.provider = provider;
    }

}
