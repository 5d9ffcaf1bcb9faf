/*
 * Describes one web session request as an immutable value: an event type plus the user, patient
 * and encounter contexts it applies to. Both constructors are private, so events come only from
 * the static factories, one per event type, or from the shared clearContextEvent. Every field is
 * final and set once, so an event can be passed around and read through the getters without
 * changing.
 */
package com.brivitra.patientengagement.core.mychartweb;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Represents an event to manage a web session that utilizes session management web service calls.
 */
public class WebSessionEvent {

    /**
     * Nine kinds of session request; every kind except CLEAR_SESSION_CONTEXT has a matching
     * factory below, and CLEAR_SESSION_CONTEXT is reached only through clearContextEvent.
     */
    public enum SessionEventType {
        INIT_SESSION,
        SWITCH_CONTEXT,
        CLEANUP_SESSION,
        LOGOUT_CLEANUP_SESSION,
        KEEP_ALIVE,
        SET_UP_LOGOUT,
        CLEAR_SESSION_CONTEXT,
        SYNCHRONIZE_SESSION_CONTEXT,
        SYNCHRONIZE_ENCOUNTER_CONTEXT
    }

    /**
     * Clears the stored session state; it carries no context.
     */
    public static final WebSessionEvent clearContextEvent = new WebSessionEvent(SessionEventType.CLEAR_SESSION_CONTEXT, null, null);

    /**
     * Set once in the four-argument constructor; any of the three contexts may be null, as in
     * clearContextEvent where all three are null.
     */
    private final SessionEventType _eventType;
    private final UserContext _userContext;
    private final PatientContext _patientContext;
    private final EncounterContext _encounterContext;

    /**
     * Form for events without an encounter; it passes null for the encounter context, which is how
     * clearContextEvent ends up with no contexts at all.
     */
    private WebSessionEvent(SessionEventType eventType, UserContext userContext, PatientContext patientContext) {
        this(eventType, userContext, patientContext, null);
    }

    /**
     * The one place every field is assigned; no argument is checked, so a factory called with
     * nulls yields an event whose getters return null.
     */
    private WebSessionEvent(SessionEventType eventType, UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        _eventType = eventType;
        _userContext = userContext;
        _patientContext = patientContext;
        _encounterContext = encounterContext;
    }

    /**
     * The factories share one shape: they pass their three contexts straight through and differ
     * only in the event type, e.g. getCleanUpEvent(user, patient, null) gives a CLEANUP_SESSION
     * event with a null encounter context.
     */
    public static WebSessionEvent getCleanUpEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.CLEANUP_SESSION, userContext, patientContext, encounterContext);
    }


    /**
     * Differs from getCleanUpEvent only in carrying LOGOUT_CLEANUP_SESSION, so a handler can tell
     * cleanup on logout apart from ordinary cleanup.
     */
    public static WebSessionEvent getLogoutCleanUpEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.LOGOUT_CLEANUP_SESSION, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getSyncContextEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.SYNCHRONIZE_SESSION_CONTEXT, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getSyncEncounterEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.SYNCHRONIZE_ENCOUNTER_CONTEXT, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getInitEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.INIT_SESSION, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getKeepAliveEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.KEEP_ALIVE, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getSetUpLogoutEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.SET_UP_LOGOUT, userContext, patientContext, encounterContext);
    }


    public static WebSessionEvent getSwitchContextEvent(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext) {
        return new WebSessionEvent(SessionEventType.SWITCH_CONTEXT, userContext, patientContext, encounterContext);
    }

    /**
     * The {@link EncounterContext}, if any, of the session.
     */
    public EncounterContext getEncounterContext() {
        // Null for clearContextEvent and for any event built with a null encounter context.
        return _encounterContext;
    }

    /**
     * The {@link SessionEventType} associated with this event.
     */
    public SessionEventType getEventType() {
        return _eventType;
    }

    /**
     * The {@link PatientContext}, if any, of the session.
     */
    public PatientContext getPatientContext() {
        return _patientContext;
    }

    /**
     * The {@link UserContext} of the session.
     */
    public UserContext getUserContext() {
        return _userContext;
    }
}
