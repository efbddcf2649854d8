/*
 * Sells the pro upgrade through BillingStore. If the item is already owned at creation, the pro
 * flag is set and the screen closes at once. Otherwise the billing layout is shown, and the buy
 * button either unlocks pro or, when the store reports the item unpaid, keeps the screen open and
 * shows the unpaid message.
 */
package com.solrilix.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.solrilix.utils.Constants;

/**
 * Offers the pro upgrade. The pro flag is set only when the store says the item is paid.
 */
public class InAppBillingActivity extends Activity {

	private static final String SKU_PRO = Constants.PRO_VERSION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BillingStore.isOwned(SKU_PRO)) {
			unlockPro();
			return;
		}
		setContentView(R.layout.billing);
		final TextView message = findViewById(R.id.billing_message);
		findViewById(R.id.billing_buy).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BillingStore.buy(SKU_PRO)) {
					unlockPro();
				} else {
					message.setText(R.string.billing_unpaid);
				}
			}
		});
	}

	private void unlockPro() {
		ApplicationSolriLix.getPreferenceManager(this).setPro(true);
		finish();
	}
}
