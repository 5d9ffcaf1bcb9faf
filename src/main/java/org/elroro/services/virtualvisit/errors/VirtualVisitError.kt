/*
 * Models the ways a virtual visit can fail as a closed set, so a `when` over it can be exhaustive;
 * unlike the other error types here it is not a Throwable. Cases either wrap the OpenTok, YouTube
 * or device-pairing cause that produced them, or are plain singletons that carry no data.
 */
package org.elroro.services.virtualvisit.errors

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.opentok.android.OpentokError

sealed class VirtualVisitError {
    class WaitingRoomOpenTokError(val openTokError: OpentokError): VirtualVisitError()
    class VideoConferenceOpenTokError(val openTokError: OpentokError): VirtualVisitError()
    object WaitingRoomCameraPreviewFailed: VirtualVisitError()
    class WaitingRoomYouTubePlayerError(val youTubeError: YouTubePlayer.ErrorReason): VirtualVisitError()
    class WaitingRoomYouTubeInitializationError(val youTubeError: YouTubeInitializationResult): VirtualVisitError()
    class DevicePairError(val devicePairFailedReason: DevicePairFailedReason): VirtualVisitError()
    object PatientJoinedElsewhere: VirtualVisitError()
}
