/*
 * Checks string helpers: accent stripping, title casing with exceptions, joined lists, date
 * formatting with a dash for null, re-encoding round trips and random letter or digit strings.
 */
package com.norbelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void formatsAndCases() {
        // ß becomes a single s, so Straße turns into Strase.
        assertEquals("Arvizturo tukorfurogep Strase", StringHelper.removeAccentedCharacters("Árvíztűrő tükörfúrógép Straße"));
        // Words in the given list stay lower case, the rest are title cased, and digits pass
        // through unchanged.
        assertEquals("Nagy Lajos király utca 5", StringHelper.titleCaseWithLowerBeforeElement("NAGY LAJOS KIRÁLY UTCA 5", " ", Arrays.asList("király")));
        assertEquals("Abc-Def", StringHelper.titleCaseWithLowerSyllables("ABC-def"));
        // Input that is already title cased comes back unchanged, including the accents and the
        // capital after the hyphen.
        assertEquals("Kovács-Nagy Éva", StringHelper.titleCaseWithLowerSyllables("Kovács-Nagy Éva"));
        assertEquals("1,2,3", StringHelper.getCommaSeparatedLongs(new long[] {1, 2, 3}));
        assertEquals("[a,b],[c]", StringHelper.getCommaSeparatedStringsFromStringArrayList(Arrays.asList(new String[] {"a", "b"}, new String[] {"c"})));
        assertEquals("2024.03.05 07:08:09", StringHelper.easyDateFormat(new GregorianCalendar(2024, Calendar.MARCH, 5, 7, 8, 9).getTime()));
        assertEquals("-", StringHelper.easyDateFormat((Long) null));
        assertEquals("Ã¡", StringHelper.convertToUTF8("á"));
        assertEquals("árvíztűrő", StringHelper.convertFromUTF8(StringHelper.convertToUTF8("árvíztűrő")));
        assertEquals("47.1234567", StringHelper.getDotSeparatedStringFromDouble(47.1234567));
    }

    @Test
    public void generatedLettersCoverTheWholeAlphabet() {
        String letters = StringHelper.getGeneratedString(3000, 1);

        assertEquals(3000, letters.length());
        assertTrue(letters.matches("[a-z]+"));
        // With 3000 random letters, each of the 26 is all but certain to appear; mode 1 gives
        // lower case letters and mode 2 gives digits.
        assertEquals(26, letters.chars().distinct().count());
        assertTrue(StringHelper.getGeneratedString(8, 2).matches("[0-9]{8}"));
    }
}
