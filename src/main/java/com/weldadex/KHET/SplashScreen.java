/*
 * Shows the splash layout for two seconds, then closes itself and opens SimpleGame with a zoom
 * transition. The indicator helpers here act on the calling thread and share the progressDialog
 * field.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

public class SplashScreen extends Activity {

	ProgressDialog progressDialog;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);

		creatingSplashScreen();

	}

	private void creatingSplashScreen() {
		// Runs 2000 ms in total and ticks every 1000 ms; the ticks only log the time remaining,
		// and onFinish makes the switch.
		new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
				System.out.println(" millisUntilFinished " + millisUntilFinished);
			}

			public void onFinish() {
				freeMemory();

				// finish removes the splash, so pressing back from SimpleGame does not return to
				// it.
				finish();
				startActivity(new Intent(SplashScreen.this, SimpleGame.class));
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}.start();
	}

	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public void showIndicator(final String msg) {

		try {
			progressDialog = ProgressDialog.show(this, "", msg, true);
		} catch (Exception e) {
			System.out.println("<showAlertOK> 1111111 Exception : " + e.getMessage());
		}

	}

	public void hideIndicator() {

		try {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		} catch (Exception e) {

			System.out.println("<showAlertOK> 2222222222 Exception : " + e.getMessage());
		}

	}

}
