package com.sylevik.generator;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Builds an identifier from a pattern where each marker character is replaced by a random
 * character of its class, e.g. "AA-00" may give "QZ-47".
 */
public class PatternGenerator implements AbstractGenerator {

    /**
     * Indicator for the pattern generator to use alphabet characters only.
     */
    public static final char ALPHA_UPPERCASE = 'A';

    /**
     * Indicator for the pattern generator to use alphabet characters only. The same as
     * {@link PatternGenerator#ALPHA_UPPERCASE} but the generated values will be lowercase.
     */
    public static final char ALPHA_LOWERCASE = 'a';

    /**
     * Indicator for the pattern generator to use numeric characters only.
     */
    public static final char NUMERIC = '0';

    /**
     * Indicator for the pattern generator to use alphanumeric characters only.
     */
    public static final char ALPHANUMERIC_UPPERCASE = 'X';

    /**
     * Indicator for the pattern generator to use alphanumeric characters only. The same as
     * {@link PatternGenerator#ALPHANUMERIC_UPPERCASE} but the generated values will be lowercase.
     */
    public static final char ALPHANUMERIC_LOWERCASE = 'x';

    private static final String ALPHA_UPPER_COLLECTION = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final String ALPHA_LOWER_COLLECTION = "abcdefghijklmnopqrstuvwxyz";

    private static final String NUMBER_COLLECTION = "0123456789";

    private static final String ALPHANUMERIC_LOWER_COLLECTION = ALPHA_LOWER_COLLECTION + NUMBER_COLLECTION;

    private static final String ALPHANUMERIC_UPPER_COLLECTION = ALPHA_UPPER_COLLECTION + NUMBER_COLLECTION;

    private static final Map<Character, String> COLLECTIONS = new HashMap<Character, String>();

    static {
        COLLECTIONS.put(ALPHA_LOWERCASE, ALPHA_LOWER_COLLECTION);
        COLLECTIONS.put(ALPHA_UPPERCASE, ALPHA_UPPER_COLLECTION);
        COLLECTIONS.put(NUMERIC, NUMBER_COLLECTION);
        COLLECTIONS.put(ALPHANUMERIC_LOWERCASE, ALPHANUMERIC_LOWER_COLLECTION);
        COLLECTIONS.put(ALPHANUMERIC_UPPERCASE, ALPHANUMERIC_UPPER_COLLECTION);
    }

    private final String pattern;

    private final Random random;

    /**
     * Constructor to call the pattern generator for this specific pattern.
     *
     * @param pattern Pattern to generate the random data..
     */
    public PatternGenerator(final String pattern) {
        this.pattern = pattern;
        this.random = new Random();
    }

    @Override
    public String generateUID() {
        final StringBuilder builder = new StringBuilder();
        boolean escaped = false;

        // A backslash makes the next character literal, so "\A" yields "A". A trailing backslash
        // is dropped and adds nothing.
        for (final char c : this.pattern.toCharArray()) {
            if (escaped) {
                builder.append(c);
                escaped = false;
                continue;
            }

            if (c == '\\') {
                escaped = true;
                continue;
            }

            // Characters that are not markers, such as '-' or spaces, are copied unchanged.
            String collection = COLLECTIONS.get(c);
            if (collection == null) {
                builder.append(c);
            } else {
                // Add the random character from the collection
                builder.append(collection.charAt(this.random.nextInt(collection.length())));
            }
        }

        return builder.toString();
    }
}
