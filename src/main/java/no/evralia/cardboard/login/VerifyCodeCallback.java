/*
 * Declares an empty interface that has no methods.
 */
package no.evralia.cardboard.login;

public interface VerifyCodeCallback {

}
