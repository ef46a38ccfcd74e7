package io.alrelin

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ButtonBase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import tornadofx.runLater

/**
 * Runs the block on the JavaFX application thread and returns its result.
 */
suspend fun <T> javafx(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.JavaFx, block)

/**
 * Calls op on the JavaFX thread with the error the job failed with. A job that completes normally
 * or is cancelled does not call it.
 */
infix fun Job.fail(op: (Throwable) -> Unit): Job {
    // The completion handler can run on whichever thread finishes the job, so op is posted to the
    // JavaFX thread with runLater. Cancellation counts as a normal stop, not a failure.
    invokeOnCompletion { ex ->
        if (ex != null && ex !is CancellationException) runLater(FailCallback(op, ex))
    }
    // Returns the same job, so it can be chained as `launch { ... } fail { ... }`.
    return this
}

/**
 * Runs the block until it returns without throwing, at most [times] attempts. The wait between
 * attempts starts at [initialDelay] ms and is multiplied by [factor] each time, up to [maxDelay]
 * ms. The error of the last attempt is thrown.
 */
suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    name: String? = null,
    logger: Logger? = null,
    block: suspend CoroutineScope.() -> T
): T {
    var currentDelay = initialDelay
    // Only the first times - 1 attempts are caught and logged. The last attempt runs after the
    // loop so that its error reaches the caller. With times of 1 or less the loop is skipped and
    // block runs once.
    repeat(times - 1) { attempt ->
        try {
            // With coroutineScope, the children block starts must finish (or fail) within this
            // attempt.
            return coroutineScope(block)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller stops the retries instead of counting as a
            // failed attempt.
            throw e
        } catch (e: Exception) {
            logger?.warn("${name ?: "retryIO"}: attempt ${attempt + 1} of $times failed: ${e.message}")
        }
        delay(currentDelay)
        // With the defaults the waits are 100 ms, then 200 ms. More attempts would wait 400 and
        // 800 ms, then stay at the 1000 ms cap.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return coroutineScope(block)
}

/**
 * Runs the block at most [times] times until it does not throw; the error of the last attempt
 * is returned as Left.
 */
fun <T> retryOnException(times: Int, block: () -> T): Either<Throwable, T> {
    var last: Throwable? = null
    repeat(times) {
        try {
            return block().right()
        } catch (t: Throwable) {
            // Fatal errors are rethrown at once instead of being retried.
            last = t.nonFatalOrThrow()
        }
    }
    // last is still null only when times is 0 or negative, since no attempt ran.
    return (last ?: IllegalArgumentException("retryOnException needs at least one attempt")).left()
}

/**
 * Puts back the graphic, action and text the button had before launchWithProgressCancelable, and
 * clears its "launched" flag.
 */
fun ButtonBase.launchWithProgressCancelableRestore(
    oldGraphic: Node?,
    oldAction: EventHandler<ActionEvent>?,
    oldText: String,
) {
    graphic = oldGraphic
    onAction = oldAction
    text = oldText
    properties["launched"] = false
}
