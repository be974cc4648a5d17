package com.sylevik.generator;

import java.util.Random;

/**
 * Generates a numeric identifier with a fixed digit count, optionally behind a prefix.
 */
public class DigitsGenerator implements AbstractGenerator {

    private String prefix;
    private int numberOfDigits;

    /**
     * Default constructor with prefix and number of digit as parameters.
     * @param prefix A string value as prefix for the digits.
     * @param numberOfDigits The number of digits to generate.
     */
    public DigitsGenerator(String prefix, int numberOfDigits) {
        validateInput(numberOfDigits);
        this.prefix = prefix;
        this.numberOfDigits = numberOfDigits;
    }

    /**
     * Constructor that takes only number of digits as parameter.
     * @param numberOfDigits The number of digits to generate.
     */
    public DigitsGenerator(int numberOfDigits) {
        validateInput(numberOfDigits);
        this.prefix = "";
        this.numberOfDigits = numberOfDigits;
    }

    @Override
    public String generateUID() {
        // For 3 digits the range is 100 to 999, so the number always has exactly that many digits
        // and never a leading zero.
        Random r = new Random();
        StringBuilder digits = new StringBuilder().append(getRandomNumberInRange(1, 9));
        for (int i = 1; i < this.numberOfDigits; i++) {
            digits.append(r.nextInt(10));
        }
        return this.prefix + digits;
    }

    private static int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("Max must be greater than min..");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Zero or negative counts are rejected before any field is set.
     */
    private void validateInput(int numberOfDigits) {
        if (numberOfDigits <= 0) {
            throw new IllegalArgumentException("Cannot set invalid number of digits value..");
        }
    }
}
