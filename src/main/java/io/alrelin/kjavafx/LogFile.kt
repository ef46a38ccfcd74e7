/*
 * Pairs a log file's path with a descriptor string.
 */
package io.alrelin.kjavafx

import java.nio.file.Path

class LogFile(
    val descriptor: String,
    val path: Path,
)
