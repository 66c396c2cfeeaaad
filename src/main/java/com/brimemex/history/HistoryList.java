/*
 * Links pieces in place through their own Next and Previous fields, with a size counter that caps
 * appends at 31 pieces. HistoryManager appends with add and reorders with moveToEnd and copyToEnd.
 * It finds and drops matching entries with contains and removeDuplicate. Removal relinks a piece's
 * neighbours directly, without checking that the piece belongs to this list.
 */
package com.brimemex.history;

/**
 * 
 * Doubly linked list of history pieces between a head and a tail marker
 * 
 */
public class HistoryList {
	/**
	 * Counts real pieces only, not the two sentinels.
	 */
	private int size;

	protected HistoryBase Tail;

	protected HistoryBase Head;

	/**
	 * Linking the sentinels to each other means Head.Next == Tail marks an empty list, and every
	 * real piece always has non-null neighbours.
	 */
	public HistoryList() {
		size = 0;
		Tail = new HistoryBase(HistoryBase.TAIL);
		Head = new HistoryBase(HistoryBase.HEAD);
		Head.Next = Tail;
		Tail.Previous = Head;
	}

	public void add(HistoryBase token) throws FullListException {
		// The test is size > 30. With 30 pieces an add still succeeds and gives 31, and only the
		// next add throws.
		if (size > 30) {
			throw new FullListException();
		} else if (size < 1) {
			this.Head.Next = token;
			token.Next = this.Tail;
			this.Tail.Previous = token;
			token.Previous = this.Head;
		} else {
			this.Tail.Previous.Next = token;
			token.Previous = this.Tail.Previous;
			token.Next = this.Tail;
			this.Tail.Previous = token;
		}
		size++;
	}

	/**
	 * Relinks the neighbours and decrements size; the removed piece keeps its own Next and
	 * Previous. If Previous is null, the NullPointerException is swallowed and neither the list
	 * nor size changes.
	 */
	public void remove(HistoryBase piece) {
		try {
			piece.Previous.Next = piece.Next;
			piece.Next.Previous = piece.Previous;
			size--;
		} catch (NullPointerException e) {
		}
	}

	/**
	 * After a successful remove, size is at most 30, so the following add cannot hit the cap.
	 */
	public void moveToEnd(HistoryBase piece) {
		this.remove(piece);
		try {
			this.add(piece);
		} catch (FullListException e) {
		}
	}

	/**
	 * Returns the piece itself if it is already last. Otherwise a clone is appended and returned;
	 * on a full list (31 pieces) nothing is appended and the piece itself is returned.
	 * A last entry of the same type is dropped first; for content views, only when HtmlPage also
	 * matches.
	 */
	public HistoryBase copyToEnd(HistoryBase piece) {
		HistoryBase Piece1 = piece;
		if (!this.isLast(piece)) {
			// Dispatches on the runtime class; a ContentViewHistoryPiece gets a field-by-field
			// copy with null links.
			Piece1 = piece.clone();
			try {
				// On an empty list Tail.Previous is the Head sentinel, whose type 122 is compared
				// like any other type.
				if (Piece1.getType() == this.Tail.Previous.getType()
						&& (Piece1.getType() == ContentViewHistoryPiece.CONTENT || Piece1
								.getType() == ContentViewHistoryPiece.TOOL)) {
					if (((ContentViewHistoryPiece) Piece1)
							.getHtmlPage()
							.equals(((ContentViewHistoryPiece) this.Tail.Previous)
									.getHtmlPage())) {
						remove(this.Tail.Previous);
					}
				} else if (Piece1.getType() == this.Tail.Previous.getType()) {
					this.remove(this.Tail.Previous);
				}
				this.add(Piece1);
			} catch (FullListException e) {
				Piece1 = piece;
			}
		}
		return Piece1;
	}

