/*
 * Runs one flashcard quiz session over a CardSet. It keeps a list of card-set indices in quiz
 * order, which may be shuffled and may grow when missed cards are repeated, and a position in that
 * list with the side of the card now showing. The quiz options decide which of lexeme and gloss
 * each side shows. Each answer moves the card between Leitner boxes and is recorded as an attempt.
 * Options must be set before setCardSet, which resets the position; advance and flipCard step
 * through the cards, and saveCardStatusInfo and saveHistoryInfo write status and attempts to
 * files.
 */
package com.quavaza.babelFlashcards.cards;

import com.quavaza.babelFlashcards.data.CardStatus;
import com.quavaza.babelFlashcards.data.LexemeInfo;
import com.quavaza.babelFlashcards.data.MainDatasetAudioInfo;
import com.quavaza.babelFlashcards.data.MainDatasetCardAttemptInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetHistoryHeaderInfo;
import com.quavaza.babelFlashcards.data.MainDatasetInfo;
import com.quavaza.babelFlashcards.gui.dialogs.BasicDialog;
import com.quavaza.babelFlashcards.gui.frames.MainFrame;
import com.quavaza.babelFlashcards.options.Options;
import com.quavaza.babelFlashcards.platforms.PlatformManager;
import com.quavaza.data.StringAndInt;
import com.quavaza.util.Utilities;
import com.quavaza.util.language.hebrew.VerbalStemInfo;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds mutable session state and is not synchronized, so each instance serves one quiz at a time.
 */
public class CardEngine {

	protected MainFrame frame;
	protected CardSet cardSet;
	protected Options options;
	/**
	 * Maps quiz positions to indices into the card set's lexeme and status arrays; an index
	 * appears more than once when missed cards are repeated.
	 */
	protected Vector<Integer> cardSetOrderedIndices;
	/**
	 * A position in cardSetOrderedIndices, not an index into the card set's arrays.
	 */
	protected int currentIndex;
	/**
	 * Holds one of the PART_OF_CARD constants; NONE exists only between setCardSet and the first
	 * advance or flip.
	 */
	protected int partOfCardShowing;
	protected boolean cardSetHasBeenRandomized;
	/**
	 * Set by updateCurrentCardLearning; cleared by setCardSet and by a successful
	 * saveCardStatusInfo, so a failed save leaves it set for a later retry.
	 */
	protected boolean cardStatusHasBeenModified;
	/**
	 * Attempts from this session, in order; saveHistoryInfo appends them to the history file and
	 * then empties the list.
	 */
	protected Vector<MainDatasetCardAttemptInfo> cardAttempInfos;

	/**
	 * Shared by every engine and seeded from the clock, so shuffles differ from run to run.
	 */
	protected static Random random = new Random(System.currentTimeMillis());

	protected static final int PART_OF_CARD_NONE = 0;
	protected static final int PART_OF_CARD_FIRST = 1;
	protected static final int PART_OF_CARD_SECOND = 2;


	/**
	 * Leaves cardSet, options and the ordered indices null until setters are called; hasNextCard
	 * and canAdvance then both report false.
	 */
	public CardEngine(MainFrame frame) {
		this.frame = frame;

		cardSet = null;
		options = null;

		cardSetHasBeenRandomized = false;
		cardStatusHasBeenModified = false;

		initialize();
	}

	public CardEngine(MainFrame frame, CardSet cardSet, Options options) {
		setFrame(frame);
		// options must be set first, since setting the card set reads them
		setOptions(options);
		setCardSet(cardSet);

		initialize();
	}

	/**
	 * Creates only the attempt list; the constructors call it last, so it never discards attempts
	 * already recorded.
	 */
	protected void initialize() {
		cardAttempInfos = new Vector<MainDatasetCardAttemptInfo>(100, 500); 	// capacity for 100 attempts, with increment of 500 as nec.
	}

	public MainFrame getFrame() {
		return frame;
	}

