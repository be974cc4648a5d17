/*
 * Static string helpers: reading a string's characters as bytes of one charset and decoding them
 * with another, date and number formatting, comma joining of lists and arrays, stack trace
 * capture, and accent stripping with a fixed table. The class also makes random strings and
 * title-cases words and syllables, guided by a fixed list of street-type words. The methods share
 * no state, and a few delegate to each other, such as the Long-array join and the street-type
 * list.
 */
package com.norbelor.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class StringHelper {

    private static final String DEFAULT_NEW_LINE_CHARACTER_ANDROID = "; ";
    private static final Logger logger = Logger.getLogger(StringHelper.class);


    /**
     * Takes each character as one ISO-8859-1 byte and decodes the bytes as UTF-8, which repairs
     * UTF-8 text that was decoded as Latin-1: "Ã©" becomes "é". Characters above U+00FF turn into
     * '?' bytes first.
     */
    public static String convertFromUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }

    /**
     * The reverse step: the string is encoded as UTF-8 and each byte is read back as a Latin-1
     * character, so "é" becomes "Ã©".
     */
    public static String convertToUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }

    public static String convertExceptionStackToString(Exception e) {
        StringWriter st = new StringWriter();
        e.printStackTrace(new PrintWriter(st));
        return st.toString();
    }

    /**
     * Formats in the default time zone. Each call makes its own SimpleDateFormat, so no formatter
     * instance is shared between threads.
     */
    public static String easyDateFormat(Date date) {
        if (date == null) {
            return null;
        }
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * A null Long gives "-", while the Date overload returns null; any other value is taken as
     * epoch milliseconds.
     */
    public static String easyDateFormat(Long date) {
        if (date == null) {
            return "-";
        }
        return easyDateFormat(new Date(date));
    }

    /**
     * Joins with a comma and no spaces: [a, b, c] gives "a,b,c". An empty list gives "" and null
     * elements print as "null".
     */
    public static String getCommaSeparatedStrings(List<String> list) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (String l : list) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(l);
            addDelimeter = true;
        }
        return ret.toString();
    }

    public static String getCommaSeparatedIntegers(List<Integer> list) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (Integer l : list) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(l);
            addDelimeter = true;
        }
        return ret.toString();
    }

    public static String getCommaSeparatedLongs(List<Long> list) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (Long l : list) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(l);
            addDelimeter = true;
        }
        return ret.toString();
    }

    public static String getCommaSeparatedIntegers(Integer[] ints) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (int i = 0; i < ints.length; i++) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(ints[i]);
            addDelimeter = true;
        }
        return ret.toString();
    }

    public static String getCommaSeparatedIntegers(int[] ints) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (int i = 0; i < ints.length; i++) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(ints[i]);
            addDelimeter = true;
        }
        return ret.toString();
    }

    /**
     * A Long objektumokbol allo tombot sztringge alakitja.
     */
    public static String getCommaSeparatedLongObjects(Long[] longs) {
        // ArrayUtils.toPrimitive returns null for a null array, which then reaches the "[]" case
        // below; a null element throws NullPointerException.
        return getCommaSeparatedLongs(ArrayUtils.toPrimitive(longs));
    }

    public static String getCommaSeparatedLongs(long longs[]) {
        // Of the join methods here, only this overload checks for null: a null array gives "[]",
        // while an empty one gives "".
        if (longs == null) {
            return "[]";
        }
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (int i = 0; i < longs.length; i++) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(longs[i]);
            addDelimeter = true;
        }
        return ret.toString();
    }


    /**
     * Each inner array is wrapped in brackets: [["a","b"],["c"]] gives "[a,b],[c]".
     */
    public static String getCommaSeparatedStringsFromStringArrayList(List<String[]> linkedList) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (String[] strings : linkedList) {
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append("[");

            boolean addDelimeterVar = false;
            for (int i = 0; i < strings.length; i++) {
                if (addDelimeterVar) {
                    ret.append(",");
                }
                ret.append(strings[i]);
                addDelimeterVar = true;
            }
            ret.append("]");
            addDelimeter = true;
        }
        return ret.toString();
    }

    /**
     * Closing a StringWriter has no effect, so toString still returns the captured trace after the
     * close.
     */
    public static String getErrorStackAsString(Exception e) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        e.printStackTrace(pw);
        pw.flush();
        pw.close();
        errors.flush();
        try {
            errors.close();
        } catch (IOException e1) {
            logger.error("getErrorStackAsString Error", e1);
        }
        return errors.toString();
    }

    public static void addToStringBuilderAfterComaNullSafe(StringBuilder bld, String line) {
        StringHelper.addToStringBuilderNullSafe(bld, ", ", line);
    }

    /**
     * A null or empty line is skipped, and the separator goes in only when the builder already has
     * content. Adding "a", "" and "b" with ", " gives "a, b"; text that was in the builder
     * beforehand also counts as content.
     */
    public static void addToStringBuilderNullSafe(StringBuilder bld, String separator, String line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        if (bld.length() > 0) {
            bld.append(separator);
        }
        bld.append(line);
    }

    public static String getCommaSeparatedStrings(String list[]) {
        StringBuffer ret = new StringBuffer();
        boolean addDelimeter = false;
        for (int i = 0; i < list.length; i++) {
            String l = list[i];
            if (addDelimeter) {
                ret.append(",");
            }
            ret.append(l);
            addDelimeter = true;
        }
        return ret.toString();
    }

    private final static char[][] accentedCharacterReplacementTable =
            new char[][] {{'Á','á','É','é','Ű','ű','Ó','ó','Ő','ő','Ú','ú','Ü','ü','Í','í','Ö','ö','Ä','ä','ß'},
                          {'A','a','E','e','U','u','O','o','O','o','U','u','U','u','I','i','O','o','A','a','s'}};

    /**
     * The table is read by column: the character in row 0 is replaced by the one at the same index
     * in row 1, so both rows must be the same length. "ß" becomes a single "s".
     */
    public static String removeAccentedCharacters(String st) {
        char[] replaceValues=accentedCharacterReplacementTable[0];
        char[] replaceIntoValues=accentedCharacterReplacementTable[1];
        for (int i=0;i<replaceValues.length;i++) {
            st=st.replace(replaceValues[i], replaceIntoValues[i]);
        }
        return st;
    }

    // get a value as string where decimal separator is always "."
    public static String getDotSeparatedStringFromDouble(double latlonCoordinates)
    {
        // Locale.US also groups thousands with ','; every fraction digit is kept (a double needs
        // at most 340): 1234.56789 gives "1,234.56789".
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(340);
        return formatter.format(latlonCoordinates);
    }


    /**
     * Create a string with random numbers or letters
     *
     * @param length count of digits
     * @param type - 1 for letters, 2 and every other value for numbers
     */
    public static String getGeneratedString(int length, int type) {
        // A length of zero or less gives the empty string.
        String string = "";
        for (int i = 0; i < length; i++) {
            // Letters come from 97 to 122 inclusive, that is 'a' to 'z'.
            // Digits run from 48 to 57, '0' to '9'.
            string += (type == 1 ? (char) ((Math.random() * 26) + 97) : (char) ((Math.random() * 10) + 48));
        }
        return string;
    }

    public static List<String> splitToList(String input, String regex) {
        // The result is a fixed-size list backed by the split array, so add and remove throw;
        // split also drops trailing empty strings.
        return Arrays.asList(input.split(regex));
    }

    /**
     * The street types are copied into a mutable ArrayList, so callers may add to or remove from
     * it.
     */
    public static List<String> getPopularStreetTypesList() {
        List<String> streetTypes = new ArrayList<String>();
        for (String string : StringHelper.getPopularStreetTypesArray()) {
            streetTypes.add(string);
        }
        return streetTypes;
    }

    /**
     * Once a word matches one of beforeElements (ignoring case and surrounding whitespace), that
     * word and every later one stay lower case, because the flag is never set back. For example,
     * "NAGY utca KIS" with ["utca"] gives "Nagy utca kis". Words are rejoined with single spaces,
     * whatever the regex split on.
     */
    public static String titleCaseWithLowerBeforeElement(String input, String regex, List<String> beforeElements) {
        StringBuilder builder = new StringBuilder();
        String[] strings = input.split(regex);
        boolean capitalize = true;
        for (String string : strings) {
            if (StringHelper.isSeparator(string, beforeElements)) {
                capitalize = false;
            }
            if (capitalize) {
                builder.append(StringUtils.capitalize(string.toLowerCase()));
            } else {
                builder.append(string.toLowerCase());
            }
            builder.append(" ");
        }
        // This needs at least one word to have been added, so that there is a trailing space to
        // remove.
        builder.delete(builder.length() - 1, builder.length()); //remove last space
        return builder.toString();
    }

    public static boolean isSeparator(String string, Collection<String> separatorStrings) {
        // Only the candidate word is trimmed; separators are compared as given.
        String toCompare = string.trim();
        for (String separatorString : separatorStrings) {
            if (StringUtils.equalsIgnoreCase(toCompare, separatorString)) {
                return true;
            }
        }
        return false;
    }

    public static String titleCaseWithLowerSyllables(String input) {
        StringBuilder builder = new StringBuilder();
        // Splits wherever the character type changes, keeping a capital with the lower-case letters
        // after it, so "ABC-def" becomes "ABC", "-", "def" and the result is "Abc-Def".
        String[] syllables = StringUtils.splitByCharacterTypeCamelCase(input);
        for (String syllable : syllables) {
            builder.append(StringHelper.titleCaseWithLower(syllable));
        }
        return builder.toString();
    }

    public static String titleCaseWithLower(String input) {
        // The input is lower-cased before capitalizing, so "hELLO" gives "Hello".
        return StringUtils.capitalize(input.toLowerCase());
    }

    /**
     * A new array is built on each call, so a caller changing it affects no one else.
     */
    public static String[] getPopularStreetTypesArray() {
        return new String[] {"dűlő", "erdősor", "fasor", "forduló", "körút", "köz", "lejtő", "lépcső", "park",
                             "part", "rakpart", "sétány", "sor", "tér", "tere", "udvar", "út", "útja", "utca", "utcája"};
    }
}