	/**
	 * Unlinks and returns the piece right after Head, which is the earliest appended entry, not
	 * the one before Tail. HistoryManager calls it to make room when the list is full.
	 */
	public HistoryBase removeLast() throws EmptyListException {
		if (size < 1) {
			throw new EmptyListException();
		} else {
			HistoryBase temp;
			temp = this.Head.Next;
			this.Head.Next.Next.Previous = this.Head;
			this.Head.Next = this.Head.Next.Next;
			size--;
			return temp;
		}
	}

	/**
	 * Old may be Head, but not Tail, because Tail.Next is null. The cap check matches add.
	 */
	public void insertAfter(HistoryBase Old, HistoryBase New)
			throws FullListException {
		if (size > 30) {
			throw new FullListException();
		} else {
			New.Next = Old.Next;
			Old.Next.Previous = New;
			Old.Next = New;
			New.Previous = Old;
			size++;
		}

	}

	/**
	 * True for the Tail sentinel itself and for the piece just before it. On an empty list Head
	 * also counts as last, because Head.Next == Tail.
	 */
	public boolean isLast(HistoryBase token) {
		boolean TerminationStatus = false;
		if (token.Next == this.Tail || token == this.Tail)
			TerminationStatus = true;
		return TerminationStatus;
	}

	/**
	 * Mirror of isLast. On an empty list Tail counts as first.
	 */
	public boolean isFirst(HistoryBase token) {
		boolean TerminationStatus = false;
		if (token.Previous == this.Head || token == this.Head)
			TerminationStatus = true;
		return TerminationStatus;
	}

	/**
	 * Scans forward from the first piece and returns the first one with the same type that also
	 * passes the extra check. Content views must have equal HtmlPage values. Search entries fail
	 * only when their tags differ after trim and case-insensitive comparison and are not the same
	 * reference. So " Heart" matches "heart", two null tags match, and one null tag does not
	 * match.
	 */
	public HistoryBase contains(HistoryBase piece) {
		HistoryBase temp = this.Head.Next;
		HistoryBase Piece = null;
		while (temp != this.Tail) {
			if (temp.getType() == piece.getType()) {
				boolean positive = true;
				if (piece.getType() == ContentViewHistoryPiece.CONTENT
						|| piece.getType() == ContentViewHistoryPiece.TOOL) {
					if (((ContentViewHistoryPiece) piece).getHtmlPage().equals(
							((ContentViewHistoryPiece) temp).getHtmlPage())) {
						positive = true;
					} else {
						positive = false;
					}
				} else if (piece.getType() == SearchHistoryPiece.SEARCH_INDEX
						|| piece.getType() == SearchHistoryPiece.SEARCH_FULL_TEXT) {
					if (!(((SearchHistoryPiece) piece).getSearchTag() != null && ((SearchHistoryPiece) temp).getSearchTag() != null && ((SearchHistoryPiece) piece)
							.getSearchTag().trim()
							.equalsIgnoreCase(
									((SearchHistoryPiece) temp).getSearchTag()
											.trim()))
							&& (((SearchHistoryPiece) piece).getSearchTag() != ((SearchHistoryPiece) temp)
									.getSearchTag())) {
						positive = false;
					}
				}
				if (positive) {
					Piece = temp;
					break;
				}
			}
			temp = temp.Next;
		}
		return Piece;
	}

	/**
	 * Removes the first match, then recurses with the removed piece, which still has its type and
	 * fields, so every further match is removed as well. The result flips with depth: one match
	 * returns true, two return false, three return true.
	 */
	public boolean removeDuplicate(HistoryBase piece) {
		boolean temp = false;
		if (piece != null && piece != this.Head && piece != this.Tail) {
			HistoryBase P = contains(piece);
			if (P != null) {
				this.remove(P);

				if (!removeDuplicate(P)) {
					temp = true;
				}
			}
		}
		return temp;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Nulls Previous on each node after the first, including Tail, which the next lines restore.
	 * Next links of the detached pieces are left as they were.
	 */
	public void clearList() {
		HistoryBase temp = this.Head.Next;
		while (temp != this.Tail) {
			temp = temp.Next;
			temp.Previous = null;
		}
		this.Head.Next = this.Tail;
		this.Tail.Previous = this.Head;
		size = 0;
	}
}
