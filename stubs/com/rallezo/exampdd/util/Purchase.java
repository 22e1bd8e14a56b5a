/*
 * Stand-in for the billing helper's purchase: the SKU bought.
 */
package com.rallezo.exampdd.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
