package com.quavaza.data;

import java.io.Serializable;

/**
 * This class stores a book of the Bible, a chapter of the book and a verse
 * within the chapter.
 */
public class BookChapterVerse implements Serializable, Cloneable, Comparable<BookChapterVerse> {

	/**
	 * Fixed so that serialized BookChapterVerse objects stay readable. Changing it makes streams
	 * written earlier fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -228687006062004333L;

	/**
	 * A number from 1-66 representing a book of the Bible. Genesis = 1,
	 * Exodus = 2, Leviticus = 3, Numbers = 4, Deuteronomy = 5, Joshua = 6,
	 * Judges = 7, Ruth = 8, 1 Samuel = 9, 2 Samuel = 10, 1 Kings = 11,
	 * 2 Kings = 12, 1 Chronicles = 13, 2 Chronicles = 14, Ezra = 15
	 * Nehemiah = 16, Esther = 17, Job = 18, Psalms = 19, Proverbs = 20,
	 * Ecclesiastes = 21, Song of Songs = 22, Isaiah = 23, Jeremiah = 24,
	 * Lamentations = 25, Ezekiel = 26, Daniel = 27, Hosea = 28, Joel = 29,
	 * Amos= 30, Obadiah = 31, Jonah = 32, Micah = 33, Nahum = 34, Habakkuk = 35,
	 * Zephaniah = 36, Haggai = 37, Zechariah = 38, Malachi = 39, Matthew = 40,
	 * Mark = 41, Luke = 42, John = 43, Acts = 44, Romans = 45, 1 Corinthians = 46,
	 * 2 Corinthians = 47, Galatians = 48, Ephesians = 49, Philippians = 50,
	 * Colossians = 51, 1 Thessalonians = 52, 2 Thessalonians = 53, 1 Timothy = 54,
	 * 2 Timothy = 55, Titus = 56, Philemon = 57, Hebrews = 58, James = 59,
	 * 1 Peter = 60, 2 Peter = 61, 1 John = 62, 2 John = 63, 3 John = 64,
	 * Jude = 65, Revelation = 66
	 */
	private int book;
	/**
	 * The chapter of the book.
	 */	
	private int chapter;
	/**
	 * The verse of the chapter.
	 */		
	private int verse;
	
	/**
	 * Create a default BookChapterVerse with book = 0, chapter = 0, and verse = 0. 
	 */
	public BookChapterVerse() {
		
	}
	
	/**
	 * Create a BookChapterVerse with the passed-in values. 
	 * @param book The book of the Bible.
	 * @param chapter The chapter of the book.
	 * @param verse The verse of the chapter.
	 */
	public BookChapterVerse(int book, int chapter, int verse) {
		// The setters do no range checking, so any int is stored as given, including 0, negative
		// numbers or a book above 66. Going through the setters means a subclass override of them
		// also applies during construction.
		setBook(book);
		setChapter(chapter);
		setVerse(verse);
	}
	
	/**
	 * Return a String that represents the Bible book, in English. 
	 * The number 1 maps to Genesis, 2 to Exodus, 3 to Leviticus, 4 to Numbers, 5 to Deuteronomy,
	 * 6 to Joshua, 7 to Judges, 8 to Ruth, 9 to 1 Samuel, 10 to 2 Samuel, 11 to 1 Kings, 12 to 2 Kings, 
	 * 13 to 1 Chronicles, 14 to 2 Chronicles, 15 to Ezra, 16 to Nehemiah, 17 to Esther, 18 to Job, 
	 * 19 to Psalms, 20 to Proverbs, 21 to Ecclesiastes, 22 to Song of Songs, 23 to Isaiah, 24 to Jeremiah,
	 * 25 to Lamentations, 26 to Ezekiel, 27 to Daniel, 28 to Hosea, 29 to Joel, 30 to Amos, 31 to Obadiah,
	 * 32 to Jonah, 33 to Micah, 34 to Nahum, 35 to Habakkuk, 36 to Zephaniah, 37 to Haggai, 38 to Zechariah,
	 * 39 to Malachi, 40 to Matthew, 41 to Mark, 42 to Luke, 43 to John, 44 to Acts, 45 to Romans,
	 * 46 to 1 Corinthians, 47 to 2 Corinthians, 48 to Galatians, 49 to Ephesians, 50 to Philippians,
	 * 51 to Colossians, 52 to 1 Thessalonians, 53 to 2 Thessalonians, 54 to 1 Timothy, 55 to 2 Timothy,
	 * 56 to Titus, 57 to Philemon, 58 to Hebrews, 59 to James, 60 to 1 Peter, 61 to 2 Peter, 
	 * 62 to 1 John, 63 to 2 John, 64 to 3 John, 65 to Jude, and 66 to Revelation. All other values of 
	 * book map to an empty String. 
	 * @return A String that represents the Bible book, in English. 
	 * @see #getEnglishBook(int)
	 */
	public String getEnglishBook() {
		// Uses the plural form, so book 19 gives "Psalms".
		return getEnglishBook(book);
	}
	
