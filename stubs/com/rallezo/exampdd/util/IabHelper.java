/*
 * Stand-in for the in-app billing helper: no store is reached. Setup succeeds, the inventory holds
 * only the purchases that a test's own call puts into it, and a purchase flow ends with the
 * purchase that the inventory holds for its SKU, or without one.
 */
package com.rallezo.exampdd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public final Inventory inventory = new Inventory();
	private boolean setupDone = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(setupDone), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		Purchase purchase = setupDone ? inventory.getPurchase(sku) : null;
		listener.onIabPurchaseFinished(new IabResult(purchase != null), purchase);
	}

	/**
	 * No flow here waits for an activity result, so none is handled.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Every operation here ends before it returns, so there is no pending one to end.
	 */
	public void flagEndAsync() {
	}

	public void dispose() {
		setupDone = false;
	}
}
