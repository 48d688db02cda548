package com.yy.iheima.content.db;

/**
 * Thrown when a row to be written or removed does not carry the data its table needs.
 */
public class InvalidDataException extends IllegalArgumentException {

    public InvalidDataException(String message) {
        super(message);
    }
}
