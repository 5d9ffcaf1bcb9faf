package com.brivitra.patientengagement.core.mychartweb

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches a coroutine in the process lifecycle scope.
 *
 * @param block the coroutine body
 * @return the [Job] of the launched coroutine
 */
internal fun newCoroutine(block: suspend CoroutineScope.() -> Unit): Job =
  ProcessLifecycleOwner.get().lifecycleScope.launch(block = block)
