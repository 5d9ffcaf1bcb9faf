/*
 * Backs AbstractRandom with a per-thread java.util.Random held in RandomStorage.
 */
package elroro.random

internal class DefaultRandom : AbstractRandom() {

    private val storage = RandomStorage()

    override fun getRandom(): java.util.Random = storage.get()

}
