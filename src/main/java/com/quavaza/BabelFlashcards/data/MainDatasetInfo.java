package com.quavaza.babelFlashcards.data;

import com.quavaza.babelFlashcards.platforms.PlatformManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Information about an entire deck (such as the Greek New Testament) to be studied.
 */
public class MainDatasetInfo {

	/**
	 * All six parts are null until read or set. The occurrence, audio and card-status parts stay
	 * null when the deck lacks them or the card status is declined.
	 */
	protected MainDatasetHeaderInfo mainDatasetHeaderInfo;
	protected MainDatasetLexicon mainDatasetLexicon;
	protected MainDatasetLexemeInfo mainDatasetLexemeInfo;
	protected MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo;
	protected MainDatasetAudioInfo mainDatasetAudioInfo;
	protected MainDatasetCardStatusInfo mainDatasetCardStatusInfo;
	
	//instance of the class for singleton pattern
	private static MainDatasetInfo instance;
	
	/**
	 * Constructor that takes all parameters.
	 * @param mainDatasetHeaderInfo
	 * @param mainDatasetLexicon
	 * @param mainDatasetLexemeInfo
	 * @param mainDatasetOccurrenceInfo If this contains 
	 * information about the occurrences of words in a corpus,
	 * this will be non-null.  Otherwise it will be null.
	 * @param mainDatasetAudioInfo If this contains 
	 * audio information, this will be non-null.  Otherwise it will be null.
	 * @param mainDatasetCardStatusInfo If this is associated with 
	 * a file containing card status (for using the Leitner 
	 * method), this will be non-null.  Otherwise, it 
	 * will be null.
	 */
	private MainDatasetInfo(MainDatasetHeaderInfo mainDatasetHeaderInfo,
							MainDatasetLexicon mainDatasetLexicon,
							MainDatasetLexemeInfo mainDatasetLexemeInfo,
							MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo,
							MainDatasetAudioInfo mainDatasetAudioInfo,
							MainDatasetCardStatusInfo mainDatasetCardStatusInfo) {
		this.mainDatasetHeaderInfo = mainDatasetHeaderInfo;
		this.mainDatasetLexicon = mainDatasetLexicon;
		this.mainDatasetLexemeInfo = mainDatasetLexemeInfo;
		this.mainDatasetOccurrenceInfo = mainDatasetOccurrenceInfo;
		this.mainDatasetAudioInfo = mainDatasetAudioInfo;
		this.mainDatasetCardStatusInfo = mainDatasetCardStatusInfo;
	}
	
	/**
	 * Constructor that takes no parameters and sets all 
	 * of the fields to null.
	 */
	private MainDatasetInfo() {
		mainDatasetHeaderInfo = null;
		mainDatasetLexicon = null;
		mainDatasetLexemeInfo = null;
		mainDatasetOccurrenceInfo = null;
		mainDatasetAudioInfo = null;
		mainDatasetCardStatusInfo = null;
	}
	
	/**
	 * getInstance() uses lazy instantiation and then the singleton pattern to only
	 * construct one instance of the MainDatasetInfo class.  It is a static method so that
	 * it can be called on the class.  MainDatasetInfo.getInstance() will now
	 * always return the same object.
	 * This object generally represents a complete deck (such as the Greek New Testament).
	 * @return the single instance of MainDatasetInfo
	 */
	public static MainDatasetInfo getInstance() {
		if (instance == null) {
			
			//Using the double-checked locking pattern, since otherwise parallel 
			//threads could each pass the instance==null check and then both create a
			//class.  This ensures it will only be made once.
			synchronized(MainDatasetInfo.class) {
				if (instance == null) {
					// The instance starts with every field null; read or the setters fill them in
					// afterwards.
					instance = new MainDatasetInfo();
				}
			}
		}		
		return instance;
	}

	public MainDatasetHeaderInfo getMainDatasetHeaderInfo() {
		return mainDatasetHeaderInfo;
	}

	public void setMainDatasetHeaderInfo(MainDatasetHeaderInfo mainDatasetHeaderInfo) {
		this.mainDatasetHeaderInfo = mainDatasetHeaderInfo;
	}

