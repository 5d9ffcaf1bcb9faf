/*
 * Holds an InternalSdkCore so it can be passed around as an SdkComponent.
 */
package elroro.core

import elroro.batch.InternalSdkCore
import elroro.sdk.SdkComponent

class SdkCoreHolder(val sdkCore: InternalSdkCore) : SdkComponent {
    companion object
}
