/*
 * Checked exception that can carry, along with its message, a set of descriptions of the fields
 * that failed validation. Lombok generates the getter for that set.
 */
package com.sylevik.validator.exception;

import com.sylevik.validator.entity.InvalidFieldDescription;
import lombok.Getter;

import java.util.Set;

@Getter
public class InvalidPropertyException extends Exception {

    /**
     * Stays null when the no-argument or message-only constructor is used, so callers of the
     * getter must allow for null.
     */
    private Set<InvalidFieldDescription> invalidFieldDescriptions;

    public InvalidPropertyException() {

    }

    public InvalidPropertyException(String s) {
        super(s);
    }

    public InvalidPropertyException(Set<InvalidFieldDescription> invalidFieldDescriptions, String s) {
        super(s);
        this.invalidFieldDescriptions = invalidFieldDescriptions;
    }

    public InvalidPropertyException(Set<InvalidFieldDescription> invalidFieldDescriptions, String s, Throwable throwable) {
        super(s, throwable);
        this.invalidFieldDescriptions = invalidFieldDescriptions;
    }
}
