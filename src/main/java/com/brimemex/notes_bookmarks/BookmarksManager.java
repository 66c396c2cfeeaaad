/*
 * Loads saved bookmarks off the UI thread and hands them to the notes/bookmarks list view. The
 * constructor stores the database handler, the TOC and tool index tables and the colour list, and
 * casts the list view to SetbListAdapter. A LoadBookMarks task, run with a list mode and a TOC
 * selector, queries the handler, wraps the nodes in an ExpandBookmarks adapter, and on completion
 * passes adapter and nodes back through that interface. Results live in the manager's fields, so a
 * second task started before the first finishes overwrites them.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.toc_module.JsonTocDataManager;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class BookmarksManager {

    Context context;
    Activity activity;
    private DataBaseHandler dbnbHandler;
    private ArrayList<BookmarkDataNode> bookmarkDataNodes;
    private ExpandBookmarks blistAdapter;
    NotesBookmarksExpandListView notesBookmarksExpandListView;
    private int nblistMode;
    private int whichtoc;
    private Hashtable<String, TocItem> indexTocHash;
    private Hashtable<String, TocItem> indexToolHash;
    private ArrayList<ColorConfiguration> colorslist;
    SetbListAdapter setbListAdapter;


    JsonTocDataManager jsonTocDataManager;

    public BookmarksManager(Activity acitivity, NotesBookmarksExpandListView notesBookmarksExpandListView,
            DataBaseHandler dbnbHandler, Hashtable tocindex, Hashtable toolindex, ArrayList<ColorConfiguration> clrList) {
        this.activity = acitivity;
        context = activity.getApplicationContext();
        this.dbnbHandler = dbnbHandler;
        this.notesBookmarksExpandListView = notesBookmarksExpandListView;
        this.indexTocHash = tocindex;
        this.indexToolHash = toolindex;
        this.colorslist = clrList;

        // If the list view does not implement SetbListAdapter, the cast fails, the error is logged
        // and the field stays null, so onPostExecute would throw when it calls the listener.
        try {
            setbListAdapter = (SetbListAdapter) notesBookmarksExpandListView;
        } catch (ClassCastException e) {
            // The list view does not implement the listener.
        	LogCatManager.printLog(e);
        }

    }

    /**
     * Callback the list view implements to receive the finished adapter together with the node
     * list it was built from.
     */
    public interface SetbListAdapter {
        public void setblistAdapter(ExpandBookmarks bookmarksAdapter, ArrayList<BookmarkDataNode> datanodes);
    }


    public class LoadBookMarks extends AsyncTask<Integer, Void, ExpandBookmarks> {

        @Override
        protected ExpandBookmarks doInBackground(Integer... params) {
            // Expects two parameters, list mode then TOC selector; fewer than two throws
            // ArrayIndexOutOfBoundsException.
            nblistMode = params[0];
            whichtoc = params[1];
            bookmarkDataNodes = new ArrayList<BookmarkDataNode>();

            bookmarkDataNodes = null;
            // Selector 3 loads TOC bookmarks, resolved through indexTocHash with colour settings;
            // selector 2 loads tool bookmarks through indexToolHash; any other value leaves the
            // list null and the adapter is built over null.
            switch (whichtoc) {
                case 3:
                    bookmarkDataNodes = dbnbHandler.giveAllBookmarks(bookmarkDataNodes, indexTocHash
                            , colorslist, Constants.LANGUAGE_NAME);
                    break;
                case 2:
                    bookmarkDataNodes = dbnbHandler.giveAllToolBookmarks(bookmarkDataNodes, indexToolHash,
                            Constants.LANGUAGE_NAME);
                    break;
                default:
                    break;
            }
            // If the adapter constructor throws, the exception is logged and blistAdapter keeps
            // its previous value, which is null on the first run, and that value is returned.
            try {
				blistAdapter = new ExpandBookmarks(context, notesBookmarksExpandListView,
						nblistMode, bookmarkDataNodes, dbnbHandler);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}
            return blistAdapter;
        }

        @Override
        protected void onPostExecute(ExpandBookmarks result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground, so the list view receives the adapter
            // where it can safely touch its views.
            setbListAdapter.setblistAdapter(result, bookmarkDataNodes);
        }

    }
}