	/**
	 * Return a String that represents the Bible book, in English. 
	 * The number 1 maps to Genesis, 2 to Exodus, 3 to Leviticus, 4 to Numbers, 5 to Deuteronomy,
	 * 6 to Joshua, 7 to Judges, 8 to Ruth, 9 to 1 Samuel, 10 to 2 Samuel, 11 to 1 Kings, 12 to 2 Kings, 
	 * 13 to 1 Chronicles, 14 to 2 Chronicles, 15 to Ezra, 16 to Nehemiah, 17 to Esther, 18 to Job, 
	 * 19 to Psalms, 20 to Proverbs, 21 to Ecclesiastes, 22 to Song of Songs, 23 to Isaiah, 24 to Jeremiah,
	 * 25 to Lamentations, 26 to Ezekiel, 27 to Daniel, 28 to Hosea, 29 to Joel, 30 to Amos, 31 to Obadiah,
	 * 32 to Jonah, 33 to Micah, 34 to Nahum, 35 to Habakkuk, 36 to Zephaniah, 37 to Haggai, 38 to Zechariah,
	 * 39 to Malachi, 40 to Matthew, 41 to Mark, 42 to Luke, 43 to John, 44 to Acts, 45 to Romans,
	 * 46 to 1 Corinthians, 47 to 2 Corinthians, 48 to Galatians, 49 to Ephesians, 50 to Philippians,
	 * 51 to Colossians, 52 to 1 Thessalonians, 53 to 2 Thessalonians, 54 to 1 Timothy, 55 to 2 Timothy,
	 * 56 to Titus, 57 to Philemon, 58 to Hebrews, 59 to James, 60 to 1 Peter, 61 to 2 Peter, 
	 * 62 to 1 John, 63 to 2 John, 64 to 3 John, 65 to Jude, and 66 to Revelation. All other values of 
	 * book map to an empty String. 
	 * @param psalmsShouldBeSingular iff true, then return "Psalm"; if false, then return "Psalms". 
	 * @return A String that represents the Bible book, in English. 
	 * @see #getEnglishBook(int)
	 */
	public String getEnglishBook(boolean psalmsShouldBeSingular) {
		// Uses the same table as the static form. Only book 19 depends on the flag.
		return getEnglishBook(book, psalmsShouldBeSingular);
	}

