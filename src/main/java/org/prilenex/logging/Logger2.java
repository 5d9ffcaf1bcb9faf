/*
 * Logging contract with levelled messages carrying a data map, an error call with a throwable, and
 * a varargs error call. The nested bridges let callers omit trailing arguments: each checks the
 * marker, fills in omitted values, then forwards to the interface method on $this.
 */
package org.prilenex.logging;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface Logger2 {
   void warn(String message, Map data);

   void info(String message, Map data);

   void debug(String message, Map data);

   void logError(String message, Throwable throwable, Map data);

   void errorWithData(String message, Map data);

   /**
    * This varargs method has no bridge below, so its arguments are never filled in by default.
    */
   void error(String message, Object... args);

   // Default-argument bridges: a set bit in mask means the caller omitted that argument.
   public abstract static class LoggerDefaults {
      public static void warn(Logger2 $this, String message, Map data, int mask, Object marker) {
         // A non-null marker is refused with UnsupportedOperationException before any defaulting,
         // so callers must pass null.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: warn");
         } else {
            // Bit 1 stands for message and is never tested, so message is always required; bit 2
            // is data, replaced by MapsKt.emptyMap() when set.
            if ((mask & 2) != 0) {
               data = (Map)MapsKt.emptyMap();
            }

            $this.warn(message, (Map)data);
         }
      }

      public static void info(Logger2 $this, String message, Map data, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: info");
         } else {
            if ((mask & 2) != 0) {
               data = (Map)MapsKt.emptyMap();
            }

            $this.info(message, (Map)data);
         }
      }

      public static void debug(Logger2 $this, String message, Map data, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: debug");
         } else {
            if ((mask & 2) != 0) {
               data = (Map)MapsKt.emptyMap();
            }

            $this.debug(message, (Map)data);
         }
      }

      /**
       * Here bit 2 is throwable and bit 4 is data; a mask of 6 forwards logError(message, null,
       * MapsKt.emptyMap()), while a mask of 4 keeps the caller's throwable.
       */
      public static void logError(Logger2 $this, String message, Throwable throwable, Map data, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: error");
         } else {
            if ((mask & 2) != 0) {
               throwable = (Throwable)null;
            }

            if ((mask & 4) != 0) {
               data = (Map)MapsKt.emptyMap();
            }

            $this.logError(message, throwable, (Map)data);
         }
      }

      /**
       * Works like the info bridge: only bit 2 is checked, and when it is set data is replaced
       * with MapsKt.emptyMap().
       */
      public static void errorWithData(Logger2 $this, String message, Map data, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: error");
         } else {
            if ((mask & 2) != 0) {
               data = (Map)MapsKt.emptyMap();
            }

            $this.errorWithData(message, (Map)data);
         }
      }
   }
}
