// Stand-in for the OpenTok video SDK (com.opentok.android): the error a session, publisher or
// subscriber reports; the callers only pass it on.
package com.opentok.android;

public class OpentokError {
}