	/**
	 * Return a String that represents the Bible book, in English. 
	 * The number 1 maps to Genesis, 2 to Exodus, 3 to Leviticus, 4 to Numbers, 5 to Deuteronomy,
	 * 6 to Joshua, 7 to Judges, 8 to Ruth, 9 to 1 Samuel, 10 to 2 Samuel, 11 to 1 Kings, 12 to 2 Kings, 
	 * 13 to 1 Chronicles, 14 to 2 Chronicles, 15 to Ezra, 16 to Nehemiah, 17 to Esther, 18 to Job, 
	 * 19 to Psalms, 20 to Proverbs, 21 to Ecclesiastes, 22 to Song of Songs, 23 to Isaiah, 24 to Jeremiah,
	 * 25 to Lamentations, 26 to Ezekiel, 27 to Daniel, 28 to Hosea, 29 to Joel, 30 to Amos, 31 to Obadiah,
	 * 32 to Jonah, 33 to Micah, 34 to Nahum, 35 to Habakkuk, 36 to Zephaniah, 37 to Haggai, 38 to Zechariah,
	 * 39 to Malachi, 40 to Matthew, 41 to Mark, 42 to Luke, 43 to John, 44 to Acts, 45 to Romans,
	 * 46 to 1 Corinthians, 47 to 2 Corinthians, 48 to Galatians, 49 to Ephesians, 50 to Philippians,
	 * 51 to Colossians, 52 to 1 Thessalonians, 53 to 2 Thessalonians, 54 to 1 Timothy, 55 to 2 Timothy,
	 * 56 to Titus, 57 to Philemon, 58 to Hebrews, 59 to James, 60 to 1 Peter, 61 to 2 Peter, 
	 * 62 to 1 John, 63 to 2 John, 64 to 3 John, 65 to Jude, and 66 to Revelation. All other values of 
	 * book map to an empty String. 
	 * @param book The number representing the book of the Bible
	 * @param psalmsShouldBeSingular iff true, then return "Psalm"; if false, then return "Psalms". This parameter is ignored for other books.
	 * @return A String that represents the Bible book, in English. 
	 */	
	public static String getEnglishBook(int book, boolean psalmsShouldBeSingular) {
		// Every path, including default, assigns this exactly once, so it needs no initial value
		// before the return.
		String returnValue;
		// The numbering here must stay in step with getEnglishBookShort and getBookByString, which
		// map the same numbers 1 to 66.
		switch (book) {
		case 1:
			returnValue = "Genesis";
			break;
		case 2:
			returnValue = "Exodus";
			break;
		case 3:
			returnValue = "Leviticus";
			break;
		case 4:
			returnValue = "Numbers";
			break;
		case 5:
			returnValue = "Deuteronomy";
			break;
		case 6:
			returnValue = "Joshua";
			break;
		case 7:
			returnValue = "Judges";
			break;
		case 8:
			returnValue = "Ruth";
			break;
		case 9:
			returnValue = "1 Samuel";
			break;
		case 10:
			returnValue = "2 Samuel";
			break;
		case 11:
			returnValue = "1 Kings";
			break;
		case 12:
			returnValue = "2 Kings";
			break;
		case 13:
			returnValue = "1 Chronicles";
			break;
		case 14:
			returnValue = "2 Chronicles";
			break;
		case 15:
			returnValue = "Ezra";
			break;
		case 16:
			returnValue = "Nehemiah";
			break;
		case 17:
			returnValue = "Esther";
			break;
		case 18:
			returnValue = "Job";
			break;
		case 19:
			// The flag matters only here. Every other book has a single spelling.
			if (psalmsShouldBeSingular) {
				returnValue = "Psalm";
			} else {
				returnValue = "Psalms";
			}
			break;
		case 20:
			returnValue = "Proverbs";
			break;
		case 21:
			returnValue = "Ecclesiastes";
			break;
		case 22:
			returnValue = "Song of Songs";
			break;
		case 23:
			returnValue = "Isaiah";
			break;
		case 24:
			returnValue = "Jeremiah";
			break;
		case 25:
			returnValue = "Lamentations";
			break;
		case 26:
			returnValue = "Ezekiel";
			break;
		case 27:
			returnValue = "Daniel";
			break;
		case 28:
			returnValue = "Hosea";
			break;
		case 29:
			returnValue = "Joel";
			break;
		case 30:
			returnValue = "Amos";
			break;
		case 31:
			returnValue = "Obadiah";
			break;
		case 32:
			returnValue = "Jonah";
			break;
		case 33:
			returnValue = "Micah";
			break;
		case 34:
			returnValue = "Nahum";
			break;
		case 35:
			returnValue = "Habakkuk";
			break;
		case 36:
			returnValue = "Zephaniah";
			break;
		case 37:
			returnValue = "Haggai";
			break;
		case 38:
			returnValue = "Zechariah";
			break;
		case 39:
			returnValue = "Malachi";
			break;
		case 40:
			returnValue = "Matthew";
			break;
		case 41:
			returnValue = "Mark";
			break;
		case 42:
			returnValue = "Luke";
			break;
		case 43:
			returnValue = "John";
			break;
		case 44:
			returnValue = "Acts";
			break;
		case 45:
			returnValue = "Romans";
			break;
		case 46:
			returnValue = "1 Corinthians";
			break;
		case 47:
			returnValue = "2 Corinthians";
			break;
		case 48:
			returnValue = "Galatians";
			break;
		case 49:
			returnValue = "Ephesians";
			break;
		case 50:
			returnValue = "Philippians";
			break;
		case 51:
			returnValue = "Colossians";
			break;
		case 52:
			returnValue = "1 Thessalonians";
			break;
		case 53:
			returnValue = "2 Thessalonians";
			break;
		case 54:
			returnValue = "1 Timothy";
			break;
		case 55:
			returnValue = "2 Timothy";
			break;
		case 56:
			returnValue = "Titus";
			break;
		case 57:
			returnValue = "Philemon";
			break;
		case 58:
			returnValue = "Hebrews";
			break;
		case 59:
			returnValue = "James";
			break;
		case 60:
			returnValue = "1 Peter";
			break;
		case 61:
			returnValue = "2 Peter";
			break;
		case 62:
			returnValue = "1 John";
			break;
		case 63:
			returnValue = "2 John";
			break;
		case 64:
			returnValue = "3 John";
			break;
		case 65:
			returnValue = "Jude";
			break;
		case 66:
			returnValue = "Revelation";
			break;
		default:
			// Covers 0 from the default constructor and anything outside 1 to 66. Callers get ""
			// rather than null, so toStringEnglish never prints "null" for the book.
			returnValue = "";
		}
		return returnValue;
	}
	
