/*
 * Builds the shared context snapshot by reading values from the injected coreFeature at every
 * access, so each read reflects current state. Per-feature data lives in the map returned by
 * coreFeature.k(), keyed by feature name. setFeature replaces one entry and getFeature returns a
 * copy of it. The context getter also copies every entry, so readers receive maps they can change
 * without affecting the stored data.
 */
package elroro.context2

import java.util.concurrent.TimeUnit

internal class RealFeatureContextProvider(val coreFeature: elroro.qb.a) : FeatureContextProvider {

    override fun getFeature(feature: String): Map<String, Any?> {
        // An unknown feature name gives an empty map rather than null.
        return coreFeature.k()[feature]?.toMutableMap() ?: emptyMap()
    }

    override fun setFeature(feature: String, context: Map<String, Any?>) {
        // Replaces the whole map for that feature rather than merging keys into it.
        coreFeature.k()[feature] = context
    }

    override val context: elroro.sd.a
        get() {
            val clientToken = coreFeature.g()
            val env = coreFeature.z()
            val service = coreFeature.j()
            val version = coreFeature.u().getVersion()
            val variant = coreFeature.I()
            val sourceType = coreFeature.y()
            val applicationId = coreFeature.A()

            val timeRange = coreFeature.D()
            val start = timeRange.b()
            val end = timeRange.a()
            // Example: start 1000 ms and end 1500 ms give duration 500 ms, passed on as
            // 1000000000, 1500000000 and 500000000 ns, plus the raw 500 ms.
            val duration = end - start
            val timeInfo = elroro.sd.d(
                TimeUnit.MILLISECONDS.toNanos(start),
                TimeUnit.MILLISECONDS.toNanos(end),
                TimeUnit.MILLISECONDS.toNanos(duration),
                duration
            )

            val displayInfo = elroro.sd.c(coreFeature.M(), elroro.qb.a.H.b())
            val networkInfo = coreFeature.q().d()

            val tempDeviceInfo = coreFeature.f()
            val deviceInfo = elroro.sd.b(
                tempDeviceInfo.getDeviceName(),
                tempDeviceInfo.f(),
                tempDeviceInfo.c(),
                tempDeviceInfo.e(),
                tempDeviceInfo.b(),
                tempDeviceInfo.h(),
                tempDeviceInfo.g(),
                tempDeviceInfo.d(),
                tempDeviceInfo.a()
            )

            val userInfo = coreFeature.H().a()
            val consent = coreFeature.E().b()

            // Both the outer map and each feature's inner map are copied, so a later setFeature
            // call or change to a stored map does not alter the returned snapshot.
            return coreFeature.k().entries.associate { it.key to it.value.toMutableMap() }.let {
                elroro.sd.a(
                    clientToken,
                    env,
                    service,
                    version,
                    variant,
                    applicationId,
                    sourceType,
                    timeInfo,
                    displayInfo,
                    networkInfo,
                    deviceInfo,
                    userInfo,
                    consent,
                    it
                )
            }
        }
}
