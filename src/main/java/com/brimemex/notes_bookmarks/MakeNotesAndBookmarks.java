/*
 * Fragment that shows bookmark and note buttons plus a note editing frame, and loads the stored
 * note for the current page. The host activity must implement DataInterface: onAttach casts it,
 * and makeNote asks it for the TOC selector and page keys, then looks the note up through
 * DataBaseHandler. onCreateView must run before makeNote, because it binds the views makeNote
 * writes to. A text watcher keeps isNoted in step with whether the note field is empty.
 */
package com.brimemex.notes_bookmarks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.toc_module.TocLoader;

public class MakeNotesAndBookmarks extends Fragment implements View.OnClickListener {

    private View v;
    int whichtoc;

    private LinearLayout llNoteFrame; // contains the complete note frame, shown when a note is opened
    public boolean isNotepopupUIThread;
    private ImageView bookMarks;
    private ImageView notes;
    public boolean isNoted;
    public boolean isNotepopup;
    private EditText edittextNote;
    private ImageView imgSaveNote;
    private ImageView imgASaveNote;
    private ImageView imgDeleteNote;
    public boolean isnoteedited;
    public String notetosave;
    private InputMethodManager inputMethodManager;
    int notetickdrawable;
    int noteuntickdrawable;
    private Drawable drawable;
    private int sdk;
    private Activity activity;
    private DataBaseHandler dbnbHandler;
    private Drawable favtickdrawable;
    private int imageName;
    private Drawable favuntickdrawable;
    int notedrawable;
    private TocLoader tocLoader;


    /**
     * Used when the system recreates the fragment; activity and handler are then set only in
     * onAttach.
     */
    public MakeNotesAndBookmarks() {
        sdk = android.os.Build.VERSION.SDK_INT;
    }

    /**
     * The given handler is kept by onAttach, which creates one only when this field is null.
     */
    public MakeNotesAndBookmarks(Activity activity, DataBaseHandler dataBaseHandler) {

        this.activity = activity;
        sdk = android.os.Build.VERSION.SDK_INT;
        this.dbnbHandler = dataBaseHandler;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.notes_bookmarks_frame_layout, container, false);

        /*
         * Get the View Reference
		 */
        bookMarks = (ImageView) v.findViewById(R.id.imgBookmark);
        bookMarks.setOnClickListener(this);

        notes = (ImageView) v.findViewById(R.id.imgNotes);
        notes.setOnClickListener(this);

        llNoteFrame = (LinearLayout) v.findViewById(R.id.llNoteFrame);
        edittextNote = (EditText) v.findViewById(R.id.edittextNotes);
        imgSaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
        imgSaveNote.setOnClickListener(this);

        // Looks up the same btnSaveNote id as imgSaveNote, so both fields refer to one view and
        // the listener is set on it twice.
        imgASaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
        imgASaveNote.setOnClickListener(this);

        imgDeleteNote = (ImageView) v.findViewById(R.id.btnDeleteNote);
        imgDeleteNote.setOnClickListener(this);


        edittextNote.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, whitespace included, marks the note as present.
                if (s.toString().equals(""))
                    isNoted = false;
                else
                    isNoted = true;

            }
        });


        // Set the View based on the Fragment Creation
        setViewProfile();
        return v;
    }

    public void setViewProfile() {

    }

    /**
     * Applies the drawable field as the view's background; below API 16 it uses
     * setBackgroundDrawable because setBackground only exists from API 16. A view that is not an
     * ImageView throws ClassCastException at the cast.
     */
    @SuppressLint("NewApi")
	public void setDrawable(View oldImage){
        if(sdk<16)
            ((ImageView)oldImage).setBackgroundDrawable(drawable);
        else
            ((ImageView)oldImage).setBackground(drawable);

    }

    /**
     * Key-based lookup the host supplies; makeNote uses the keys whichtoc, tochtmlfileNo,
     * staticGLNo and toolHtmlNo.
     */
    public interface DataInterface {

        public String getData(String... param);

    }

    private DataInterface di;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement DataInterface.
        di = (DataInterface) activity;
        this.activity = activity;
        if (dbnbHandler == null)
            dbnbHandler = new DataBaseHandler(activity);


    }

    @Override
    public void onClick(View v) {

    }


    public void makeNote() {
        // The flag is cleared just before the test, so the frame is shown and the note reloaded on
        // every call.
        isNotepopup = false;
        if (!isNotepopup) {
            llNoteFrame.setVisibility(View.VISIBLE);
            isNotepopup = true;
            edittextNote.setText("");
            // The selector must be a numeric string, otherwise parseInt throws
            // NumberFormatException. Selector 1 loads a tool note when the page number starts with
            // "interactive_" and a guideline page note otherwise; selector 2 loads a tool note by
            // toolHtmlNo; any other value leaves notetosave holding the previous call's result.
            switch (Integer.parseInt(di.getData("whichtoc"))) {
                case 1:
                    if (di.getData("tochtmlfileNo").startsWith("interactive_"))
                        notetosave = dbnbHandler.isToolNoted(di.getData(
                                "tochtmlfileNo"), Constants.LANGUAGE_NAME);
                    else
                        notetosave = dbnbHandler.isNoted(di.getData(
                                "tochtmlfileNo"), di.getData("staticGLNo"), Constants.LANGUAGE_NAME);
                    break;
                case 2:
                    notetosave = dbnbHandler.isToolNoted(di.getData(
                            "toolHtmlNo"), Constants.LANGUAGE_NAME);
                    break;
                default:
                    break;
            }

            // A stored note is shown with the cursor at its end and marked as edited; with none,
            // the empty field is focused and the soft keyboard forced open.
            if (notetosave != null) {
                edittextNote.setText(notetosave);
                edittextNote.setSelection(edittextNote.getText().toString().length());
                isnoteedited = true;
                edittextNote.setFocusable(true);
                edittextNote.requestFocus();

            } else {
                isnoteedited = false;

                edittextNote.setFocusable(true);
                edittextNote.requestFocus();
                inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // A keyboard shown with SHOW_FORCED stays up until closed explicitly, for example
                // through hideKeyboard.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }


    /**
     * Needs activity set, by the constructor or onAttach, and a view attached to a window so its
     * token is valid.
     */
    public void hideKeyboard(EditText editView) {

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

}
