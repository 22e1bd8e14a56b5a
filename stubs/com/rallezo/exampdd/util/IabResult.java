/*
 * Stand-in for the billing helper's result: whether the operation succeeded.
 */
package com.rallezo.exampdd.util;

public class IabResult {

	private final boolean success;

	public IabResult(boolean success) {
		this.success = success;
	}

	public boolean isFailure() {
		return !success;
	}
}