	public MainDatasetLexicon getMainDatasetLexicon() {
		return mainDatasetLexicon;
	}

	public void setMainDatasetLexicon(MainDatasetLexicon mainDatasetLexicon) {
		this.mainDatasetLexicon = mainDatasetLexicon;
	}

	public MainDatasetLexemeInfo getMainDatasetLexemeInfo() {
		return mainDatasetLexemeInfo;
	}

	public void setMainDatasetLexemeInfo(MainDatasetLexemeInfo mainDatasetLexemeInfo) {
		this.mainDatasetLexemeInfo = mainDatasetLexemeInfo;
	}

	public MainDatasetOccurrenceInfo getMainDatasetOccurrenceInfo() {
		return mainDatasetOccurrenceInfo;
	}

	public void setMainDatasetOccurrenceInfo(MainDatasetOccurrenceInfo mainDatasetOccurrenceInfo) {
		this.mainDatasetOccurrenceInfo = mainDatasetOccurrenceInfo;
	}
	
	public MainDatasetAudioInfo getMainDatasetAudioInfo() {
		return mainDatasetAudioInfo;
	}

	public void setMainDatasetAudioInfo(MainDatasetAudioInfo mainDatasetAudioInfo) {
		this.mainDatasetAudioInfo = mainDatasetAudioInfo;
	}

	public MainDatasetCardStatusInfo getMainDatasetCardStatusInfo() {
		return mainDatasetCardStatusInfo;
	}

	public void setMainDatasetCardStatusInfo(
			MainDatasetCardStatusInfo mainDatasetCardStatusInfo) {
		this.mainDatasetCardStatusInfo = mainDatasetCardStatusInfo;
	}

