/*
 * Shared TornadoFX and JavaFX extension functions used across the views. They swap a container's
 * children or a node's visibility to follow observable values, and they show dialogs that always
 * go through runLater, so any thread can call them. Other helpers guard buttons against double
 * clicks and launch coroutines that show progress on a button or label and restore it when the job
 * ends. There are JSON and properties text areas with syntax highlighting, and listener helpers
 * that either return a Finalizer or remove themselves when a UIComponent is undocked. State is
 * kept per call: each guard closes over its own AtomicBoolean, and launchWithProgressCancelable
 * writes a "launched" flag into the button's properties, which launched() reads back.
 */
package io.alrelin

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.app.AlrelinUI
import io.alrelin.common.scala.Finalizer
import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ConsumergroupsLimit
import io.alrelin.common.scala.features.KafkaconnectConnectorsLimit
import io.alrelin.common.scala.features.KsqlCollectionsLimit
import io.alrelin.common.scala.features.KstreamsLimit
import io.alrelin.common.scala.features.SchemaregistrySubjectsLimit
import io.alrelin.common.scala.features.TopicsLimit
import io.alrelin.exporter.ObjectExporter
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.LogFile
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kDialogs
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.ClusterNumber
import io.alrelin.views.ClusterNumberType
import io.alrelin.views.highlight.JsonHighlighter
import io.alrelin.views.highlight.PropertiesHighlighter
import io.alrelin.views.popups.JsonViewer
import java.io.File
import java.util.Base64
import java.util.concurrent.atomic.AtomicBoolean
import javafx.beans.binding.Binding
import javafx.beans.binding.BooleanExpression
import javafx.beans.binding.Bindings
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableBooleanValue
import javafx.beans.value.ObservableDoubleValue
import javafx.beans.value.ObservableFloatValue
import javafx.beans.value.ObservableIntegerValue
import javafx.beans.value.ObservableLongValue
import javafx.beans.value.ObservableValue
import javafx.collections.ListChangeListener
import javafx.collections.MapChangeListener
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.concurrent.Task
import javafx.concurrent.Worker
import javafx.event.EventTarget
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.Alert.AlertType
import javafx.scene.control.Button
import javafx.scene.control.ButtonBase
import javafx.scene.control.ButtonType
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.Labeled
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.RadioButton
import javafx.scene.control.Separator
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TableColumn
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.control.skin.TableColumnHeader
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.input.Clipboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.web.WebEngine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.controlsfx.control.CheckComboBox
import org.fxmisc.flowless.VirtualizedScrollPane
import org.fxmisc.richtext.StyleClassedTextArea
import org.w3c.dom.Element
import tornadofx.Component
import tornadofx.FX
import tornadofx.FileChooserMode
import tornadofx.ItemViewModel
import tornadofx.Scope
import tornadofx.ScopedInstance
import tornadofx.SortedFilteredList
import tornadofx.UIComponent
import tornadofx.`finally`
import tornadofx.action
import tornadofx.add
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.attachTo
import tornadofx.booleanBinding
import tornadofx.box
import tornadofx.button
import tornadofx.c
import tornadofx.cellFormat
import tornadofx.chooseFile
import tornadofx.clear
import tornadofx.find
import tornadofx.getChildList
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.isBlank
import tornadofx.isNotBlank
import tornadofx.item
import tornadofx.label
import tornadofx.lazyContextmenu
import tornadofx.managedWhen
import tornadofx.multi
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingRight
import tornadofx.plusAssign
import tornadofx.px
import tornadofx.putString
import tornadofx.radiobutton
import tornadofx.region
import tornadofx.removeClass
import tornadofx.replaceChildren
import tornadofx.runLater
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.textfield
import tornadofx.getToggleGroup
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen
import tornadofx.webview
import tornadofx.whenUndockedOnce

/**
 * Ties both layout participation and visibility to the predicate, so a hidden node also gives up
 * its space instead of leaving an empty gap as visibleWhen alone would.
 */
fun <T : Node> T.renderWhen(predicate: ObservableValue<Boolean>): T = apply {
    managedWhen(predicate)
    visibleWhen(predicate)
}

/**
 * Renders op's component for the current value at once, then replaces the pane's children again
 * with a freshly built component on every later change of prop.
 */
fun <T> Pane.bindChild(prop: Property<T>, op: (T) -> UIComponent) {
    replaceChildren(op(prop.value))
    prop.onChange {
        replaceChildren(op(it!!))
    }
}

/**
 * Like bindChild, but op may return null, which empties the pane instead of replacing its
 * children; a null property value skips op entirely through it?.let(op) and also clears the pane.
 */
fun <T> Pane.bindChildToNode(prop: Property<T>, op: (T) -> Node?) {
    op(prop.value).let {
        if(it == null) { clear() }
        else replaceChildren(it)
    }
    prop.onChange {
        it?.let(op).let {
            if(it == null) { clear() }
            else replaceChildren(it)
        }
    }
}

/**
 * Null values are ignored: neither the first render nor a change to null touches the children, so
 * the last built node stays shown.
 */
fun <T> EventTarget.bindChildTo(prop: Property<T>, op: (T) -> Node) {
    if (prop.value != null) replaceChildren(op(prop.value))
    prop.onChange {
        if (it != null) replaceChildren(op(it))
    }
}

/**
 * Posts the dialog with runLater so it can be called from a background thread or coroutine;
 * showError is called with kDialogs as receiver and gets the optional throwable and log file.
 */
fun UIComponent.safeAlert(msg: String, ex: Throwable? = null, log: LogFile? = null) {
    runLater { with(kDialogs) { showError(msg, ex, log) } }
}

/**
 * Receiver-less variant for code outside a UIComponent; it calls showError without a log file.
 */
fun safeAlert(msg: String, ex: Throwable? = null) {
    runLater { kDialogs.showError(msg, ex) }
}

/**
 * Only a Left shows anything: its message becomes "Error: <message>", or "An error occurred" when
 * the message is null, and the throwable is passed along; a Right is ignored.
 */
