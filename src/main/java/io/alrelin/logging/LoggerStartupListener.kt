package io.alrelin.logging

import net.harawata.appdirs.AppDirsFactory

/** Where the program writes its logs. */
object LoggerStartupListener {
    /** The user's log folder for the program, as the OS places it. */
    val alrelinLogPath: String = AppDirsFactory.getInstance().getUserLogDir("alrelin", null, "alrelin")
}
