package com.quavaza.babelFlashcards.data;

import com.quavaza.data.BookChapterVerse;
import com.quavaza.util.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Maps each book/chapter/verse location to the IDs of the lexemes occurring there.
 */
public class MainDatasetOccurrenceInfo {
	private Hashtable<BookChapterVerse, int[]> occurrencesHash;
	
	//The keys of occurrencesHash, kept in the sorted order given by
	//BookChapterVerse's Comparable implementation.
	private BookChapterVerse[] keys;
	/**
	 * A single mutable search key is reused by every lookup below. Lookups overwrite each other's
	 * key, so they must not run at the same time.
	 */
	private BookChapterVerse tempBookChapterVerse;
	private Utilities utilities;
	public MainDatasetOccurrenceInfo() {
		super();
		occurrencesHash = null;
		keys = null;
		tempBookChapterVerse = new BookChapterVerse();
		utilities = new Utilities();
	}
	
	public MainDatasetOccurrenceInfo(Hashtable<BookChapterVerse, int[]> occurrencesHash) {
		super();
		tempBookChapterVerse = new BookChapterVerse();
		this.occurrencesHash = occurrencesHash;
		utilities = new Utilities();
		setKeys();
	}

	/**
	 * Returns the live table; changing it directly leaves keys stale until setKeys runs again.
	 */
	public Hashtable<BookChapterVerse, int[]> getOccurrencesHash() {
		return occurrencesHash;
	}

	public void setOccurrencesHash(
			Hashtable<BookChapterVerse, int[]> occurrencesHash) {
		this.occurrencesHash = occurrencesHash;
		setKeys();
	}
	
	/**
	 * Rebuilds the sorted key array. It must run after every change to the table, because all
	 * lookups search keys rather than the table.
	 */
	protected void setKeys() {
		if (occurrencesHash != null) {
			Set<BookChapterVerse> keysSet = occurrencesHash.keySet();
			keys = new BookChapterVerse[keysSet.size()];
			keys = keysSet.toArray(keys);
			Arrays.sort(keys);
		} else {
			keys = null;
		}
	}
	
	/**
	 * Returns the minimum book desired that has any occurrences, or -1 if there are
	 * no occurrences at all.
	 * @return
	 */
	public int getMinBook() {
		int returnValue = -1;
		if ((keys != null) && (keys.length > 0)) {
			returnValue = keys[0].getBook();
		} 
		return returnValue;
	}
	
	/**
	 * Returns the maximum book desired that has any occurrences, or -1 if there are
	 * no occurrences at all.
	 * @return
	 */
	public int getMaxBook() {
		int returnValue = -1;
		if ((keys != null) && (keys.length > 0)) {
			returnValue = keys[keys.length-1].getBook();
		} 
		return returnValue;
	}
	
	public int getMinChapter(int book) {
		int returnValue=-1;
		if ((keys != null) && (keys.length > 0)) {
			// Searching for chapter 1 verse 1 lands on the book's first key whether or not that
			// key exists. E.g. in [(2,3,4),(3,2,5),(4,1,1)] the search for book 3 gives insertion
			// index 1 and chapter 2. If the book is absent, that slot holds another book and -1 is
			// returned.
			tempBookChapterVerse.setBook(book);
			tempBookChapterVerse.setChapter(1);
			tempBookChapterVerse.setVerse(1);
			int index = Arrays.binarySearch(keys, tempBookChapterVerse);
			if (index >= 0) { //there is an occurrence of the beginning of the first chapter
				returnValue = keys[index].getChapter();
			} else {
				//the binary search returns -(insertion index + 1) if the key 
				//was not found, but this is the index of the first thing 
				//greater than the key found.  If there is no first chapter, then
				//this is the first thing greater than either the beginning of the 
				//book or the spot where the first chapter would have been found.
				//We try to convert it back to the index if it was actually present
				//but not found, but we will find an invalid index if the chapter is not
				//found.
				int insertionIndex = -(index+1);
				if ((insertionIndex < keys.length) && 
						(keys[insertionIndex].getBook() == book)) {
					returnValue = keys[insertionIndex].getChapter();
				}
			}
		}
		return returnValue;
	}
	
