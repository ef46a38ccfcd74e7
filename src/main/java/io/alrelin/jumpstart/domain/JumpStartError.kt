package io.alrelin.jumpstart.domain

import io.alrelin.jumpstart.ArchiveRepository
import zio.process.CommandError

/** Why downloading, installing or running a managed (local) cluster failed. */
sealed class JumpStartError(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /** The component's archive has never been downloaded. */
    class MustDownload(private val componentId: ArchiveRepository.ComponentId) :
        JumpStartError("$componentId must be downloaded first") {
        /**
         * The message reads e.g. "kafka 3.2.3 must be downloaded first", from ComponentId's text.
         */
        fun componentId(): ArchiveRepository.ComponentId = componentId
    }

    /** The component's archive is downloaded but not installed (extracted). */
    class MustInstall(private val componentId: ArchiveRepository.ComponentId) :
        JumpStartError("$componentId must be installed first") {
        fun componentId(): ArchiveRepository.ComponentId = componentId
    }

    /** A file operation on the installation or on a cluster's working directory failed. */
    class FileSystemOperationError(private val err: Throwable) :
        JumpStartError("File system operation failed: ${err.message ?: err}", err) {
        /**
         * The message is the cause's message, or the cause's own text when it has none.
         */
        fun err(): Throwable = err
    }

    /** The component did not become ready in time. */
    class ProcessStartingTimeout(private val component: Component) :
        JumpStartError("$component did not start in time") {
        /**
         * The message uses the component's display name.
         */
        fun component(): Component = component
    }

    /** The component's process ended while it should have been running. */
    class ProcessExitedUnexpectedly(private val component: Component) :
        JumpStartError("$component stopped unexpectedly") {
        fun component(): Component = component
    }

    /** The component's start command could not be run, or failed. */
    class ProcessCommandError(private val component: Component, private val err: CommandError) :
        JumpStartError("$component failed: ${err.message}", err) {
        fun component(): Component = component
        /**
         * err is also the exception's cause.
         */
        fun err(): CommandError = err
    }

    /** Another process (another instance of the program) holds the component's lock file. */
    class LockFileAlreadyHeld(private val component: Component) :
        JumpStartError("The lock file of $component is held by another process") {
        fun component(): Component = component
    }

    /** The download failed on a network or file error, which is the cause. */
    class IOError(cause: Throwable) : JumpStartError(cause.message ?: cause.toString(), cause)

    /** The download host answered with an HTTP status other than 200. */
    class HttpError(private val status: Int, private val url: String) :
        JumpStartError("HTTP status $status from $url") {
        /**
         * Any status but 200 counts, other 2xx included; url is the address requested.
         */
        fun status(): Int = status
        fun url(): String = url
    }

    /** The downloaded archive does not match the digest the download host gives for it. */
    class DigestFailed(private val expected: String, private val actual: String) :
        JumpStartError("The downloaded archive is corrupted: SHA-256 $actual, expected $expected") {
        /**
         * Both are hexadecimal SHA-256 digests: expected from the host's .sha256, actual of the
         * downloaded file.
         */
        fun expected(): String = expected
        fun actual(): String = actual
    }
}
