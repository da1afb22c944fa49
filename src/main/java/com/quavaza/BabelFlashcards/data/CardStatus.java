package com.quavaza.babelFlashcards.data;

/**
 * This class stores which Leitner box a given card is currently stored as well
 * as the last time that card was attempted.
 */
public class CardStatus {

	/**
	 * Gets the last time the card was attempted, in milliseconds as returned by
	 * System.currentTimeMillis().
	 * 
	 * @return The last time the card was attempted.
	 */
	public long getLastTimeAttempted() {
		return lastTimeAttempted;
	}

	/**
	 * Sets the last time the card was attempted, in milliseconds as returned by
	 * System.currentTimeMillis().
	 * 
	 * @param lastTimeAttempted
	 *          The last time the card was attempted.
	 */
	public void setLastTimeAttempted(long lastTimeAttempted) {
		this.lastTimeAttempted = lastTimeAttempted;
	}

	/**
	 * Gets the Leitner box the card is currently stored as.
	 * 
	 * @return The Leitner box the card is currently stored as.
	 */
	public int getCurrentBox() {
		return currentBox;
	}

	/**
	 * Sets the Leitner box the card is currently stored as.
	 * 
	 * @param currentBox
	 *          The Leitner box the card is currently stored as.
	 */
	public void setCurrentBox(int currentBox) {
		// The box indexes the Leitner expiration-time array, so it must stay within that array's
		// length.
		this.currentBox = currentBox;
	}

	/**
	 * Constructor.
	 */
	public CardStatus() {
	}

	/**
	 * Constructor which sets the values to the given state parameters instead
	 * of zero.
	 */
	public CardStatus(long lastTimeAttempted, int currentBox) {
		// A time of zero or less marks the card unattempted for CardSet.setToSubsetExpired. The
		// no-argument constructor gives the same result, since it leaves both fields at zero.
		this.lastTimeAttempted = lastTimeAttempted;
		this.currentBox = currentBox;
	}

	/**
	 * Stores the last time this card was attempted, in milliseconds as returned
	 * by System.currentTimeMillis().
	 */
	protected long lastTimeAttempted;

	/**
	 * Stores which Leitner box this card is currently stored in.
	 */
	protected int currentBox;
}
