/*
 * Shows a yes/no dialog when the charger is plugged in; yes arms charger protection as MODE 1 with
 * the charge_on notification, and either answer closes the activity.
 */
package com.quatalia.antitheft;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Opened by ChargePlugUnPlugRec on plug-in: asks whether to turn charger protection on.
 */
public class AlertDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.showConfirmDialog(this, getString(R.string.app_name), getString(R.string.ask_charge_protect),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.arm(AlertDialogActivity.this, 1, R.string.charge_on);
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No only closes the activity; MODE is left as it is.
						finish();
					}
				});
	}
}
