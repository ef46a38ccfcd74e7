/*
 * Shows an error message in a dialog, with an optional stack trace and a way to send both, plus a
 * user comment and the tail of a log file, to support. Two boolean properties hold all of its mode
 * state: showException drives the details area, and toTheSupport swaps the first send button for
 * the comment box and the main send button. The main send button builds the ticket text with
 * stacktrace, buildSupportTicketBody and safeTailLogFileLines, then sends it inside
 * launchWithProgress. The class is its own CoroutineScope, on the JavaFX dispatcher, for that
 * launch.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon

import io.alrelin.analytics.tracking.Oops
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.kjavafx.KIcon
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.LogFile
import io.alrelin.kjavafx.kComponents.kbutton
import io.alrelin.kjavafx.kComponents.kbuttonMain
import io.alrelin.kjavafx.kComponents.khbox
import io.alrelin.kjavafx.kComponents.klabel
import io.alrelin.kjavafx.kComponents.kspacerH
import io.alrelin.kjavafx.kComponents.kvbox
import io.alrelin.kjavafx.kDialogs.showError
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.kjavafx.kExtensions.leftAlign
import io.alrelin.kjavafx.kExtensions.paddingV
import io.alrelin.kjavafx.kExtensions.readonly
import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.kjavafx.kInputs.ktextarea
import io.alrelin.launchWithProgress
import io.alrelin.nullIfEmpty
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import io.alrelin.views.popups.LogViewer

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.file.Path

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Hyperlink
import javafx.scene.control.ScrollPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

import org.apache.commons.io.input.ReversedLinesFileReader

import tornadofx.action
import tornadofx.addClass
import tornadofx.insets
import tornadofx.paddingAll
import tornadofx.scrollpane
import tornadofx.style
import tornadofx.vgrow

class ErrorMessageDialog(message: String, ex: Throwable?, logFile: LogFile?) : TrackableFragment(Oops, "Oops?!"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Toggled by the details hyperlink, and reset to false when the user switches to support mode.
     */
    private val showException = SimpleBooleanProperty(false)
    /**
     * Starts false and is only ever set to true, so support mode cannot be left once entered.
     */
    private val toTheSupport = SimpleBooleanProperty(false)
    /**
     * Internal rather than private, so it can be read or set from outside the class. An empty
     * value becomes "(no comment)" in the ticket.
     */
    internal val comment = SimpleStringProperty("")

    init {
        // The error message is attached to this fragment's analytics under the key "err".
        analyticsProperties = mapOf("err" to message)
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 800.0
        minHeight = 300.0

        left = khbox(
            klabel(icon = KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.FROWN_ALT, Color.RED))).fontSize(72)
        ).apply {
            prefWidth = 100.0
        }
        center = kvbox(
            scrollpane(true, true) {
                hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
                vgrow = Priority.ALWAYS
                addClass(
                    AlrelinStyles.transparentViewport,
                    AlrelinStyles.transparentBackground
                )

                content = kvbox(klabel(KUnion.Raw(message)).wrap()).leftAlign()
            }
        ).leftAlign().paddingV(10).apply {

            if (ex != null) {
                // Stacktrace
                children.addAll(
                    Hyperlink().apply {
                        // The link text follows showException, so it reads "Show details" while
                        // the trace is hidden and "Hide details" while it is shown.
                        textProperty().bind(KUnion.cond(showException, "Hide details", "Show details").obs())
                        style { isVisited = false }
                        action {
                            showException.value = !showException.value
                        }
                    },
                    ktextarea(stacktrace(ex)).readonly().apply {
                        renderWhen(showException)
                        vgrow = Priority.ALWAYS
                    }
                )
            }

            // Message
            children.add(
                ktextarea(
                    comment,
                    "Please add details for us to help you (doing what, expectations, setup...).\rThe details will be sent along your message, no need to copy them.\r\rThank you!"
                ).renderWhen(toTheSupport).apply {
                    vgrow = Priority.ALWAYS
                }
            )
        }

        bottom = khbox(
            kbutton(
                KUnion.Raw("Send to the Support"),
                KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.ARROW_RIGHT))
            ) {
                // Entering support mode also collapses the stack trace area.
                toTheSupport.value = true
                showException.value = false
            }.renderWhen(toTheSupport.not()),
            kbuttonMain(
                KUnion.Raw("Send to the Support"),
                KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.ARROW_RIGHT)),
                comment.isNotEmpty()
            ) { button ->
                val st = ex?.let {
                    "\n${stacktrace(it)}"
                } ?: "(no stacktrace)"
                // A blank comment becomes "(no comment)". A comment such as `it froze` becomes
                // `"it froze"` followed by two newlines, which leaves a blank line before the
                // message.
                val comm = comment.value?.nullIfEmpty()?.let {
                    "\"$it\"\n\n"
                } ?: "(no comment)"
                launchWithProgress(button) {
                    val supportTicketBody = buildSupportTicketBody(comm, message, st, logFile)
                    Alrelin.support.send("Error Dialog", supportTicketBody).fold(
                        { ex -> showError("Inception time. Error sending the error message, you should email support@vendor.example", ex) },
                        {
                            // After a successful send the button is disabled, so the same ticket
                            // cannot be sent twice from this dialog.
                            button.text = "Sent !"
                            button.isDisable = true
                        }
                    )
                }
            }.renderWhen(toTheSupport),
            kbutton(
                KUnion.Raw("Documentation"),
                KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.QUESTION_CIRCLE_ALT))
            ) {
                SystemUtils.openDocumentation()
            }
        ).apply {
            // The log button exists only when a log file was given, and its label uses the file's
            // descriptor.
            if (logFile != null) {
                children.add(
                    kbutton(
                        KUnion.Raw("${logFile.descriptor} logs"),
                        KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.SEARCH))
                    ) {
                        LogViewer(logFile.path, Oops).openModal()
                    }
                )
            }
            children.addAll(
                kspacerH(),
                kbutton(KUnion.Raw("CLOSE")) {
                    // The close event is tracked before the dialog closes.
                    it.track(Oops.closed())
                    close()
                }
            )
        }
        // Only the top margin is set, which puts 5 pixels between the content and the button row.
        BorderPane.setMargin(this.bottom, insets(5, null, null, null))
    }

    /**
     * Reads the file from its end, so only the last lines are read and not the whole log. Any
     * IOException becomes a one-line list, so the ticket is still built and sent without the log.
     */
    private fun safeTailLogFileLines(path: Path): List<String> = try {
        ReversedLinesFileReader(path, Charsets.UTF_8).use {
            // readLines returns up to LOGFILE_TAIL_LINE_COUNT lines, newest first. Reversing them
            // puts the lines back in file order.
            val lines = it.readLines(LOGFILE_TAIL_LINE_COUNT).reversed()
            lines
        }
    } catch (e: IOException) {
        listOf ("Failed retrieving logs due to IOException message=${e.message}")
    }

    /**
     * The body is the comment, then the message, then the stack trace. With a log file, it adds a
     * blank line, a "<descriptor> logs:" header and up to 20 tail lines. For example, with no
     * comment and no exception it starts "(no comment)\n<message>\n(no stacktrace)".
     */
    fun buildSupportTicketBody(
        comm: String,
        message: String,
        stacktrace: String,
        logFile: LogFile?
    ) = buildString {
        append("$comm\n")
        append(message)
        append("\n$stacktrace")
        if (logFile != null) {
            val tailLines = safeTailLogFileLines(logFile.path).joinToString("\n")
            append("\n\n${logFile.descriptor} logs:\n$tailLines")
        }
    }

    companion object {
        private const val LOGFILE_TAIL_LINE_COUNT = 20
        /**
         * Renders the full printed stack trace of ex, including causes, into a string. The same
         * text is used in the details area and in the ticket body.
         */
        fun stacktrace(ex: Throwable) =
            StringWriter().use { sw ->
                ex.printStackTrace(PrintWriter(sw))
                sw
            }.toString()
    }
}
