/*
 * Settings screen that places an Android layout over the cocos2d layer and keeps its choices in a
 * small name/value table through dbOperation and Khet_table. getData, saveData and updateTable
 * form that store. getData returns "error" when no row exists, and updateTable uses that result to
 * choose between inserting and updating. The constructor makes sure the table exists, then, on the
 * UI thread, inflates the layout, loads stored values into the spinners, toggles and preview
 * image, and attaches listeners that write each change back. When a touch ends, the overlay is
 * removed.
 */
package com.weldadex.KHET;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class Settings extends CCColorLayer {

    /**
     * spinner1 drives the "laserSpeedvalue" key and spinner2 drives "backGroundColorvalue".
     */
    Spinner spinner1, spinner2;
    /**
     * Labels for spinner1. The stored value is the position plus one, so "Blazin" is saved as "1"
     * and "Slow" as "3".
     */
    String[] effects = {
            "Blazin   ",
            "Medium",
            "Slow     "
    };

    /**
     * Labels for spinner2. The position is stored as-is and also picks the preview drawable, e.g.
     * "Sand" is 2, which gives "preview2_hd".
     */
    String[] boardTexture = {
            "Default",
            "Wood",
            "Sand",
            "Metal",
            "Carbon"
    };

    /**
     * tgbutton stores "soundEffects" and tgbutton3 stores "enableOnlineAI".
     */
    ToggleButton tgbutton, tgbutton2, tgbutton3;

    protected Settings(ccColor4B color) {
        super(color);
        this.setIsTouchEnabled(true);
        // Runs before any getData call so the table exists when values are read.
        Settings.initializeDB();

        try {
            // Android views can only be touched on the UI thread, so inflating, lookups and
            // listener setup are all posted there.
            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = CCDirector.sharedDirector().getActivity().getLayoutInflater();
                    // addContentView puts the inflated layout on top of the current content and
                    // fills the screen; ccTouchesEnded later removes it through its root view.
                    CCDirector.sharedDirector().getActivity().addContentView(inflater.inflate(R.layout.settings, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    spinner1 = (Spinner) CCDirector.sharedDirector().getActivity().findViewById(R.id.speed_spinner);
                    spinner2 = (Spinner) CCDirector.sharedDirector().getActivity().findViewById(R.id.function_spinner);
                    final ImageView preview = (ImageView) CCDirector.sharedDirector().getActivity().findViewById(R.id.preview);

                    // Turns the stored board index into a drawable name, e.g. "3" becomes
                    // "preview3_hd", looked up in this package's drawable resources.
                    int imgID = CCDirector.sharedDirector().getActivity().getResources().getIdentifier("preview" + Integer.parseInt(Settings.getData("backGroundColorvalue")) + "_hd", "drawable", "com.weldadex.KHET");
                    preview.setImageResource(imgID);

                    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                            System.out.println("Spinner 1 : " + effects[position]);
                            // Stores the one-based speed value that the setSelection call below
                            // turns back into an index by subtracting one.
                            Settings.updateTable("laserSpeedvalue", "" + (position + 1));
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                            System.out.println("Spinner 2 : " + boardTexture[position]);
                            // Stores the zero-based index and refreshes the preview to match the
                            // new selection.
                            Settings.updateTable("backGroundColorvalue", "" + (position));
                            int imgID = CCDirector.sharedDirector().getActivity().getResources().getIdentifier("preview" + position + "_hd", "drawable", "com.weldadex.KHET");
                            preview.setImageResource(imgID);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    tgbutton = (ToggleButton) CCDirector.sharedDirector().getActivity().findViewById(R.id.toggleButton1);
                    tgbutton3 = (ToggleButton) CCDirector.sharedDirector().getActivity().findViewById(R.id.toggleButton3);

                    // A stored value of 1 checks the toggle; any other number leaves it unchecked.
                    if (Integer.parseInt(Settings.getData("soundEffects")) == 1) {
                        tgbutton.setChecked(true);
                    } else {
                        tgbutton.setChecked(false);
                    }

                    if (Integer.parseInt(Settings.getData("enableOnlineAI")) == 1) {
                        tgbutton3.setChecked(true);
                    } else {
                        tgbutton3.setChecked(false);
                    }

                    // A ToggleButton flips its checked state before the click listener runs, so
                    // isChecked() already gives the new state that gets stored.
                    tgbutton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (tgbutton.isChecked()) {
                                Settings.updateTable("soundEffects", "1");
                            } else {
                                Settings.updateTable("soundEffects", "0");
                            }
                        }
                    });

                    tgbutton3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (tgbutton3.isChecked()) {
                                Settings.updateTable("enableOnlineAI", "1");
                            } else {
                                Settings.updateTable("enableOnlineAI", "0");
                            }
                        }
                    });

                    // Listeners are attached before the adapters, so selections made from here on
                    // go through the handlers above.
                    ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter(CCDirector.sharedDirector().getActivity(), android.R.layout.simple_spinner_item, effects);
                    System.out.println("!1111111");
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    System.out.println("!2221111111");
                    spinner1.setAdapter(spinnerArrayAdapter1);
                    System.out.println("!3331111111");
                    // Subtracting one turns the stored one-based speed back into a spinner index,
                    // e.g. "2" selects "Medium".
                    spinner1.setSelection(Integer.parseInt(Settings.getData("laserSpeedvalue")) - 1);

                    System.out.println("!14444111111");

                    ArrayAdapter spinnerArrayAdapter2 = new ArrayAdapter(CCDirector.sharedDirector().getActivity(), android.R.layout.simple_spinner_item, boardTexture);
                    System.out.println("!1555111111");
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    System.out.println("!11666611111");
                    spinner2.setAdapter(spinnerArrayAdapter2);
                    // The board value is stored zero-based, so it is used directly as the index.
                    spinner2.setSelection(Integer.parseInt(Settings.getData("backGroundColorvalue")));

                }
            });

            // These lines run on the calling thread straight after the post and read the store
            // themselves. Parse or index failures here end up in the catch below.
            System.out.println("backGroundColorvalue  " + Integer.parseInt(getData("backGroundColorvalue")));
            System.out.println("laserSpeedvalue  " + Integer.parseInt(getData("laserSpeedvalue")));
            System.out.println("boardTexture " + boardTexture[Integer.parseInt(getData("backGroundColorvalue"))]);
            System.out.println("effects " + effects[Integer.parseInt(getData("laserSpeedvalue")) - 1]);


        } catch (Exception e) {
            System.out.println("<showIndicator> Exception : " + e.getMessage());
        }
    }

    /**
     * Factory that wraps an opaque white Settings layer in a new scene.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCColorLayer layer = new Settings(ccColor4B.ccc4(255, 255, 255,
                255));
        scene.addChild(layer);
        return scene;
    }

    /**
     * Reads another set of keys, uses the raw values directly as spinner indices with animation
     * on, and checks a toggle only when its value is 1; it never unchecks one.
     */
    void populateSpinners() {

        String spinner1data = Settings.getData("laserSpeed");
        String spinner2data = Settings.getData("BoardTexture");
        String t1 = Settings.getData("SoundEffects");
        String t2 = Settings.getData("showThinking");
        String t3 = Settings.getData("highlightMoves");

        System.out.println(spinner1data + ", " + spinner2data + ", " + t1 + ", " + t2 + ", " + t3);

        spinner1.setSelection(Integer.parseInt(spinner1data), true);
        spinner2.setSelection(Integer.parseInt(spinner2data), true);

        if (Integer.parseInt(t1) == 1) {
            tgbutton.setChecked(true);
        }

        if (Integer.parseInt(t2) == 1) {
            tgbutton2.setChecked(true);
        }

        if (Integer.parseInt(t3) == 1) {
            tgbutton3.setChecked(true);
        }

    }

    /**
     * The create-query array reaches dbOperation only through this constructor; the other methods
     * build dbOperation with just the activity. The table definition comes from Khet_table.
     */
    public static void initializeDB() {

        Khet_table user = new Khet_table();

        String[] tableCreateArray = {user.getDatabaseCreateQuery()
        };

        dbOperation operation = new dbOperation(CCDirector.sharedDirector().getActivity(),
                tableCreateArray);
        operation.open();
        operation.close();
    }

    /**
     * Always inserts a new row with the name and data, without checking for an existing one;
     * updateTable does that check before calling here.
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
     * Looks up the data column of the row whose name column matches filename, ordered by ID
     * ascending with a limit of "1", so at most one row comes back. Returns "error" when there is
     * no match, e.g. for a key that has never been saved.
     */
    public static String getData(String filename) {
        dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
        operationObj.open();
        Khet_table fields = new Khet_table();

        String condition2 = fields.getFileName() + " = '" + filename + "'";
        String[] dbFields4 = {
                fields.getFileData()
        };
        Cursor cursor2 = operationObj.getTableRow(fields.getTableName(), dbFields4, condition2, fields.getID() + " ASC ", "1");
        String file_data = "";
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            do {
                file_data = cursor2.getString(0);

            } while (cursor2.moveToNext());
        } else {

            file_data = "error";
        }

        // Closes the cursor and then the connection opened at the start of this call.
        cursor2.close();
        cursor2.deactivate();
        operationObj.close();
        return file_data;
    }

    /**
     * Upsert by name. If getData reports "error", the value is inserted through saveData;
     * otherwise every row with that name gets the new data. For example, the first write of
     * "soundEffects" inserts a row and later writes update it. getData and saveData open their own
     * connections alongside the one opened here.
     */
    public static void updateTable(String filename, String updt_data) {
        dbOperation operationObj = new dbOperation(CCDirector.sharedDirector().getActivity());
        operationObj.open();
        Khet_table Fields = new Khet_table();

        if (Settings.getData(filename).equals("error")) {
            Settings.saveData(filename, updt_data);
        } else {
            String condition = Fields.getFileName() + " = '" + filename + "'";
            ContentValues initialValues = new ContentValues();

            initialValues.put(Fields.getFileName(), filename);
            initialValues.put(Fields.getFileData(), updt_data);

            operationObj.updateTable(Fields.getTableName(), initialValues, condition);
        }
        operationObj.close();
    }

    void showSettingsPage() {

    }

    /**
     * Any touch that ends removes the overlay's root LinearLayout from its parent on the UI
     * thread. The null check means touches after removal change nothing, and returning true marks
     * the touch as handled.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        try {
            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout root = (LinearLayout) CCDirector.sharedDirector().getActivity().findViewById(R.id.root);
                    if (root != null)
                        ((ViewGroup) root.getParent()).removeView(root);
                }
            });
        } catch (Exception e) {
            System.out.println("<showIndicator> Exception : " + e.getMessage());
        }
        return true;
    }

    protected ArrayList<CCSprite> _projectiles;
    protected ArrayList<CCSprite> _targets;
    protected int _projectilesDestroyed;
}