	/**
	 * Return a String that represents the Bible book, in English. 
	 * The number 1 maps to Genesis, 2 to Exodus, 3 to Leviticus, 4 to Numbers, 5 to Deuteronomy,
	 * 6 to Joshua, 7 to Judges, 8 to Ruth, 9 to 1 Samuel, 10 to 2 Samuel, 11 to 1 Kings, 12 to 2 Kings, 
	 * 13 to 1 Chronicles, 14 to 2 Chronicles, 15 to Ezra, 16 to Nehemiah, 17 to Esther, 18 to Job, 
	 * 19 to Psalms, 20 to Proverbs, 21 to Ecclesiastes, 22 to Song of Songs, 23 to Isaiah, 24 to Jeremiah,
	 * 25 to Lamentations, 26 to Ezekiel, 27 to Daniel, 28 to Hosea, 29 to Joel, 30 to Amos, 31 to Obadiah,
	 * 32 to Jonah, 33 to Micah, 34 to Nahum, 35 to Habakkuk, 36 to Zephaniah, 37 to Haggai, 38 to Zechariah,
	 * 39 to Malachi, 40 to Matthew, 41 to Mark, 42 to Luke, 43 to John, 44 to Acts, 45 to Romans,
	 * 46 to 1 Corinthians, 47 to 2 Corinthians, 48 to Galatians, 49 to Ephesians, 50 to Philippians,
	 * 51 to Colossians, 52 to 1 Thessalonians, 53 to 2 Thessalonians, 54 to 1 Timothy, 55 to 2 Timothy,
	 * 56 to Titus, 57 to Philemon, 58 to Hebrews, 59 to James, 60 to 1 Peter, 61 to 2 Peter, 
	 * 62 to 1 John, 63 to 2 John, 64 to 3 John, 65 to Jude, and 66 to Revelation. All other values of 
	 * book map to an empty String. 
	 * @param book The number representing the book of the Bible
	 * @return A String that represents the Bible book, in English. 
	 */
	public static String getEnglishBook(int book) {
		// Defaults to the plural "Psalms".
		return getEnglishBook(book, false);
	}
	
