/*
 * Lists the allowed values for a contract generation request's source.
 */
package com.sl.hola.servlet.v1.enums;

public enum ContractGenerationSource {
    FLEET,
    BASETRACKING,
    SENTINEL
}
