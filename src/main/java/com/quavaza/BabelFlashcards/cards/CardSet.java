package com.quavaza.babelFlashcards.cards;

import com.quavaza.babelFlashcards.data.CardStatus;
import com.quavaza.babelFlashcards.data.DerivativeDatasetInfo;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.gui.dialogs.BasicDialog;
import com.quavaza.babelFlashcards.options.LearningMethodOptions;
import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class allows the client to build a set of flashcards.
 */
public class CardSet {

	/**
	 * Holds the array of all the lexemes in this card set.
	 */
	protected LexemeInfo[] lexemeInfo;

	/**
	 * Stores the status of each card (e.g., time last attempted and which Leitner
	 * box the card is stored in).
	 */
	protected CardStatus[] cardStatus;

	/**
	 * Stores which script the lexeme is in (the script used by
	 * {@linkplain #lexemeInfo} array).
	 */
	protected int lexemeScript;

	/**
	 * Specifies which lexemes to use actually. When set to null, automatically
	 * uses all of the lexemes in {@linkplain #lexemeInfo}.
	 */
	protected int[] indicesToUse;

	/**
	 * Constructor. Sets all of the class variables to null (or zero).
	 */
	public CardSet() {
		// Leaves indicesToUse null, because setIndicesToUse has no lexemes to expand it from yet.
		setLexemeInfo(null);
		setCardStatus(null);
		setLexemeScript(0);
		setIndicesToUse(null);
	}

	/**
	 * Simple constructor that simply sets the class attribute equal to the
	 * parameters.
	 * 
	 * @param lexemeInfo
	 *          Holds the array of all the lexemes in this card set.
	 * @param cardStatus
	 *          Stores the status of each card (e.g., time last attempted and
	 *          which Leitner box the card is stored in).
	 * @param lexemeScript
	 *          Stores which script the lexeme is in (the script used by
	 *          {@linkplain #lexemeInfo} array).
	 * @param indicesToUse
	 *          Specifies which lexemes to use actually. When null, automatically
	 *          uses all of the lexemes.
	 */
	public CardSet(LexemeInfo[] lexemeInfo, CardStatus[] cardStatus,
			int lexemeScript, int[] indicesToUse) {
		reinitialize(lexemeInfo, cardStatus, lexemeScript, indicesToUse);
	}

	/**
	 * Sets the various parameters of the CardSet class.
	 * 
	 * @param lexemeInfo
	 *          Holds the array of all the lexemes in this card set.
	 * @param cardStatus
	 *          Stores the status of each card (e.g., time last attempted and
	 *          which Leitner box the card is stored in).
	 * @param lexemeScript
	 *          Stores which script the lexeme is in (the script used by
	 *          {@linkplain #lexemeInfo} array).
	 * @param indicesToUse
	 *          Specifies which lexemes to use actually. When null, automatically
	 *          uses all of the lexemes.
	 */
	protected void reinitialize(LexemeInfo[] lexemeInfo, CardStatus[] cardStatus,
			int lexemeScript, int[] indicesToUse) {
		setLexemeInfo(lexemeInfo);
		setCardStatus(cardStatus);
		setLexemeScript(lexemeScript);
		// This must run after setLexemeInfo. A null indicesToUse is expanded to every lexeme only
		// when lexemeInfo is already set, so swapping the two calls would leave the indices null.
		setIndicesToUse(indicesToUse);
	}

	/**
	 * Gets the current number of cards in the card set.
	 * 
	 * @return Returns the current number of lexemes in {@linkplain #indicesToUse}
	 *         array, or zero if the array has not been initialized.
	 */
	public int getNumCards() {
		// Counts the chosen subset, not lexemeInfo, so a filtered set reports fewer cards than
		// there are lexemes.
		int returnValue = 0;
		if (indicesToUse != null) {
			returnValue = indicesToUse.length;
		}
		return returnValue;
	}

