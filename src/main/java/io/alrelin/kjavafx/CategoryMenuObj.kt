/*
 * Builds a hyperlink that shows the label of a selected value and opens a popover of grouped
 * choices laid out in columns. Choosing an entry hides the popover, writes the value into the
 * shared property and calls the change callback. The hyperlink text is bound to that property, so
 * it also follows changes made elsewhere. The Pane extension builds the same control and appends
 * it to the pane.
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
import tornadofx.action
import tornadofx.addClass
import tornadofx.disableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.plusAssign
import tornadofx.px
import tornadofx.separator
import tornadofx.paddingAll
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.vbox
import tornadofx.controlsfx.popover

/**
 * Each instance becomes one popover column: the header label, a separator, then one link per item
 * in list order.
 */
data class CategoryMenuObj<T : Any?>(
  val header: String,
  val items: List<T>
) {

  companion object {
    fun <T : Any?> Pane.categoryMenuObj(
      menus: List<CategoryMenuObj<T>>,
      selected: Property<T>,
      labelize: (T) -> String,
      labelizePopOver: (T) -> String = labelize,
      disabledWhen: ObservableValue<Boolean> = SimpleBooleanProperty(false),
      onChange: (T) -> Unit = {}
    ) {
      // Companion is named explicitly so the call goes to the plain builder rather than back into
      // this extension.
      this += Companion.categoryMenuObj(menus, selected, labelize, labelizePopOver, disabledWhen, onChange)
    }

    fun <T : Any?> categoryMenuObj(
      menus: List<CategoryMenuObj<T>>,
      selected: Property<T>,
      labelize: (T) -> String,
      labelizePopOver: (T) -> String = labelize,
      disabledWhen: ObservableValue<Boolean> = SimpleBooleanProperty(false),
      onChange: (T) -> Unit = {}
    ): Hyperlink {
      val hyperlink = Hyperlink()
      hyperlink.addClass(AlrelinStyles.immutableHyperlink)
      // The binding re-runs labelize on every property change, whatever set the value.
      hyperlink.textProperty().bind(selected.stringBinding { labelize(it as T) })
      hyperlink.graphic = FontAwesomeIconView(FontAwesomeIcon.SORT_DOWN).apply {
        style {
          translateY = -2.px
          fill = AlrelinUI.theme.value.text.light
        }
      }
      hyperlink.contentDisplay = ContentDisplay.RIGHT
      hyperlink.disableWhen(disabledWhen)

      // lateinit is needed because the link actions refer to the popover, which is assigned only
      // after its builder has called buildLinks; the actions run only on click, after assignment.
      lateinit var cm: PopOver
      fun buildLinks(serdes: List<T>): List<Hyperlink> {
        return serdes.map { serde ->
          val link = Hyperlink(labelizePopOver(serde))
          link.addClass(AlrelinStyles.immutableHyperlink)
          link.action {
            // The popover is hidden before the value is written, so onChange runs with it already
            // closed.
            cm.hide()
            selected.value = serde
            onChange(serde)
          }
          link
        }
      }

      cm = hyperlink.popover(arrowLocation = PopOver.ArrowLocation.TOP_LEFT) {
        isAnimated = false
        addClass(AlrelinStyles.popover)
        addClass(AlrelinStyles.popoverMultiLine)
        hyperlink.isFocusTraversable = false
        hbox(30) {
          addClass(AlrelinStyles.whiteBackground)
          paddingAll = 10
          menus.forEach { menu ->
            vbox(5) {
              addClass(AlrelinStyles.whiteBackground)
              label(menu.header)
              separator()
              children += buildLinks(menu.items)
            }
          }
        }
      }
      cm.isDetachable = false
      // With a zero arrow size no arrow is drawn, even though arrowLocation is set.
      cm.arrowSize = 0.0

      hyperlink.setOnMouseClicked {
        when {
          // A click toggles the popover: if it is showing, it hides with zero duration, otherwise
          // it shows anchored to the hyperlink.
          cm.isShowing -> cm.hide(Duration.ZERO)
          else -> cm.show(hyperlink)
        }
        // Consuming the event keeps the click from reaching handlers on parent nodes.
        it.consume()
      }
      return hyperlink
    }
  }

}
