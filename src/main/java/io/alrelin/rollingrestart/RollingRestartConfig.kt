/*
 * Keeps the rolling restart settings as JavaFX properties and maps them to and from JSON through
 * TornadoFX's JsonModel. toJSON writes five keys, all named in JsonKeys, and updateModel reads the
 * same five back, so a saved config loads with the same values. equals and hashCode cover the same
 * five settings, so two configs compare by content.
 */
package io.alrelin.rollingrestart

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.boolean
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

class RollingRestartConfig(
    stableIterationCount: Int = 6,
    intervalSeconds: Int = 1,
    startCommand: String = START_COMMAND_DEFAULT,
    stopCommand: String = STOP_COMMAND_DEFAULT,
    sudo: Boolean = false
) : JsonModel {
    val stableIterationCountProperty = SimpleIntegerProperty(stableIterationCount)
    var stableIterationCount by stableIterationCountProperty

    val healthCheckIntervalSecondProperty = SimpleIntegerProperty(intervalSeconds)
    var healthCheckIntervalSecond by healthCheckIntervalSecondProperty

    val startCommandProperty = SimpleStringProperty(startCommand)
    var startCommand by startCommandProperty

    val stopCommandProperty = SimpleStringProperty(stopCommand)
    var stopCommand by stopCommandProperty

    val sudoProperty = SimpleBooleanProperty(sudo)
    var sudo by sudoProperty

    /**
     * A missing key is handled in one of two ways. The interval and the stable count keep their
     * current values, while the commands fall back to the systemctl defaults and sudo falls back
     * to false. For example, reading {"health.check.interval.seconds": 5} into a default config
     * gives interval 5, count 6, the default commands and sudo false.
     */
    override fun updateModel(json: JsonObject) {
        healthCheckIntervalSecond = json.int(HEALTH_CHECK_INTERVAL_SECONDS) ?: healthCheckIntervalSecond
        stableIterationCount = json.int(STABLE_ITERATION_COUNT) ?: stableIterationCount
        startCommand = json.string(KAFKA_COMMAND_START) ?: START_COMMAND_DEFAULT
        stopCommand = json.string(KAFKA_COMMAND_STOP) ?: STOP_COMMAND_DEFAULT
        sudo = json.boolean(KAFKA_COMMAND_SUDO) ?: false
    }

    override fun toJSON(json: JsonBuilder) {
        json.add(HEALTH_CHECK_INTERVAL_SECONDS, healthCheckIntervalSecond)
        json.add(STABLE_ITERATION_COUNT, stableIterationCount)
        json.add(KAFKA_COMMAND_START, startCommand)
        json.add(KAFKA_COMMAND_STOP, stopCommand)
        json.add(KAFKA_COMMAND_SUDO, sudo)
    }

    /**
     * Compares all five settings by value. Only the exact same class can be equal, so an instance
     * of a subclass never equals a RollingRestartConfig.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RollingRestartConfig

        if (stableIterationCount != other.stableIterationCount) return false
        if (healthCheckIntervalSecond != other.healthCheckIntervalSecond) return false
        if (startCommand != other.startCommand) return false
        if (stopCommand != other.stopCommand) return false
        if (sudo != other.sudo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stableIterationCount
        result = 31 * result + healthCheckIntervalSecond
        // The command properties can hold null, so a null command hashes as 0, which keeps
        // hashCode consistent with equals.
        result = 31 * result + (startCommand?.hashCode() ?: 0)
        result = 31 * result + (stopCommand?.hashCode() ?: 0)
        result = 31 * result + sudo.hashCode()
        return result
    }

    companion object JsonKeys {
        // in seconds
        const val HEALTH_CHECK_INTERVAL_SECONDS = "health.check.interval.seconds"
        const val STABLE_ITERATION_COUNT = "stable.iteration.count"
        const val KAFKA_COMMAND_START = "command.start"
        const val KAFKA_COMMAND_STOP = "command.stop"
        const val KAFKA_COMMAND_SUDO = "command.sudo"
    }
}

/**
 * These constants are top-level so that the constructor defaults and the fallbacks in updateModel
 * use the same commands.
 */
const val START_COMMAND_DEFAULT = "systemctl start kafka"
const val STOP_COMMAND_DEFAULT = "systemctl stop kafka"
