/*
 * Loads saved notes off the UI thread and hands them to the notes/bookmarks list view. The
 * constructor stores the database handler, the TOC and tool index tables and the colour list, and
 * casts the list view to SetListAdapter. A LoadNotes task, run with a list mode and a TOC
 * selector, queries the handler, wraps the nodes in an ExpandNotes adapter, and on completion
 * passes adapter and nodes back through that interface. Results are stored in the manager's
 * fields, so overlapping tasks overwrite each other.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.appbehavior.Constants;
import com.brimemex.toc_module.TocItem;

import java.util.ArrayList;
import java.util.Hashtable;

public class NotesManager {

    Context context;
    Activity activity;
    private DataBaseHandler dbnbHandler;
    private ArrayList<BookmarkDataNode> bookmarkDataNodes;
    public ExpandNotes nlistAdapter;
    NotesBookmarksExpandListView notesBookmarksExpandListView;
    private int nblistMode;
    private int whichtoc;
    private Hashtable<String, TocItem> indexTocHash;
    private Hashtable<String, TocItem> indexToolHash;
    public ArrayList<ColorConfiguration> colorslist;
    SetListAdapter setListAdapter;

    public NotesManager(Activity acitivity, NotesBookmarksExpandListView notesBookmarksExpandListView, DataBaseHandler dbnbHandler, Hashtable tocindex, Hashtable toolindex, ArrayList<ColorConfiguration> clrList) {
        this.activity = acitivity;
        context = activity.getApplicationContext();
        this.dbnbHandler = dbnbHandler;
        this.notesBookmarksExpandListView = notesBookmarksExpandListView;
        this.indexTocHash = tocindex;
        this.indexToolHash = toolindex;
        this.colorslist = clrList;

        // A failed cast is ignored without logging and leaves setListAdapter null, so
        // onPostExecute would throw when it calls the listener.
        try {
            setListAdapter = (SetListAdapter) notesBookmarksExpandListView;
        } catch (ClassCastException e) {
            // The list view does not implement the listener.
        }
    }

    /**
     * Callback the list view implements to receive the notes adapter and the node list it was
     * built from.
     */
    public interface SetListAdapter {
        public void setnlistAdapter(ExpandNotes somethingList, ArrayList<BookmarkDataNode> datanodes);
    }

    public class LoadNotes extends AsyncTask<Integer, Void, ExpandNotes> {

        @Override
        protected ExpandNotes doInBackground(Integer... params) {
            // Expects list mode then TOC selector; fewer parameters throw
            // ArrayIndexOutOfBoundsException.
            nblistMode = params[0];
            whichtoc = params[1];

            colorslist = NotesManager.this.colorslist;
            bookmarkDataNodes = null;

            // Selector 3 loads guideline notes with colour settings through indexTocHash, selector
            // 2 loads tool notes through indexToolHash, and any other value leaves the list null.
            switch (whichtoc) {

                case 3:
                    bookmarkDataNodes = dbnbHandler.giveAllNotes(bookmarkDataNodes, indexTocHash, colorslist, Constants.LANGUAGE_NAME);
                    break;

                case 2:
                    bookmarkDataNodes = dbnbHandler.giveAllToolNotes(bookmarkDataNodes, indexToolHash, Constants.LANGUAGE_NAME);
                    break;

                default:
                    break;
            }

            // The adapter is built here on the background thread; any exception from its
            // constructor ends the task.
            nlistAdapter = new ExpandNotes(context, notesBookmarksExpandListView, nblistMode, bookmarkDataNodes, dbnbHandler);

            return nlistAdapter;
        }


        @Override
        protected void onPostExecute(ExpandNotes result) {
            super.onPostExecute(result);
            // Runs on the UI thread and hands the adapter and the same node list to the list view.
            setListAdapter.setnlistAdapter(result, bookmarkDataNodes);
        }

    }
}
