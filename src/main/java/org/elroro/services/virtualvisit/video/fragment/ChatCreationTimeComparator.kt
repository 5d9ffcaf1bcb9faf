/*
 * Orders message view models by their creationTime using compareValues, so items with earlier
 * times sort ahead of later ones.
 */
package org.elroro.services.virtualvisit.video.fragment

import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel

class ChatCreationTimeComparator<T : MessageItemViewModel> : Comparator<T> {
    override fun compare(chatItemA: T, chatItemB: T): Int = compareValues(
        chatItemA.creationTime,
        chatItemB.creationTime
    )
}
