/*
 * Holds a signed-in user's id, access token, refresh token and active service id in final fields,
 * and is serializable. The nested builder collects the same four values through chained setters,
 * and build passes them to the constructor. Values that were never set stay 0 for the id and null
 * for the strings.
 */
package no.evralia.cardboard.login.account;

import java.io.Serializable;

public class AccountDetails implements Serializable {

    private final long userId;
    private final String token, refreshToken, activeServiceId;

    public AccountDetails(long userId, String token, String refreshToken, String activeServiceId) {
        this.userId = userId;
        this.token = token;
        this.refreshToken = refreshToken;
        this.activeServiceId = activeServiceId;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getActiveServiceId() {
        return activeServiceId;
    }

    public static class AccountDetailsBuilder {

        private long userId;
        private String token;
        private String refreshToken;
        private String activeServiceId;

        public AccountDetailsBuilder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public AccountDetailsBuilder token(String token) {
            this.token = token;
            return this;
        }

        public AccountDetailsBuilder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public AccountDetailsBuilder activeServiceId(String activeServiceId) {
            this.activeServiceId = activeServiceId;
            return this;
        }

        /**
         * Performs no validation. A builder with nothing set produces userId 0 and null strings,
         * and AccountPersistor later reports userId 0 as no user.
         */
        public AccountDetails build() {
            return new AccountDetails(userId, token, refreshToken, activeServiceId);
        }

    }

}
