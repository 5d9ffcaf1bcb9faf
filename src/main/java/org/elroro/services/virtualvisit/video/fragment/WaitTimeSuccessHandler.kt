/*
 * Turns a WaitTime into two values for the fragment: a formatted generatedAt time and a message.
 * The message comes from the string resource named by key(waitTimeLocalizationInfo). Names that
 * contain "_template" are filled with the minimum and maximum wait in minutes. When there is no
 * localization info, or no resource has that name, estimatedWaitTimeMessage is used instead. Both
 * values then go to updateWaitTime.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.res.Resources
import java.util.concurrent.TimeUnit
import org.elroro.services.virtualvisit.models.WaitTime
import org.elroro.services.virtualvisit.models.key

internal class WaitTimeSuccessHandler(private val fragment: VirtualVisitFragment) : (WaitTime) -> Unit {
    override fun invoke(waitTime: WaitTime) {
        val time = fragment.formatTime(waitTime.generatedAt)
        // Prefer the localized string resource; fall back to the server-provided message.
        val message: String? = try {
            // When waitTimeLocalizationInfo is null, run is skipped and the elvis supplies
            // estimatedWaitTimeMessage.
            waitTime.waitTimeLocalizationInfo?.run {
                // Only names containing "_template" are treated as format strings with two
                // arguments; any other name is shown as its text unchanged.
                if (key(this).contains("_template")) {
                    // Seconds are truncated to whole minutes and a missing bound becomes 0:
                    // timeMinSeconds 330 with timeMaxSeconds null gives the arguments 5 and 0.
                    String.format(
                        fragment
                            .resources
                            .getText(
                                fragment.resources.getIdentifier(
                                    key(this),
                                    "string",
                                    fragment.requireContext().packageName
                                )
                            )
                            .toString(),
                        TimeUnit.SECONDS.toMinutes(this.timeMinSeconds?.toLong() ?: 0),
                        TimeUnit.SECONDS.toMinutes(this.timeMaxSeconds?.toLong() ?: 0)
                    )
                } else {
                    fragment.resources
                        .getText(
                            fragment.resources.getIdentifier(
                                key(this),
                                "string",
                                fragment.requireContext().packageName
                            )
                        ).toString()
                }
            } ?: waitTime.estimatedWaitTimeMessage
        } catch (e: Resources.NotFoundException) {
            // getIdentifier returns 0 for an unknown resource name, and getText with that id
            // throws NotFoundException, which brings control here.
            waitTime.estimatedWaitTimeMessage
        }

        fragment.updateWaitTime(time, message)
    }
}