fun <A> UIComponent.safeAlertOnError(e: Either<Throwable, A>) {
    when (e) {
        is Either.Left -> {
            this.safeAlert(if (e.value.message != null) "Error: ${e.value.message}" else "An error occurred", e.value)
        }
        is Either.Right -> {}
    }
}

/**
 * The exception message, when present, is appended after a space, so without one the text is msg
 * followed by a space; the alert is owned by the component's stage when it has one, and
 * showAndWait blocks inside the runLater callback until closed.
 */
fun UIComponent.safeInformation(msg: String, ex: Throwable? = null) {
    runLater {
        val alert = Alert(AlertType.INFORMATION, "$msg ${ex?.message ?: ""}")
        alert.title = "Information"
        alert.headerText = ""
        currentStage?.let { alert.initOwner(it) }
        alert.showAndWait()
        alert.getDialogPane().minHeight = Region.USE_PREF_SIZE
    }
}

/**
 * Runs actionFn only when OK is pressed; closing the warning any other way returns without calling
 * it. The owner is the application's primary stage, not a component's stage.
 */
fun safeWarning(title: String, content: String, actionFn: () -> Unit = {}) {
    runLater {
        val alert = Alert(AlertType.WARNING, content, ButtonType.OK)
        alert.title = title
        alert.headerText = ""
        FX.primaryStage?.let { alert.initOwner(it) }
        val buttonClicked = alert.showAndWait()
        if (buttonClicked.isPresent()) {
            val button = buttonClicked.get()
            if (button == ButtonType.OK) {
                actionFn()
            }
        }
        alert.getDialogPane().minHeight = Region.USE_PREF_SIZE
    }
}

/**
 * Offers OK and Cancel; actionFn runs on the FX thread only for OK, so Cancel or closing the
 * window does nothing.
 */
fun UIComponent.safeConfirm(title: String, content: String, actionFn: () -> Unit) {
    runLater {
        val alert = Alert(AlertType.CONFIRMATION, content, ButtonType.OK, ButtonType.CANCEL)
        alert.title = title
        alert.headerText = ""
        currentStage?.let { alert.initOwner(it) }
        val buttonClicked = alert.showAndWait()
        if (buttonClicked.isPresent) {
            val button = buttonClicked.get()
            if (button == ButtonType.OK) {
                actionFn()
            }
        }
        alert.getDialogPane().minHeight = Region.USE_PREF_SIZE
    }
}

/**
 * Buttons are listed NO then YES; each runs its own callback, while closing the dialog without a
 * button result calls neither.
 */
fun UIComponent.safeYesNoCancel(title: String, content: String, yesFn: () -> Unit, noFn: () -> Unit) {
    runLater {
        val alert = Alert(AlertType.CONFIRMATION, content, ButtonType.NO, ButtonType.YES)
        alert.title = title
        alert.headerText = ""
        currentStage?.let { alert.initOwner(it) }
        val buttonClicked = alert.showAndWait()
        if (buttonClicked.isPresent) {
            val button = buttonClicked.get()
            if (button == ButtonType.YES) {
                yesFn()
            } else if (button == ButtonType.NO) {
                noFn()
            }
        }
        alert.getDialogPane().minHeight = Region.USE_PREF_SIZE
    }
}

/**
 * Lets only one job run per button: compareAndSet admits a click only when no job is running, and
 * invokeOnCompletion resets the flag whether the job succeeds, fails or is cancelled.
 */
fun ButtonBase.actionSafe(op: () -> Job) {
    val running = AtomicBoolean(false)
    this.setOnAction {
        if (running.compareAndSet(false, true)) op().invokeOnCompletion { running.set(false) }
    }
}

/**
 * Same single-flight guard for JavaFX Tasks; the flag is cleared through TornadoFX's finally on
 * the task returned by op, so it must be the task whose end should re-enable clicks.
 */
fun <T> ButtonBase.actionOnce(op: () -> Task<T>) {
    val running = AtomicBoolean(false)
    this.setOnAction {
        if (running.compareAndSet(false, true)) op().finally {
            running.set(false)
        }
    }
}

/**
 * Launches block in this scope while a Labeled node shows progress as its graphic; any other kind
 * of node gets no visual change, only the job.
 */
fun CoroutineScope.launchWithProgress(
    node: Node,
    progress: Node = defaultProgressIndicator(),
    whenDone: Node? = null,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val cb: (Throwable?) -> Unit
    if (node is Labeled) {
        val oldGraphic = node.graphic
        // A bound property cannot be set in JavaFX without an exception, so when graphicProperty
        // is bound the graphic is left alone both now and on completion.
        val canManageGraphic = !node.graphicProperty().isBound
        if (canManageGraphic) {
            runLater { node.graphic = progress }
        }

        // On completion a non-null cause (failure or cancellation) shows whenDone when given and
        // otherwise the old graphic, while a normal finish always restores the old graphic; both
        // paths run on the FX thread.
        cb = { ex: Throwable? ->
            if (canManageGraphic) {
                runLater {
                    if (ex != null) {
                        if (whenDone != null) {
                            node.graphic = whenDone
                        } else {
                            node.graphic = oldGraphic
                        }
                    } else {
                        node.graphic = oldGraphic
                    }
                }
            }
        }
    } else {
        cb = { }
    }

    // Uncaught exceptions from block are only printed to stderr; because handler comes before
    // context in the sum, a handler supplied inside context takes its place.
    val handler = CoroutineExceptionHandler { _, exception ->
        System.err.println("Coroutine caught $exception")
    }
    val job = this.launch(handler + context, start, block)

    // Registered after launch; invokeOnCompletion still fires at once if the job has already
    // finished, so the graphic is restored in that case too.
    job.invokeOnCompletion { cb(it) }

    return job
}

/**
 * Turns button into a cancel button while the job runs: graphic, text and action are replaced, and
 * pressing it cancels the job and restores the saved state. The "launched" property key records
 * this for launched().
 */
