/*
 * Holds only a three-state status enum for success, error and loading.
 */
package apptentive.com.android.util

class Resource {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
