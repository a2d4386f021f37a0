/*
 * Finds the word around the cursor, or checks that a selection is exactly one word, using an IME
 * InputConnection. getWordRangeAtCursor reads up to 1000 characters on each side of the cursor and
 * extends outward to the nearest separator or surrogate character. getWordInSelection builds on it
 * for a collapsed selection and on getSelectedText otherwise, turning counts into absolute offsets
 * with getCursorPosition. Reflection handles are resolved lazily once and kept in static fields.
 */
package com.melbenex.mobi.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class EditingUtils {

	private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

	/**
	 * A word with its absolute start and end offsets in the editor text, end exclusive.
	 */
	public static class SelectedWord {
		public int start;
		public int end;
		public CharSequence word;

		/**
		 * word must be non-null on this object.
		 */
		public boolean isSameWord(EditingUtils.SelectedWord other) {
			return other != null && start == other.start && end == other.end
					&& word.equals(other.word);
		}

		@Override
		public String toString() {
			return "SelectedWord{" + "start=" + start + ", end=" + end
					+ ", word=" + word + '}';
		}
	}

	/**
	 * Counts of word characters on each side of the cursor, plus the joined word.
	 */
	public static class WordRange {
		public int charsBefore;// 光标前的字符个数
		public int charsAfter;// 光标后的字符个数
		public String word;// 光标前后的单词

		public WordRange() {
		}

		/**
		 * Negative counts are rejected with IndexOutOfBoundsException; the no-argument constructor
		 * skips this check.
		 */
		public WordRange(int aCharsBefore, int aCharsAfter, String aWord) {
			if (aCharsBefore < 0 || aCharsAfter < 0)
				throw new IndexOutOfBoundsException();
			charsBefore = aCharsBefore;
			charsAfter = aCharsAfter;
			word = aWord;
		}

		@Override
		public String toString() {
			return "Range{" + "charsBefore=" + charsBefore + ", charsAfter="
					+ charsAfter + ", word='" + word + '\'' + '}';
		}
	}

	/**
	 * True for any high or low surrogate half; callers treat these as word boundaries, so
	 * characters outside the Basic Multilingual Plane split words.
	 */
	public static boolean isSurrogateChar(char c) {
		return c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE;
	}

	/**
	 * Prefers the extracted text, whose startOffset plus selectionStart gives the absolute
	 * selection start. Otherwise it counts up to 9999 characters before the cursor, which caps the
	 * result for longer text. Returns -1 when the connection is null or neither source answers.
	 */
	public static int getCursorPosition(InputConnection ic) {
		if (ic != null) {
			final ExtractedText extracted = ic.getExtractedText(
					new ExtractedTextRequest(), 0);
			if (extracted != null) {
				Log.d("EditingUtil", "getCursorPosition using ExtractedText:"
						+ extracted.startOffset + extracted.selectionStart);
				return extracted.startOffset + extracted.selectionStart;
			} else {
				final CharSequence textBeforeCursor = ic
						.getTextBeforeCursor(9999, 0);
				if (textBeforeCursor != null) {
					Log.d("EditingUtil",
							"getCursorPosition using getTextBeforeCursor:"
									+ textBeforeCursor.toString().length());
					return textBeforeCursor.toString().length();
				}
			}
		}
		return -1;
	}

	/**
	 * @param separators
	 *            以该字符串中的任一字符分割
	 */
	public static String getWordAtCursor(InputConnection inputConnection,
			String separators, EditingUtils.WordRange range) {
		// Returns only the word; the counts are written into range when it is non-null, or into a
		// fresh WordRange otherwise.
		EditingUtils.WordRange resultRange = getWordRangeAtCursor(
				inputConnection, separators, range);
		if (resultRange == null)
			return null;

		return resultRange.word;
	}

	/**
	 * Returns null when the connection or separator string is null, or when the text on either
	 * side can't be read.
	 */
	public static EditingUtils.WordRange getWordRangeAtCursor(
			InputConnection ic, String sep, EditingUtils.WordRange range) {
		if (ic == null || sep == null) {
			return null;
		}
		CharSequence before = ic.getTextBeforeCursor(1000, 0);
		CharSequence after = ic.getTextAfterCursor(1000, 0);
		if (before == null || after == null) {
			return null;
		}

		// 找到第一个分隔符
		int start = before.length();
		// start ends at the index in before where the word begins: the scan stops just after the
		// nearest separator or surrogate, or at 0.
		while (start > 0) {
			char charAt = before.charAt(start - 1);
			if (containsChar(charAt, sep) || isSurrogateChar(charAt)) {
				break;
			}
			start--;
		}

		// end ends as the index in after of the word's last character, or -1 when the cursor sits
		// directly before a boundary. Example: before "say hel", after "lo world", separators " "
		// give start 4, end 1, word "hello", charsBefore 3, charsAfter 2.
		int end = -1;
		while (end + 1 < after.length()) {
			char charAt = after.charAt(end + 1);
			if (containsChar(charAt, sep) || isSurrogateChar(charAt)) {
				break;
			}
			end++;
		}

		// The cursor's offset within the text read above, of which before holds at most 1000
		// characters.
		int cursor = Math.min(getCursorPosition(ic), before.length());
		if (start < 0 || cursor + end + 1 > after.length() + before.length()) {
			// Invalid position
			return null;
		}
		String word = before.toString().substring(start, before.length())
				+ after.toString().substring(0, end + 1);
		// A caller-supplied range is filled and returned as the same object.
		if (range == null) {
			range = new EditingUtils.WordRange();
		}
		range.charsBefore = before.length() - start;
		range.charsAfter = end + 1;
		range.word = word;
		return range;
	}

	/**
	 * The int is narrowed to char and tested for membership in the separator string.
	 */
	private static boolean containsChar(int c, String string) {
		return string.contains(String.valueOf((char) c));
	}
	
	/**
	 * True for null or empty text, or when the text occurs inside sep; with the one-character
	 * reads used below, this means a separator.
	 */
	private static boolean isEmptyOrContains(CharSequence charSequence, String sep) {
	    return TextUtils.isEmpty(charSequence) || sep.contains(charSequence);
	  }

	/**
	 * For a collapsed selection, takes the word around the cursor and converts its counts to
	 * absolute offsets; for example, cursor 7 in "say hello world" gives start 4, end 9. Otherwise
	 * the selection qualifies only if the characters just before and after it are absent or
	 * separators and it contains no separator itself; it is then returned as is. Null means no
	 * word.
	 */
	public static EditingUtils.SelectedWord getWordInSelection(
			InputConnection inputConnection, int selStart, int selEnd,
			String separators) {
		if (selStart == selEnd) {
			final int cursorPosition = getCursorPosition(inputConnection);
			// Trusts the connection's position over the caller's when they disagree; this may be
			// -1 if the position can't be read.
			if (selStart != cursorPosition) {
				selStart = cursorPosition;
				selEnd = cursorPosition;
			}
			WordRange range = new WordRange();
			String resultWord = EditingUtils.getWordAtCursor(inputConnection,
					separators, range);
			if (!TextUtils.isEmpty(resultWord)) {
				SelectedWord selectedWord = new SelectedWord();
				selectedWord.word = resultWord;
				selectedWord.start = selStart - range.charsBefore;
				selectedWord.end = selEnd + range.charsAfter;
				return selectedWord;
			}
			return null;
		} else {
			if (!isEmptyOrContains(inputConnection.getTextBeforeCursor(1, 0),
					separators)) {
				return null;
			}
			if (!isEmptyOrContains(inputConnection.getTextAfterCursor(1, 0),
					separators)) {
				return null;
			}
			final CharSequence selectedText = getSelectedText(inputConnection,
					selStart, selEnd);
			if (TextUtils.isEmpty(selectedText)) {
				return null;
			}
			final int length = selectedText.length();
			for (int i = 0; i < length; i++) {
				// Each character is tested as a one-character string against separators.
				if (separators.contains(selectedText.subSequence(i, i + 1))) {
					// Contains word separator
					return null;
				}
			}
			SelectedWord selectedWord = new SelectedWord();
			selectedWord.start = selStart;
			selectedWord.end = selEnd;
			selectedWord.word = selectedText;
			return selectedWord;
		}
	}

	/**
	 * Set after the first lookup attempt whether or not it succeeded, so lookups are not retried.
	 */
	private static boolean reflectionInitialized;
	private static Method getSelectedTextMethod;
	private static Method setComposingRegionMethod;

	/**
	 * If getSelectedText is missing, the exception skips the second lookup too, and both handles
	 * stay null.
	 */
	private static void initReflection() {
		try {
			getSelectedTextMethod = InputConnection.class.getMethod(
					"getSelectedText", Integer.TYPE);
			setComposingRegionMethod = InputConnection.class.getMethod(
					"setComposingRegion", Integer.TYPE, Integer.TYPE);
		} catch (NoSuchMethodException e) {
		}
		reflectionInitialized = true;
	}

	private static CharSequence getSelectedText(InputConnection ic,
			int selStart, int selEnd) {
		if (!reflectionInitialized)
			initReflection();
		if (getSelectedTextMethod != null) {
			try {
				// Flag 0 asks for plain text without styles; errors from the call fall through to
				// the cursor-moving fallback.
				return (CharSequence) getSelectedTextMethod.invoke(ic, 0);
			} catch (InvocationTargetException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		// Fallback: puts the cursor at the selection's start, reads selEnd - selStart characters
		// after it, then sets the selection back to the range.
		ic.setSelection(selStart, selStart);
		CharSequence selectedText = ic.getTextAfterCursor(selEnd - selStart, 0);
		ic.setSelection(selStart, selEnd);
		return selectedText;
	}
}
