/*
 * One health content notification as the payload delivers it. type is "default" or
 * "category_reminder"; target is "general" (everyone) or "experiment" (only users the experiment
 * flag targets). It may point at a content item or a category. Without triggerTime ("HH:mm"),
 * triggerWeekDay (1 = Monday) and triggerInitialDelayMillis it is posted at once, otherwise
 * scheduled. Parcelable, so it can ride on the tap intent of the posted notification.
 */
package org.prilenex.healthcontent.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthContentNotification(
    val uuid: String,
    val title: String,
    val message: String,
    val type: String,
    val target: String,
    val contentId: String? = null,
    val category: Category? = null,
    val triggerTime: String? = null,
    val triggerWeekDay: Int? = null,
    val triggerInitialDelayMillis: Long? = null,
) : Parcelable
