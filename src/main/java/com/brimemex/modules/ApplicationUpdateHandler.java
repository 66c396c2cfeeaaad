/*
 * Stores one of three update modes (automatic update, automatic check, manual) as boolean flags in
 * a preference store wrapped by TemporaryDataManager. The constructor seeds defaults once. Each
 * setter rewrites all three flags and commits. Each getter reads the stored flag rather than the
 * in-memory fields, so values persist across instances that share the same preference name.
 */
package com.brimemex.modules;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class ApplicationUpdateHandler {
    private TemporaryDataManager tempdataHandler;
    private static final String FIRST_TIME = "NOT_FIRST_TIME";
    private final static String MANUAL = "MANUAL";
    private final static String AUTO_CHECK = "AutoCheck";
    private final static String AUTO_UPDATE = "AutoUpdate";
    /**
     * Hold only the mode last requested through a setter; setValues writes them to storage, and
     * nothing else reads them back.
     */
    private boolean autoUpdate, autoCheck, manual;

    /**
     * 
     * Constructor
     * @param context context of the application
     * @param sharedPreferenceName Name of sharedPreference file
     */
    public ApplicationUpdateHandler(Context context, String sharedPreferenceName) {
        tempdataHandler = new TemporaryDataManager(context, sharedPreferenceName);
        init();
    }

    /**
     * Initialize sharedPreference
     */
    private void init() {
        // Defaults are written only while the stored marker reads false; afterwards the marker
        // stays true, so later user choices are not reset.
        boolean firstTime = tempdataHandler.getBoolean(FIRST_TIME);
        if (!firstTime) {
            tempdataHandler.setBoolean(FIRST_TIME, true);
            tempdataHandler.setBoolean(AUTO_UPDATE, true);
            tempdataHandler.setBoolean(AUTO_CHECK, false);
            tempdataHandler.setBoolean(MANUAL, false);
            tempdataHandler.commit();
        }
    }

    /**
     * Writing all three keys together keeps exactly one mode true after any setter.
     */
    private void setValues() {
        tempdataHandler.setBoolean(AUTO_UPDATE, autoUpdate);
        tempdataHandler.setBoolean(AUTO_CHECK, autoCheck);
        tempdataHandler.setBoolean(MANUAL, manual);
        tempdataHandler.commit();
    }

    public void setAutoUpdate() {
        this.autoUpdate = true;
        this.autoCheck = false;
        this.manual = false;
        setValues();
    }

    public void setManual() {
        this.autoUpdate = false;
        this.autoCheck = false;
        this.manual = true;
        setValues();
    }

    public void setAutoCheck() {
        this.autoUpdate = false;
        this.autoCheck = true;
        this.manual = false;
        setValues();
    }

    public boolean isAutoUpdate() {
        return tempdataHandler.getBoolean(AUTO_UPDATE);
    }

    public boolean isAutoCheck() {
        return tempdataHandler.getBoolean(AUTO_CHECK);
    }

    public boolean isManual() {
        return tempdataHandler.getBoolean(MANUAL);
    }

}
