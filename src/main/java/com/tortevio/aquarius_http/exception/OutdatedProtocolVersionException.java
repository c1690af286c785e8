package com.tortevio.aquarius_http.exception;

/**
 * Thrown when the server forces a client upgrade; carries where the upgrade is found.
 */
public class OutdatedProtocolVersionException extends RequestExecutorException {

	private final String upgradeURL;

	/**
	 * The message is always the same; the upgrade location is only available through
	 * getUpgradeURL.
	 */
	public OutdatedProtocolVersionException(String upgradeURL) {
		super("Client upgrade required");
		this.upgradeURL = upgradeURL;
	}

	public String getUpgradeURL() {
		return upgradeURL;
	}

}
