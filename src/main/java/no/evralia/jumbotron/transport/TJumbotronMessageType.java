/*
 * The four values a TJumbotronMessage can carry in its type field.
 */
package no.evralia.jumbotron.transport;

public enum TJumbotronMessageType {
    CRITICAL, IMPORTANT, INFORMATION, AD
}
