/*
 * Exercises the producer window end to end against a local cluster. Shared helpers open the window
 * through the main view, select a template by name, and find windows and controls by CSS class or
 * label. Each test seeds the cluster's producer templates or picks them in the UI, presses the
 * window's buttons on the FX thread, then reads the topic back to check what was written. Each
 * test ends by closing the window's stage and cleaning the cluster controller.
 */
package io.alrelin.producer

import io.alrelin.common.scala.io.japi.CsvParserJapi
import io.alrelin.consumer.Connected
import io.alrelin.consumer.connect
import io.alrelin.consumer.labeled
import io.alrelin.consumer.newTopic
import io.alrelin.consumer.readBack
import io.alrelin.consumer.waitFor
import io.alrelin.testing.onFx
import io.alrelin.views.MainView
import io.alrelin.views.clients.ImportCsvToTopic
import io.alrelin.views.clients.KV
import io.alrelin.views.clients.ProduceDataOptions
import io.alrelin.views.clients.ProduceDataSettings
import io.alrelin.views.clients.ProduceMode
import io.alrelin.views.clients.ProducePopup
import io.alrelin.views.clients.ProduceTemplate
import io.alrelin.views.clients.ProduceTemplateImport
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Hyperlink
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Stage
import javafx.stage.Window
import org.apache.kafka.common.serialization.LongDeserializer
import org.controlsfx.control.PopOver
import org.fxmisc.richtext.StyleClassedTextArea
import org.junit.jupiter.api.Test
import tornadofx.Field
import tornadofx.asObservable
import tornadofx.find
import tornadofx.toJSON
import tornadofx.uiComponent
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * String settings for a key or value; a null fixed text leaves the settings without a fixed value.
 */
internal fun strings(fixed: String?) = ProduceDataOptions(ProduceDataSettings.StringDataSettings(fixed = fixed))

/** The producer window as the main view opens it on OpenProducer, its templates listed. */
internal fun open(connected: Connected, topic: String? = null): Pair<ProducePopup, Stage> {
    // The popup is looked up in the connection's scope, with the topic as a parameter, and opened
    // detached on the FX thread.
    val opened = onFx {
        val popup = find<ProducePopup>(connected.scope, mapOf(ProducePopup::topicParam to topic))
        popup to MainView.openDetached(popup)
    }
    // Polls until the template list is present, since the list appears after the window opens.
    waitFor("the templates") { opened.first.templates() != null }
    return opened
}

/**
 * Finds the list view whose items include a ProduceTemplate; null while no such list exists.
 */
@Suppress("UNCHECKED_CAST")
internal fun ProducePopup.templates() = root.lookupAll(".list-view").firstOrNull { (it as ListView<*>).items.any { item -> item is ProduceTemplate } } as ListView<ProduceTemplate>?

internal fun ProducePopup.select(name: String) = onFx { templates()!!.selectionModel.select(templates()!!.items.first { it.name == name }) }

/**
 * Texts of every rich text area in the window, in lookup order.
 */
private fun ProducePopup.jsonAreas() = root.lookupAll(".styled-text-area").map { (it as StyleClassedTextArea).text }

/**
 * Polls until some open window's root belongs to a T, then returns the first one found.
 */
internal inline fun <reified T : tornadofx.UIComponent> openedWindow(): T {
    waitFor("the ${T::class.simpleName} window") { Window.getWindows().any { it.scene?.root?.uiComponent<T>() != null } }
    return onFx { Window.getWindows().firstNotNullOf { it.scene?.root?.uiComponent<T>() } }
}

