package com.amap.api.mapcore.util;

/**
 * Result of an update check; errorMessage is stored, but nothing here reads it.
 */
public final class CheckResult {

	private boolean hasUpdate;
	private String errorMessage;

	public final void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public final void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public final boolean isHasUpdate() {
		return this.hasUpdate;
	}

}
