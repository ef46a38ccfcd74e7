package io.alrelin.clusters

import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.feature.FeatureController
import io.alrelin.testing.onFx
import javafx.beans.property.Property
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.DialogPane
import javafx.scene.control.Labeled
import javafx.scene.control.TextField
import javafx.stage.Stage
import javafx.stage.Window
import tornadofx.UIComponent
import tornadofx.uiComponent
import kotlin.test.fail

/** Polls [condition] (off the FX thread) until it holds. */
fun awaitThat(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    // The condition runs at least once before the deadline is checked. A timeout reports the open
    // dialogs' and error windows' texts.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("Timed out waiting for: $what; open dialogs: ${onFx { openDialogs().map { it.contentText } }}, errors: ${openComponents<io.alrelin.views.ErrorMessageDialog>().map { onFx { it.root.allText() } }}")
        Thread.sleep(100)
    }
}

/**
 * Only showing stages whose scene root is a DialogPane, as Alert and Dialog windows have.
 */
fun openDialogs(): List<DialogPane> =
    Window.getWindows().filterIsInstance<Stage>().filter { it.isShowing }.mapNotNull { it.scene?.root as? DialogPane }

/** Waits for a dialog whose text holds [text], answers it with the button of [answer] and gives its text. */
fun answerDialog(text: String, answer: ButtonBar.ButtonData? = null, timeoutMs: Long = 30_000): String {
    // Set by the polling lambda, so it holds the dialog once the wait returns.
    var found: DialogPane? = null
    awaitThat("a dialog saying '$text'", timeoutMs) {
        // The text may be in the content or in the header.
        found = onFx { openDialogs().firstOrNull { (it.contentText.orEmpty() + it.headerText.orEmpty()).contains(text) } }
        found != null
    }
    val pane = found!!
    onFx {
        // With no answer given, or none matching, the first button is used.
        val type = pane.buttonTypes.firstOrNull { answer == null || it.buttonData == answer } ?: pane.buttonTypes.first()
        (pane.lookupButton(type) as Button).fire()
    }
    return pane.contentText
}

/** The components of the windows open now of type [T] (modals opened by the program). */
inline fun <reified T : UIComponent> openComponents(): List<T> = onFx {
    // uiComponent<T>() gives null for a root that is not a T, so other windows are skipped.
    Window.getWindows().filterIsInstance<Stage>().filter { it.isShowing }.mapNotNull { it.scene?.root?.uiComponent<T>() }
}

/**
 * Waits up to 30 s for a window of T.
 */
inline fun <reified T : UIComponent> awaitComponent(): T {
    awaitThat("a window of ${T::class.simpleName}") { openComponents<T>().isNotEmpty() }
    // The newest: a window another test left open must not be taken for it.
    return openComponents<T>().last()
}

/**
 * Depth-first, parent before children, the node itself first. The sequence is lazy, so each walk
 * reads the children as they are then.
 */
fun Node.descendants(): Sequence<Node> = sequence {
    yield(this@descendants)
    if (this@descendants is Parent) childrenUnmodifiable.forEach { yieldAll(it.descendants()) }
}

/**
 * The first button in tree order with exactly this text. The failure lists the buttons and labels
 * seen.
 */
fun Node.button(text: String): Button =
    descendants().filterIsInstance<Button>().firstOrNull { it.text == text }
        ?: fail("No button '$text' among ${descendants().filterIsInstance<Button>().map { it.text }.toList()} in ${descendants().count()} nodes: ${labels()}")

/**
 * Matched on the prompt text, not on a label.
 */
fun Node.textField(prompt: String): TextField =
    descendants().filterIsInstance<TextField>().firstOrNull { it.promptText == prompt } ?: fail("No field '$prompt'")

fun Node.labels(): List<String> = descendants().filterIsInstance<Labeled>().mapNotNull { it.text }.toList()

/**
 * Runs [f] with [features] granted in [controller], as a licence answer would grant them, and puts
 * back what the controller held before.
 */
fun <T> FeatureController.withGrants(vararg features: Feature, limits: Map<Feature, Int> = emptyMap(), f: () -> T): T {
    // The private featureManager field is swapped by reflection; renaming it breaks every caller.
    val field = FeatureController::class.java.getDeclaredField("featureManager").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val property = field.get(this) as Property<FeatureManager?>
    // With Map `+` the later entry wins, so a feature given both ways keeps its limit.
    val grants = features.associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
        limits.map { (feature, limit) -> feature.key to FeatureGrant(FeatureState.ACTIVE, limit = limit) }
    // Swapped on the FX thread, where listeners of the property run. The old value is kept for the
    // finally block.
    val before = onFx { property.value.also { property.value = FeatureManager(grants) } }
    try {
        return f()
    } finally {
        onFx { property.value = before }
    }
}

/** Waits for the program's error window (safeAlert) whose text holds [text], closes it and gives its text. */
fun awaitError(text: String, timeoutMs: Long = 30_000): String {
    var found: io.alrelin.views.ErrorMessageDialog? = null
    awaitThat("an error window saying '$text'", timeoutMs) {
        // The window's text is read on the FX thread.
        found = openComponents<io.alrelin.views.ErrorMessageDialog>().firstOrNull { d -> onFx { d.root.allText() }.contains(text) }
        found != null
    }
    // Closed on the FX thread; the text is read before the close.
    return onFx { found!!.root.allText().also { found!!.close() } }
}

/**
 * Texts of labels, Text nodes and input controls in tree order, one per line, for matching error
 * windows.
 */
fun Node.allText(): String = descendants().mapNotNull {
    when (it) {
        is Labeled -> it.text
        is javafx.scene.text.Text -> it.text
        is javafx.scene.control.TextInputControl -> it.text
        else -> null
    }
}.joinToString("\n")
