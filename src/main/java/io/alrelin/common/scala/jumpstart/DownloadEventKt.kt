package io.alrelin.common.scala.jumpstart

import java.nio.file.Path

/** What downloading a component's archive ([JumpstartJapi.download]) reports, in order. */
sealed class DownloadEventKt {

    /** The download began; [size] is the archive's length in bytes (-1 when the host does not say). */
    class StartedKt(private val size: Long) : DownloadEventKt() {
        /**
         * A method rather than a property, so Java callers write size(), matching value() and
         * path() on the other events.
         */
        fun size(): Long = size
        /**
         * The printed name leaves out the Kt suffix.
         */
        override fun toString(): String = "Started($size)"
    }

    /** [value] bytes of the archive are received so far. */
    class ProgressKt(private val value: Long) : DownloadEventKt() {
        fun value(): Long = value
        override fun toString(): String = "Progress($value)"
    }

    /** The archive is complete (and its digest checked) at [path]; it is ready to be installed. */
    class FinishedKt(private val path: Path) : DownloadEventKt() {
        fun path(): Path = path
        override fun toString(): String = "Finished($path)"
    }
}
