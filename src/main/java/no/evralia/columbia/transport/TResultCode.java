package no.evralia.columbia.transport;

/**
 * Result code for RPC calls.
 */
public enum TResultCode {
    /**
     * Outcome of an RPC call; SUCCESS is the default in TBaseResponse.
     */
    SUCCESS, TEMPORARY_ERROR, PERMANENT_ERROR
}