  /**
   * Gets {@linkplain #lexemeInfo}.
   * 
   * @return {@linkplain #lexemeInfo}
   */
	public LexemeInfo[] getLexemeInfo() {
		return lexemeInfo;
	}

	/**
	 * Refers to {@linkplain #cardStatus}.
	 * 
	 * @return {@linkplain #cardStatus}
	 */
	public CardStatus[] getCardStatus() {
		return cardStatus;
	}
	
	/**
	 * Refers to {@link #cardStatus}.
	 * 
	 * @param cardStatus {@linkplain #cardStatus}
	 */
	public void setCardStatus(CardStatus[] cardStatus) {
		this.cardStatus = cardStatus;
	}

	/**
	 * Refers to {@linkplain #lexemeInfo}.
	 * 
	 * @param lexemeInfo
	 *          {@linkplain #lexemeInfo}
	 */
	public void setLexemeInfo(LexemeInfo[] lexemeInfo) {
		this.lexemeInfo = lexemeInfo;
	}

	/**
	 * Refers to {@linkplain #lexemeScript}.
	 * 
	 * @return {@linkplain #lexemeScript}
	 */
	public int getLexemeScript() {
		return lexemeScript;
	}

	/**
	 * Refers to {@linkplain #lexemeScript}.
	 * 
	 * @param lexemeScript
	 *          {@linkplain #lexemeScript}
	 */
	public void setLexemeScript(int lexemeScript) {
		this.lexemeScript = lexemeScript;
	}

	/**
	 * Refers to {@linkplain #indicesToUse}.
	 * 
	 * @return {@linkplain #indicesToUse}
	 */
	public int[] getIndicesToUse() {
		return indicesToUse;
	}

	/**
	 * Refers to {@linkplain #indicesToUse}.
	 * 
	 * @param indicesToUse
	 *          {@linkplain #indicesToUse}
	 */
	public void setIndicesToUse(int[] indicesToUse) {
		this.indicesToUse = indicesToUse;
		// A null argument with lexemeInfo present becomes the identity list; three lexemes give
		// {0, 1, 2}. If lexemeInfo is also null, the field stays null. A non-null array is stored
		// as given, without checking its values against lexemeInfo.
		if ((this.indicesToUse == null) && (lexemeInfo != null)) {
			this.indicesToUse = new int[lexemeInfo.length];
			for (int i = 0; i < this.indicesToUse.length; i++) {
				this.indicesToUse[i] = i;
			}
		}
	}

	/**
	 * This method sets up a card set based on a file containing all
	 * the lexemes for a given resource. It uses the script given in the
	 * resource header and uses all the lexemes without preference.
	 * 
	 * @param mainDatasetFile The file containing the dataset used to fill the card set.
	 * @return True if all went well, false otherwise.
	 */
	public boolean buildFromMainDatasetFile(File mainDatasetFile) {
		boolean returnValue = false;
		
		if (mainDatasetFile != null) {
			try {
				MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
				DataInputStream in = new DataInputStream(new BufferedInputStream(
						new FileInputStream(mainDatasetFile)));
				boolean allWasRead;
				try {
					allWasRead = mainDatasetInfo.read(in);
				} finally {
					in.close();
				}
				// A false result from read leaves this card set unchanged and returns false.
				if (allWasRead) {
					// The dataset may have no card-status section. The card set then gets a null
					// cardStatus, which setToSubsetExpired leaves alone.
					CardStatus[] cardStatus = null;
					if (mainDatasetInfo.getMainDatasetCardStatusInfo() != null) {
						cardStatus = mainDatasetInfo.getMainDatasetCardStatusInfo().
								getCardStatus();
					}
					reinitialize(mainDatasetInfo.getMainDatasetLexemeInfo().getLexemeInfo(),
							cardStatus,
							mainDatasetInfo.getMainDatasetHeaderInfo().getScript(),
							/*
							 * Pass in null so that it sets it to all the words as
							 * necessary.
							 */
							null);
					returnValue = true;
				}
			} catch (IOException ioe) {
				// Read failures are shown in a dialog instead of being thrown, so callers only see
				// the false return.
				PlatformManager.
					getInstance().getBasicDialog().showMessageDialog(null,
							"File could not be opened or read properly:" +
							System.getProperty("line.separator") + ioe, "Error",
							BasicDialog.ERROR_MESSAGE);					
			}
		}
		
		return returnValue;
	}
	
