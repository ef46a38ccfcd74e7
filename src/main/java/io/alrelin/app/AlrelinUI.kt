package io.alrelin.app

import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme
import io.alrelin.styles.Themes
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.importStylesheet
import tornadofx.onChange
import tornadofx.removeStylesheet

/**
 * The look of the window: the current theme, and the switch between light and dark.
 */
object AlrelinUI {
    val darkMode = SimpleBooleanProperty(false)

    val theme: ObjectProperty<Theme> = SimpleObjectProperty(Themes.light)

    val navMenuCollapsed = SimpleBooleanProperty(false)

    /** How the cluster list of the welcome screen is sorted (a ClustersModel.Ordering; none: by name). */
    val clusterSortOrder: ObjectProperty<Any> = SimpleObjectProperty()

    init {
        // Only a change of darkMode switches the theme. Setting theme directly leaves darkMode and
        // the stylesheet as they were.
        darkMode.onChange { dark ->
            theme.value = if (dark) Themes.dark else Themes.light
            // AlrelinStyles reads the theme once when it is built, so it is built again.
            removeStylesheet(AlrelinStyles::class)
            // The old sheet is removed first so its rules don't stay alongside the rebuilt one.
            importStylesheet(AlrelinStyles::class)
        }
    }

    fun toggleDarkMode() {
        darkMode.value = !darkMode.value
    }
}
