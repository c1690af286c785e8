/*
 * Supplies the HTTP settings that JumbotronRequestExecutor passes to the library: a fixed user
 * agent, log tag, JSON content type, and connect and response timeouts. The host and token come
 * from persisted state. The package-private constructor builds both persistors once from the
 * Context. The host and the headers are looked up again on every call, so a changed stored host or
 * token shows up in later requests.
 */
package no.evralia.jumbotron.comm;

import android.content.Context;

import com.tortevio.aquarius_http.config.HttpConnectionConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.utils.ParkoLog;

public class JumbotronConnectionConfig implements HttpConnectionConfig {

    private final AccountPersistor accountPersistor;
    private final JumbotronConnectionPersistor connectionPersistor;
    /**
     * This field is static, so one built string is shared by every instance; it is filled on the
     * first getUserAgent call.
     */
    private static String userAgent;
    private final ParkoLog logger = new ParkoLog();

    JumbotronConnectionConfig(Context context) {
        accountPersistor = new AccountPersistor(context);
        connectionPersistor = new JumbotronConnectionPersistor(context);
    }

    @Override
    public String getUserAgent() {
        if (userAgent == null) {
            userAgent = buildUserAgent();
        }
        return userAgent;
    }

    private static String buildUserAgent() {
        return "Android/Cardboard(fredrikstad-4.11.6)/1.3.39";
    }

    @Override
    public String getLogTag() {
        return "Parko";
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map getDefaultHeaders() {
        Map map = new HashMap();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("X-PartnerId", "fredrikstad");
        addLocaleHeader(map);
        addTokenHeader(map);
        return map;
    }

    private void addLocaleHeader(Map map) {
        String locale = buildLocale();
        map.put("X-GLTLocale", locale);
    }

    private String buildLocale() {
        Locale locale = Locale.getDefault();
        // A default locale with language "en" and country "US" gives "en_US_fredrikstad"; a locale
        // without a country gives "en__fredrikstad".
        return String.format("%s_%s_%s", locale.getLanguage(), locale.getCountry(), "fredrikstad");
    }

    private void addTokenHeader(Map map) {
        // When no token is stored, the X-Token header is left out entirely rather than sent empty.
        if (accountPersistor.hasToken()) {
            String token = accountPersistor.getToken();
            map.put("X-Token", token);
        }
    }

    @Override
    public String getHost() {
        return connectionPersistor.getHost();
    }

    @Override
    public int getConnectTimeout() {
        return 10;
    }

    @Override
    public int getConnectionResponseTimeout() {
        return 30;
    }
}