	/**
	 * Return a String that represents the Bible book, in short form, usually 2 to 3 letters. The String is not capitalized
	 * and has no spaces.
	 * The number 1 maps to "ge", 2 to "ex", 3 to "le", 4 to "nu", 5 to "de",
	 * 6 to "jos", 7 to "jdg", 8 to "ru", 9 to "1sa", 10 to "2sa", 11 to "1ki", 12 to "2ki", 
	 * 13 to "1ch", 14 to "2ch", 15 to "ezr", 16 to "ne", 17 to "es", 18 to "job", 
	 * 19 to "ps", 20 to "pr", 21 to "ec", 22 to "so", 23 to "is", 24 to "je",
	 * 25 to "la", 26 to "eze", 27 to "da", 28 to "ho", 29 to "joe", 30 to "am", 31 to "ob",
	 * 32 to "jon", 33 to "mic", 34 to "na", 35 to "hab", 36 to "zep", 37 to "hag", 38 to "zec",
	 * 39 to "mal", 40 to "mt", 41 to "mk", 42 to "lk", 43 to "jn", 44 to "ac", 45 to "ro",
	 * 46 to "1co", 47 to "2co", 48 to "ga", 49 to "eph", 50 to "php",
	 * 51 to "col", 52 to "1th", 53 to "2th", 54 to "1ti", 55 to "2ti",
	 * 56 to "ti", 57 to "phm", 58 to "heb", 59 to "jam", 60 to "1pe", 61 to "2pe", 
	 * 62 to "1jn", 63 to "2jn", 64 to "3jn", 65 to "jud", and 66 to "rev". All other values of 
	 * book map to an empty String. 
	 * @param book The number representing the book of the Bible
	 * @return A String that represents the Bible book, in short form. 
	 */
	public static String getEnglishBookShort(int book) {
		String returnValue;
		// Codes are lower case with no spaces. Numbered books keep their digit in front, so 9
		// gives "1sa", 54 gives "1ti" and 56 gives "ti".
		switch (book) {
		case 1:
			returnValue = "ge";
			break;
		case 2:
			returnValue = "ex";
			break;
		case 3:
			returnValue = "le";
			break;
		case 4:
			returnValue = "nu";
			break;
		case 5:
			returnValue = "de";
			break;
		case 6:
			returnValue = "jos";
			break;
		case 7:
			returnValue = "jdg";
			break;
		case 8:
			returnValue = "ru";
			break;
		case 9:
			returnValue = "1sa";
			break;
		case 10:
			returnValue = "2sa";
			break;
		case 11:
			returnValue = "1ki";
			break;
		case 12:
			returnValue = "2ki";
			break;
		case 13:
			returnValue = "1ch";
			break;
		case 14:
			returnValue = "2ch";
			break;
		case 15:
			returnValue = "ezr";
			break;
		case 16:
			returnValue = "ne";
			break;
		case 17:
			returnValue = "es";
			break;
		case 18:
			returnValue = "job";
			break;
		case 19:
			returnValue = "ps";
			break;
		case 20:
			returnValue = "pr";
			break;
		case 21:
			returnValue = "ec";
			break;
		case 22:
			returnValue = "so";
			break;
		case 23:
			returnValue = "is";
			break;
		case 24:
			returnValue = "je";
			break;
		case 25:
			returnValue = "la";
			break;
		case 26:
			returnValue = "eze";
			break;
		case 27:
			returnValue = "da";
			break;
		case 28:
			returnValue = "ho";
			break;
		case 29:
			returnValue = "joe";
			break;
		case 30:
			returnValue = "am";
			break;
		case 31:
			returnValue = "ob";
			break;
		case 32:
			returnValue = "jon";
			break;
		case 33:
			returnValue = "mic";
			break;
		case 34:
			returnValue = "na";
			break;
		case 35:
			returnValue = "hab";
			break;
		case 36:
			returnValue = "zep";
			break;
		case 37:
			returnValue = "hag";
			break;
		case 38:
			returnValue = "zec";
			break;
		case 39:
			returnValue = "mal";
			break;
		case 40:
			returnValue = "mt";
			break;
		case 41:
			returnValue = "mk";
			break;
		case 42:
			returnValue = "lk";
			break;
		case 43:
			returnValue = "jn";
			break;
		case 44:
			returnValue = "ac";
			break;
		case 45:
			returnValue = "ro";
			break;
		case 46:
			returnValue = "1co";
			break;
		case 47:
			returnValue = "2co";
			break;
		case 48:
			returnValue = "ga";
			break;
		case 49:
			returnValue = "eph";
			break;
		case 50:
			returnValue = "php";
			break;
		case 51:
			returnValue = "col";
			break;
		case 52:
			returnValue = "1th";
			break;
		case 53:
			returnValue = "2th";
			break;
		case 54:
			returnValue = "1ti";
			break;
		case 55:
			returnValue = "2ti";
			break;
		case 56:
			returnValue = "ti";
			break;
		case 57:
			returnValue = "phm";
			break;
		case 58:
			returnValue = "heb";
			break;
		case 59:
			returnValue = "jam";
			break;
		case 60:
			returnValue = "1pe";
			break;
		case 61:
			returnValue = "2pe";
			break;
		case 62:
			returnValue = "1jn";
			break;
		case 63:
			returnValue = "2jn";
			break;
		case 64:
			returnValue = "3jn";
			break;
		case 65:
			returnValue = "jud";
			break;
		case 66:
			returnValue = "rev";
			break;
		default:
			// Outside 1 to 66, including 0, the result is "" rather than null.
			returnValue = "";
		}
		return returnValue;
	}
	