fun CoroutineScope.launchWithProgressCancelable(
    button: ButtonBase,
    cancelText: String = "Cancel",
    progress: Node = defaultProgressIndicator(),
    cancelJobWhenUndocked: Boolean = true,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Captured before anything is changed so every exit path (normal finish, failure, cancel
    // click) puts back the same graphic, action and text.
    val oldGraphic: Node? = button.graphic
    val oldAction = button.onAction
    val oldText = button.text

    val handler = CoroutineExceptionHandler { _, exception ->
        System.err.println("Coroutine caught $exception")
    }
    val job = this.launch(handler + context, start) {
        try {
            block()
        } catch (e: Throwable) {
            // ensureActive throws when the job was cancelled, skipping the restore below; on a
            // cancel click the cancel action has already restored the button itself.
            ensureActive()
            runLater {
                button.graphic = oldGraphic
                button.onAction = oldAction
                button.text = oldText
                button.properties["launched"] = false
            }
            throw e
        }
        // Same check on the success path: a cancelled job leaves restoring to whoever cancelled
        // it.
        ensureActive()
        runLater {
            button.graphic = oldGraphic
            button.onAction = oldAction
            button.text = oldText
            button.properties["launched"] = false
        }
    }

    // These lines touch the button directly, so the caller has to be on the FX thread; the restore
    // blocks inside the coroutine use runLater because the job may finish on another thread.
    button.graphic = progress
    button.text = cancelText
    button.properties["launched"] = true

    // Replaces onAction until restored; the click cancels the job and restores the button
    // immediately, without waiting for the coroutine to end.
    button.action {
        job.cancel()
        button.graphic = oldGraphic
        button.onAction = oldAction
        button.text = oldText
        button.properties["launched"] = false
    }

    // Finds the owning UIComponent through the entry TornadoFX keeps on the scene root and cancels
    // the job at its first undock; the button's scene is read without a null check, so the button
    // has to be in a scene here.
    if (cancelJobWhenUndocked) {
        button.scene.root.properties["tornadofx.uicomponent"]?.let {
            (it as? UIComponent)?.whenUndockedOnce { job.cancel() }
        }
    }

    return job
}

/**
 * Reads the flag written by launchWithProgressCancelable; a button that never launched has no
 * entry, valueAt yields null and the expression is false.
 */
fun ButtonBase.launched(): BooleanExpression = Bindings.valueAt(properties, "launched").isEqualTo(true)

/**
 * Fixing both preferred and minimum size keeps the spinner at size by size (16 by 16 by default)
 * inside buttons and labels instead of letting it grow or shrink.
 */
fun defaultProgressIndicator(size: Double = 16.0): ProgressIndicator = ProgressIndicator().apply {
    setPrefSize(size, size)
    setMinSize(size, size)
}

/**
 * Creates a ControlsFX CheckComboBox on values, attaches it to the receiver when the receiver can
 * hold children, then applies op to it.
 */
fun <T> EventTarget.checkcombobox(
    values: ObservableList<T>? = null,
    op: CheckComboBox<T>.() -> Unit = {}
): CheckComboBox<T> = CheckComboBox<T>(values).also { addChildIfPossible(it) }.also(op)

/**
 * Apply a loading layer to a Node. If the "isLoading" is true, the layer
 * will be visible and on top of the node. Otherwise the node is only visible.
 *
 * When [wrap] is true, the node is built inside a region of the stack.
 */
fun EventTarget.loadingLayer(spinnerSize: Double = 16.0, isLoading: ObservableValue<Boolean>, wrap: Boolean = true, label: String? = null, node: EventTarget.() -> Node): StackPane {
    // The content is added first and the spinner box second, so the box is drawn above the content
    // and covers it only while isLoading is true; an invisible node is not picked for mouse
    // events, so the hidden box does not block clicks.
    return stackpane {
        if (wrap) {
            // With wrap the content is built inside a Region child of the stack; without it the
            // builder adds straight to the stack.
            region { node() }
        } else {
            node(this)
        }
        vbox {
            alignment = Pos.CENTER
            visibleWhen(isLoading)
            add(defaultProgressIndicator(spinnerSize))
            // An optional caption is placed under the spinner in the same centred box.
            label?.let { text -> this.label(text) }
        }
    }
}

/**
 * Injects the stylesheet at cssLocation into the loaded page as a style element with the given id.
 * Any non-fatal failure, such as a missing resource or a page with no document yet, comes back as
 * Left instead of being thrown, while fatal ones are rethrown by nonFatalOrThrow.
 */
private fun loadCss(webEngine: WebEngine, cssLocation: String, component: Component, id: String): Either<Throwable, Any?> {
    return try {
        val cssContent = String(component.resources.url(cssLocation).readBytes(), Charsets.UTF_8)
        val oldStyle = webEngine.document.getElementById(id)
        // Reusing the element keeps one stylesheet per id, so switching location replaces the
        // rules instead of stacking them. The result is Unit on update, the appended node on
        // insert, or null when the page has no head element.
        val result: Any? = if (oldStyle != null) {
            oldStyle.textContent = cssContent
            Unit
        } else {
            val newStyle: Element = webEngine.document.createElement("style")
            newStyle.setAttribute("id", id)
            newStyle.textContent = cssContent
            webEngine.document
                .getElementsByTagName("head")
                .item(0)
                ?.appendChild(newStyle)
        }
        result.right()
    } catch (t: Throwable) {
        t.nonFatalOrThrow().left()
    }
}

/**
 * The id is the Base64 of the location present when this is called and stays fixed afterwards, so
 * later locations overwrite the same style element; for example a first value of "a.css" gives the
 * id "YS5jc3M=".
 */
fun WebEngine.bindWebViewCss(cssLocationBinding: ObservableValue<String>, component: Component) {
    val encoder = Base64.getEncoder()
    val id = encoder.encodeToString(
        (cssLocationBinding.value ?: "default-dynamic-css").toByteArray(Charsets.UTF_8)
    )
    // CSS is applied after every successful page load, because each loadContent creates a new
    // document without the earlier injected style. It is applied again whenever the location
    // changes.
    loadWorker.stateProperty().onChange {
        if (it == Worker.State.SUCCEEDED) {
            loadCss(this, cssLocationBinding.value, component, id)
        }
    }
    cssLocationBinding.onChange {
        loadCss(this, cssLocationBinding.value, component, id)
    }
}

/**
 * Valid JSON is shown in a WebView built from JsonViewer's HTML template, with the theme's
 * stylesheet kept in sync; text that om.readTree rejects falls back to a plain kInputs text area
 * holding the raw string.
 */
fun EventTarget.webjsonarea(json: String, component: Component, fontScaleP: Property<Number>? = null) {
    val parsed = try {
        // The parse only decides which view to build; the raw json string, not the parsed tree, is
        // what gets displayed.
        om.readTree(json).right()
    } catch (t: Throwable) {
        t.nonFatalOrThrow().left()
    }
    when (parsed) {
        is Either.Left -> {
            this += kInputs.ktextarea(json)
        }
        is Either.Right -> {
            webview {
                // When a font scale property is given the view's scale follows it; otherwise the
                // WebView keeps its default scale.
                fontScaleP?.let {
                    fontScaleProperty().bind(it)
                }
                vgrow = Priority.ALWAYS
                // The JSON is escaped before it replaces {JSON}, so the substituted text cannot
                // form HTML markup such as a closing tag.
                engine.loadContent(JsonViewer.HTML_TEMPLATE.replace("{JSON}", escapeJsonForHtml(json)))
                engine.bindWebViewCss(AlrelinUI.theme.stringBinding(op = WebJsonAreaStylesheet), component)
            }
        }
    }
}

private fun escapeJsonForHtml(json: String): String =
    json
        .replace("<", "\\u003c")
        .replace(">", "\\u003e")
        .replace("&", "\\u0026")
        .replace("\u2028", "\\u2028")
        .replace("\u2029", "\\u2029")

/**
 * Fills the area with json passed through indentJson and highlights it once; no listener
 * recomputes the spans, so later edits keep the creation-time styling. The area is attached inside
 * a VirtualizedScrollPane, but the area itself is returned so op and callers can configure it.
 */
fun EventTarget.jsonarea(json: String, editable: Boolean = false, op: StyleClassedTextArea.() -> Unit = {}): StyleClassedTextArea =
    StyleClassedTextArea(true).also {
        it.appendText(json.indentJson())
        val spans = JsonHighlighter.highlight(it.text)
        spans?.let { s -> it.setStyleSpans(0, s) }
        it.isEditable = editable
        it.style(true) {
            fontFamily = "Monospace"
        }

        addChildIfPossible(
            VirtualizedScrollPane(it)
                .also { pane -> pane.vgrow = Priority.ALWAYS }
        )
    }.also(op)

// Pretty prints and highlights valid JSON, shows anything else as is
internal fun StyleClassedTextArea.jsonareaReadonlyRenderJson(j: String) {
    // The result of parseJson picks the path; for valid JSON, replacing the text and highlighting
    // it form one block passed to retryOnException with a count of 3, so any repeat redoes both.
    when (j.parseJson()) {
        is Either.Left -> replaceText(j)
        is Either.Right -> {
            val json = j.indentJson()
            retryOnException(3) {
                replaceText(json)
                JsonHighlighter.highlight(text)?.also { setStyleSpans(0, it) }
            }
        }
    }
}

fun jsonareaReadonly(obs: ObservableValue<String>): Pane {
    // The area is read-only and filled only from obs: a non-null value is rendered and a null
    // value clears the area.
    val c = StyleClassedTextArea(false)
    c.isEditable = false
    c.style(true) {
        fontFamily = "Monospace"
    }

    fun renderJson(j: String) = c.jsonareaReadonlyRenderJson(j)

    // A null initial value leaves the area empty until obs changes.
    obs.value?.let {
        renderJson(it)
    }
    obs.onChange {
        it
            ?.let { j ->
                renderJson(j)
            }
            ?: run {
                c.clear()
            }
    }

    return with(kExtensions) {
        StackPane(
            VirtualizedScrollPane(c.expand()).expand()
        ).expand()
    }
}

/**
 * Syntax checking is permanently on for this overload, so the content is indented and highlighted,
 * and the Invalid JSON label can appear.
 */
fun jsonarea(payload: Property<String>, op: StyleClassedTextArea.() -> Unit = {}): Node =
    jsonarea(payload, SimpleBooleanProperty(true), op)

/**
 * Two-way link between payload and an editable area: edits write back into payload, and outside
 * changes to payload replace the area's text. shouldCheckJsonSyntax is read at creation and on
 * each payload change, choosing between highlighting and plain text.
 */
fun jsonarea(payload: Property<String>, shouldCheckJsonSyntax: ObservableValue<Boolean>, op: StyleClassedTextArea.() -> Unit = {}): Node {
    val c = StyleClassedTextArea(true)
    // With checking on, the initial value is indented and highlighted; with it off, the text goes
    // in unchanged and without styling.
    if (shouldCheckJsonSyntax.value) {
        c.appendText(payload.value.indentJson())
        JsonHighlighter.highlight(c.text)?.let { c.setStyleSpans(0, it) }
    } else {
        c.appendText(payload.value)
    }

    c.isEditable = true
    c.vgrow = Priority.ALWAYS
    c.hgrow = Priority.ALWAYS
    c.style(true) {
        fontFamily = "Monospace"
    }
    // Edits flow back into payload; a null text is stored as an empty string, so this listener
    // never writes null.
    c.textProperty().onChange {
        payload.value = it ?: ""
    }

    // React to updates on payload (e.g. value was indented)
    payload.onChange {
        // Up to five attempts are made; after the last failure only a message is printed and the
        // area keeps its old text. A null payload (a new template's) empties the area.
        val x = retryOnException(5, ReplaceJsonTextAction(c, it))
        if (x is Either.Left) println("Error updating text: ${x.value.message}")
        // With checking off, the whole text gets JsonHighlighter's non-highlighted spans, clearing
        // highlighting left over from when checking was on.
        if (shouldCheckJsonSyntax.value)
            JsonHighlighter.highlight(c.text)?.let { c.setStyleSpans(0, it) }
        else c.setStyleSpans(0, JsonHighlighter.nonHighlightedText(c.text.length))
    }

    val s = StackPane().apply {
        vgrow = Priority.ALWAYS
        this += VirtualizedScrollPane(c)
            .also { it.vgrow = Priority.ALWAYS }
        // The warning overlay sits above the scroll pane in the same StackPane; being mouse
        // transparent, it lets clicks reach the text beneath.
        hbox {
            alignment = Pos.TOP_RIGHT
            isMouseTransparent = true
            label("Invalid JSON", FontAwesomeIconView(FontAwesomeIcon.WARNING)) {
                // Recomputed whenever payload or shouldCheckJsonSyntax changes; a null payload is
                // checked as empty text.
                visibleWhen(payload.booleanBinding(shouldCheckJsonSyntax) {
                    shouldCheckJsonSyntax.value && !(it ?: "").isValidJson()
                })
            }
        }
    }
    // op is applied to the text area, not to the returned StackPane.
    op(c)
    return s
}

/**
 * A parser of its own shared by every call; the tree readTree builds is thrown away, and any
 * Exception during parsing counts as invalid JSON.
 */
private val jsonareaParser = jacksonObjectMapper()
fun String.isValidJson(): Boolean {
    return try {
        jsonareaParser.readTree(this)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Unlike jsonarea, the text is highlighted again on every change by a listener, so edits stay
 * highlighted. The explicit call below covers the initial text, which was appended before the
 * listener existed.
 */
fun EventTarget.propertiesarea(props: String, editable: Boolean = false, op: StyleClassedTextArea.() -> Unit = {}): StyleClassedTextArea =
    StyleClassedTextArea(true).also {
        it.appendText(props)
        it.textProperty().onChange { text ->
            PropertiesHighlighter.highlight(text ?: "")?.let { spans -> it.setStyleSpans(0, spans) }
        }

        PropertiesHighlighter.highlight(it.text)?.let { spans -> it.setStyleSpans(0, spans) }

        it.isEditable = editable

        this += VirtualizedScrollPane(it)
            .also { pane -> pane.vgrow = Priority.ALWAYS }
    }.also(op)

/**
 * Small extension to only register mouse clicked on Primary Mouse Button
 */
fun Labeled.onClick(op: () -> Unit) = setOnMouseClicked { if (it.button == MouseButton.PRIMARY) op() }

/**
 * Calls [action] with a row's item on a [clickCount] click on the row, or with the selected item on ENTER, as TornadoFX's
 * TableView.onUserSelect sets out to: that one looks for JavaFX 8's TableColumnHeader class, which JavaFX 17 does not
 * have, and throws. The clicked row is taken as it is, so tables whose rows are never selected answer too.
 */
fun <T> TableView<T>.onUserSelect(clickCount: Int = 2, action: (T) -> Unit) {
    // Walks up the parents from the event target, stopping at the table itself or a column header,
    // and takes the first TableRow found. An empty row whose index is past the items yields null
    // through getOrNull, so clicks on headers or empty rows call nothing.
    fun clickedItem(event: MouseEvent): T? = generateSequence(event.target as? Node) { it.parent }
        .takeWhile { it !is TableColumnHeader && it !== this }
        .firstOrNull { it is TableRow<*> }?.let { items.getOrNull((it as TableRow<*>).index) }
    // Event filters see the click before the table's own handlers, so it counts even when a cell
    // consumes it; only an exact clickCount matches, so with the default 2 a triple click does not
    // call action again.
    addEventFilter(MouseEvent.MOUSE_CLICKED) { if (it.clickCount == clickCount) clickedItem(it)?.let(action) }
    // ENTER uses the selected item, not the row under the pointer, and is skipped while Meta is
    // held; with nothing selected nothing happens.
    addEventFilter(KeyEvent.KEY_PRESSED) { if (it.code == KeyCode.ENTER && !it.isMetaDown) selectionModel.selectedItem?.let(action) }
}

/**
 * Sorts only when at least one column is in the sort order; refresh then rebuilds the cells so the
 * visible rows show the new order.
 */
fun TableView<*>.sortAndRefresh() {
    if (sortOrder.size > 0) {
        sort()
        refresh()
    }
}

/**
 * Defers find until first access and then caches the instance; the default scope is this
 * component's scope, read when lazyInject is called, not when the value is first used.
 */
inline fun <reified T> Component.lazyInject(
    overrideScope: Scope = scope,
    params: Map<String, Any>? = null
): Lazy<T> where T : Component, T : ScopedInstance = lazy {
    find<T>(overrideScope, params)
}

/**
 * Every cell gets a new VBox as graphic, configured by CellFormatLoadingOrderedCell from the
 * cell's value and the formatter.
 */
fun <S, T : Comparable<T>> TableColumn<S, NonNullWrapperOrdered<T>>.cellFormatLoadingOrdered(formatter: VBox.(T) -> Unit) = cellFormat { value ->
    graphic = VBox().apply(CellFormatLoadingOrderedCell(value, formatter))
}

/**
 * Unlike the ordered variant, the cell itself (this) is handed to CellFormatLoadingCell, and the
 * formatter takes an S along with a nullable T.
 */
fun <S, T> TableColumn<S, NonNullWrapper<T>>.cellFormatLoading(formatter: VBox.(S, T?) -> Unit) = cellFormat { value ->
    graphic = VBox().apply(CellFormatLoadingCell(value, formatter, this))
}

/**
 * The tooltip repeats the full text because the label is capped at 512 by 64 pixels and may be cut
 * off; op runs last, so callers can override this styling.
 */
fun EventTarget.simpleLabel(text: String, op: Label.() -> Unit = {}): Label = label(text) {
    tooltip(text)
    style(false) {
        maxWidth = 512.px
        maxHeight = 64.px
        minHeight = 16.px
        padding = box(4.px)
    }
    op(this)
}

/**
 * Stacks three layers right-aligned in one StackPane: the field, a search icon shown while query
 * is blank, and a clear button shown while it is not, so at most one of the two overlays shows at
 * a time. The clear button sets query to an empty string.
 */
fun <T> Pane.searchfield(query: Property<String>, placeholder: String, items: SortedFilteredList<T>, op: Pane.() -> Unit = {}, fieldOp: (TextField.() -> Unit) = {}) {
    val tf = kInputs.ktextfield(query, TextFieldSettings(placeholder)).apply {
        prefWidth = 200.0
        style(false) {
            borderRadius = multi(box(4.px))
        }
        fieldOp(this)
    }

    val icon = kComponents.klabel(icon = KUnion.fa(FontAwesomeIcon.SEARCH)).apply {
        paddingRight = 5

        // Let clicks go through the icon to the field
        isMouseTransparent = true
        visibleWhen(
            query.isBlank()
        )
    }

    val button = kComponents.kbutton(icon = KUnion.fa(FontAwesomeIcon.CLOSE)) {
        query.value = ""
    }.apply {
        addClass(AlrelinStyles.borderless)
        paddingAll = 3
    }
    // Capped at 25 pixels and kept from growing, so the clear button stays at the field's right
    // edge instead of covering the text.
    val bar = HBox(
        button
    ).also {
        it.maxWidth = 25.0
        it.hgrow = Priority.NEVER
        it.alignment = Pos.CENTER_RIGHT
        it.visibleWhen(query.isNotBlank())
        it.paddingRight = 5
    }

    val container = StackPane(tf, icon, bar)

    container.alignment = Pos.CENTER_RIGHT
    // op runs on the container before it is added to this pane, so it can adjust alignment or size
    // first.
    container.op()
    this.children.add(container)
}

/**
 * Unlike the other builders here, this returns Unit; the created button can only be reached inside
 * op.
 */
fun EventTarget.splitmenubutton(text: String = "", op: SplitMenuButton.() -> Unit = {}) {
    SplitMenuButton().also {
        it.text = text
        addChildIfPossible(it)
    }.also(op)
}

/**
 * Clicking opens url through the application's host services; the label defaults to the url
 * itself, and op runs after the styling so it can override it.
 */
fun EventTarget.hyperlinkUrl(label: String? = null, url: String, analytics: AnalyticsObject, hideUrl: Boolean = false, graphic: Node? = null, op: Hyperlink.() -> Unit = {}): Hyperlink {
    return hyperlink(label ?: url, graphic) {
        action {
            FX.application.hostServices.showDocument(url)
        }
        style(false) {
            textFill = c("#007ACC")
        }

        addClass(AlrelinStyles.immutableHyperlink)

        op(this)
    }
}

/**
 * Each click builds a QuickFeedbackOpenAction from the optional component and the track origin and
 * invokes it right away.
 */
fun EventTarget.quickFeedbackIcon(trackOrigin: AnalyticsObject, component: UIComponent? = null): Button = button("Ask us Anything", FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT)) {
    style(false) {
        padding = box(6.px, 12.px)
    }
    tooltip("Wanna ask us something? A bug? An improvement? Tell us!")
    action {
        QuickFeedbackOpenAction(component, trackOrigin).invoke()
    }
}

/**
 * Min, pref and max are set to the same value so layout panes can neither stretch nor shrink the
 * height.
 */
fun Region.forceHeight(h: Double) {
    minHeight = h
    prefHeight = h
    maxHeight = h
}

/**
 * Same pinning for width, returning the region so calls can be chained.
 */
fun <A : Region> A.forceWidth(h: Double): A {
    return this.also { node ->
        node.minWidth = h
        node.prefWidth = h
        node.maxWidth = h
    }
}

/**
 * A radio button restyled as a toggle button by swapping its style class; it keeps radio
 * behaviour, so selecting it deselects the others in its group, which defaults to the receiver's
 * group.
 */
fun EventTarget.toggleradiobutton(
    text: String? = null,
    group: ToggleGroup? = getToggleGroup(),
    value: Any? = null,
    op: RadioButton.() -> Unit = {}
): RadioButton = radiobutton(text, group, value) {
    removeClass("radio-button")
    addClass("toggle-button")
    op(this)
}

/**
 * A text given here is fixed at call time; without one, the label's text is read when Copy is
 * clicked, so later changes are copied. The menu itself is built on first request through
 * lazyContextmenu.
 */
fun Labeled.enableCopy(text: String? = null): EventTarget {
    val labeled = this
    return lazyContextmenu {
        item("Copy") {
            action {
                Clipboard.getSystemClipboard().putString(text ?: labeled.text)
            }
        }
    }
}

/**
 * A read-only TextField with transparent background, border and focus colours, so the text looks
 * like a label but can still be selected and copied.
 */
fun EventTarget.labelSelectable(text: String): TextField = textfield(text) {
    isEditable = false
    style(true) {
        backgroundColor = multi(Color.TRANSPARENT)
        focusColor = Color.TRANSPARENT
        faintFocusColor = Color.TRANSPARENT
        borderColor = multi(box(Color.TRANSPARENT))
    }
}

/**
 * Same look, with the text following an observable value.
 */
fun EventTarget.labelSelectable(text: ObservableValue<String>): TextField = textfield(text) {
    isEditable = false
    style(true) {
        backgroundColor = multi(Color.TRANSPARENT)
        focusColor = Color.TRANSPARENT
        faintFocusColor = Color.TRANSPARENT
        borderColor = multi(box(Color.TRANSPARENT))
    }
}

/**
 * Shows the latest count from ClusterNumber events of the given type, adding "/limit" when the
 * matching limit from featureController is Limited and isLimitReached returns true for that count.
 * For example a count of 50 against a reached limit of 50 shows "50/50", while an unlimited or
 * unreached limit shows just "50".
 */
fun EventTarget.clusterNumberLabel(component: Component, type: ClusterNumberType, visible: Binding<Boolean>, init: String = "", featureController: FeatureController) {
    val props = SimpleStringProperty(init)
    // Events of other types are ignored; a type with no limit mapped falls to else and shows the
    // bare number.
    component.subscribe<ClusterNumber> { clusterNumber ->
        if (clusterNumber.type == type) {
            when (type) {
                ClusterNumberType.TOPICS -> {
                    val topicLimit = featureController.getLimit(TopicsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (topicLimit is Limit.Limited && topicLimit.isLimitReached(clusterNumber.value)) "/${topicLimit.limit}" else ""
                }
                ClusterNumberType.CONSUMER_GROUPS -> {
                    val consumerGroupsLimit = featureController.getLimit(ConsumergroupsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (consumerGroupsLimit is Limit.Limited && consumerGroupsLimit.isLimitReached(clusterNumber.value)) "/${consumerGroupsLimit.limit}" else ""
                }
                ClusterNumberType.SUBJECTS -> {
                    val subjectsLimit = featureController.getLimit(SchemaregistrySubjectsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (subjectsLimit is Limit.Limited && subjectsLimit.isLimitReached(clusterNumber.value)) "/${subjectsLimit.limit}" else ""
                }
                ClusterNumberType.CONNECTORS -> {
                    val connectorsLimit = featureController.getLimit(KafkaconnectConnectorsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (connectorsLimit is Limit.Limited && connectorsLimit.isLimitReached(clusterNumber.value)) "/${connectorsLimit.limit}" else ""
                }
                ClusterNumberType.KAFKA_STREAMS -> {
                    val kStreamsLimit = featureController.getLimit(KstreamsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (kStreamsLimit is Limit.Limited && kStreamsLimit.isLimitReached(clusterNumber.value)) "/${kStreamsLimit.limit}" else ""
                }
                ClusterNumberType.KSQL_DB -> {
                    val ksqlDbLimit = featureController.getLimit(KsqlCollectionsLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (ksqlDbLimit is Limit.Limited && ksqlDbLimit.isLimitReached(clusterNumber.value)) "/${ksqlDbLimit.limit}" else ""
                }
                ClusterNumberType.BROKERS -> {
                    val brokersLimit = featureController.getLimit(ClustersBrokersLimit.getInstance())
                    props.value = "${clusterNumber.value}" + if (brokersLimit is Limit.Limited && brokersLimit.isLimitReached(clusterNumber.value)) "/${brokersLimit.limit}" else ""
                }
                else -> props.value = "${clusterNumber.value}"
            }
        }
    }

    label(props) {
        renderWhen(visible)
        paddingRight = 4
        styleProperty().bind(AlrelinUI.theme.stringBinding { "/numberlabel/$it.css" })
    }
}

/**
 * Spacer with a fixed height: setting min, pref and max stops it from growing as a spacer normally
 * does and also from collapsing.
 */
fun VBox.fixedSpacer(h: Double = 10.0) = spacer()
    .also { s ->
        s.minHeight = h
        s.prefHeight = h
        s.maxHeight = h
    }

/**
 * Same as the VBox version, fixing the width inside an HBox.
 */
fun HBox.fixedSpacer(w: Double = 10.0) = spacer()
    .also { s ->
        s.minWidth = w
        s.prefWidth = w
        s.maxWidth = w
    }

/**
 * A 3-pixel top inset paired with a -3 bottom inset shifts the line down while keeping the total
 * vertical padding at zero.
 */
fun HBox.menuSeparator(): Separator = separator(Orientation.VERTICAL) {
    padding = Insets(3.0, 0.0, -3.0, 0.0)
}

/**
 * The item has no text of its own; its graphic holds a bold title with an optional icon and, when
 * description is not blank, a wrapping description capped at 600 pixels. Clicking calls op with
 * the value given here.
 */
fun <T> menuItemWithDescription(
    label: String,
    icon: FontAwesomeIcon?,
    value: T,
    description: String,
    op: (T) -> Unit
): MenuItem =
    MenuItem(
        null,
        VBox(
            with(kExtensions) { Label(label, icon?.let { FontAwesomeIconView(it) }).bold() }
        ).also { containingVBox ->
            if (description.isNotBlank()) containingVBox.children += Label(description).also { descriptionLabel ->
                descriptionLabel.maxWidth = 600.0
                descriptionLabel.isWrapText = true
            }
        }
    ).also { i ->
        i.setOnAction {
            op(value)
        }
    }

/**
 * Opens a save dialog owned by the primary stage with no extension filters; op runs with the
 * chosen file only if one was picked, so cancelling does nothing.
 */
fun saveIntoNewFile(proposedFileName: String = "output.csv", op: (File) -> Unit) {
    val files = chooseFile(
        null,
        emptyArray(),
        null,
        FileChooserMode.Save,
        FX.primaryStage
    ) {
        initialFileName = proposedFileName
    }
    if (files.isNotEmpty()) {
        op(files.first())
    }
}

/**
 * The CSV and JSON entries hand the same name, menu button, analytics object, exporter factory,
 * scope and data to two separate action classes, one per entry.
 */
fun <A> CoroutineScope.menuexporter(name: String, data: List<A>, analytics: AnalyticsObject, op: () -> ObjectExporter<A>): MenuButton =
    MenuButton().apply {
        addClass(AlrelinStyles.smallMenuButton)
        graphic = FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)
        item("CSV") {
            action(MenuExporterSave(name, this@apply, analytics, op, this@menuexporter, data))
        }
        item("JSON") {
            action(MenuExporterSaveAction(name, this@apply, analytics, op, this@menuexporter, data))
        }
    }

/**
 * Adds the listener now and returns a Finalizer that removes that same instance; keeping the
 * instance is what makes removeListener match.
 */
private fun <T, O: ObservableValue<T>> O.metaOnChangeFinalizer(listener: ChangeListener<T>): Finalizer {
    this.addListener(listener)
    return Finalizer.kotlin {
        removeListener(listener)
    }
}

/**
 * Removal is tied to the first undock of lifecycleObject; after that, the observable no longer
 * holds the listener.
 */
private fun <T, U: UIComponent, O: ObservableValue<T>> O.metaOnChangeSelfCleaning(lifecycleObject: U, listener: ChangeListener<T>) {
    val finalizer = metaOnChangeFinalizer(listener)
    lifecycleObject.whenUndockedOnce { finalizer.doFinalize() }
}

/**
 * The generic form passes the new value through as is, null included, and returns the Finalizer
 * for manual removal.
 */
fun <T> ObservableValue<T>.onChangeFinalizer(op: (T) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<T> { _, _, value -> op(value) })

/**
 * The typed overloads map a null new value to false or zero before calling op, so primitive
 * callbacks never receive null.
 */
fun ObservableBooleanValue.onChangeFinalizer(op: (Boolean) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<Boolean> { _, _, value -> op(value ?: false) })

/**
 * Numeric observables are ObservableValue<Number>, so their listeners are declared on Number and
 * convert the value to the requested primitive type.
 */
fun ObservableIntegerValue.onChangeFinalizer(op: (Int) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<Number> { _, _, value -> op((value ?: 0).toInt()) })

fun ObservableLongValue.onChangeFinalizer(op: (Long) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<Number> { _, _, value -> op((value ?: 0L).toLong()) })

fun ObservableFloatValue.onChangeFinalizer(op: (Float) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<Number> { _, _, value -> op((value ?: 0.0f).toFloat()) })

fun ObservableDoubleValue.onChangeFinalizer(op: (Double) -> Unit): Finalizer =
    this.metaOnChangeFinalizer(ChangeListener<Number> { _, _, value -> op((value ?: 0.0).toDouble()) })

/**
 * List and map changes use their own listener types, but removal works the same way through the
 * returned Finalizer.
 */
fun <T> ObservableList<T>.onChangeFinalizer(op: (ListChangeListener.Change<out T>) -> Unit): Finalizer {
    val listener = ListChangeListener<T> { op(it) }
    addListener(listener)
    return Finalizer.kotlin { removeListener(listener) }
}

fun <K, V> ObservableMap<K, V>.onChangeFinalizer(op: (MapChangeListener.Change<out K, out V>) -> Unit): Finalizer {
    val listener = MapChangeListener<K, V> { op(it) }
    addListener(listener)
    return Finalizer.kotlin { removeListener(listener) }
}

/**
 * The self-cleaning versions apply the same null defaults as the Finalizer overloads, with removal
 * at the first undock instead of a returned handle.
 */
fun <U: UIComponent, T> ObservableValue<T>.onChangeSelfCleaning(lifecycleObject: U, op: (T) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<T> { _, _, value -> op(value) })

fun <U: UIComponent> ObservableBooleanValue.onChangeSelfCleaning(lifecycleObject: U, op: (Boolean) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<Boolean> { _, _, value -> op(value ?: false) })

fun <U: UIComponent> ObservableIntegerValue.onChangeSelfCleaning(lifecycleObject: U, op: (Int) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<Number> { _, _, value -> op((value ?: 0).toInt()) })

fun <U: UIComponent> ObservableLongValue.onChangeSelfCleaning(lifecycleObject: U, op: (Long) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<Number> { _, _, value -> op((value ?: 0L).toLong()) })

fun <U: UIComponent> ObservableFloatValue.onChangeSelfCleaning(lifecycleObject: U, op: (Float) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<Number> { _, _, value -> op((value ?: 0.0f).toFloat()) })

fun <U: UIComponent> ObservableDoubleValue.onChangeSelfCleaning(lifecycleObject: U, op: (Double) -> Unit) =
    this.metaOnChangeSelfCleaning(lifecycleObject, ChangeListener<Number> { _, _, value -> op((value ?: 0.0).toDouble()) })

/**
 * Built on the list Finalizer overload, with the listener removed at the first undock of
 * lifecycleObject.
 */
fun <U: UIComponent, T> ObservableList<T>.onChangeSelfCleaning(lifecycleObject: U, op: (ListChangeListener.Change<out T>) -> Unit) {
    val finalizer = onChangeFinalizer(op)
    lifecycleObject.whenUndockedOnce { finalizer.doFinalize() }
}

fun <U: UIComponent, K, V> ObservableMap<K, V>.onChangeSelfCleaning(lifecycleObject: U, op: (MapChangeListener.Change<out K, out V>) -> Unit) {
    val finalizer = onChangeFinalizer(op)
    lifecycleObject.whenUndockedOnce { finalizer.doFinalize() }
}

/**
 * Keeps the item of this sub-model equal to the value of the property, until lifecycleObject is
 * undocked.
 */
fun <T> ItemViewModel<T>.bindAsSubModelSelfCleaning(lifecycleObject: UIComponent, property: ObservableValue<T>) {
    // The item is set once now and then follows the property; after the first undock the listener
    // is gone and the item keeps its last value.
    item = property.value
    property.onChangeSelfCleaning(lifecycleObject) { item = it }
}

/**
 * Clears the receiver's children and rebuilds them with onChangeBuilder, first for the current
 * value and then on each change until the first undock. A receiver without a child list is not
 * cleared, so the builder adds to what is already there.
 */
fun <U: UIComponent, S: EventTarget, T> S.dynamicContentSelfCleaning(lifecycleObject: U, property: ObservableValue<T>, onChangeBuilder: S.(T)->Unit) {
    val onChange: (T) -> Unit = {
        getChildList()?.clear()
        onChangeBuilder(this, it)
    }

    // The listener is registered before the first build, which runs synchronously here.
    property.onChangeSelfCleaning(lifecycleObject, onChange)
    onChange(property.value)
}

/**
 * Avoid cyclic references between model objects (ListProperty) and some controls components (TableView, TreeTableView for now)
 */
fun <U: UIComponent, T> EventTarget.tableviewSelfCleaning(lifecycleObject: U, items: ObservableValue<out ObservableList<T>>, op: TableView<T>.() -> Unit= {}): TableView<T> {
    // Run once at creation and again after every change, so a SortedFilteredList currently used as
    // items is bound to this table each time.
    fun rebindTableItems(table: TableView<T>) {
        // Try to remove cyclic reference
        (table.items as? SortedFilteredList<T>)?.bindTo(table)
    }

    // The items property is bound to items, and both get self-cleaning listeners, so a change
    // through either path rebinds the list; a change to items usually fires both, and both
    // listeners go away at the first undock.
    return TableView<T>().attachTo(this, op) { table ->
        table.itemsProperty().bind(items)
        rebindTableItems(table)

        table.itemsProperty().onChangeSelfCleaning(lifecycleObject) {
            rebindTableItems(table)
        }
        items.onChangeSelfCleaning(lifecycleObject) {
            rebindTableItems(table)
        }
    }
}
