// Stand-in for Tealium (com.tealium.library): the marketing-analytics tracker. Instances are registered by
// name; tracked views and events are written to the log, nothing is sent anywhere.
package com.tealium.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each created instance is kept in a static map by its name, and a later instance with the same
 * name replaces it. The visitor id is read from shared preferences named after the account and
 * profile, or written there on first use, so all instances of one account and profile share it.
 */
public final class Tealium {
    public static final class Config {
        private final Application application;
        private final String accountName;
        private final String profileName;
        private final String environmentName;
        private String datasourceId;

        private Config(Application application, String accountName, String profileName, String environmentName) {
            this.application = application;
            this.accountName = accountName;
            this.profileName = profileName;
            this.environmentName = environmentName;
        }

        public static Config create(Application application, String accountName, String profileName, String environmentName) {
            return new Config(application, accountName, profileName, environmentName);
        }

        public Config setDatasourceId(String datasourceId) {
            this.datasourceId = datasourceId;
            return this;
        }
    }

    public static final class DataSources {
        private final String visitorId;

        DataSources(String visitorId) {
            this.visitorId = visitorId;
        }

        public String getVisitorId() {
            return visitorId;
        }
    }

    private static final Map<String, Tealium> instances = new HashMap<>();
    private final String name;
    private final Config config;
    private final DataSources dataSources;

    private Tealium(String name, Config config) {
        this.name = name;
        this.config = config;
        // The visitor id is made once per install and kept.
        SharedPreferences prefs = config.application.getSharedPreferences("tealium." + config.accountName + "." + config.profileName, 0);
        String visitorId = prefs.getString("visitor_id", null);
        if (visitorId == null) {
            visitorId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("visitor_id", visitorId).apply();
        }
        this.dataSources = new DataSources(visitorId);
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(name, config);
        instances.put(name, tealium);
        return tealium;
    }

    public String getAccountName() {
        return config.accountName;
    }

    public String getDatasourceId() {
        return config.datasourceId;
    }

    public DataSources getDataSources() {
        return dataSources;
    }

    public void trackView(String viewName, Map<String, ?> data) {
        Log.d("Tealium", name + " [" + config.environmentName + "] view " + viewName + " " + data);
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
        Log.d("Tealium", name + " [" + config.environmentName + "] event " + eventName + " " + data);
    }
}
