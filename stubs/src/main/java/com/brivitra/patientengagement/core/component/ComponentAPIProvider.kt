// Stand-in for the patient-portal SDK: the registry where components are registered and looked up by key.
package com.brivitra.patientengagement.core.component

class ComponentAPIProvider {
    private val components = HashMap<ComponentAPIKey, Any>()

    fun register(key: ComponentAPIKey, component: Any) {
        components[key] = component
    }

    /** The component registered under [key] if it is a [type], else null. */
    fun <T> get(key: ComponentAPIKey, type: Class<T>): T? =
        components[key]?.takeIf { type.isInstance(it) }?.let { type.cast(it) }

    companion object {
        private val provider = ComponentAPIProvider()

        @JvmStatic
        fun getComponentAPIProvider(): ComponentAPIProvider = provider

        fun <T> get(key: ComponentAPIKey, type: Class<T>): T? = provider.get(key, type)
    }
}
