package elroro.signin

/**
 * Exposes info about the loading state of a list.
 */
interface ListStateProvider {
    /**
     * Defines if the list has more data.
     */
    fun getHasMore(): Boolean
    /**
     * How many items were fetched previously.
     */
    fun getCount(): Int
}