	/**
	 * Return the integer number that represents the Bible book, given the parameter bookString.
	 * The String is lower-cased and matched by prefix against a fixed list of book names and
	 * abbreviations, for example "ge" or "gn" to 1, "ex" to 2, "1s" or "1 s" to 9, and "re" to 66.
	 * The first matching prefix wins. Strings that match no prefix map to the int 0. 
	 * @param bookString String representing the Bible book, in English, to be translated.
	 * @return The integer number that represents the Bible book, given the parameter bookString.
	 */
	public static int getBookByString(String bookString) {
		// Stays 0 when no prefix matches. Examples are "", text with leading spaces such as " ge",
		// and "1  s" with two spaces. bookString must not be null, because toLowerCase is called
		// on it directly.
		int bookNumber = 0;
		// prefixes are checked in order; the first match wins
		bookString = bookString.toLowerCase();
		// The order carries meaning. A longer prefix must be tested before any shorter prefix that
		// it begins with, or the shorter one would claim it.
		if (bookString.startsWith("ge")) {
			bookNumber = 1;
		} else if (bookString.startsWith("ex")) {
			bookNumber = 2;
		} else if (bookString.startsWith("le")) {
			bookNumber = 3;
		} else if (bookString.startsWith("nu")) {
			bookNumber = 4;
		} else if (bookString.startsWith("de")) {
			bookNumber = 5;
		} else if (bookString.startsWith("jos")) {
			bookNumber = 6;
		} else if (bookString.startsWith("judg")) {
			bookNumber = 7;
		} else if (bookString.startsWith("jdg")) {
			bookNumber = 7;
		} else if (bookString.startsWith("ru")) {
			bookNumber = 8;
		} else if (bookString.startsWith("1s")) {
			bookNumber = 9;
		} else if (bookString.startsWith("1 s")) {
			bookNumber = 9;
		} else if (bookString.startsWith("2s")) {
			bookNumber = 10;
		} else if (bookString.startsWith("2 s")) {
			bookNumber = 10;
		} else if (bookString.startsWith("1k")) {
			bookNumber = 11;
		} else if (bookString.startsWith("1 k")) {
			bookNumber = 11;
		} else if (bookString.startsWith("2k")) {
			bookNumber = 12;
		} else if (bookString.startsWith("2 k")) {
			bookNumber = 12;
		} else if (bookString.startsWith("1ch")) {
			bookNumber = 13;
		} else if (bookString.startsWith("1 ch")) {
			bookNumber = 13;
		} else if (bookString.startsWith("2ch")) {
			bookNumber = 14;
		} else if (bookString.startsWith("2 ch")) {
			bookNumber = 14;
		} else if (bookString.startsWith("ezr")) {
			bookNumber = 15;
		} else if (bookString.startsWith("ne")) {
			bookNumber = 16;
		} else if (bookString.startsWith("es")) {
			bookNumber = 17;
		} else if (bookString.startsWith("job")) {
			bookNumber = 18;
		} else if (bookString.startsWith("ps")) {
			bookNumber = 19;
		} else if (bookString.startsWith("pr")) {
			bookNumber = 20;
		} else if (bookString.startsWith("ec")) {
			bookNumber = 21;
		} else if (bookString.startsWith("qoh")) {
			bookNumber = 21;
		} else if (bookString.startsWith("so")) {
			bookNumber = 22;
		} else if (bookString.startsWith("ca")) {
			bookNumber = 22;
		} else if (bookString.startsWith("is")) {
			bookNumber = 23;
		} else if (bookString.startsWith("je")) {
			bookNumber = 24;
		} else if (bookString.startsWith("la")) {
			bookNumber = 25;
		} else if (bookString.startsWith("eze")) {
			bookNumber = 26;
		} else if (bookString.startsWith("da")) {
			bookNumber = 27;
		} else if (bookString.startsWith("ho")) {
			bookNumber = 28;
		} else if (bookString.startsWith("joe")) {
			bookNumber = 29;
		} else if (bookString.startsWith("am")) {
			bookNumber = 30;
		} else if (bookString.startsWith("ob")) {
			bookNumber = 31;
		} else if (bookString.startsWith("jon")) {
			bookNumber = 32;
		} else if (bookString.startsWith("mi")) {
			bookNumber = 33;
		} else if (bookString.startsWith("na")) {
			bookNumber = 34;
		} else if (bookString.startsWith("hab")) {
			bookNumber = 35;
		} else if (bookString.startsWith("zep")) {
			bookNumber = 36;
		} else if (bookString.startsWith("hag")) {
			bookNumber = 37;
		} else if (bookString.startsWith("zec")) {
			bookNumber = 38;
		} else if (bookString.startsWith("mal")) {
			bookNumber = 39;
		} else if (bookString.startsWith("mat")) {
			bookNumber = 40;
		} else if (bookString.startsWith("mar")) {
			bookNumber = 41;
		} else if (bookString.startsWith("lu")) {
			bookNumber = 42;
		} else if (bookString.startsWith("joh")) {
			bookNumber = 43;
		} else if (bookString.startsWith("ac")) {
			bookNumber = 44;
		} else if (bookString.startsWith("ro")) {
			bookNumber = 45;
		} else if (bookString.startsWith("1co")) {
			bookNumber = 46;
		} else if (bookString.startsWith("1 co")) {
			bookNumber = 46;
		} else if (bookString.startsWith("2co")) {
			bookNumber = 47;
		} else if (bookString.startsWith("2 co")) {
			bookNumber = 47;
		} else if (bookString.startsWith("ga")) {
			bookNumber = 48;
		} else if (bookString.startsWith("ep")) {
			bookNumber = 49;
		} else if (bookString.startsWith("phili")) {
			bookNumber = 50;
		} else if (bookString.startsWith("col")) {
			bookNumber = 51;
		} else if (bookString.startsWith("1th")) {
			bookNumber = 52;
		} else if (bookString.startsWith("1 th")) {
			bookNumber = 52;
		} else if (bookString.startsWith("2th")) {
			bookNumber = 53;
		} else if (bookString.startsWith("2 th")) {
			bookNumber = 53;
		} else if (bookString.startsWith("1ti")) {
			bookNumber = 54;
		} else if (bookString.startsWith("1 ti")) {
			bookNumber = 54;
		} else if (bookString.startsWith("2ti")) {
			bookNumber = 55;
		} else if (bookString.startsWith("2 ti")) {
			bookNumber = 55;
		} else if (bookString.startsWith("tit")) {
			bookNumber = 56;
		} else if (bookString.startsWith("phile")) {
			bookNumber = 57;
		} else if (bookString.startsWith("he")) {
			bookNumber = 58;
		} else if (bookString.startsWith("jam")) {
			bookNumber = 59;
		} else if (bookString.startsWith("1p")) {
			bookNumber = 60;
		} else if (bookString.startsWith("1 p")) {
			bookNumber = 60;
		} else if (bookString.startsWith("2p")) {
			bookNumber = 61;
		} else if (bookString.startsWith("2 p")) {
			bookNumber = 61;
		} else if (bookString.startsWith("1j")) {
			bookNumber = 62;
		} else if (bookString.startsWith("1 j")) {
			bookNumber = 62;
		} else if (bookString.startsWith("2j")) {
			bookNumber = 63;
		} else if (bookString.startsWith("2 j")) {
			bookNumber = 63;
		} else if (bookString.startsWith("3j")) {
			bookNumber = 64;
		} else if (bookString.startsWith("3 j")) {
			bookNumber = 64;
		} else if (bookString.startsWith("jud")) {
			bookNumber = 65;
		} else if (bookString.startsWith("re")) {
			bookNumber = 66;
		} else if (bookString.startsWith("gn")) {
			bookNumber = 1;
		} else if (bookString.startsWith("lv")) {
			bookNumber = 3;
		} else if (bookString.startsWith("dt")) {
			bookNumber = 5;
		} else if (bookString.startsWith("js")) {
			bookNumber = 6;
		} else if (bookString.startsWith("ju")) {
			bookNumber = 7;
		} else if (bookString.startsWith("1c")) {
			bookNumber = 13;
		} else if (bookString.startsWith("2c")) {
			bookNumber = 14;
		} else if (bookString.startsWith("er")) {
			bookNumber = 15;
		} else if (bookString.startsWith("jb")) {
			bookNumber = 18;
		} else if (bookString.startsWith("lm")) {
			bookNumber = 25;
		} else if (bookString.startsWith("ek")) {
			bookNumber = 26;
		} else if (bookString.startsWith("jl")) {
			bookNumber = 29;
		} else if (bookString.startsWith("jn")) {
			bookNumber = 43;
		} else if (bookString.startsWith("hb")) {
			bookNumber = 35;
		} else if (bookString.startsWith("zp")) {
			bookNumber = 36;
		} else if (bookString.startsWith("hg")) {
			bookNumber = 37;
		} else if (bookString.startsWith("zc")) {
			bookNumber = 38;
		} else if (bookString.startsWith("ma")) {
			bookNumber = 39;
		}
		return bookNumber;
	}

