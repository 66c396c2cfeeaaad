/*
 * Keeps navigation history as a HistoryList plus a Pointer marking the current position, for
 * moving back and forward. saveHistory picks a typed save overload by type code. Each overload
 * rejects an entry that repeats the current one by throwing RepeatedEntryException, drops older
 * matching entries, and then calls the private save. The private save moves the pointed entry to
 * the end, appends the new piece and repositions Pointer. next and previous walk Pointer.
 * HistoryDatabaseHandler stores and restores the chain that starts at Head.Next, optionally per
 * language code.
 */
package com.brimemex.history;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;

public class HistoryManager {
	private HistoryList list;
	/**
	 * Starts on Head. Afterwards it holds Head, Tail or a linked piece, and each method below
	 * branches on which of these it is.
	 */
	HistoryBase Pointer;
	private boolean multilingual;
	private Context context;
	private boolean SaveOnHistoryBack;
	private boolean InfoViewTurn;
	/**
	 * While this is true, the private save moves the pointed entry to the end instead of copying
	 * it there.
	 */
	private boolean WithoutInstance = true;

	public HistoryManager(Context context) {
		this.context = context;
		multilingual = false;
		list = new HistoryList();
		Pointer = list.Head;
	}

	public HistoryManager(Context context, boolean isMultilingual) {
		this.context = context;
		multilingual = isMultilingual;
		list = new HistoryList();
		Pointer = list.Head;
	}

	/**
	 * Handles three cases: an empty list, a Pointer on a real piece, and a Pointer on a sentinel.
	 * Every case appends the piece. If the list is full, it drops the earliest entry with
	 * removeLast and retries once, logging any failure.
	 */
	private void save(HistoryBase piece) {
		if (list.getSize() < 1) {
			try {
				list.add(piece);
			} catch (FullListException e) {
				try {
					list.removeLast();
					list.add(piece);
				} catch (Exception e1) {
					LogCatManager.printLog(e1);
				}
				LogCatManager.printLog(e);
			}
		} else if (list.Tail != Pointer && list.Head != Pointer) {
			if (WithoutInstance) {
				// isInList guards against a Pointer already unlinked by removeDuplicate in a typed
				// overload; moving such a piece would put a removed entry back. For search
				// entries, only the Pointer is reset to the last piece, and nothing is moved.
				if (isInList(Pointer) && !list.isLast(Pointer)) {
					if (Pointer.getType() == HistoryBase.SEARCH_INDEX
							|| Pointer.getType() == HistoryBase.SEARCH_FULL_TEXT) {
						Pointer = list.Tail.Previous;
					} else
						list.moveToEnd(Pointer);
				}
			} else if (InfoViewTurn) {
				if (Pointer.getType() == HistoryBase.INFO_VIEW) {
					list.remove(Pointer);
					Pointer = null;
				}
				InfoViewTurn = false;
			} else {
				if (!list.isLast(Pointer)) {
					list.copyToEnd(Pointer);
				}
			}
			try {
				list.add(piece);
			} catch (FullListException e) {
				try {
					list.removeLast();
					list.add(piece);
				} catch (Exception e1) {
					LogCatManager.printLog(e1);
				}
				LogCatManager.printLog(e);
			}
		} else {
			try {
				list.add(piece);
			} catch (FullListException e) {
				try {
					list.removeLast();
					list.add(piece);
				} catch (Exception e1) {
					LogCatManager.printLog(e1);
				}
			}
		}
		// After the append, piece.Next is Tail, so Pointer normally ends on Tail. With
		// SaveOnHistoryBack set it stays on the new piece, and clearing the flag limits it to one
		// save.
		Pointer = piece.Next;
		if (SaveOnHistoryBack) {
			Pointer = piece;
		}
		SaveOnHistoryBack = false;
	}

