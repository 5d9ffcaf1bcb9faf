/*
 * Shows a titled debug screen that lists the appointments currently monitored for arrival. The
 * list is built once, in initializeViews, from the monitoring manager's list of monitored
 * appointments, shown in a vertical RecyclerView, with an empty-state view shown instead when that
 * list has no items. The data-load, retained-state and instance-state hooks are empty or return
 * defaults, so this class neither reloads nor saves the list.
 */
package epic.mychart.android.library.location.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.location.AppointmentArrivalMonitoringManager;
import epic.mychart.android.library.location.MonitoredAppointmentsAdapter;

/**
 * A debug activity that lists the appointments monitored for arrival.
 */
public class AppointmentMonitoringDebugActivity extends epic.mychart.android.library.customactivities.TitledMyChartActivity {

    /**
     * Shown only when the adapter has no items, and hidden otherwise.
     */
    private ViewGroup emptyStateView;
    private RecyclerView recyclerView;
    private MonitoredAppointmentsAdapter adapter;

    @Override
    public void setupTitle() {
        setTitle("Monitored Appointments");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wp_apt_monitoring_debug_activity;
    }

    @Override
    public void initializeViews() {
        emptyStateView = (ViewGroup) findViewById(R.id.wp_apt_monitoring_activity_emptystate);
        // Load debug data and populate list view.
        recyclerView = (RecyclerView) findViewById(R.id.wp_apt_monitoring_activity_recyclerview);
        // Tells the RecyclerView its own size does not change when adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the list read at this moment, and nothing here refreshes it later.
        adapter = new MonitoredAppointmentsAdapter(AppointmentArrivalMonitoringManager.getMonitoredAppointments(this));
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            // INVISIBLE hides the view but keeps its layout space, unlike GONE.
            emptyStateView.setVisibility(View.INVISIBLE);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void restoreInstanceState(Bundle b) {

    }

    @Override
    public boolean restoreRetainedState(Object o) {
        return false;
    }

    @Override
    public void saveInstanceState(Bundle bundle) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return false; }

    /**
     * All data is read in initializeViews, so no separate load step is requested.
     */
    @Override
    public boolean needsDataLoad() {
        return false;
    }

    @Override
    public boolean isDataLoaded() {
        return false;
    }

    @Override
    public Object getRetainedState() {
        return null;
    }
}