	/**
	 * This method sets up a card set based on a main dataset file
	 * and a derivative dataset file. This allows you to use a subset of the
	 * entire resource. It uses the script given in the main resource header.
	 * 
	 * @param mainDatasetFile The file containing the dataset used to fill the card set.
	 * @param derivativeDatasetFile The file containing the subset of the dataset used
	 * to fill the card set.
	 * @return True if all went well, false otherwise.
	 */
	public boolean buildFromDerivativeDatasetFile(File mainDatasetFile,
			File derivativeDatasetFile) {
		boolean returnValue = false;
		
		if ((mainDatasetFile != null) && (derivativeDatasetFile != null)) {
			try {
				MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();
				DataInputStream in = new DataInputStream(new BufferedInputStream(
						new FileInputStream(mainDatasetFile)));
				boolean allWasRead;
				try {
					allWasRead = mainDatasetInfo.read(in);
				} finally {
					in.close();
				}
				if (allWasRead) {
					DataInputStream derivativeIn = new DataInputStream(
							new BufferedInputStream(new FileInputStream(
									derivativeDatasetFile)));
					DerivativeDatasetInfo derivativeDatasetInfo =
							new DerivativeDatasetInfo();
					try {
						derivativeDatasetInfo.read(derivativeIn);
					} finally {
						derivativeIn.close();
					}
					/*
					 * First, need to check that the two files are allied with one another
					 * (that is this same resource ID)
					 */
					if ((mainDatasetInfo.getMainDatasetHeaderInfo().getResourceID() !=
							null) && mainDatasetInfo.getMainDatasetHeaderInfo().
							getResourceID().equals(
									derivativeDatasetInfo.getDerivativeDatasetHeaderInfo().
									getMainResourceID())) {
						/*
						 * Then check to make sure the versions are compatible.
						 */
						if (derivativeDatasetInfo.getDerivativeDatasetHeaderInfo().
								getMainResourceVersionNumber() >= mainDatasetInfo.
								getMainDatasetHeaderInfo().
								getMinimumResourceVersionNumberWithCompatibleLexemes()) {
							// Reached only when the derivative names this main resource and was
							// built against a main version at least the main file's minimum
							// compatible one. A derivative built against 3 is rejected when the
							// minimum is 4. The indices are used as given, so each must be a valid
							// position in lexemeInfo and cardStatus.
							int[] indices = derivativeDatasetInfo.getIndices();
							CardStatus[] cardStatus = null;
							if (mainDatasetInfo.getMainDatasetCardStatusInfo() != null) {
								cardStatus = mainDatasetInfo.getMainDatasetCardStatusInfo().
										getCardStatus();
							}
							reinitialize(mainDatasetInfo.getMainDatasetLexemeInfo().
									getLexemeInfo(),
									cardStatus,
									mainDatasetInfo.getMainDatasetHeaderInfo().getScript(),
									indices);
							returnValue = true;
						} else {
							PlatformManager.getInstance().getBasicDialog().
									showMessageDialog(null,
											"The derivative file " +
											System.getProperty("line.separator") +
											derivativeDatasetFile.getAbsolutePath() + 
											System.getProperty("line.separator") +
											"is no longer supported with its accompanying" +
											" main file. Remove it and make it anew.");
						}
					} else {
						// Also reached when the main header's resource ID is null, since the
						// equality check is then skipped.
						PlatformManager.getInstance().getBasicDialog().
								showMessageDialog(null,
										"The derivative file " +
										System.getProperty("line.separator") +
										derivativeDatasetFile.getAbsolutePath() + 
										System.getProperty("line.separator") +
										"is misplaced and cannot be used.");
					}
				}
			} catch (IOException ioe) {
				PlatformManager.
					getInstance().getBasicDialog().showMessageDialog(null,
							"File could not be opened or read properly:" +
							System.getProperty("line.separator") + ioe, "Error",
							BasicDialog.ERROR_MESSAGE);					
			}
		}
		
		return returnValue;
	}

