package me.dorvilix.swipeactionview

/**
 * Direction of a swipe gesture.
 */
public enum class SwipeDirection {
	Left,

	Right;

	public companion object {
		/**
		 * Integer codes for the two directions, visible only inside the module.
		 */
		internal const val LEFT = 1;
		internal const val RIGHT = 2;
	}
}
