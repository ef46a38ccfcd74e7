/*
 * Periodically fetches the latest version string over HTTP, compares it with the running version
 * and publishes the result into JavaFX properties for a UI to bind to. startCheckLoop runs
 * checkIfLatest each round, resets the shown state on the JavaFX thread, then sets either a red
 * warning with the error message or an update label.
 */
package io.alrelin.upgrade

import arrow.core.Either
import arrow.fx.coroutines.Schedule
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Application
import io.alrelin.app.Alrelin
import io.alrelin.http.SafeHttpClient
import io.alrelin.javafx
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.paint.Color
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import org.slf4j.LoggerFactory

object AlrelinUpgrade {

  // Interval between two update checks, expressed in nanoseconds
  @OptIn(ExperimentalTime::class)
  private val checkForUpdateIntervalDuration =
    3
      .toDuration(DurationUnit.DAYS)
      .toDouble(DurationUnit.NANOSECONDS)

  internal val logger = LoggerFactory.getLogger(javaClass)

  val updateText = SimpleStringProperty(Alrelin.version)
  val updateGraphic = SimpleObjectProperty<Graphic>()
  val updateError = SimpleStringProperty()
  val connectionError = SimpleBooleanProperty(false)

  data class Graphic(
    val icon: FontAwesomeIcon,
    val color: Color
  )

  suspend fun startCheckLoop() {
    // Combined with forever, the schedule has no end condition, so the loop runs until its
    // coroutine is cancelled.
    Schedule.spaced<Unit>(checkForUpdateIntervalDuration)
      .and(Schedule.forever())
      .repeat {
        val opts = checkIfLatest()
        // The reset comes first so that a previous round's error or update label does not linger
        // once a later round succeeds.
        javafx {
          updateError.value = null
          updateText.value = Alrelin.version
          updateGraphic.value = null
        }
        when (opts) {
          is Either.Left -> {
            javafx {
              updateError.value = opts.value.message
              updateGraphic.value = Graphic(FontAwesomeIcon.WARNING, Color.RED)
              // Only messages starting with this prefix count as a lost connection. A null message
              // is treated as empty and never matches.
              if ((opts.value.message ?: "").startsWith("Can't connect to ")) {
                connectionError.value = true
                Alrelin.tracker.action(Application.InternetConnexion.lost())
              }
            }
          }
          is Either.Right -> {
            // the value is null if we're already on the latest version
            val latest = opts.value?.version
            if (latest == null) {
              logger.info("No Alrelin update available, will check later...")
            } else {
              logger.info("Alrelin $latest is available!")

              val current = SemVer.fromUnsafe(Alrelin.version)
              val new = SemVer.fromUnsafe(latest)

              javafx {
                updateText.value = "UPDATE! v$latest"
              }
            }
          }
        }
      }
  }

  /**
   * Returns Right(null) only when the trimmed response equals Alrelin.version exactly, so
   * "1.2.0\n" on version 1.2.0 gives null. Any other string, even an older version, gives
   * LatestRelease. A failed request is logged and returned as Left.
   */
  internal suspend fun checkIfLatest(): Either<Throwable, LatestRelease?> =
    SafeHttpClient.get(Alrelin.upgradeConfig.urlLatestVersion.toString())
      .map(String::trim)
      .mapLeft { ex ->
        logger.warn("Error checking for the latest version: $ex")
        ex
      }
      .map { latestVersion ->
        if (Alrelin.version != latestVersion) LatestRelease(latestVersion) else null
      }
}