	/**
	 * Appropriately sets indices to use based on which are due for an expired
	 * lapse.
	 * 
	 * @param learningMethodOptions
	 *          Specifies boxes and times.
	 * @param includeUnattempted
	 *          If true and a card is unattempted, passes the card through and
	 *          includes it as expired.
	 */
	public void setToSubsetExpired(LearningMethodOptions learningMethodOptions,
			boolean includeUnattempted) {
		// Read once so every card is compared against the same instant.
		long currentTime = System.currentTimeMillis();
		// If either array is null, the set is left unchanged.
		if ((lexemeInfo != null) && (cardStatus != null)) {
			// Filters the current subset rather than all lexemes, so repeated calls only narrow
			// the set, and surviving indices keep their order. Each stored index is used directly
			// as a position in cardStatus.
			if (indicesToUse != null) {
				boolean[] hasExpired = new boolean[indicesToUse.length];
				int numExpired = 0;
				for (int i = 0; i < indicesToUse.length; i++) {
					hasExpired[i] = false;
					long lastTimeAttempted =
							cardStatus[indicesToUse[i]].getLastTimeAttempted();
					// A time of zero or less counts as unattempted. Such cards are skipped unless
					// includeUnattempted is set; then their due time is just the box delay
					// measured from zero.
					if (includeUnattempted || (lastTimeAttempted > 0)) {
						long addedTime =
								learningMethodOptions.getLeitnerTimeToExpiration()
										[cardStatus[indicesToUse[i]].getCurrentBox()];
						// A card is due once its last attempt plus its box's delay is reached,
						// inclusive. A card attempted at 1,000,000 ms with a 60,000 ms delay is
						// due from 1,060,000 ms onward.
						if ((lastTimeAttempted + addedTime) <= currentTime) {
							hasExpired[i] = true;
							numExpired++;
						}
					}
				}
				// A second pass copies into an array of exactly the counted size. If nothing
				// expired, the set becomes empty and getNumCards returns zero.
				int[] newIndicesToUse = new int[numExpired];
				int indicesToUseIndex = 0;
				for (int i = 0; i < indicesToUse.length; i++) {
					if (hasExpired[i]) {
						newIndicesToUse[indicesToUseIndex] = indicesToUse[i];
						indicesToUseIndex++;
					}
				}
				indicesToUse = newIndicesToUse;
			} else {
				// With no subset, positions in lexemeInfo are used, so cardStatus must be at least
				// as long as lexemeInfo.
				boolean[] hasExpired = new boolean[lexemeInfo.length];
				int numExpired = 0;
				for (int i = 0; i < lexemeInfo.length; i++) {
					hasExpired[i] = false;
					long lastTimeAttempted = cardStatus[i].getLastTimeAttempted();
					if (includeUnattempted || (lastTimeAttempted > 0)) {
						long addedTime = learningMethodOptions.
								getLeitnerTimeToExpiration()[cardStatus[i].
						                                             getCurrentBox()];
						if ((lastTimeAttempted + addedTime) <= currentTime) {
							hasExpired[i] = true;
							numExpired++;
						}
					}
				}
				indicesToUse = new int[numExpired];
				int indicesToUseIndex = 0;
				for (int i = 0; i < hasExpired.length; i++) {
					if (hasExpired[i]) {
						indicesToUse[indicesToUseIndex] = i;
						indicesToUseIndex++;
					}
				}
			}
		}
	}
}
