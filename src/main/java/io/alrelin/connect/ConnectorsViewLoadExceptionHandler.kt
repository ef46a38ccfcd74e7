/*
 * Shows a failed coroutine's throwable message by storing it in the view's connectorsError value.
 */
package io.alrelin.connect

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ConnectorsViewLoadExceptionHandler(private val view: ConnectorsView) :
    CoroutineExceptionHandler by CoroutineExceptionHandler({ _, throwable ->
        view.connectorsError.value = throwable.message
    })
