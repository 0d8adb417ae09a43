/*
 * Builds and shows a titled alert with one OK button, attached to the activity held by the cocos2d
 * director, when run.
 */
package com.weldadex.KHET;

import android.app.AlertDialog;

import org.cocos2d.nodes.CCDirector;

class ShowAlertRunnable implements Runnable {
	private final String msg;
	private final String title;

	ShowAlertRunnable(String t, String m) {
		this.title = t;
		this.msg = m;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setTitle(this.title);
		builder.setIcon(R.drawable.not_icon);

		// With cancelable off, Back and outside taps cannot close it, so only OK dismisses the
		// dialog.
		builder.setMessage(this.msg).setCancelable(false)
				.setPositiveButton("OK", new ShowAlertClickListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}
}
