/*
 * Handles the alert's OK button for ShowAlertRunnable; a click adds nothing to the dialog's own
 * dismissal.
 */
package com.weldadex.KHET;

import android.content.DialogInterface;

class ShowAlertClickListener implements DialogInterface.OnClickListener {
	final ShowAlertRunnable outer;

	ShowAlertClickListener(ShowAlertRunnable r) {
		this.outer = r;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