class ProducePopupTest {
    @Test
    fun `produces records by hand with key, value, headers and formats`() {
        val connected = connect()
        val topic = newTopic()
        // Key "k1" as a string, value 7 as a long, header h=x, and bulk 3, which makes one press
        // write 3 records.
        connected.cluster.producerTemplates = listOf(ProduceTemplate("by hand", topic, strings("k1"),
            ProduceDataOptions(ProduceDataSettings.LongDataSettings(fixed = 7L)), listOf(KV("h", "x")).asObservable(), bulk = 3))
        val (popup, stage) = open(connected)
        popup.select("by hand")
        waitFor("the produce button") { !popup.root.labeled<Button>("PRODUCE TO TOPIC").isDisabled }
        onFx { popup.root.labeled<Button>("PRODUCE TO TOPIC").fire() }

        val records = readBack(topic, 3)
        assertEquals(3, records.size)
        records.forEach {
            assertEquals("k1", it.key().decodeToString())
            // The value was written as a long, so it decodes back to 7 only with the long
            // deserializer.
            assertEquals(7L, LongDeserializer().deserialize(topic, it.value()))
            assertEquals("x", it.headers().lastHeader("h").value().decodeToString())
        }
        // The window's own list of produced records must also reach the count of 3.
        waitFor("the produced records listed") { popup.producedRecords.size == 3 }
        onFx { stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `produces random values automatically until its record limit`() {
        val connected = connect()
        val topic = newTopic()
        connected.cluster.producerTemplates = listOf(ProduceTemplate("auto", topic,
            ProduceDataOptions(ProduceDataSettings.VoidDataSettings()), strings(null), bulk = 2,
            mode = ProduceMode.AUTO, maxMessageCount = 6, interval = 100))
        val (popup, stage) = open(connected)
        popup.select("auto")
        onFx { popup.root.labeled<CheckBox>("Generate random data").isSelected = true }
        waitFor("the start button") { !popup.root.labeled<Button>("START PRODUCING").isDisabled }
        onFx { popup.root.labeled<Button>("START PRODUCING").fire() }

        val records = readBack(topic, 6)
        assertEquals(6, records.size)
        // The void key settings write null keys.
        assertTrue(records.all { it.key() == null && it.value().isNotEmpty() })
        // More than one distinct value shows the values were generated, not a fixed text.
        assertTrue(records.map { it.value().decodeToString() }.distinct().size > 1)
        onFx { stage.close() }
        connected.controller.clean()
    }

    @Test
    fun `producer templates are saved, imported, loaded again and removed`() {
        val connected = connect()
        val topic = newTopic()
        // Opened with a topic parameter; saving then stores one template for that topic.
        val (first, stage1) = open(connected, topic)
        onFx { first.root.labeled<Button>("SAVE CHANGES").fire() }
        assertEquals(listOf(topic), connected.cluster.producerTemplates.map { it.topic })

        // The import command sits in one of the window's menu buttons, found by item text.
        onFx { first.root.lookupAll(".menu-button").map { it as MenuButton }.flatMap { it.items }.first { it.text == "Import Templates" }.fire() }
        val import = openedWindow<ProduceTemplateImport>()
        onFx {
            import.json.value = listOf(ProduceTemplate("imported", topic, strings("a"), ProduceDataOptions(ProduceDataSettings.JsonDataSettings(fixed = """{"b":1}""")))).toJSON().toString()
            import.root.labeled<Button>("IMPORT").fire()
        }
        onFx { first.root.labeled<Button>("SAVE CHANGES").fire() }
        onFx { stage1.close() }

        val (second, stage2) = open(connected)
        // After reopening, the list holds the template saved first and the imported one.
        assertEquals(setOf("New Template", "imported"), onFx { second.templates()!!.items.map { it.name }.toSet() })
        assertEquals("a", (connected.cluster.producerTemplates.first { it.name == "imported" }.keyOptions.producerSettings as ProduceDataSettings.StringDataSettings).fixed)
        // From the imported template's JSON value to the new template's, given the JSON format in its value's menu: an empty area
        second.select("imported")
        // The imported JSON value is shown pretty-printed in the one JSON area.
        waitFor("the imported value") { second.jsonAreas() == listOf("{\n  \"b\" : 1\n}") }
        second.select("New Template")
        // A click event, rather than fire, on the Value field's hyperlink opens its format menu as
        // a PopOver.
        onFx { second.root.lookupAll(".field").map { it as Field }.first { it.text == "Value :" }.lookup(".hyperlink").let { it.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null)) } }
        // The showing PopOver is the format menu; choosing JSON switches the new template's value
        // format.
        onFx { Window.getWindows().filterIsInstance<PopOver>().single { it.isShowing }.contentNode.lookupAll(".hyperlink").map { it as Hyperlink }.first { it.text == "JSON" }.fire() }
        waitFor("the new template's empty area") { second.jsonAreas() == listOf("") }
        onFx {
            // Each template cell has its own menu button, holding Remove.
            val cell = second.templates()!!.lookupAll(".list-cell").first { (it as javafx.scene.control.ListCell<*>).item.let { t -> t is ProduceTemplate && t.name == "imported" } }
            cell.lookupAll(".menu-button").map { it as MenuButton }.flatMap { it.items }.first { it.text == "Remove" }.fire()
        }
        second.select("New Template")
        onFx { second.root.labeled<Button>("SAVE CHANGES").fire() }
        // Saving after the removal keeps only the one template left in the list.
        assertEquals(listOf("New Template"), connected.cluster.producerTemplates.map { it.name })
        onFx { stage2.close() }
        connected.controller.clean()
    }

    @Test
    fun `a CSV file is imported into the template's topic`() {
        val connected = connect()
        val topic = newTopic()
        // Bulk 1, with string keys and values, so each CSV row becomes one record.
        connected.cluster.producerTemplates = listOf(ProduceTemplate("csv", topic, strings(null), strings(null), bulk = 1))
        val (popup, stage) = open(connected)
        popup.select("csv")
        onFx { popup.root.lookupAll(".menu-button").map { it as MenuButton }.flatMap { it.items }.first { it.text == "Load a CSV file into the Topic" }.fire() }
        val import = openedWindow<ImportCsvToTopic>()
        val file = Files.createTempFile("records", ".csv").also { Files.writeString(it, "a,1\nb,2\nc,3\n") }.toFile()
        // What picking the file in the chooser does
        val guessed = CsvParserJapi.tryGuessingCsvConfig(scala.jdk.javaapi.CollectionConverters.asScala(import.headers).toList(), file).toCompletableFuture().get()
        // The guessed settings and the file are set on the FX thread before IMPORT is fired.
        onFx {
            import.loadGuessedConf(guessed.toOption().get())
            import.selectedFile.value = file
            import.root.labeled<Button>("IMPORT").fire()
        }

        val records = readBack(topic, 3)
        // Each row's first column becomes the key and its second the value, in row order.
        assertEquals(listOf("a" to "1", "b" to "2", "c" to "3"), records.map { it.key().decodeToString() to it.value().decodeToString() })
        // The import ends with a dialog naming the count of records imported, which is answered
        // here.
        io.alrelin.clusters.answerDialog("3 records successfully imported")
        onFx { stage.close() }
        connected.controller.clean()
    }
}
