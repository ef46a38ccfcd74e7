// Stands in for ZIO Process's CommandError and ExitCode (zio.process), which are not among the program's libraries: why an operating-system command failed.
package zio.process

import java.io.File
import java.io.IOException

/** The exit code of a finished command. */
class ExitCode(private val code: Int) {
    fun code(): Int = code

    override fun equals(other: Any?): Boolean = other is ExitCode && other.code == code

    override fun hashCode(): Int = code

    override fun toString(): String = "exit code $code"
}

/** Why a command could not be run, or how it failed. */
sealed class CommandError(message: String?, cause: Throwable?) : Exception(message, cause) {

    /** The command ran and ended with an exit code other than 0. */
    class NonZeroErrorCode(private val exitCode: ExitCode) : CommandError("The command ended with $exitCode", null) {
        fun exitCode(): ExitCode = exitCode
    }

    /** The program could not be run because the user may not execute it. */
    class PermissionDenied(private val error: IOException) : CommandError(error.message, error) {
        fun cause(): IOException = error
    }

    /** The program to run does not exist. */
    class ProgramNotFound(private val error: IOException) : CommandError(error.message, error) {
        fun cause(): IOException = error
    }

    /** The folder the command should run in does not exist. */
    class WorkingDirectoryMissing(private val workingDirectory: File) :
        CommandError("Working directory $workingDirectory does not exist", null) {
        fun workingDirectory(): File = workingDirectory
    }

    /** Any other input/output failure when starting or talking to the command. */
    class IOError(private val error: IOException) : CommandError(error.message, error) {
        fun cause(): IOException = error
    }
}
