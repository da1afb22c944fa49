package com.quavaza.babelFlashcards.data;

import com.quavaza.io.FileFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;
import java.util.prefs.Preferences;

/**
 * Data about the deck
 */
public class MainDatasetHeaderInfo extends DatasetHeaderInfo {
	/**
	 * Which header format version this is.
	 */
	private int mainDatasetHeaderVersionNumber;
	
	/**
	 * Which script this deck uses.  The SCRIPT_ constants contain the possible values.
	 */
	private int script;
	
	/**
	 * Number of lexemes.
	 */
	private int numLexemes;

	/**
	 * Size of the lexeme info list.
	 */
	private int lexemeInfoSize;
	
	/**
	 * Whether this resource contains frequency info.
	 */
	private boolean containsFrequencyInfo;
	
	/**
	 * Whether this resource contains part of speech info.
	 */
	private boolean containsPartOfSpeechInfo;
	
	/**
	 * Whether this resource contains chapter info.
	 */
	private boolean containsChapterInfo;
	
	/**
	 * Whether this resource contains a dictionary.
	 */
	private boolean containsLexicon;
	
	/**
	 * Whether this resource contains audio.
	 */
	private boolean containsAudio;
	
	/**
	 * Size of the lexicon list.
	 */
	private int lexiconSize;
	
	/**
	 * Whether this resource contains any lexemeOccurrence bookmarks.
	 */
	private boolean containsOccurrenceInfo;
	
	/**
	 * Size of the lexeme occurrences bookmarks.
	 */
	private int occurrencesInfoSize;
	
	/**
	 * Minimum version of the resources with compatible lexemes that the user's
	 * history file needs to be able to import the user-defined information from
	 * this deck.
	 */
	private int minimumResourceVersionNumberWithCompatibleLexemes;
	
	/**
	 * A copyright notice, if appropriate to display.
	 */
	private String copyrightNotice;
	
	/**
	 * A UUID associated with a bundle of resources, so that a product key can
	 * unlock the bundle instead of a single resource.
	 */
	private UUID resourceBundleID;
	
	/**
	 * A product key that will unlock this file if it is correct.
	 */
	private String productKey;
	
	/**
	 * Holds extra space for additional features.
	 */
	private int[] mainDatasetHeaderUnused;
	
	/**
	 * A flag to indicate whether the license has to be tied to a resourceBundleID
	 * (if true) or a single resource (if false).
	 */
	private boolean isKeyTiedToBundle;

	public MainDatasetHeaderInfo() {
		initialize();
	}

	public MainDatasetHeaderInfo(
			int headerVersionNumber,
			UUID resourceID,
			int resourceVersionNumber,
			String resourceName,
			String resourceShortName,
			int resourceSource,
			int minimumBuildNumber,
			int mainDatasetHeaderVersionNumber,
			int script,
			int numLexemes,
			int lexemeInfoSize,
			boolean containsFrequencyInfo,
			boolean containsPartOfSpeechInfo,
			boolean containsChapterInfo,
			boolean containsAudio,
			int lexiconSize,
			boolean containsOccurrenceInfo,
			int occurrencesInfoSize,
			int minimumResourceVersionNumberWithCompatibleLexemes,
			String copyrightNotice,
			UUID resourceBundleID,
			String productKey) {
		
		super(headerVersionNumber, resourceID, resourceVersionNumber, resourceName, 
				resourceShortName, resourceSource, minimumBuildNumber);
		this.mainDatasetHeaderVersionNumber = mainDatasetHeaderVersionNumber;
		this.script = script;
		this.numLexemes = numLexemes;
		this.lexemeInfoSize = lexemeInfoSize;
		this.containsFrequencyInfo = containsFrequencyInfo;
		this.containsPartOfSpeechInfo = containsPartOfSpeechInfo;
		this.containsChapterInfo = containsChapterInfo;
		this.containsAudio = containsAudio;
		this.lexiconSize = lexiconSize;
		this.containsOccurrenceInfo = containsOccurrenceInfo;
		this.occurrencesInfoSize = occurrencesInfoSize;
		this.minimumResourceVersionNumberWithCompatibleLexemes = 
			minimumResourceVersionNumberWithCompatibleLexemes;
		this.copyrightNotice = copyrightNotice;
		this.resourceBundleID = resourceBundleID;
		this.productKey = productKey;
		initialize();
	}
	