	public void setFrame(MainFrame frame) {
		this.frame = frame;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public CardSet getCardSet() {
		return cardSet;
	}

	/**
	 * Resets position and both flags, then rebuilds the ordering in place, reusing the existing
	 * vector when there is one.
	 */
	public void setCardSet(CardSet cardSet) {

		this.cardSet = cardSet;

		// start out with the first card before the first side
		currentIndex = 0;
		partOfCardShowing = PART_OF_CARD_NONE;

		this.cardSetHasBeenRandomized = false;
		this.cardStatusHasBeenModified = false;

		// initialize the list of cards
		LexemeInfo[] lexemeInfo = (this.cardSet != null) ? this.cardSet.getLexemeInfo() : null;

		if (lexemeInfo != null) {
			int numCards = this.cardSet.getNumCards();

			if (cardSetOrderedIndices == null) {
				cardSetOrderedIndices = new Vector<Integer>(numCards);
			} else {
				cardSetOrderedIndices.clear();
			}

			for (int i = 0; i < numCards; i++) {
				// Copies the first numCards entries of getIndicesToUse, so that array must hold at
				// least numCards entries.
				cardSetOrderedIndices.add(this.cardSet.getIndicesToUse()[i]);
			}
		}

		// if random order is desired, randomize
		if (this.cardSet != null && options.getQuizOptions().getDisplayCardsInRandomOrder()) {
			randomizeOrder();
		}
	}

	public boolean isOnFirstSide() {
		return (partOfCardShowing == PART_OF_CARD_FIRST);
	}

	public boolean isOnSecondSide() {
		return (partOfCardShowing == PART_OF_CARD_SECOND);
	}

	public boolean getCardStatusHasBeenModified() {
		return cardStatusHasBeenModified;
	}

	public void setCardStatusHasBeenModified(boolean cardStatusHasBeenModified) {
		this.cardStatusHasBeenModified = cardStatusHasBeenModified;
	}

	/**
	 * Counted by scanning every attempt on each call rather than kept as a running total.
	 */
	public int getNumCorrect() {
		int returnValue = 0;

		if (cardAttempInfos != null) {
			Enumeration<MainDatasetCardAttemptInfo> attemptsEnumeration = cardAttempInfos.elements();

			while (attemptsEnumeration.hasMoreElements()) {
				if (attemptsEnumeration.nextElement().getWasCorrect()) {
					returnValue++;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Derived from the other two counts, e.g. 5 attempts with 3 correct gives 2 incorrect.
	 */
	public int getNumIncorrect() {
		return getNumAttempts() - getNumCorrect();
	}

	public int getNumAttempts() {
		int returnValue = 0;

		if (cardAttempInfos != null) {
			returnValue = cardAttempInfos.size();
		}

		return returnValue;
	}

	public Vector<MainDatasetCardAttemptInfo> getCardAttempInfos() {
		return cardAttempInfos;
	}

	public void clearCardAttemptInfos() {
		if (cardAttempInfos != null) {
			cardAttempInfos.clear();
		}
	}

	/**
	 * Fisher–Yates shuffle: each position i swaps with a random position from i to the end. With 4
	 * cards, i = 0 draws from 0..3 and i = 3 can only keep itself. Only the first numCards
	 * positions are shuffled, so entries appended for repeated cards keep their places.
	 */
	public void randomizeOrder() {

		if (cardSet != null) {

			int numCards = cardSet.getNumCards();

			for (int i = 0; i < numCards; i++) {
				// select a random index j, where j is at least i (i.e., on or after the current index)
				int nextIndex = random.nextInt(numCards - i) + i;

				if (i != nextIndex) {

					// swap i and j
					Integer temp = cardSetOrderedIndices.get(i);
					cardSetOrderedIndices.set(i, cardSetOrderedIndices.get(nextIndex));
					cardSetOrderedIndices.set(nextIndex, temp);

				}
			}

			cardSetHasBeenRandomized = true;

		}
	}

	/**
	 * Does no bounds check, so callers must confirm hasNextCard first.
	 */
	public void advanceToStartOfNextCard() {
		currentIndex++;
		partOfCardShowing = PART_OF_CARD_FIRST;
	}

	/**
	 * From NONE this also moves to the first side, which is how the first card gets shown after
	 * setCardSet.
	 */
	public void flipCard() {

		if (partOfCardShowing == PART_OF_CARD_FIRST) {
			partOfCardShowing = PART_OF_CARD_SECOND;
		} else {
			partOfCardShowing = PART_OF_CARD_FIRST;
		}

	}

	/**
	 * Fresh set: the first call shows card 0's first side, the second its second side, the third
	 * card 1's first side. Nothing changes once canAdvance is false.
	 */
	public void advance() {

		if (canAdvance()) {

			if (partOfCardShowing == PART_OF_CARD_SECOND) {
				partOfCardShowing = PART_OF_CARD_FIRST;
				currentIndex++;
			} else {
				flipCard();
			}

		}
	}

	/**
	 * Size 3 with currentIndex 1 gives true; at currentIndex 2 it gives false.
	 */
	public boolean hasNextCard() {
		boolean returnValue = false;

		if (cardSetOrderedIndices != null && currentIndex < (cardSetOrderedIndices.size() - 1) ) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Indicates whether or not the user may advance to something else in the card set.  The answer will be "yes" iff
	 * (a) we are not now on the second side of a card and there is at least one card in the set, or
	 * (b) we are on current card, and it won't be the "last card" in the set if and when the user assesses whether he/she got it
	 * correct or incorrect
	 *
	 * @return <CODE>true</CODE> if so; otherwise, <CODE>false</CODE>
	 */
	public boolean canAdvance() {
		// False only on the second side of the last position, or when there are no cards. A miss
		// there with repeats enabled adds an entry, so hasNextCard and this can become true again.
		boolean returnValue = false;

		if (hasNextCard() || (partOfCardShowing != PART_OF_CARD_SECOND &&
						   cardSetOrderedIndices != null && cardSetOrderedIndices.size() > 0) ) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Status is looked up by card-set index, not quiz position. With 5 boxes (0..4): correct moves
	 * box 3 to 4 and leaves box 4 at 4; incorrect always resets to 0. The last-attempt time is
	 * stamped either way.
	 */
	public void updateCurrentCardLearning(boolean isCorrect) {

		int indexToUpdate = cardSetOrderedIndices.get(currentIndex);
		CardStatus cardStatus = cardSet.getCardStatus()[indexToUpdate];
		int box;

		if (isCorrect) {
			// If the card is correct, move it to the next higher Leitner box, but don't
			// go beyond the max number of Leitner boxes.

			box = cardStatus.getCurrentBox();

			if (box < options.getLearningMethodOptions().getNumLeitnerBoxes() - 1) {
				box++;
			}
		} else {
			// if the card is incorrect, move it to the first box
			box = 0;
		}

		cardStatus.setCurrentBox(box);
		cardStatus.setLastTimeAttempted(System.currentTimeMillis());

		cardStatusHasBeenModified = true;

		if (isCorrect == false && options.getQuizOptions().getRepeatMissedCards()) {
			// increase the number of cards in this deck

			// now actually insert it after the current card
			if (options.getQuizOptions().getDisplayCardsInRandomOrder()) {
				// Draws a slot from currentIndex+1 up to size inclusive. E.g. size 10,
				// currentIndex 4: nextInt(6) gives 0..5, plus 5 gives 5..10, where 10 appends. The
				// repeat always comes after the current card.
				int newIndex = random.nextInt(cardSetOrderedIndices.size() - currentIndex) + currentIndex + 1;
				cardSetOrderedIndices.add(newIndex, cardSetOrderedIndices.get(currentIndex));
			} else {
				// In fixed order the repeat goes to the very end of the session.
				cardSetOrderedIndices.add(cardSetOrderedIndices.get(currentIndex));
			}
		}

		// store info about number attempted and number correct
		cardAttempInfos.add(new MainDatasetCardAttemptInfo(System.currentTimeMillis(), indexToUpdate, isCorrect));

	}

	/**
	 * Mutually exclusive with the separated form, so a gloss is shown in exactly one of the two
	 * ways.
	 */
	protected boolean getShouldDisplayCompleteGloss() {
		boolean returnValue = false;

		if (getShouldDisplayGloss() && !getShouldDisplaySeparatedGlosses()) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Splitting applies only to Hebrew-script verbs with the split option on; other cards use the
	 * complete gloss.
	 */
	public boolean getShouldDisplaySeparatedGlosses() {
		boolean returnValue = false;

		if (getShouldDisplayGloss() &&
			cardSet.getLexemeScript() == MainDatasetHeaderInfo.SCRIPT_HEBREW &&
			options.getCardOptions().getSplitGlossByVerbalStem() &&
			cardSet.getLexemeInfo()[cardSetOrderedIndices.get(currentIndex)].getPartOfSpeech() == LexemeInfo.PART_OF_SPEECH_VERB) {

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * With the lexeme shown first, the gloss appears only on the second side. Otherwise the gloss
	 * is the first side and reappears on the second only when alwaysDisplayFirstSide is set. NONE
	 * shows nothing.
	 */
	public boolean getShouldDisplayGloss() {
		boolean returnValue = false;

		if (partOfCardShowing == PART_OF_CARD_FIRST) {
			if (!options.getQuizOptions().getDisplayLexemeFirst()) {
				returnValue = true;
			}
		} else if (partOfCardShowing == PART_OF_CARD_SECOND) {
			if (options.getQuizOptions().getDisplayLexemeFirst()) {
				returnValue = true;
			} else if (options.getQuizOptions().getAlwaysDisplayFirstSide()) {
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * Returns null when the dataset has no audio, its audio info is absent, or the card's audio
	 * index is negative. Otherwise the result refers to the shared audio array with this card's
	 * start and length.
	 */
	public AudioInfo getAudioInfo() {
		AudioInfo audioInfo = null;

		MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();

		if (mainDatasetInfo.getMainDatasetHeaderInfo().getContainsAudio()) {

			MainDatasetAudioInfo mainDatasetAudioInfo = mainDatasetInfo.getMainDatasetAudioInfo();

			if (mainDatasetAudioInfo != null) {
				int audioIndex = cardSet.getLexemeInfo()[cardSetOrderedIndices.get(currentIndex)].getAudioIndex();

				if (audioIndex >= 0) {
					audioInfo = new AudioInfo(mainDatasetAudioInfo.getAudioBytes(),
							                mainDatasetAudioInfo.getStartByte(audioIndex),
							                mainDatasetAudioInfo.getByteLength(audioIndex));
				}
			}
		}

		return audioInfo;
	}

	public String getCompleteGloss() {
		String returnValue = "";

		if (getShouldDisplayCompleteGloss()) {
			returnValue = cardSet.getLexemeInfo()[cardSetOrderedIndices.get(currentIndex)].getGloss();
		}

		return returnValue;
	}

	/**
	 * Mirror of getShouldDisplayGloss with the roles of lexeme and gloss swapped.
	 */
	public boolean getShouldDisplayLexeme() {
		boolean returnValue = false;

		if (partOfCardShowing == PART_OF_CARD_FIRST) {
			if (options.getQuizOptions().getDisplayLexemeFirst()) {
				returnValue = true;
			}
		} else if (partOfCardShowing == PART_OF_CARD_SECOND) {
			if (options.getQuizOptions().getDisplayLexemeFirst()) {
				if (options.getQuizOptions().getAlwaysDisplayFirstSide()) {
					returnValue = true;
				}
			} else {
				returnValue = true;
			}
		}

		return returnValue;
	}

	/**
	 * Returns null when hidden, unlike getCompleteGloss, which returns an empty string.
	 */
	public String getLexemeToDisplay() {
		String lexemeToDisplay = null;

		if (getShouldDisplayLexeme()) {
			lexemeToDisplay = cardSet.getLexemeInfo()[cardSetOrderedIndices.get(currentIndex)].getLexeme();
		}

		return lexemeToDisplay;
	}

	/**
	 * Returns null when the gloss is hidden. For Hebrew verbs it builds one entry per kept verbal
	 * stem, with an opacity scaled by that stem's count; other cards get one fully opaque entry.
	 */
	public Vector<GlossDisplayData> getGlossData() {
		Vector<GlossDisplayData> glossData = null;

		if (getShouldDisplayGloss()) {

			glossData = new Vector<GlossDisplayData>(10, 10);

			LexemeInfo lexemeInfo = cardSet.getLexemeInfo()[cardSetOrderedIndices.get(currentIndex)];

			if (cardSet.getLexemeScript() == MainDatasetHeaderInfo.SCRIPT_HEBREW && lexemeInfo.getPartOfSpeech() == LexemeInfo.PART_OF_SPEECH_VERB) {

				StringAndInt[] verbalStemInfo = lexemeInfo.getVerbalStemInfo();

				// find the maximum and total number of occurrences
				int totalNumOccurrences = 0;
				// Starting at -1 lets the first stem's count, even 0, become the maximum.
				int maxOccurrencesStem = -1;

				for (int i = 0; i < verbalStemInfo.length; i++) {
					int occurrencesInThisStem = verbalStemInfo[i].getInt();

					if (occurrencesInThisStem > maxOccurrencesStem) {
						maxOccurrencesStem = occurrencesInThisStem;
					}

					totalNumOccurrences += occurrencesInThisStem;
				}

				// store the transparency data as number between 0 and 1
				double[] stemTransparencies = new double[verbalStemInfo.length];

				for (int i = 0; i < stemTransparencies.length; i++) {
					if (options.getCardOptions().getDisplayStemFrequencyByDarkness()) {
						// Opacity is 0.2 + 0.8·sqrt(count/max). With max 40 and count 10,
						// sqrt(0.25) = 0.5 gives 0.6; the most frequent stem gets 1.0 and rare
						// stems never drop below 0.2.
						stemTransparencies[i] = 0.2 + (Math.sqrt((double) verbalStemInfo[i].getInt() / maxOccurrencesStem) * 0.80);
					} else {
						stemTransparencies[i] = 1.0;
					}
				}

				boolean[] includeVerbalStem = new boolean[verbalStemInfo.length];

				if (options.getCardOptions().getExcludeInfrequentVerbalStems()) {

					// initialize
					for (int i = 0; i < includeVerbalStem.length; i++) {
						includeVerbalStem[i] = false;
					}

					// now mark which stems to include
					boolean hasEqualOneThatMustBeIncluded = false;
					int maxIndexNotYetAccountedFor;
					// Greedy pass: each iteration marks the most frequent unmarked stem until the
					// marked total reaches the chosen percentage of all occurrences. Counts 50,
					// 30, 15, 5 at 60% give threshold 60: 50 is marked (total 50), then 30 (total
					// 80), and the loop stops. At 0% nothing is marked.
					for (int numOccurrencesAccountedForThusFar = 0;
					     numOccurrencesAccountedForThusFar < totalNumOccurrences * options.getCardOptions().getPercentageOfVerbalStemsToShow() / 100.0d || hasEqualOneThatMustBeIncluded;
					     numOccurrencesAccountedForThusFar += verbalStemInfo[maxIndexNotYetAccountedFor].getInt()) {

						maxIndexNotYetAccountedFor = -1;
						int amountOfMaxIndexNotYetAccountedFor = -1;

						hasEqualOneThatMustBeIncluded = false;

						for (int i = 0; i < verbalStemInfo.length; i++) {
							// Ties with the current maximum set the flag so the loop runs once
							// more. Counts 40, 40, 20 at 30%: the first 40 alone passes the
							// threshold, but its tie forces the second 40 in as well.
							if (verbalStemInfo[i].getInt() > amountOfMaxIndexNotYetAccountedFor && !includeVerbalStem[i]) {
								maxIndexNotYetAccountedFor = i;
								amountOfMaxIndexNotYetAccountedFor = verbalStemInfo[i].getInt();
								hasEqualOneThatMustBeIncluded = false;
							} else if (verbalStemInfo[i].getInt() == amountOfMaxIndexNotYetAccountedFor && !includeVerbalStem[i]) {

								// if there's another one that's ties for having caused the next highest number of occurrences, then make sure
								// the loop continues and is not satisfied this loop
								// (function as if we exceeded the limit after this index is added in
								hasEqualOneThatMustBeIncluded = true;

							}
						}

						includeVerbalStem[maxIndexNotYetAccountedFor] = true;
					}
				} else {
					// include them all
					for (int i = 0; i < includeVerbalStem.length; i++) {
						includeVerbalStem[i] = true;
					}
				}

				// ";;" separates per-stem glosses; it becomes "@" because StringTokenizer splits
				// only on single characters. Any "@" already in the gloss also splits.
				String modifiedGloss = lexemeInfo.getGloss().replace(";;", "@");

				StringTokenizer glossTokenizer = new StringTokenizer(modifiedGloss, "@");

				while (glossTokenizer.hasMoreTokens()) {
					String stemGloss = glossTokenizer.nextToken();
					int endOfStemNameIndex = stemGloss.indexOf(':');

					// Each segment should read "stem: text". Segments without a stem name before a
					// colon, or whose trimmed name matches no stem in verbalStemInfo, are dropped.
					if (endOfStemNameIndex > 0) {
						String stemName = stemGloss.substring(0, endOfStemNameIndex);
						stemName = stemName.trim();

						boolean foundExclusionInfo = false;
						for (int stemIndex = 0; !foundExclusionInfo && stemIndex < verbalStemInfo.length; stemIndex++) {

							if (verbalStemInfo[stemIndex].getString().equals(stemName)) {
								foundExclusionInfo = true;

								if (includeVerbalStem[stemIndex]) {
									if (options.getCardOptions().getSplitGlossByVerbalStem()) {
										// A screen position is attached only when glosses are
										// split by stem; otherwise entries are shown in gloss
										// order.
										int visualLocation = VerbalStemInfo.getStemVisualLocation(stemName);

										glossData.add(new GlossDisplayData(stemGloss, visualLocation, stemTransparencies[stemIndex]));
									} else {
										glossData.add(new GlossDisplayData(stemGloss,
												                       stemTransparencies[stemIndex]));
									}
								}
							}

						}
					}
				}

			} else {
				// Non-verb or non-Hebrew cards show the whole gloss as one opaque entry.
				glossData.add(new GlossDisplayData(lexemeInfo.getGloss(), 1.0d));		// fully opaque (non-transparent)
			}

		}

		return glossData;
	}

	/**
	 * Writes only when a status changed, overwriting the status file with the dataset's whole
	 * card-status info, not just the cards of this set.
	 */
	public void saveCardStatusInfo() {
		MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();

		if (getCardStatusHasBeenModified() && mainDatasetInfo.getMainDatasetHeaderInfo() != null) {
			try {
				File cardStatusFile = PlatformManager.getInstance().getFileManager().getCardStatusFile(mainDatasetInfo.getMainDatasetHeaderInfo());
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cardStatusFile)));	// overwrites existing file
				try {
					mainDatasetInfo.getMainDatasetCardStatusInfo().write(out);
				} finally {
					// Closing in finally releases the file even if write fails; an exception from
					// close also reaches the catch and shows the error dialog.
					out.close();
				}

				setCardStatusHasBeenModified(false);
			} catch (IOException ioe) {
				PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
									       "The file containing card status for the Leitner memorization method could not be updated: " +
									       System.getProperty("line.separator") + ioe,
									       "Error",
									       BasicDialog.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Appends this session's attempts to the history file, writing a header first only when the
	 * file is new. It does nothing when there are no attempts.
	 */
	public void saveHistoryInfo() {
		MainDatasetInfo mainDatasetInfo = MainDatasetInfo.getInstance();

		if (getCardAttempInfos() != null &&
		    getCardAttempInfos().size() > 0 &&
		    mainDatasetInfo.getMainDatasetHeaderInfo() != null){
			try {
				File historyFile = PlatformManager.getInstance().getFileManager().getHistoryFile(mainDatasetInfo.getMainDatasetHeaderInfo());

				// if file exists, open it for appending; otherwise, create a new file
				boolean fileExists = historyFile.exists();
				// The existence check must come before this line, because opening in append mode
				// creates the file.
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(historyFile, true)));
				try {
					if (!fileExists) {
						MainDatasetHistoryHeaderInfo mainDatasetHistoryHeaderInfo = new MainDatasetHistoryHeaderInfo(1,
																   mainDatasetInfo.getMainDatasetHeaderInfo().getResourceID(),
																   mainDatasetInfo.getMainDatasetHeaderInfo().getResourceVersionNumber(),
																   mainDatasetInfo.getMainDatasetHeaderInfo().getNumLexemes());
						mainDatasetHistoryHeaderInfo.write(out);
					}

					Vector<MainDatasetCardAttemptInfo> cardAttemptInfos = getCardAttempInfos();
					Enumeration<MainDatasetCardAttemptInfo> cardAttemptInfosEnumeration = cardAttemptInfos.elements();

					// reuse these objects for writing
					Utilities utilities = new Utilities();
					// A single utility object and 8-byte scratch buffer are passed to every
					// attempt's write instead of one per attempt.
					byte[] tempBytes = new byte[8];

					while (cardAttemptInfosEnumeration.hasMoreElements()) {
						MainDatasetCardAttemptInfo element = cardAttemptInfosEnumeration.nextElement();
						element.write(out, utilities, tempBytes);
					}
				} finally {
					out.close();
				}
			} catch (IOException ioe) {
				// The attempts are cleared below all the same, so the user is told they were not kept.
				PlatformManager.getInstance().getBasicDialog().showMessageDialog(this,
									       "The file containing the quiz history could not be updated: " +
									       System.getProperty("line.separator") + ioe,
									       "Error",
									       BasicDialog.ERROR_MESSAGE);
			}

			// in any case, delete the History information
			clearCardAttemptInfos();
		}
	}

	/**
	 * Describes one clip as a slice of a larger byte array: startByte and byteLength locate it
	 * within audioBytes. It is an inner class, so each instance is tied to an engine.
	 */
	public class AudioInfo {
		protected byte[] audioBytes;
		protected int startByte;
		protected int byteLength;

		public AudioInfo() {
		}

		public AudioInfo(byte[] audioBytes, int startByte, int byteLength) {
			this.audioBytes = audioBytes;
			this.startByte = startByte;
			this.byteLength = byteLength;
		}

		public byte[] getAudioBytes() {
			return audioBytes;
		}

		public void setAudioBytes(byte[] audioBytes) {
			this.audioBytes = audioBytes;
		}

		public int getByteLength() {
			return byteLength;
		}

		public void setByteLength(int byteLength) {
			this.byteLength = byteLength;
		}

		public int getStartByte() {
			return startByte;
		}

		public void setStartByte(int startByte) {
			this.startByte = startByte;
		}
	}

}
