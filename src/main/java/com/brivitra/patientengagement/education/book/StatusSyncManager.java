package com.brivitra.patientengagement.education.book;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.education.EducationServiceLocator;
import com.brivitra.patientengagement.education.EducationWebServices;
import com.brivitra.patientengagement.education.enums.ReadStatus;
import com.brivitra.patientengagement.education.models.BookSection;
import com.brivitra.patientengagement.education.models.PageStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used to temporarily hold book page status change requests. Instead of sending
 * individual requests on each status change, we instead hold up to 20 responses (if the status
 * changes on a page back to its known status, that removes the page from the list), flushing
 * on request, when the list grows past 20, and after 5 seconds of inactivity.
 */
class StatusSyncManager {

    /**
     * The encounter is read at each submission, so the encounter current at submit time is the one
     * the statuses go to.
     */
    private final EncounterContext encounterContext;

    /**
     * Pending statuses that have not yet been sent to the server.
     */
    private Map<String, String> pendingStatuses = new HashMap<>();

    /**
     * Statuses that are currently being submitted to the server.
     */
    private Map<String, String> savedStatuses = new HashMap<>();

    /**
     * Statuses that are currently known to be on the server.
     */
    private Map<String, String> serverStatuses = new HashMap<>();

    /**
     * TimerTask runs on this Timer's own background thread, so a timed flush reaches flushPending
     * off the main thread.
     */
    private Timer timer = new Timer();
    /**
     * At most one timed flush exists at a time, and each scheduleFlush restarts the 5-second
     * countdown.
     */
    private TimerTask scheduledTask;

    public StatusSyncManager(EncounterContext encounterContext) {
        this.encounterContext = encounterContext;
    }

    /**
     * Flushes the pending statuses, scheduling another flush if a submission is still in
     * progress or fails.
     */
    public void flushNow() {
        // An explicit flush retries: it schedules another flush if a request is still outstanding
        // or fails.
        flushPending(true);
    }

    /**
     * Submits the pending statuses, unless a previous submission is still in progress.
     */
    private synchronized void flushPending(boolean scheduleNextFlushIfFailed) {
        // Cancelling first stops a pending timer from repeating this flush 5 seconds later.
        cancelScheduledFlush();
        // Only one batch is in flight at a time. A non-empty savedStatuses means the last request
        // has not reported back, so new statuses stay pending.
        if (!savedStatuses.isEmpty()) {
            // A previous submission is still in progress.
            if (scheduleNextFlushIfFailed) {
                scheduleFlush();
            }
            return;
        }
        if (pendingStatuses.isEmpty()) {
            return;
        }
        // Posting defers the submission until after this method releases its lock. Statuses
        // recorded before it runs join the batch.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                submitPending(scheduleNextFlushIfFailed);
            }
        });
    }

    /**
     * Submits currently pending statuses to the server.
     *
     * @param scheduleNextFlushIfFailed If the submission fails, should we schedule the next flush?
     */
    private synchronized void submitPending(boolean scheduleNextFlushIfFailed) {
        // The request list and savedStatuses are filled from the same snapshot, so savedStatuses
        // holds exactly what the request carries.
        if (encounterContext.getEncounter() == null) {
            return;
        }
        List<PageStatus> inProgressStatuses = new ArrayList<PageStatus>();
        for (Map.Entry<String, String> status : pendingStatuses.entrySet()) {
            inProgressStatuses.add(new PageStatus(status.getKey(), status.getValue()));
            savedStatuses.put(status.getKey(), status.getValue());
        }
        // Statuses recorded while this request is outstanding form the next batch.
        pendingStatuses.clear();

        EducationWebServices webServices = EducationServiceLocator.getWebServices();
        IWebService<Void> webService = webServices.setPageStatuses(inProgressStatuses, encounterContext, encounterContext.getEncounter().getIdentifier(), encounterContext.getEncounter().getUniversalIdentifier());
        webService.setCompleteListener(
                new OnWebServiceCompleteListener<Void>() {
                    @Override
                    public void onWebServiceComplete(Void aVoid) {
                        // Record every status that was saved as now existing on the server.
                        for (Map.Entry<String, String> status : savedStatuses.entrySet()) {
                            // Sent values become the known server values, so setting a page back
                            // to one of them later cancels the pending change rather than queueing
                            // it.
                            serverStatuses.put(status.getKey(), status.getValue());
                        }
                        savedStatuses.clear();
                    }
                })
                .setErrorListener(new OnWebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceFailedException error) {
                        // Return failed statuses to the pending list.
                        for (Map.Entry<String, String> status : savedStatuses.entrySet()) {
                            // A status recorded after this batch was taken is newer and wins. For
                            // example, if page A was sent as Done and then changed to Question,
                            // Question stays pending after the failure.
                            if (!pendingStatuses.containsKey(status.getKey())) {
                                pendingStatuses.put(status.getKey(), status.getValue());
                            }
                        }
                        savedStatuses.clear();

                        // The timer path passes false, so a timed flush that fails is not retried
                        // until the next recorded status or explicit flush.
                        if (scheduleNextFlushIfFailed) {
                            scheduleFlush();
                        }
                    }
                })
                .run();
    }

    /**
     * Flushes the pending statuses, without scheduling another flush if the submission fails.
     */
    public void flush() {
        // The timer path uses this, so a busy or failed timed flush never reschedules itself.
        flushPending(false);
    }

    public synchronized void recordStatus(ReadStatus status, BookSection section) {
        String statusString = ReadStatus.getStatusCode(status);
        // The in-flight value is checked before the server value, because it is what the server
        // will hold once that request succeeds.
        if (savedStatuses.containsKey(section.getId())) {
            // The status is possibly changing now.
            if (savedStatuses.get(section.getId()).equalsIgnoreCase(statusString)) {
                // The status wasn't actually changed.
                pendingStatuses.remove(section.getId());
            } else {
                pendingStatuses.put(section.getId(), statusString);
            }
        } else if (serverStatuses.containsKey(section.getId())) {
            if (serverStatuses.get(section.getId()).equalsIgnoreCase(statusString)) {
                // No change to the status.
                pendingStatuses.remove(section.getId());
            } else {
                pendingStatuses.put(section.getId(), statusString);
            }
        } else {
            // We don't know of a status set for this section.
            pendingStatuses.put(section.getId(), statusString);
        }
        // The 21st distinct pending page triggers an immediate flush. Up to 20 pages wait for the
        // timer.
        if (pendingStatuses.size() > 20) {
            flushPending(true);
        } else {
            // Each change pushes the timer back, so the flush happens 5 seconds after the last
            // change.
            scheduleFlush();
        }
    }

    /**
     * Schedules a flush of the current pending statuses.
     */
    private synchronized void scheduleFlush() {
        // A cancelled TimerTask cannot be scheduled again, so a new task is created each time.
        cancelScheduledFlush();
        scheduledTask = new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        };
        // The delay is 5000 ms, the 5 seconds of inactivity.
        timer.schedule(scheduledTask, 5000);
    }

    private void cancelScheduledFlush() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
    }
}
