package elroro.listeners

import elroro.batch.Entry
import elroro.service.ServiceFactory

/**
 * A [ServiceFactory] whose methods do nothing.
 */
class NoOpSyncListener : ServiceFactory {
    /**
     * Every callback is empty, so batches passed to onBatch are dropped and start, close and reset
     * have no effect.
     */
    override fun onBatch(entryBatch: List<Entry>) { }
    override fun onReset() { }
    override fun close() { }
    override fun start() { }
}
