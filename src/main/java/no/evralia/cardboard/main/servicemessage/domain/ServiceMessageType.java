/*
 * The four service message kinds the marshaller and store map to.
 */
package no.evralia.cardboard.main.servicemessage.domain;

public enum ServiceMessageType {
    CRITICAL, IMPORTANT, INFORMATION, ADVERTISEMENT
}
