/*
 * Orders message view models in the same way as ChatCreationTimeComparator, comparing creationTime
 * with compareValues so that earlier items come first.
 */
package org.elroro.services.virtualvisit.video.fragment

import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel

class MessageCreationTimeComparator<T : MessageItemViewModel> : Comparator<T> {
    override fun compare(chatItemA: T, chatItemB: T): Int =
        compareValues(
            chatItemA.creationTime,
            chatItemB.creationTime
        )
}
