/*
 * Builds a drop-down hyperlink whose text follows a selected string property and which, when
 * clicked, toggles a pop-over of item columns, one per header. Picking an item hides the pop-over,
 * stores the item in the property and then calls the change callback. The pop-over is built once
 * per hyperlink, and item links reach it through a lambda because it is assigned only after its
 * builder has run.
 */
package io.alrelin.kjavafx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Hyperlink
import javafx.scene.layout.Pane
import javafx.util.Duration
import org.controlsfx.control.PopOver
import tornadofx.*
import tornadofx.controlsfx.popover

/**
 * One column of the menu: a header label and the raw item strings listed beneath it.
 */
data class CategoryMenu(val header: String, val items: List<String>) {
    companion object {
        /**
         * Menu with categories header
         */
        fun Pane.categoryMenu(
                menus: List<CategoryMenu>,
                selected: Property<String>,
                labelize: (String?) -> String = { it ?: "" },
                disabledWhen: ObservableValue<Boolean> = SimpleBooleanProperty(false),
                onChange: (String) -> Unit = {}): Hyperlink {
            // Builds the hyperlink with the companion function, then adds it to this pane's
            // children.
            val cm = Companion.categoryMenu(menus, selected, labelize, disabledWhen, onChange)
            this += cm
            return cm
        }

        /**
         * Menu with categories header
         */
        fun categoryMenu(
                menus: List<CategoryMenu>,
                selected: Property<String>,
                labelize: (String?) -> String = { it ?: "" },
                disabledWhen: ObservableValue<Boolean> = SimpleBooleanProperty(false),
                onChange: (String) -> Unit = {}): Hyperlink {
            val hyperlink = Hyperlink()
            hyperlink.addClass(AlrelinStyles.immutableHyperlink)
            // The text stays bound to the property; the default labelize turns a null value into
            // empty text.
            hyperlink.textProperty().bind(selected.stringBinding { labelize(it) })
            hyperlink.graphic = FontAwesomeIconView(FontAwesomeIcon.SORT_DOWN).apply {
                style {
                    translateY = (-2).px
                    fill = AlrelinUI.theme.value.text.light
                }
            }
            hyperlink.contentDisplay = ContentDisplay.RIGHT
            hyperlink.disableWhen(disabledWhen)

            // lateinit lets item actions created inside the builder refer to the pop-over; they
            // read it only when clicked, after the assignment below.
            lateinit var cm: PopOver
            cm = hyperlink.popover(arrowLocation = PopOver.ArrowLocation.TOP_LEFT) {
                isAnimated = false
                addClass(AlrelinStyles.popover)
                addClass(AlrelinStyles.popoverMultiLine)
                hyperlink.isFocusTraversable = false
                hbox(30) {
                    addClass(AlrelinStyles.whiteBackground)
                    paddingAll = 10

                    for (menu in menus)
                        vbox(5) {
                            addClass(AlrelinStyles.whiteBackground)
                            label(menu.header)
                            separator()
                            // The pop-over is passed as a lambda so it is read at click time
                            // rather than during construction, when it is still unassigned.
                            children.addAll(buildLinks(labelize, { cm }, selected, onChange, menu.items))
                        }
                }
            }
            cm.isDetachable = false
            cm.arrowSize = 0.0

            hyperlink.setOnMouseClicked { e ->
                when {
                    // A click while the pop-over is open hides it at once with no fade; otherwise
                    // it opens anchored to the hyperlink.
                    cm.isShowing -> cm.hide(Duration.ZERO)
                    else -> cm.show(hyperlink)
                }
                // Consuming the click keeps it from reaching parent nodes.
                e.consume()
            }
            return hyperlink
        }

        private fun buildLinks(labelize: (String?) -> String,
                               cm: () -> PopOver,
                               selected: Property<String>,
                               onChange: (String) -> Unit,
                               serdes: List<String>): List<Hyperlink> {
            // Links appear in list order, and a duplicated item gets its own link.
            return serdes.map { item ->
                val hyperlink = Hyperlink(labelize(item))
                hyperlink.addClass(AlrelinStyles.immutableHyperlink)
                // Only the shown text goes through labelize; the property and callback receive the
                // raw item.
                hyperlink.action { cm().hide(); selected.value = item; onChange(item) }
                hyperlink
            }
        }
    }
}
