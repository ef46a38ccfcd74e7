/*
 * Stores window size and display-mode settings and converts them to and from JSON through
 * TornadoFX's JsonModel.
 */
package io.alrelin.controllers

import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.bool
import tornadofx.int

data class AlrelinPreferences (
        var width: Int = 1300,
        var height: Int = 800,
        var fullscreen: Boolean = false,
        var maximized: Boolean = false) : JsonModel {

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("fullscreen", fullscreen)
            add("maximized", maximized)
            add("width", width)
            add("height", height)
        }
    }

    override fun updateModel(json: JsonObject) {
        with(json) {
            // Missing keys fall back to the constructor defaults, so an empty JSON object restores
            // 1300 by 800, not fullscreen and not maximized.
            height = int("height") ?: 800
            width = int("width") ?: 1300
            fullscreen = bool("fullscreen") ?: false
            maximized = bool("maximized") ?: false
        }

    }
}
