/*
 * Links RegisterTask to its host: one method runs the request on the worker thread, the other gets
 * the resulting exception or null on the main thread.
 */
package no.evralia.cardboard.register;

import no.evralia.cardboard.input.InputForm;

public interface RegisterTaskCallbacks {

    Exception executeRegisterRequestInBackground(final InputForm formFields);

    void onPostRegisterRequest(final Exception e);
}
