/*
 * Wraps the loaded Epic instances for lookups: every region merged and sorted by state, lowercased
 * system names, and a case-insensitive search by system name.
 */
package elroro.epic

class EpicInstances(val epicInstances: List<EpicInstance>) {
    val regions = epicInstances.flatMap { it.regions }.sortedWith(RegionComparator())
    val lowercaseSystemNames = epicInstances.map { it.systemName.lowercase() }

    fun getSingleInstance(): EpicInstance {
        if (hasMultipleInstances()) throw Exception("Multiple Epic Instances exist.  This should only be called when there is a single epic instance.")
        return epicInstances[0]
    }
    fun hasMultipleInstances(): Boolean {
        return epicInstances.size > 1
    }
    fun findBySystemName(ehrSystemName: String): EpicInstance? {
        // The first case-insensitive match wins, and null means none matched.
        return epicInstances.firstOrNull { it.systemName.lowercase() == ehrSystemName.lowercase() }
    }

    class RegionComparator : Comparator<EpicRegion> {
        override fun compare(first: EpicRegion?, second: EpicRegion?): Int {
            // sortedWith is stable, so regions that share a state keep their instance order.
            return compareValues(first?.state, second?.state)
        }
    }
}
