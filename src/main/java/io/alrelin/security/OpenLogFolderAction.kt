/*
 * When clicked, hands the log path from LoggerStartupListener to BrowserOpener.openBrowserNative.
 */
package io.alrelin.security

import io.alrelin.logging.LoggerStartupListener
import io.alrelin.utils.BrowserOpener

object OpenLogFolderAction : () -> Unit {
    override fun invoke() {
        BrowserOpener.openBrowserNative(LoggerStartupListener.alrelinLogPath)
    }
}