	/**
	 * Compare this object to the parameter. Compares using book, then chapter, then verse,
	 * until a difference is found. Returns the difference found between the numbers, or 0 if none found.
	 * @param otherObject The object to compare to this object.
	 * @return The difference between this object and the parameter. Returns 0 if the parameter is
	 * identical to this object.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(BookChapterVerse otherObject) {
		// Returns the raw difference, not just -1, 0 or 1. Book 40 against book 43 gives -3, and
		// 1,2,5 against 1,2,1 gives 4. The result is 0 exactly when all three fields match, which
		// agrees with equals. otherObject must not be null.
		int returnValue = book - otherObject.book;
		if (returnValue == 0) {
			returnValue = chapter - otherObject.chapter;
			if (returnValue == 0) {
				returnValue = verse - otherObject.verse;
			}
		}
		return returnValue;
	}
	
	/**
	 * Get the book of the Bible.
	 * @return The book of the Bible.
	 * @see #setBook(int)
	 */
	public int getBook() {
		return book;
	}

	/**
	 * Set the book of the Bible.
	 * @param book The book of the Bible.
	 * @see #getBook()
	 */
	public void setBook(int book) {
		// No range check is done. getEnglishBook and getEnglishBookShort return "" for values
		// outside 1 to 66.
		this.book = book;
	}

