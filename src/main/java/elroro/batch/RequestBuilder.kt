/*
 * Declares turning an SdkContext, batch payloads and batch metadata into a Request.
 */
package elroro.batch

import elroro.sdk.SdkContext

interface RequestBuilder {
    fun buildRequest(
        context: SdkContext,
        batchData: List<ByteArray>,
        batchMetadata: ByteArray
    ): Request
}
