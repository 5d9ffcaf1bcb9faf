/*
 * Holds the Koin qualifiers that tell apart the two HTTP client singletons.
 */
package elroro.network

import org.koin.core.qualifier.qualifier

internal object ClientKeys {
    val mainClientKey = qualifier("mainHttpClient")
    val simpleClientKey = qualifier("simpleHttpClient")
}
