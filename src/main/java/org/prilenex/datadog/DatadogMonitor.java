/*
 * Monitoring contract with info, warning, error, debug and critical log calls, each taking a
 * message, a throwable and an attribute map, plus user and session tagging, an enabled check and
 * web view tracking.
 */
package org.prilenex.datadog;

import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface DatadogMonitor extends org.koin.core.component.KoinComponent {
   void logInfo(String message, Throwable throwable, Map attributes);

   void logWarning(String message, Throwable throwable, Map attributes);

   void logError(String message, Throwable throwable, Map attributes);

   void logDebug(String message, Throwable throwable, Map attributes);

   void setUserId(String userId);

   void setSessionId(UUID sessionId);

   boolean isEnabled();

   void logCritical(String message, Throwable throwable, Map attributes);

   void trackWebView(WebView webView, List entries);

   public abstract static class DatadogMonitorDefaults {
      /**
       * Returns the Koin container this monitor resolves from, so implementers can reuse that
       * shared lookup.
       */
      public static org.koin.core.Koin resolveKoin(DatadogMonitor $this) {
         return $this.getKoin();
      }
   }
}
