// Stand-in for SnappyDB's com.snappydb.SnappydbException (library not served): a failed store operation.
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
