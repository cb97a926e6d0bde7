package com.amap.api.mapcore.util;

/**
 * Result of an update check; version is stored, but nothing here reads it.
 */
public final class CheckResult {

	private boolean hasUpdate;
	private String version;

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public final boolean isHasUpdate() {
		return this.hasUpdate;
	}

}
