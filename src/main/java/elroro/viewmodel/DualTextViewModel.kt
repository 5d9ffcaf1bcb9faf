/*
 * List item view model carrying two text values, with no change notifications.
 */
package elroro.viewmodel

class DualTextViewModel(index: Int = 0) : ItemViewModel(index) {
    var first: String = ""
    var second: String = ""
}
