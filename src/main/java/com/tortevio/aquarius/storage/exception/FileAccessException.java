package com.tortevio.aquarius.storage.exception;

import java.io.IOException;

/**
 * Unchecked failure to read or write a storage file.
 */
public class FileAccessException extends RuntimeException {

    /**
     * Keeps the IOException as its cause, so that error's message and stack trace stay available.
     */
    public FileAccessException(String message, IOException cause) {
        super(message, cause);
    }
}