	/**
	 * Reads the deck and loads or initializes the card status for the Leitner method.
	 * @param in
	 * @return true if the product is unlocked and false otherwise.
	 * @throws IOException
	 */
	public boolean read(DataInputStream in) throws IOException {
		// Sections are read in a fixed order: header, lexemes, lexicon, then optional occurrences
		// and audio. This must match the order the deck file was written in, since reading out of
		// order misaligns every later section.
		boolean returnValue=true;
		if (mainDatasetHeaderInfo == null) {
			mainDatasetHeaderInfo = new MainDatasetHeaderInfo();
		}
		mainDatasetHeaderInfo.read(in);
		
		// For a locked product nothing past the header is read, the rest of the stream is left
		// unconsumed, and the card status is left as it was.
		if (mainDatasetHeaderInfo.isProductUnlocked()) {
		
			if (mainDatasetLexemeInfo == null) {
				mainDatasetLexemeInfo = new MainDatasetLexemeInfo();
			}
			// Lexeme parsing needs the header's flags to know which optional per-lexeme fields are
			// present in the stream.
			mainDatasetLexemeInfo.read(in, mainDatasetHeaderInfo);
			
			if (mainDatasetLexicon == null) {
				mainDatasetLexicon = new MainDatasetLexicon();
			}
			mainDatasetLexicon.read(in);
			
			if (mainDatasetHeaderInfo.getContainsOccurrenceInfo()) {
				if (mainDatasetOccurrenceInfo == null) {
					mainDatasetOccurrenceInfo = new MainDatasetOccurrenceInfo();
				}
				mainDatasetOccurrenceInfo.read(in);
			}
			
			if (mainDatasetHeaderInfo.getContainsAudio()) {
				if (mainDatasetAudioInfo == null) {
					mainDatasetAudioInfo = new MainDatasetAudioInfo();
				}
				mainDatasetAudioInfo.read(in);
			}
			
			// Only card-status failures are handled below; an IOException from the deck sections
			// above propagates to the caller.
			boolean setDefaultCardStatus = true;
			try {
				File cardStatusFile = PlatformManager.getInstance().getFileManager().getCardStatusFile(mainDatasetHeaderInfo);
				if (cardStatusFile.exists()) {
					DataInputStream cardStatusIn = new DataInputStream(new BufferedInputStream(new FileInputStream(cardStatusFile)));
					try {
						mainDatasetCardStatusInfo = new MainDatasetCardStatusInfo();
						mainDatasetCardStatusInfo.read(cardStatusIn);
					} finally {
						cardStatusIn.close();
					}
					
					//check if the card status is current.  If it's out of date, ask the user whether 
					//they'd like to delete it and start afresh.  If so, continue and set default
					//card status.  If not, do not use the Leitner method.
					if (mainDatasetCardStatusInfo.getCardStatusHeaderInfo().getMainResourceVersionNumber() >= 
						mainDatasetHeaderInfo.getMinimumResourceVersionNumberWithCompatibleLexemes()) {
						// Saved statuses are kept only when the saved deck version is at least the
						// minimum version whose lexemes they still match, e.g. saved 3 against a
						// minimum of 2 keeps them, saved 1 does not.
						setDefaultCardStatus = false;
					} else { //can't use the old card statuses
						
						//show a message describing the error:
						int option = PlatformManager.getInstance().getBasicDialog().showConfirmDialog(
								null, //parentComponent
								"The file containing card status for the Leitner memorization method is out of date for " +
								"the current version of the deck." + //message
								System.getProperty("line.separator") + "Would you like to delete it and start " +
								"it afresh?" + System.getProperty("line.separator") + "If not, you will not be able to use " +
								"the Leitner method for this deck.",
								"Version error");
						// Option 0 is the yes answer. Any other value is treated as no, which
						// leaves no card status, so the Leitner method is unavailable for this
						// deck.
						if (option == 0) { //user selected yes
							setDefaultCardStatus=true;
						} else { //the user clicked no
							setDefaultCardStatus=false;
							mainDatasetCardStatusInfo=null;
						}
						
					}
				} else { //card status file didn't exist
					setDefaultCardStatus = true;
				}
			} catch (IOException ioe) {
				
				//show a message describing the error:
				int option = PlatformManager.getInstance().getBasicDialog().showConfirmDialog(
						null, //parentComponent
						"Error with the file containing your card status for the Leitner memorization method: " +
							System.getProperty("line.separator") + ioe + System.getProperty("line.separator") + 
							". Would you like to delete it and start it afresh? If not, " + 
							"you will not be able to use the Leitner method for this deck.",
						"File error");
				
				// As with the version check, declining sets the card status to null, discarding
				// anything partly read from the failing file.
				if (option == 0) { //user selected yes
					setDefaultCardStatus=true;
				} else { //the user clicked no
					setDefaultCardStatus=false;
					mainDatasetCardStatusInfo=null;
				}
			}
			
			//Update the card status to the starting value if the file did not exist,
			//if it was broken, or if it was out of date.
			if (setDefaultCardStatus) {
				mainDatasetCardStatusInfo = new MainDatasetCardStatusInfo();
				// There is one status per lexeme, so the array length must equal the header's
				// lexeme count, e.g. 5,000 lexemes give 5,000 entries, each starting at (0L, 0).
				CardStatus[] startingCardStatus = new CardStatus[mainDatasetHeaderInfo.getNumLexemes()];
				for (int i=0; i < startingCardStatus.length; i++) {
					startingCardStatus[i] = new CardStatus(0L,0);
				}
				mainDatasetCardStatusInfo.setCardStatus(startingCardStatus);
				// The new header records this deck's resource ID, version and lexeme count, which
				// ties the fresh statuses to the deck just read.
				MainDatsetCardStatusHeaderInfo mainDatsetCardStatusHeaderInfo = 
						new MainDatsetCardStatusHeaderInfo(1, 
														   mainDatasetHeaderInfo.getResourceID(), 
														   mainDatasetHeaderInfo.getResourceVersionNumber(), 
														   mainDatasetHeaderInfo.getNumLexemes());
				mainDatasetCardStatusInfo.setCardStatusHeaderInfo(mainDatsetCardStatusHeaderInfo);
			}
		} else {
			returnValue = false;
		}
	
		return returnValue;

	}
}
