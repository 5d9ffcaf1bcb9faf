/*
 * Dialog title and message plus optional positive and negative button labels.
 */
package elroro.dialog

data class DialogData(
    val title: String,
    val message: String,
    val positiveButtonText: String?,
    val negativeButtonText: String?,
)
