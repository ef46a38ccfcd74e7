package io.alrelin.app

import io.alrelin.browserlike.HistoryFX
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.MainView
import java.util.Properties
import javafx.beans.property.SimpleBooleanProperty
import tornadofx.App
import tornadofx.launch

/**
 * The program: its main window shows MainView, styled by AlrelinStyles.
 */
class Alrelin : App(MainView::class, AlrelinStyles::class) {

    companion object {
        @JvmField
        val version: String = Properties().also { props ->
            Alrelin::class.java.getResourceAsStream("/alrelin-version.properties")?.use { props.load(it) }
        }.getProperty("version", "0.0.0")

        fun getVersion(): String = version

        val ui = AlrelinUI

        val history = HistoryFX()

        val debugEnabled = SimpleBooleanProperty(false)
    }
}

fun main(args: Array<String>) = launch<Alrelin>(args)