	/**
	 * Each cast selects the typed overload at compile time. Type codes with no case, such as
	 * LOGIN_PAGE or INFO_VIEW_USER_GUIDE, are not saved at all.
	 */
	public void saveHistory(HistoryBase piece) throws RepeatedEntryException {
		switch (piece.getType()) {
		case HistoryBase.HOME_SCREEN:
			this.save((HomeScreenHistoryPiece) piece);
			break;
		case HistoryBase.TOC_CONTENT:
		case HistoryBase.TOC_TOOL:
			this.save((TocHistoryPiece) piece);
			break;
		case HistoryBase.SEARCH_INDEX:
		case HistoryBase.SEARCH_FULL_TEXT:
			this.save((SearchHistoryPiece) piece);
			break;
		case HistoryBase.NOTES_CONTENT:
		case HistoryBase.NOTES_TOOL:
		case HistoryBase.BOOKMARKS_CONTENT:
		case HistoryBase.BOOLMARKS_TOOL:
			this.save((NotesBookmarksHistoryPiece) piece);
			break;
		case HistoryBase.INFO_VIEW:
		case HistoryBase.INFO_VIEW_HOWTOUSE:
		case HistoryBase.INFO_VIEW_SETTING:
		case HistoryBase.INFO_VIEW_IMPRESSUM:
		case HistoryBase.INFO_VIEW_HOWTOUSE_TUTORIAL:
		case HistoryBase.INFO_VIEW_SUPPORT:
		case HistoryBase.INFO_VIEW_BBI_TOOLS:
		case HistoryBase.INFO_VIEW_IMPRESSUM_TOC:
		case HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM:
		case HistoryBase.INFO_VIEW_GLOSSAR:
		case HistoryBase.INFO_VIEW_MEMBER:
		case HistoryBase.INFO_VIEW_CALENDAR:
		case HistoryBase.INFO_VIEW_NEWS_TOOL:
			this.save((InfoviewHistoryPiece) piece);
			break;
		case HistoryBase.CONTENT_VIEW_CONTENT:
		case HistoryBase.CONTENT_VIEW_TOOL:
			this.save((ContentViewHistoryPiece) piece);
			break;
		case HistoryBase.PRODUCT_PAGE:
			this.save((ProductPageHistoryPiece) piece);
			break;
		}
	}

