/*
 * A checked exception that carries only a message supplied by the caller.
 */
package com.zenvino.observe;

public class RomanNumberException extends Exception {

    public RomanNumberException(String message) {
        super(message);
    }
}
