package elroro.session

/**
 * Whether the user is in the middle of something that keeps the session in use without touching
 * the screen (a video playing): the video player sets it while it is shown.
 */
class SessionTracker {
    var isActive: Boolean = false
}