	protected void initialize() {
		super.initialize();
		mainDatasetHeaderUnused = new int[10];
		isKeyTiedToBundle = false;
	}
	
	public int getLexemeInfoSize() {
		return lexemeInfoSize;
	}

	public void setLexemeInfoSize(int lexemeInfoSize) {
		this.lexemeInfoSize = lexemeInfoSize;
	}

	public int getLexiconSize() {
		return lexiconSize;
	}

	public void setLexiconSize(int lexiconSize) {
		this.lexiconSize = lexiconSize;
	}

	/**
	 * Script to use with the lexemes.
	 */
	public static final int SCRIPT_ROMAN = 0;
	
	/**
	 * Script to use with the lexemes.
	 */
	public static final int SCRIPT_GREEK = 1;

	/**
	 * Script to use with the lexemes.
	 */
	public static final int SCRIPT_HEBREW = 2;

	public int getScript() {
		return script;
	}

	public void setScript(int script) {
		this.script = script;
	}

	public int getNumLexemes() {
		return numLexemes;
	}

	public void setNumLexemes(int numLexemes) {
		this.numLexemes = numLexemes;
	}
	
	public boolean getContainsOccurrenceInfo() {
		return containsOccurrenceInfo;
	}

	public void setContainsOccurrenceInfo(boolean containsOccurrenceInfo) {
		this.containsOccurrenceInfo = containsOccurrenceInfo;
	}

	public int getOccurrencesInfoSize() {
		return occurrencesInfoSize;
	}

	public void setOccurrencesInfoSize(int occurrencesInfoSize) {
		this.occurrencesInfoSize = occurrencesInfoSize;
	}

	public int getMinimumResourceVersionNumberWithCompatibleLexemes() {
		return minimumResourceVersionNumberWithCompatibleLexemes;
	}

	public void setMinimumResourceVersionNumberWithCompatibleLexemes(
			int minimumResourceVersionNumberWithCompatibleLexemes) {
		this.minimumResourceVersionNumberWithCompatibleLexemes = minimumResourceVersionNumberWithCompatibleLexemes;
	}

	public String getCopyrightNotice() {
		return copyrightNotice;
	}

	public void setCopyrightNotice(String copyrightNotice) {
		this.copyrightNotice = copyrightNotice;
	}
	
	public UUID getResourceBundleID() {
		return resourceBundleID;
	}

	public void setResourceBundleID(UUID resourceBundleID) {
		this.resourceBundleID = resourceBundleID;
	}	

	public boolean getContainsChapterInfo() {
		return containsChapterInfo;
	}

	public void setContainsChapterInfo(boolean containsChapterInfo) {
		this.containsChapterInfo = containsChapterInfo;
	}	

	public boolean getContainsFrequencyInfo() {
		return containsFrequencyInfo;
	}

	public void setContainsFrequencyInfo(boolean containsFrequencyInfo) {
		this.containsFrequencyInfo = containsFrequencyInfo;
	}

	public boolean getContainsLexicon() {
		return containsLexicon;
	}

	public void setContainsLexicon(boolean containsLexicon) {
		this.containsLexicon = containsLexicon;
	}

	public boolean getContainsPartOfSpeechInfo() {
		return containsPartOfSpeechInfo;
	}

	public void setContainsPartOfSpeechInfo(boolean containsPartOfSpeechInfo) {
		this.containsPartOfSpeechInfo = containsPartOfSpeechInfo;
	}
	
