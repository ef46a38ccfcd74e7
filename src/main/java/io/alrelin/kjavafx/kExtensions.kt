package io.alrelin.kjavafx

import io.alrelin.kjavafx.kCSS.kFontSize
import io.alrelin.kjavafx.kCSS.kTextBold
import io.alrelin.kjavafx.kCSS.kTextFill
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Labeled
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TextInputControl
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.util.Callback
import tornadofx.CssRule
import tornadofx.ValidationTrigger
import tornadofx.addClass
import tornadofx.hasClass
import tornadofx.hgrow
import tornadofx.objectBinding
import tornadofx.paddingAll
import tornadofx.paddingVertical
import tornadofx.removeClass
import tornadofx.tooltip
import tornadofx.validator
import tornadofx.vgrow

object kExtensions {

    /**
     * Helper function for styling an arbitrary node (typically a label) with bold text.
     */
    fun <T: Node> T.bold() : T {
        // Appending to the inline style keeps earlier declarations such as a color or font size;
        // calling it again adds the rule a second time.
        style += kTextBold
        return this
    }

    /**
     * Styles this text with the lightGraphiteTextFill CSS rule.
     */
    fun <T : Node> T.light() : T {
        // A CSS class is used here rather than an inline style, so it does not add to the style
        // string that bold, color and fontSize append to.
        addClass(AlrelinStyles.lightGraphiteTextFill)
        return this
    }

    /**
     * Enable text wrapping on this labeled object (equivalent to `isWrapText = true`).
     */
    fun <T: Labeled> T.wrap() : T {
        isWrapText = true
        return this
    }

    /**
     * Set text wrapping and to handle a fixed maximum width.
     */
    fun <T: Labeled> T.wrapTo(width: Double) : T {
        isWrapText = true
        maxWidth = width
        // Negative infinity for minHeight lets the label grow taller to fit the wrapped lines
        // instead of clipping them at the fixed width.
        minHeight = Double.NEGATIVE_INFINITY
        return this
    }

    /**
     * Helper function for changing the color of an arbitrary node using JavaFX's `style` property.
     */
    fun <T: Node> T.color(c: Color) : T {
        style += kTextFill(c)
        return this
    }

    /**
     * Helper function for changing the font-size of an arbitrary node using JavaFX's `style` property.
     */
    fun <T: Node> T.fontSize(size: Int) : T {
        style += kFontSize(size)
        return this
    }

    /**
     * Helper function setting an HBox to be left aligned.
     */
    fun <T: HBox> T.leftAlign() : T {
        alignment = Pos.CENTER_LEFT
        return this
    }

    /**
     * Helper function setting a VBox to be left aligned
     */
    fun <T: VBox> T.leftAlign() : T {
        alignment = Pos.CENTER_LEFT
        return this
    }

    /**
     * Helper function for applying padding on all sides of a region.
     */
    fun <T: Region> T.padding(padding: Int) : T {
        paddingAll = padding
        return this
    }

    /**
     * Helper function for applying padding vertically (top and bottom) of a region.
     */
    fun <T: Region> T.paddingV(padding: Int) : T {
        paddingVertical = padding
        return this
    }

    /**
     * Adds a Tooltip to the arbitrary node.
     */
    fun <T: Node> T.ktooltip(text: String): T {
        tooltip(text)
        return this
    }

    /**
     * Expand this node.
     */
    fun <T: Node> T.expand() : T {
        // Growth is set in both directions, so inside an HBox or VBox the node takes the spare
        // room along either axis.
        hgrow = Priority.ALWAYS
        vgrow = Priority.ALWAYS
        return this
    }

    /**
     * Toggles between a pair of CSS rules.
     */
    fun <T : Node> T.kToggleClass(
            predicate: Boolean,
            yesClass: CssRule,
            noClass: CssRule
    ): T {
        // Adding only when absent keeps one copy of the class in styleClass, so repeated toggles
        // never pile up duplicates; the other class is removed each time so exactly one of the
        // pair is left on the node.
        if (predicate) {
            if (!hasClass(yesClass)) addClass(yesClass)
            removeClass(noClass)
        } else {
            if (!hasClass(noClass)) addClass(noClass)
            removeClass(yesClass)
        }
        return this
    }

    /**
     * Used for styling text with an underline.
     */
    fun <T: Labeled> T.withUnderline() : T {
        isUnderline = true
        return this
    }

    fun <T: TextInputControl> T.readonly() : T {
        isEditable = false
        return this
    }

    /**
     * Adds an on-change validator; a non-null message returned by [op] is reported as an error.
     */
    fun TextInputControl.validate(op: (String?) -> String?) : TextInputControl {
        // Validation runs on text change with a 500 ms delay, so a message from op shows up only
        // after typing pauses rather than on every keystroke.
        validator(ValidationTrigger.OnChange(500)) {
            val err = op(it)
            // Returning null tells the validator the input is valid; only a non-null string from
            // op becomes an error message.
            if(err != null) error(err) else null
        }
        return this
    }


    /** ==========================
     * List/Tree View Templates
     *===========================
     */

    fun <T> ktemplate(
            makeTemplate: (ListCell<T>, T) -> Node,
            customizeCell: ListCell<T>.() -> Unit = {}): Callback<ListView<T>, ListCell<T>> {
        // Each call of the callback builds a new cell, so customizeCell runs once per cell the
        // ListView creates, not once per item.
        return Callback {
            QuickListCell<T>(makeTemplate).also(customizeCell)
        }
    }

    fun <T> ktemplatetext(
            makeTemplate: (ListCell<T>, T) -> String,
            customizeCell: ListCell<T>.() -> Unit = {}
            ): Callback<ListView<T>, ListCell<T>> {
        return Callback {
            QuickListCellText<T>(makeTemplate).also(customizeCell)
        }
    }

    fun <S, T> ktabletemplate(
            makeTemplate: TableCell<S, T>.(T) -> Unit): Callback<TableColumn<S, T>, TableCell<S, T>> {
        // A fresh cell is returned per request; makeTemplate runs with that cell as receiver, so
        // per-cell state set there stays with that cell.
        return Callback {
            QuickTableCell<S,T>(makeTemplate)
        }
    }

    fun <S, T> ktreetabletemplate(
            makeTemplate: TreeTableCell<S, T>.(T) -> Unit
    ): Callback<TreeTableColumn<S, T>, TreeTableCell<S, T>> {
        return Callback {
            QuickTreeTableCell<S, T>(makeTemplate)
        }
    }

    /**
     * Helper function used for both observable and static node labels.
     */
    internal fun Labeled.label(label: KUnion<String>) {
        when(label) {
            is KUnion.Obs -> textProperty().bind(label.value)
            is KUnion.Raw -> text = label.value
        }
    }

    /**
     * Helper function used for both observable and static node icons.
     */
    internal fun Labeled.icon(icon: KUnion<KIcon>) {
        when(icon) {
            is KUnion.Obs -> graphicProperty().bind(icon.value.objectBinding { it?.node() })
            is KUnion.Raw -> graphic = icon.value.node()
        }
    }
}
