package elroro.math

import elroro.collections.ArrayLookups
import elroro.random.DefaultRandom
import elroro.random.Random2
import java.lang.reflect.Method

open class SuppressionHelper {
  /**
   * Adds [exception] to the suppressed exceptions of [cause] through reflection; does nothing
   * when `Throwable.addSuppressed(Throwable)` is not available.
   */
  open fun addSuppressedSafely(
    cause: Throwable,
    exception: Throwable
  ) {
    // With no method found the safe call skips invoke, so the exception is dropped.
    SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  /**
   * Creates the default random number generator.
   */
  open fun newStrategy(): Random2 = DefaultRandom()

  /**
   * Reflective handles to the suppression methods of [Throwable], null where not present.
   */
  object SuppressedMethods {
    val addSuppressedMethod: Method?
    val getSuppressedMethod: Method?

    init {
      // Runs once, on first access to the object, and the handles are then reused.
      val methods = Throwable::class.java.methods
      addSuppressedMethod = methods.firstOrNull {
        it.name == "addSuppressed" &&
            ArrayLookups.elementOrNull(it.parameterTypes) == Throwable::class.java
      }
      // Matched by name only, unlike addSuppressed above.
      getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
    }
  }
}
