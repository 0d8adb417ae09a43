/*
 * Hosts the game's main full-screen activity: onCreate sets up the window and GL surface, prepares
 * the local database, starts MyService when it is not already running and a multiPlayerService row
 * is stored, then hands the surface to the shared CCDirector and runs the NewSplashScreen scene.
 * Static helpers read, insert and upsert name/data rows through dbOperation and Khet_table, using
 * the director's activity as the context. Lifecycle callbacks pause and resume the director, and
 * back or home key presses open an exit confirmation dialog. The progressDialog field links
 * showIndicator to hideIndicator.
 */
package com.weldadex.KHET;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class SimpleGame extends Activity {
	protected CCGLSurfaceView _glSurfaceView;
	/**
	 * Assigned by showIndicator's runnable on the UI thread and dismissed by hideIndicator; it
	 * stays null until that runnable has run.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An OutOfMemoryError anywhere in setup is caught and reported by a toast, and the
		// remaining setup steps are skipped.
		try {
			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			_glSurfaceView = new CCGLSurfaceView(this);
			setContentView(_glSurfaceView);

			// Runs before the getData call below, so the database and table names are set before
			// the service check reads from them.
			initializeDB();

			// getData returns "error" when no row is stored under that name, so the service starts
			// only when such a row exists and no MyService instance is already running.
			if (!isMyServiceRunning() && !getData("multiPlayerService").equalsIgnoreCase("error")) {
				startService(new Intent(this, MyService.class));
			}

			// Finalization and garbage collection are only requests to the runtime; they are made
			// both before and after the scene is set up.
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();

			CCDirector.sharedDirector().setDeviceOrientation(2);
			CCDirector.sharedDirector().attachInView(_glSurfaceView);
			CCDirector.sharedDirector().setDisplayFPS(false);
			// An interval of 1/60 s asks the director for about 60 frames per second.
			CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

			CCScene scene = NewSplashScreen.scene();
			CCDirector.sharedDirector().runWithScene(scene);

			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
		} catch (OutOfMemoryError e) {
			Toast.makeText(this.getApplicationContext(),
					"Your system may be running on Low Memory. Please free some memory to run this application.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posts to the director activity's UI thread, where dialogs must be built; the dialog is
	 * indeterminate, and its handle is kept for hideIndicator.
	 */
	public void showIndicator(final String msg) {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					progressDialog = ProgressDialog.show(CCDirector.sharedDirector().getActivity(), "", msg, true);
				}
			});
		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : " + e.getMessage());
		}
	}

	public void hideIndicator() {
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			System.out.println("<showAlertOK> Exception : " + e.getMessage());
		}
	}

	/**
	 * Frees memory, then posts a dialog that cannot be cancelled: YES dismisses it and finishes
	 * this activity, while NO only dismisses it, so the user must pick one.
	 */
	public void showAlertOKCancel(final String title, final String msg) {
		freeMemory();
		try {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setTitle(title);
					builder.setIcon(R.drawable.alert_icon);
					builder.setMessage(msg).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							SimpleGame.this.finish();
						}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		} catch (Exception e) {
			System.out.println("<showAlertOKCancel> Exception : " + e.getMessage());
		}
	}

	/**
	 * Scans every running service (Integer.MAX_VALUE removes the count cap) and matches MyService
	 * by its fully qualified class name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		System.out.println("onPause onPause onPause");
		// The director is paused before the activity's own pause so rendering stops first;
		// onResume restarts it after super.onResume.
		CCDirector.sharedDirector().onPause();
		super.onPause();
		freeMemory();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume onResume  onResume");
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy onDestroy  onDestroy");
		freeMemory();
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("onKeyDown onKeyDown  onKeyDown ");
		System.out.println(keyCode + "== " + KeyEvent.KEYCODE_HOME + ", KeyEvent.KEYCODE_BACK : " + KeyEvent.KEYCODE_BACK);
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			System.out.println("KEYCODE_HOME KEYCODE_HOME  KEYCODE_HOME");
			showAlertOKCancel("KHET 2.0", "Are you sure you want to exit");
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("KEYCODE_BACK KEYCODE_BACK  KEYCODE_BACK");
			showAlertOKCancel("KHET 2.0", "Are you sure you want to exit");
		}
		return false;
	}

	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Sets the database and table names in GlobalClass, then opens and closes a dbOperation built
	 * with Khet_table's creation query; any exception is only logged.
	 */
	public static void initializeDB() {
		try {
			GlobalClass.DBNAME = "KHET_MOVES.db";
			GlobalClass.TABLE_NAME = "KEHT_MOVES";

			Khet_table user = new Khet_table();
			String TABLE_CREATE_QUERY[] = new String[1];
			TABLE_CREATE_QUERY[0] = user.getDatabaseCreateQuery();

			dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(), TABLE_CREATE_QUERY);
			operation.open();
			operation.close();
		} catch (Exception e) {
			System.out.println("ERR DBBBB : " + e.getMessage());
		}
	}

	/**
	 * Inserts a new row pairing the name with the data and does not check for an existing row;
	 * updateTable is the path that replaces an existing row.
	 */
	public static void saveData(String filename, String data) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();

		ContentValues initialValues = new ContentValues();
		initialValues.put(Fields.getFileName(), filename);
		initialValues.put(Fields.getFileData(), data);

		operationObj.insertTableData(Fields.getTableName(), initialValues);

		operationObj.close();
	}

	/**
	 * Fetches the data column for rows whose name matches, ordered by ID ascending; when nothing
	 * matches it returns the text "error", which callers test to detect absence.
	 */
	public static String getData(String filename) {
		String file_data = "";
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table fields = new Khet_table();

		// quotes are doubled so the name stays a single SQL literal
		String condition = fields.getFileName() + " = '" + String.valueOf(filename).replace("'", "''") + "'";
		String[] fetchFields = { fields.getFileData() };

		Cursor cursor = operationObj.getTableRow(fields.getTableName(), fetchFields, condition, fields.getID() + " ASC ", "1");

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			// If several rows come back, the loop keeps the value of the last row read.
			do {
				file_data = cursor.getString(0);
			} while (cursor.moveToNext());
		} else {
			file_data = "error";
		}

		cursor.close();
		cursor.deactivate();
		operationObj.close();
		return file_data;
	}

	/**
	 * Acts as an upsert: if getData reports "error", the pair is inserted through saveData;
	 * otherwise every row with that name has its data replaced.
	 */
	public static void updateTable(String filename, String updt_data) {
		dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
		operationObj.open();
		Khet_table Fields = new Khet_table();
		if (getData(filename).equals("error")) {
			saveData(filename, updt_data);
		} else {
			// Uses the same quote doubling as getData, so a name like it's becomes 'it''s' inside
			// the condition.
			String condition = Fields.getFileName() + " = '" + String.valueOf(filename).replace("'", "''") + "'";

			ContentValues initialValues = new ContentValues();
			initialValues.put(Fields.getFileName(), filename);
			initialValues.put(Fields.getFileData(), updt_data);

			operationObj.updateTable(Fields.getTableName(), initialValues, condition);
		}
		operationObj.close();
	}
}
