// Stand-in for the OpenTok video SDK (com.opentok.android): the error a session, publisher or
// subscriber reports (here: the media server could not be reached or refused a request).
package com.opentok.android;

public class OpentokError {
    private final String message;
    private final Exception exception;

    public OpentokError(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