	/**
	 * Get the chapter of the book.
	 * @return The chapter of the book.
	 * @see #setChapter(int)
	 */
	public int getChapter() {
		return chapter;
	}

	/**
	 * Set the chapter of the book.
	 * @param chapter The chapter of the book.
	 * @see #getChapter()
	 */
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/**
	 * Get the verse of the chapter.
	 * @return The verse of the chapter.
	 * @see #setVerse(int)
	 */
	public int getVerse() {
		return verse;
	}

	/**
	 * Set the verse of the chapter.
	 * @param verse The verse of the chapter.
	 * @see #getVerse()
	 */
	public void setVerse(int verse) {
		this.verse = verse;
	}

	/** 
	 * Returns true if and only if the parameter <code>otherObject</code>
	 * is a <code>BookChapterVerse</code> with the same book, chapter, and verse
	 * as this object. 
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object otherObject) {
		boolean returnValue = false;
		// instanceof is false for null, so equals(null) returns false. A subclass instance with
		// the same three fields also counts as equal.
		if (otherObject instanceof BookChapterVerse) {
			BookChapterVerse otherBCV = (BookChapterVerse)otherObject;
			if (book == otherBCV.book && chapter == otherBCV.chapter && verse == otherBCV.verse) {
				returnValue = true;
			}
		}
		return returnValue;
	}
	
	/**
	 * Return a representation of this object in the form:<br><br>
	 * <code>[book],[chapter],[verse]</code><br><br>
	 * <code>1,1,1</code>, for example, represents Genesis 1:1.
	 * 
	 * @return A string representation of the object.
	 */
	@Override
	public String toString() {
		return "" + book + "," + chapter + "," + verse;
	}

	/**
	 * Return a representation of this object in the form <code>[book],[chapter],[verse]</code>,
	 * with the book given by its English name rather than its number.
	 * 
	 * @return A string representation of the object.
	 */
	public String toStringEnglish() {
		// A book outside 1 to 66 yields an empty name. The default constructor gives ",0,0", and
		// Genesis 1:1 gives "Genesis,1,1".
		return "" + getEnglishBook(book) + "," + chapter + "," + verse;
	}
	
	/**
	 * Return a hash code for this object: the book plus the chapter multiplied by 250
	 * plus the verse multiplied by 250*250.
	 * 
	 * @return A hash code for this object. 
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only the fields that equals compares, so equal objects always hash equally.
		// Example: 1,1,1 gives 1 + 250 + 62500 = 62751. Collisions from books above 249, or int
		// wrap-around for very large verses, affect only hash distribution.
		return book + (250*chapter) + (250*250*verse);
	}

	/**
	 * Return a copy of this object, with the same values for book, chapter, and verse.
	 * (Makes use of <code>java.lang.Object.clone()</code>.)
	 * 
	 * @return A copy of this object, with the same values for book, chapter, and verse.
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the three int fields. The class implements Cloneable, so the
		// declared CloneNotSupportedException is not thrown here.
		return super.clone();
	}

}
