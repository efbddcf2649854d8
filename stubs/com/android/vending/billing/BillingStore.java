package com.android.vending.billing;

/**
 * Stand-in for Google Play's billing service, which can't be had here. It answers unpaid to
 * every question; only a test's own call to setPaidForTest makes it answer paid.
 */
public final class BillingStore {

	private static boolean paid;

	private BillingStore() {
	}

	/** Whether the item is owned: false unless a test set the store to paid. */
	public static boolean isOwned(String sku) {
		return paid;
	}

	/** Asks to buy the item; true when the store says paid. */
	public static boolean buy(String sku) {
		return paid;
	}

	/** For tests only: what the store answers from now on. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}
}
