/*
 * Test host activity that places a MakeNotesAndBookmarks fragment in its layout container and
 * answers the fragment's data queries with fixed values.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.brimemex.general_surgery_apocketcards.JsoanReader;
import com.brimemex.general_surgery_apocketcards.R;

public class MainActivitycals extends Activity implements MakeNotesAndBookmarks.DataInterface {
      DataBaseHandler dbnbHandler;
      String currentPage;
      
      JsoanReader jsoanReader;
      public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_activity);

       context = getApplicationContext();
        
         dbnbHandler = new DataBaseHandler(context);
         
         android.app.FragmentManager fragmentManager = getFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
         // The handler is passed in, so the fragment's onAttach sees a non-null handler and does
         // not create a second one.
         MakeNotesAndBookmarks makeNotesAndBookmarks = new MakeNotesAndBookmarks(this,dbnbHandler);
          // Add the fragment to the example container
          fragmentTransaction.add(R.id.example, makeNotesAndBookmarks);
          // Commit the transaction  
          fragmentTransaction.commit();
          currentPage="hii";                      
              
    }

	/**
	 * Matches the first argument against five keys and returns a fixed string for each; any other
	 * key gives null, and a call with no arguments throws because params[0] is read first. With
	 * these values makeNote parses "1" as the selector and, since the page number does not start
	 * with "interactive_", looks up a page note for guideline "0".
	 */
	@Override
	public String getData(String... params) {

		if (params[0].equals("tochtmlfileNo")) {
			return "DETP122_1.1.0.0";
		} else if (params[0].equals("staticGLNo")) {
			return "0";
		} else if (params[0].equals("toolHtmlNo")) {
			return "interactive_00010";
		} else if (params[0].equals("whichtoc")) {
			return "1";
		}else if(params[0].equals("color"))
			return "1"; // color id
		return null;
	}	

}