	public int getMaxChapter(int book) {
		int returnValue=-1;
		if ((keys != null) && (keys.length > 0)) {
			// A chapter and verse of Integer.MAX_VALUE sort after every real key of the book, so
			// the key just before the insertion index is the book's last one. E.g. insertion index
			// 2 in [(3,1,1),(3,9,4),(4,1,1)] gives chapter 9.
			tempBookChapterVerse.setBook(book);
			tempBookChapterVerse.setChapter(Integer.MAX_VALUE);
			tempBookChapterVerse.setVerse(Integer.MAX_VALUE);
			int index = Arrays.binarySearch(keys, tempBookChapterVerse);
			if (index >= 0) { //there is an occurrence of the last chapter of the book
				returnValue = keys[index].getChapter();
			} else {
				//the binary search returns -(insertion index + 1) if the key 
				//was not found, but this is the index of the first thing 
				//greater than the key found.  If there is no last chapter, then
				//this is the first thing greater than the maximum possible 
				//chapter in the book.  We want the thing before that if it's actually
				//the end of the book.
				int insertionIndex = -(index+1);
				if ((insertionIndex > 0) && 
						(keys[insertionIndex-1].getBook() == book)) {
					returnValue = keys[insertionIndex-1].getChapter();
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Returns the chapter's verses with occurrences in ascending order, or an empty array when
	 * there are none; never null.
	 */
	public int[] getVerses(int book, int chapter) {
		Vector<Integer> versesVector = new Vector<Integer>(100,100);
		if ((keys != null) && (keys.length > 0)) {
			tempBookChapterVerse.setBook(book);
			tempBookChapterVerse.setChapter(chapter);
			tempBookChapterVerse.setVerse(1);
			int index = Arrays.binarySearch(keys, tempBookChapterVerse);
			int minIndex=-1;
			if (index >= 0) { //there is an occurrence of the beginning of the first verse of the chapter
				minIndex = index;
			} else {
				//the binary search returns -(insertion index + 1) if the key 
				//was not found, but this is the index of the first thing 
				//greater than the key found.  If there is no first verse, then
				//this is the first thing greater than either the beginning of the 
				//chapter or the spot where the first verse should have been found.
				//We try to convert it back to the index if it was actually present
				//but not found, but we will find an invalid index if the chapter is not
				//found.
				int insertionIndex = -(index+1);
				if ((insertionIndex < keys.length) && 
						(keys[insertionIndex].getBook() == book) && 
						(keys[insertionIndex].getChapter() == chapter)) {
					minIndex = insertionIndex;
				}
			}
			if (minIndex >= 0) {
				int currentIndex = minIndex;
				// One chapter's keys are contiguous, so the scan stops at the first key from
				// another chapter or book.
				while ((currentIndex < keys.length) &&
						(keys[currentIndex].getBook() == book) && 
						(keys[currentIndex].getChapter() == chapter)) {
					versesVector.add(new Integer(keys[currentIndex].getVerse()));
					currentIndex++;
				}
			}
		}
		int[] verses = new int[versesVector.size()];
		Enumeration<Integer> versesEnumeration = versesVector.elements();
		int i=0;
		while (versesEnumeration.hasMoreElements()) {
			verses[i] = versesEnumeration.nextElement().intValue();
			i++;
		}
		return verses;
	}
	
	public int getMinVerse(int book, int chapter) {
		int returnValue=-1;
		if ((keys != null) && (keys.length > 0)) {
			tempBookChapterVerse.setBook(book);
			tempBookChapterVerse.setChapter(chapter);
			tempBookChapterVerse.setVerse(1);
			int index = Arrays.binarySearch(keys, tempBookChapterVerse);
			if (index >= 0) { //there is an occurrence of the first verse of the chapter
				returnValue = keys[index].getVerse();
			} else {
				//the binary search returns -(insertion index + 1) if the key 
				//was not found, but this is the index of the first thing 
				//greater than the key found.  If there is no first verse, then
				//this is the first thing greater than either the beginning of the 
				//chapter or the spot where the first verse should have been found.
				//We try to convert it back to the index if it was actually present
				//but not found, but we will find an invalid index if the chapter is not
				//found.
				int insertionIndex = -(index+1);
				if ((insertionIndex < keys.length) && 
						(keys[insertionIndex].getBook() == book) && 
						(keys[insertionIndex].getChapter() == chapter)) {
					returnValue = keys[insertionIndex].getVerse();
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Works like getMaxChapter one level down, returning -1 when the chapter has no occurrences.
	 */
	public int getMaxVerse(int book, int chapter) {
		int returnValue=-1;
		if ((keys != null) && (keys.length > 0)) {
			tempBookChapterVerse.setBook(book);
			tempBookChapterVerse.setChapter(chapter);
			tempBookChapterVerse.setVerse(Integer.MAX_VALUE);
			int index = Arrays.binarySearch(keys, tempBookChapterVerse);
			if (index >= 0) { //there is an occurrence of the last verse of the chapter
				returnValue = keys[index].getVerse();
			} else {
				//the binary search returns -(insertion index + 1) if the key 
				//was not found, but this is the index of the first thing 
				//greater than the key.  If there 
				//is no last verse, then
				//this is the first thing greater than the maximum possible 
				//verse in the chapter.  We want the thing before that 
				//if it's actually in the chapter.
				int insertionIndex = -(index+1);
				if ((insertionIndex > 0) && 
						(keys[insertionIndex-1].getBook() == book) && 
						(keys[insertionIndex-1].getChapter() == chapter)) {
					returnValue = keys[insertionIndex-1].getVerse();
				}
			}

		}
		return returnValue;
	}
	
	/**
	 * Given the minimum and maximum locations of the verses for the search,
	 * getWordIDs keeps a value in possibleMatches true only if it was already
	 * true and the word occurs between the two locations; all other values
	 * become false.  This way successive searches restrict the search space
	 * instead of overwriting each other.  The min and max arguments are
	 * inclusive and need not be locations stored in the data set.
	 * @param minBookChapterVerse The minimum BookChapterVerse to search.
	 * @param maxBookChapterVerse The maximum BookChapterVerse to search.
	 * @param possibleMatches The current matches, indexed by word ID, which are
	 * narrowed by this search.
	 */
	public void getWordIDs(BookChapterVerse minBookChapterVerse, 
			BookChapterVerse maxBookChapterVerse, 
			boolean[] possibleMatches) {
		// Requires the table to be loaded and every stored lexeme ID to be below
		// possibleMatches.length. A null bound leaves possibleMatches unchanged.
		if ((minBookChapterVerse != null) && (maxBookChapterVerse != null)) {
			int minIndex = Arrays.binarySearch(keys, minBookChapterVerse);
			if (minIndex < 0) {
				minIndex = -minIndex - 1;
			}
			int maxIndex = Arrays.binarySearch(keys, maxBookChapterVerse);
			if (maxIndex < 0) {
				// the last key before the insertion point, the last one not beyond the range
				maxIndex = -maxIndex - 2;
			}
			
			if (maxIndex >= minIndex) {
				//Use a temporary array to place the matches to avoid overwriting 
				//previous values in possibleMatches (possibly from a previous
				//search that is being further trimmed by this search).
				boolean[] tempMatches = new boolean[possibleMatches.length];
				BookChapterVerse bookChapterVerse;
				int[] occurrences;
				for (int i=minIndex; i <= maxIndex; i++) {
					bookChapterVerse = keys[i];
					occurrences = occurrencesHash.get(bookChapterVerse);
					for (int j=0; j < occurrences.length; j++) {
						tempMatches[occurrences[j]] = true;
					}
				}
				for (int i=0; i < possibleMatches.length; i++) {
					// The AND keeps only words that were already possible and occur in range, e.g.
					// [true,true,false] with IDs {1,2} in range becomes [false,true,false].
					possibleMatches[i] = possibleMatches[i] & tempMatches[i];
				}
			}
		}
	}
	
	
	public void read(DataInputStream in) throws IOException {
		byte[] tempBytes = new byte[4];
		
		//read data and add to object:
		int numElements = utilities.readIntBigEndian(in, tempBytes, 0);
		// The capacity is 1.4 times the count to stay under Hashtable's 0.75 load factor. E.g.
		// 1,000 entries get capacity 1,400 with a threshold of 1,050, so loading never rehashes.
		occurrencesHash = new Hashtable<BookChapterVerse, int[]>((int)(numElements*1.4) );
		for (int i=0; i < numElements; i++) {
			// Each location part is one byte read as signed, so adding 256 maps it back to 0 to
			// 255, e.g. -56 becomes 200.
			int bookNumber = in.readByte();
			if (bookNumber < 0) {
				bookNumber+=256;
			}
			int chapterNumber = in.readByte();
			if (chapterNumber < 0) {
				chapterNumber+=256;
			}
			int verseNumber = in.readByte();
			if (verseNumber < 0) {
				verseNumber+=256;
			}
			int numLexemeIDs = utilities.readShortBigEndian(in, tempBytes, 0);
			int[] lexemeIDs = new int[numLexemeIDs];
			for (int j=0; j < numLexemeIDs; j++) {
				lexemeIDs[j] = utilities.readShortBigEndian(in, tempBytes, 0);
			}
			occurrencesHash.put(new BookChapterVerse(bookNumber, chapterNumber, verseNumber), 
					lexemeIDs);
		}
		// The file order is unsorted, so keys are sorted here before any lookup.
		setKeys();
	}
	
	public void write(DataOutputStream out) throws IOException {
		int numElements = occurrencesHash.size();
		byte[] tempBytes = new byte[4];
		utilities.writeIntBigEndian(tempBytes, 0, numElements);
		out.write(tempBytes, 0, 4);
		// Entries are written in the table's enumeration order, not sorted; read sorts them again.
		// Book, chapter and verse keep only their low eight bits, so values above 255 do not
		// survive.
		Enumeration<BookChapterVerse> locationEnumeration = occurrencesHash.keys();
		while (locationEnumeration.hasMoreElements()) {
			BookChapterVerse location = locationEnumeration.nextElement();
			out.writeByte(location.getBook());
			out.writeByte(location.getChapter());
			out.writeByte(location.getVerse());
			int[] lexemeIDs = occurrencesHash.get(location);
			utilities.writeShortBigEndian(tempBytes, 0, lexemeIDs.length);
			out.write(tempBytes, 0, 2);
			for (int i=0; i < lexemeIDs.length; i++) {
				utilities.writeShortBigEndian(tempBytes, 0, lexemeIDs[i]);
				out.write(tempBytes, 0, 2);
			}
		}
	}
	
	
}
