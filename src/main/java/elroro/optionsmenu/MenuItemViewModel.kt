package elroro.optionsmenu

/**
 * ViewModel for a single options menu item
 */
class MenuItemViewModel(val title: String) : androidx.databinding.BaseObservable()