	/**
	 * Earlier home-screen entries are removed first. A Pointer on Tail is stepped back to the last
	 * piece, and if that piece is also a home screen, Pointer is parked back on Tail before the
	 * repeat is thrown.
	 */
	public void save(HomeScreenHistoryPiece piece)
			throws RepeatedEntryException {
		if (WithoutInstance) {
			this.list.removeDuplicate(piece);
		}
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
		}
		if (list.isLast(Pointer) && Pointer.getType() == piece.getType()) {
			Pointer = list.Tail;
			throw new RepeatedEntryException(piece.toString());
		}
		this.save((HistoryBase) piece);
	}

	/**
	 * Same as the home-screen path, except that on a repeat Pointer is left on the last piece.
	 * removeDuplicate matches on type alone here, so every earlier entry of this type goes.
	 */
	public void save(TocHistoryPiece piece) throws RepeatedEntryException {
		if (WithoutInstance) {
			this.list.removeDuplicate(piece);
		}
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
		}
		if (list.isLast(Pointer) && Pointer.getType() == piece.getType()) {
			throw new RepeatedEntryException(piece.toString());
		}
		this.save((HistoryBase) piece);
	}

	/**
	 * The repeat check runs before duplicate removal. Duplicates are the entries whose search tags
	 * match as in HistoryList.contains.
	 */
	public void save(SearchHistoryPiece piece) throws RepeatedEntryException {
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
		}
		if (list.isLast(Pointer) && Pointer.getType() == piece.getType()) {
			throw new RepeatedEntryException(piece.toString());
		}
		this.list.removeDuplicate(piece);
		this.save((HistoryBase) piece);
	}

	/**
	 * equals compares only type codes, so any product page at Pointer counts as a repeat. An empty
	 * list leaves Pointer on Head (122), which never equals 136. No duplicates are removed.
	 */
	public void save(ProductPageHistoryPiece piece)
			throws RepeatedEntryException {
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
		}
		if (piece.equals(Pointer)) {
			throw new RepeatedEntryException(piece.toString());
		}
		this.save((HistoryBase) piece);
	}

	public void save(NotesBookmarksHistoryPiece piece)
			throws RepeatedEntryException {
		if (WithoutInstance) {
			this.list.removeDuplicate(piece);
		}
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
		}
		if (list.isLast(Pointer) && Pointer.getType() == piece.getType()) {
			throw new RepeatedEntryException(piece.toString());
		}
		this.save((HistoryBase) piece);
	}

	/**
	 * Pieces with a null HtmlPage are dropped without being saved. A repeat means the same type,
	 * page and PDF flag as the last piece when Pointer is on Tail, or as the piece under Pointer
	 * otherwise.
	 */
	public void save(ContentViewHistoryPiece piece)
			throws RepeatedEntryException {

		if (piece.getHtmlPage() != null) {
			if (Pointer.getType() == HistoryBase.TAIL
					&& Pointer.Previous.getType() == piece.getType()) {
				ContentViewHistoryPiece temp = (ContentViewHistoryPiece) Pointer.Previous;
				if (temp.getHtmlPage() != null
						&& temp.getHtmlPage().equals(piece.getHtmlPage())
						&& (temp.isPdfVisible() == piece.isPdfVisible())) {
					throw new RepeatedEntryException();
				}
			}

			else if (Pointer.getType() == piece.getType()) {
				ContentViewHistoryPiece temp = (ContentViewHistoryPiece) Pointer;
				if (temp.getHtmlPage().equals(piece.getHtmlPage())
						&& (temp.isPdfVisible() == piece.isPdfVisible())) {
					// If any non-content view follows Pointer, a copy of the current page is
					// appended and Pointer moves onto it; otherwise Pointer just jumps to Tail.
					if (this.viewExistsOtherThanContentViewBeforeTail()) {
						Pointer = list.copyToEnd(Pointer);
					} else {
						goToEnd();
					}
					throw new RepeatedEntryException();
				}
			}
			this.save((HistoryBase) piece);
		}
	}

	/**
	 * Only a Pointer on Tail is checked for repeats. A multi-page impressum counts as a repeat
	 * only when its NumTree equals the last one. Multi-page impressum entries are not
	 * deduplicated, so several pages of it can stay in the history.
	 */
	public void save(InfoviewHistoryPiece piece)
			throws RepeatedEntryException {
		if (piece.getType() == HistoryBase.INFO_VIEW) {
			InfoViewTurn = true;
		}
		if (Pointer.getType() == HistoryBase.TAIL) {
			Pointer = Pointer.Previous;
			if (Pointer.getType() == piece.getType()) {
				if (piece.getType() == HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM) {
					InfoviewHistoryPiece pieceTemp = (InfoviewHistoryPiece) Pointer;
					if (pieceTemp.getNumTree() != null
							&& pieceTemp.getNumTree().equals(
									piece.getNumTree())) {
						goToEnd();
						throw new RepeatedEntryException(piece.toString());
					}
				} else {
					Pointer = list.Tail;
					throw new RepeatedEntryException(piece.toString());
				}
			}
		}
		if (piece.getType() != HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM) {
			list.removeDuplicate(piece);
		}

		this.save((HistoryBase) piece);
	}

	/**
	 * Head means nothing has been saved. Tail or the last piece means there is no later entry.
	 */
	public HistoryBase next() throws LastElementReachedException,
			EmptyHistoryException {
		if (Pointer.getType() == HistoryBase.HEAD) {
			throw new EmptyHistoryException();
		}
		if (list.Tail == Pointer) {
			throw new LastElementReachedException();
		}
		if (list.isLast(Pointer)) {
			throw new LastElementReachedException();
		} else {
			Pointer = Pointer.Next;
		}
		return Pointer;
	}

	/**
	 * False on Tail, on the last piece, and on Head when the list is empty.
	 */
	public boolean hasNext() {
		return !list.isLast(Pointer);
	}

	/**
	 * Walks from Head by Next until null, which follows Tail, comparing references.
	 */
	private boolean isInList(HistoryBase node) {
		for (HistoryBase temp = list.Head; temp != null; temp = temp.Next) {
			if (temp == node) {
				return true;
			}
		}
		return false;
	}

	/**
	 * From Tail this steps onto the last piece. On the first piece, or on Tail with an empty list,
	 * it throws.
	 */
	public HistoryBase previous() throws FirstElementReachedException,
			EmptyHistoryException {
		if (Pointer.getType() == HistoryBase.HEAD) {
			throw new EmptyHistoryException();
		}
		if (list.isFirst(Pointer)) {
			throw new FirstElementReachedException();
		}
		Pointer = Pointer.Previous;
		return Pointer;
	}

	public boolean hasPrevious() {
		return !list.isFirst(Pointer);
	}

	public void goToEnd() {
		Pointer = list.Tail;
	}

	/**
	 * Scans the pieces after Pointer, stopping before Tail, for anything that is not a content
	 * view. Pointer must not be Tail, whose Next is null.
	 */
	public boolean viewExistsOtherThanContentViewBeforeTail() {
		HistoryBase temp = Pointer;
		boolean status = false;
		while (temp.Next != list.Tail) {
			temp = temp.Next;
			if (temp.getType() != HistoryBase.CONTENT_VIEW_CONTENT
					&& temp.getType() != HistoryBase.CONTENT_VIEW_TOOL) {
				status = true;
				break;
			}
		}

		return status;
	}

	/**
	 * @return the saveOnHistoryBack
	 */
	public boolean isSaveOnHistoryBack() {
		return SaveOnHistoryBack;
	}

	/**
	 * @param saveOnHistoryBack
	 *            the saveOnHistoryBack to set
	 */
	public void setSaveOnHistoryBack(boolean saveOnHistoryBack) {
		SaveOnHistoryBack = saveOnHistoryBack;
	}

	public void clear() {
		this.list.clearList();
	}

	/**
	 * On an empty list Head.Next is the Tail sentinel, and that is what gets passed to the
	 * handler.
	 */
	public void saveHistoryInDatabase() throws EmptyHistoryException {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context, false);
		if (this.list.Head.Next == null) {
			throw new EmptyHistoryException();
		} else {
			db.saveHistory(this.list.Head.Next);
		}
	}

	public void saveHistoryInDatabase(String languageCode)
			throws EmptyHistoryException {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context,
				multilingual);
		if (this.list.Head.Next == null) {
			throw new EmptyHistoryException();
		} else {
			db.saveHistory(this.list.Head.Next, multilingual, languageCode);
		}
	}

	public void loadHistory() {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context, false);
		try {
			db.getHistory(this);
		} catch (RepeatedEntryException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Unlike loadHistory(), this resets Pointer and clears the list before loading, so entries are
	 * not added on top of existing ones. A repeat raised while loading is logged, not rethrown.
	 */
	public void loadHistory(String languageCode) {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context,
				multilingual);
		try {
			Pointer = list.Head;
			this.clear();
			db.getHistory(this, multilingual, languageCode);
		} catch (RepeatedEntryException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Empties the stored history, then replaces the list with a new one and points Pointer at its
	 * Head.
	 */
	public void flush() {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context,
				multilingual);
		db.flush();
		this.clear();
		list = new HistoryList();
		Pointer = list.Head;
	}

	public void flush(String languageCode) {
		HistoryDatabaseHandler db = new HistoryDatabaseHandler(context,
				multilingual);
		db.flush(languageCode);
		list = new HistoryList();
		this.clear();
		Pointer = list.Head;
	}
}
