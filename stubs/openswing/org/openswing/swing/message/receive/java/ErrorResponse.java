/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.receive.java;

/** A failed data callback, carrying the message to show. */
public class ErrorResponse implements Response {

    private final String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean isError() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(errorMessage);
    }
}
