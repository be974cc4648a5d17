package com.sylevik.generator;

/**
 * Common contract for the identifier generators in this package.
 */
public interface AbstractGenerator {

    /**
     * Create unique identifier for use.
     *
     * @return The generated {@link String} unique identifier.
     */
    String generateUID();
}
