/*
 * Base class for behaviour configs, giving static helpers that turn JSON arrays or objects into
 * colour, string, float and int arrays. Each helper walks the array in order and throws
 * JSONException on a missing or mistyped entry.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Behavior {

    public static final String ENABLE = "enable";
    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";

    public Behavior() {
    }



    public static int[] getColors(JSONArray arr) throws JSONException{
        int tempArray[] = new int[arr.length()];
        for (int i=0; i< arr.length(); i++) {
            // A string that Color.parseColor cannot read throws IllegalArgumentException, not
            // JSONException.
            tempArray[i] = Color.parseColor(arr.getString(i));
        }
        return tempArray;
    }

    public static String[] getStrings(JSONArray arr) throws JSONException{
        String[] tempArray = new String[arr.length()];
        for (int i=0; i< arr.length(); i++) {
            tempArray[i] = arr.getString(i);
        }
        return tempArray;
    }

    public static float[] getCornersRedious(JSONArray arr) throws JSONException{
        float tempArray[] = new float[arr.length()];
        for (int i=0; i< arr.length(); i++) {
            // Values are read with getInt and widened to float, so a fraction such as 2.5 becomes
            // 2.0.
            tempArray[i] = arr.getInt(i);
        }
        return tempArray;
    }

    public static int[] getInts(JSONArray arr)throws JSONException{
        int[] tempArray = new int[arr.length()];
        for (int i=0; i< arr.length(); i++){
            tempArray[i] = arr.getInt(i);
        }
        return tempArray;
    }

    public static int[] getColor(JSONObject obj)throws JSONException{
        int[] tempArray = new int[1];
        // Builds one opaque colour from the red, green and blue ints, each expected in 0–255, and
        // wraps it in a one-element array.
        tempArray[0] = Color.rgb(obj.getInt(RED), obj.getInt(GREEN), obj.getInt(BLUE));
        return tempArray;
    }
}
