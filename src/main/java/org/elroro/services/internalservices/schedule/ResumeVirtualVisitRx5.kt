/*
 * Converts a resumed-visit result into a triple of visit id, visit type string and an Intent, for
 * use as an RxJava mapping step. The visit type comes from a shared reference that is read only
 * when apply runs, so it must be assigned before the stream emits.
 */
package org.elroro.services.internalservices.schedule

import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref
import org.elroro.logs.Logger
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.video.models.VirtualVisitData

internal class ResumeVirtualVisitRx5(
  private val visitTypeRef: Ref.ObjectRef<DefaultVirtualVisitTypes?>,
  private val visitId: String,
  private val scheduleService: ScheduleService
) : Function<Any, Triple<String, String, Intent>> {
  override fun apply(it: Any): Triple<String, String, Intent> {
    // Only VirtualVisitData yields an intent for VirtualVisitActivity; any other value logs a
    // warning and falls back to an empty Intent.
    return if (it is VirtualVisitData) {
      val visitType = requireVisitType()
      val context = scheduleService.getKoin().get<Context>()
      val intent = VirtualVisitActivity.newIntent(context, it)
      Triple(visitId, visitType.type, intent)
    } else {
      scheduleService.getKoin().get<Logger>().w(
        "Could not find activity intent to rejoin visit. VirtualVisitData was not properly formatted."
      )
      // An unset visit type still throws here, so the fallback does not hide a missing type.
      Triple(visitId, requireVisitType().type, Intent())
    }
  }

  // The captured visit type is a lateinit value; reading it before assignment fails the same way.
  private fun requireVisitType(): DefaultVirtualVisitTypes =
    visitTypeRef.element
      ?: throw UninitializedPropertyAccessException("lateinit property visitType has not been initialized")
}
