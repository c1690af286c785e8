/*
 * Declares an empty class that has no fields or methods.
 */
package no.evralia.cardboard.login;

public class PhoneNumberBundleManager {

}
