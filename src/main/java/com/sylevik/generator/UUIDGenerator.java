package com.sylevik.generator;

import java.util.UUID;

/**
 * Class responsible for Universally Unique Identifier generation. With that it will generate an unique identifier on
 * every call.
 */
public class UUIDGenerator implements AbstractGenerator {

    @Override
    public String generateUID() {
        // Random type 4 UUID, 36 characters including four hyphens.
        return UUID.randomUUID().toString();
    }
}
