package io.alrelin.controllers

import io.alrelin.config.ConfigurationExtension

import javafx.stage.Stage

import kotlin.math.max

import tornadofx.Component
import tornadofx.Controller

class AlrelinOptionsController : Controller() {

    companion object {
        /**
         * Lower bound in pixels for both width and height when restoring and saving the stage
         * size.
         */
        const val MIN_SIZE = 300.toInt()

        var currentView: Component? = null
        lateinit var currentPreferences: AlrelinPreferences
    }

    /**
     * Load the alrelin user options from the config,
     * falling back to default options when the section is missing
     */
    init {
        // A missing "alrelin" section falls back to default preferences.
        currentPreferences =
            app.config.jsonObject("alrelin")
                ?.let { AlrelinPreferences::class.java.newInstance().also { json -> json.updateModel(it) } }
                ?: AlrelinPreferences()
    }

    /**
     * Apply the stored user preferences to the stage
     */
    fun setPreferredStageSize(stage: Stage) {
        // Clamps stored sizes so a tiny saved window, e.g. 120 wide, reopens at 300.
        stage.width = max(MIN_SIZE, currentPreferences.width).toDouble()
        stage.height = max(MIN_SIZE, currentPreferences.height).toDouble()
        stage.isMaximized = currentPreferences.maximized
    }

    /**
     * Update the user preferences from the stage and save them to config
     */
    fun savePreferredStageSize(stage: Stage) {
        currentPreferences.width = max(MIN_SIZE, stage.width.toInt())
        currentPreferences.height = max(MIN_SIZE, stage.height.toInt())
        currentPreferences.maximized = stage.isMaximized
        currentPreferences.fullscreen = stage.isFullScreen
        // Stored as a JSON string under "alrelin", the same key read at startup.
        app.config["alrelin"] = currentPreferences.toJSON().toString()

        // Saved straight away so the preferences persist even if the app exits soon after.
        ConfigurationExtension.atomicSave(app.config)
    }
}
