/*
 * Checks the Hangul helpers: syllables split into compatibility or conjoining jamo, two vowels
 * combine only in one order (reversed gives 0), and a Latin letter is not a syllable.
 */
package com.melbenex.mobi.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melrizo.textinput.Hangul;

import org.junit.Test;

public class HangulTest {
    @Test
    public void syllablesSplitIntoJamoAndVowelsCombine() {
        assertEquals("ㅎㅏㄴㄱㅡㄹ", Hangul.SyllableToCompatibilityJamo("한글"));
        assertEquals("\u1112\u1161\u11ab", Hangul.SyllableToJamo("한"));
        assertEquals('\u116a', Hangul.toDoubleVowel('\u1169', '\u1161'));
        assertEquals(0, Hangul.toDoubleVowel('\u1161', '\u1169'));
        assertFalse(Hangul.IsHangulSyllable('a'));
    }
}