	public boolean getContainsAudio() {
		return containsAudio;
	}

	public void setContainsAudio(boolean containsAudio) {
		this.containsAudio = containsAudio;
	}
	
	public String getProductKey() {
		return productKey;
	}
	
	/**
	 * Check to see if the key you pass in matches the product key.
	 * @param productKey	value to get compared to the internal product key
	 * @return whether the parameter matches the internal product key
	 */
	public boolean isProductKey(String productKey) {
		boolean returnValue = false;
		
		if ((this.productKey != null) && (this.productKey.equals(productKey))) {
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * Sets the product key for this resource.
	 * @param productKey	value to set as the internal product key
	 */
	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
	
	public boolean getIsKeyTiedToBundle() {
		return isKeyTiedToBundle;
	}
	
	/** Product keys that are never accepted. */
	public static final String[] blacklistedProductKeys = {
		"EIUW6IDZCSKTESW", "PHRRMZEK1PGN7KX", "OT364R6CVEK9DJJ"
	};
	
	/**
	 * Divisors used to check the three base-36 parts of a product key.
	 */
	private static final int hard_coded_number1 = 104693;
	private static final int hard_coded_number2 = 104707;
	private static final int hard_coded_number3 = 97;
	
	/**
	 * Product key of a file whose key has not been initialized yet.
	 */
	public static final String unitializedProductKey = "000000000000000";

	/**
	 * Product key used by sample decks.
	 */
	public static final String sampleProductKey = "111111111111111";
	
	/**
	 * Checks to make sure the product key is a value that will unlock the product
	 * for the internally specified resourceID or resourceBundleID.  This function does
	 * *NOT* actually check the current user's preferences to see if this
	 * product has been unlocked, although it does internally set the isKeyTiedToBundle
	 * variable.
	 * The key has three 5-character base-36 parts: the first two must leave the
	 * same remainder, matching the resource (or bundle) ID, and the remainder of
	 * the third must be a positive multiple of the third divisor.
	 */
	public boolean isProductKeyValid() {
		boolean returnValue = false;
		
		if ((productKey != null) && (productKey.length() == 15)) {
			boolean shouldContinue = true;
			
			for (int index = 0; (shouldContinue) && (index < blacklistedProductKeys.length); index++) {
				if (productKey.equals(blacklistedProductKeys[index])) {
					shouldContinue = false;
				}
			}
			
			if (shouldContinue) {
				int firstPartOfProductKey = Integer.parseInt(productKey.substring(0, 5), Character.MAX_RADIX);
				int secondPartOfProductKey = Integer.parseInt(productKey.substring(5, 10), Character.MAX_RADIX);
				int thirdPartOfProductKey = Integer.parseInt(productKey.substring(10, 15), Character.MAX_RADIX);
				
				int check1 = hard_coded_number1;
				int check2 = hard_coded_number2;
				int check3 = hard_coded_number3;
				
				int mod1 = firstPartOfProductKey % check1;
				int mod2 = secondPartOfProductKey % check1;
				
				if (mod1 == mod2) {
					shouldContinue = false;
					if ((resourceID != null) && (!resourceID.equals(uninitializeUUID)) &&
							(mod1 == (int)(resourceID.getLeastSignificantBits()))) {
						shouldContinue = true;
						isKeyTiedToBundle = false;
					} else if ((resourceBundleID != null) && (!resourceBundleID.equals(uninitializeUUID)) &&
							(mod1 == (int)(resourceBundleID.getLeastSignificantBits()))) {
						shouldContinue = true;
						isKeyTiedToBundle = true;
					}
					if (shouldContinue) {
						int mod3 = thirdPartOfProductKey % check2;
						if (mod3 % check3 == 0) {
							int numLicenses = mod3 / check3;
							
							if (numLicenses > 0) {
								returnValue = true;
							}
						}
					}
				}
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Check to see if the product key matches the user's preferences.
	 * @return	whether the product key matches the user's preferences
	 */
	public boolean doesProductKeyMatchUser() {
		boolean returnValue;
		
		String preferencesProductKey = getUserProductKey();
		if ((preferencesProductKey != null) && (preferencesProductKey.equals(productKey))) {
			returnValue = true;
		} else {
			returnValue = false;
		}		
		
		return returnValue;
	}
	
	/**
	 * Gets the user's product key for this resource from the user's
	 * preferences.  This is based on the resourceBundleID if the 
	 * isKeyTiedToBundle is true.
	 */
	public String getUserProductKey() {
		Preferences preferences = Preferences.userNodeForPackage(MainDatasetHeaderInfo.class);
		String preferencesVariableName = "MainDatasetHeaderInfo.userProductKey";
		if (isKeyTiedToBundle) {
			preferencesVariableName += (int)resourceBundleID.getLeastSignificantBits();
		} else {
			preferencesVariableName += (int)resourceID.getLeastSignificantBits();
		}
		
		return preferences.get(preferencesVariableName, "");
	}
	
	/**
	 * Gets the user's product key for this resourceBundle from the user's
	 * preferences.
	 */
	public String getUserProductKeyBundle() {
		Preferences preferences = Preferences.userNodeForPackage(MainDatasetHeaderInfo.class);
		String preferencesVariableName = "MainDatasetHeaderInfo.userProductKey"
			+ (int)resourceBundleID.getLeastSignificantBits();		
		
		return preferences.get(preferencesVariableName, "");
	}
	
	/**
	 * Stores the parameter product key as the user's product key for this
	 * resource.  This is based on the resourceBundleID if the 
	 * isKeyTiedToBundle is true.
	 * @param userProductKey	user's product key
	 */
	public void setUserProductKey(String userProductKey) {
		Preferences preferences = Preferences.userNodeForPackage(MainDatasetHeaderInfo.class);
		String preferencesVariableName = "MainDatasetHeaderInfo.userProductKey";
		if (isKeyTiedToBundle) {
			preferencesVariableName += (int)resourceBundleID.getLeastSignificantBits();
		} else {
			preferencesVariableName +=  (int)resourceID.getLeastSignificantBits();
		}
		
		preferences.put(preferencesVariableName, userProductKey);
	}
	
	/**
	 * The product is unlocked if it is a sample file, or if the product key
	 * is valid and belongs to this user.
	 */
	public boolean isProductUnlocked() {
		boolean returnValue;
		
		if (isSampleFile()) {
			returnValue = true;
		} else {
			returnValue = isProductKeyValid() && doesProductKeyMatchUser();
		}
		
		return returnValue;
	}
	
	/**
	 * Whether the product key has been initialized.
	 */
	public boolean isProductKeyInitialized() {
		return (!unitializedProductKey.equals(productKey));
	}
	
	/**
	 * Check to see whether this is the sample file.
	 */
	protected boolean isSampleFile() {
		boolean returnValue = false;
		
		if ((resourceName != null) && (resourceName.toLowerCase().endsWith("(sample)")) &&
				(numLexemes <= 300) && (sampleProductKey.equals(productKey))) {
			returnValue = true;
		}
		
		return returnValue;
	}

	public void read(DataInput in) throws IOException {
		super.read(in);
		
		byte[] tempBytes = new byte[16];
		mainDatasetHeaderVersionNumber = utilities.readIntBigEndian(in, tempBytes, 0);
		if ((mainDatasetHeaderVersionNumber >= 1) && (mainDatasetHeaderVersionNumber <= 3)) {
			script = utilities.readIntBigEndian(in, tempBytes, 0);
			numLexemes = utilities.readIntBigEndian(in, tempBytes, 0);
			lexemeInfoSize = utilities.readIntBigEndian(in, tempBytes, 0);
			if (mainDatasetHeaderVersionNumber >= 2) {
				containsFrequencyInfo = in.readBoolean();
				containsPartOfSpeechInfo = in.readBoolean();
				containsChapterInfo = in.readBoolean();
				containsLexicon = in.readBoolean();
				containsAudio = false;
				if (mainDatasetHeaderVersionNumber >= 3) {
					containsAudio = in.readBoolean();
				}
				lexiconSize = utilities.readIntBigEndian(in, tempBytes, 0);
				containsOccurrenceInfo = in.readBoolean();
				occurrencesInfoSize = utilities.readIntBigEndian(in, tempBytes, 0);
				minimumResourceVersionNumberWithCompatibleLexemes = utilities.readIntBigEndian(in, tempBytes, 0);
				copyrightNotice = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
				resourceBundleID = utilities.readUUIDBigEndian(in, tempBytes, 0);
				productKey = utilities.readStringUTF8WithLengthBigEndian(in, tempBytes);
				for (int index = 0; index < mainDatasetHeaderUnused.length; index++) {
					mainDatasetHeaderUnused[index] = utilities.readIntBigEndian(in, tempBytes, 0);
				}
			} else {
				containsFrequencyInfo = true;
				containsPartOfSpeechInfo = true;
				containsChapterInfo = false;
				containsLexicon = true;
				
				throw new FileFormatException(
						"The deck " + resourceName + " is old and is no longer supported."
				);
			}
		} else {
			throw new FileFormatException(
					"Database version does not match expectations: either " +
					"database is corrupt, or this database requires a newer version " +
					"of the software"
			);
		}
	}
	
	public void write(DataOutput out) throws IOException {
		super.write(out);
		
		byte[] tempBytes = new byte[16];
		utilities.writeIntBigEndian(tempBytes, 0, mainDatasetHeaderVersionNumber);
		out.write(tempBytes, 0, 4);
		utilities.writeIntBigEndian(tempBytes, 0, script);
		out.write(tempBytes, 0, 4);
		utilities.writeIntBigEndian(tempBytes, 0, numLexemes);
		out.write(tempBytes, 0, 4);
		utilities.writeIntBigEndian(tempBytes, 0, lexemeInfoSize);
		out.write(tempBytes, 0, 4);
		if (mainDatasetHeaderVersionNumber >= 2) {
			out.writeBoolean(containsFrequencyInfo);
			out.writeBoolean(containsPartOfSpeechInfo);
			out.writeBoolean(containsChapterInfo);
			out.writeBoolean(containsLexicon);
			if (mainDatasetHeaderVersionNumber >= 3) {
				out.writeBoolean(containsAudio);
			}
		}
		utilities.writeIntBigEndian(tempBytes, 0, lexiconSize);
		out.write(tempBytes, 0, 4);
		out.writeBoolean(containsOccurrenceInfo);
		utilities.writeIntBigEndian(tempBytes, 0, occurrencesInfoSize);
		out.write(tempBytes, 0, 4);
		utilities.writeIntBigEndian(tempBytes, 0, minimumResourceVersionNumberWithCompatibleLexemes);
		out.write(tempBytes, 0, 4);
		byte[] copyrightNoticeBytes = 
			utilities.writeStringUTF8WithLengthBigEndian(copyrightNotice);
		out.write(copyrightNoticeBytes);
		utilities.writeUUIDBigEndian(tempBytes, 0, resourceBundleID);
		out.write(tempBytes, 0, 16);
		byte[] productKeyBytes = 
			utilities.writeStringUTF8WithLengthBigEndian(productKey);
		out.write(productKeyBytes);
		for (int index = 0; index < mainDatasetHeaderUnused.length; index++) {
			utilities.writeIntBigEndian(tempBytes, 0, mainDatasetHeaderUnused[index]);
			out.write(tempBytes, 0, 4);
		}
	}
	
	public String toString() {
		String returnValue = super.toString();
		
		if (!isProductUnlocked()) {
			returnValue += " (LOCKED)";
		}
		
		return returnValue;
	}
}
