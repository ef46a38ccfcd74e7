/*
 * Builds the JavaFX views for ksqlDB metadata with TornadoFX builders. functionsList adds a table
 * of functions to any EventTarget. Each function name is shown as a documentation hyperlink, its
 * type as a badge, and each of its signature variants on its own line. makeTypesTab returns a Tab
 * that holds a tree table of custom types and their subfields, read from an observable list. When
 * a service is supplied, rows flagged as root nodes get a delete button. The button confirms
 * first, then calls dropType in the caller's coroutine scope and reports the result. onDrop runs
 * only after a successful drop.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Links
import io.alrelin.common.locale.Locales
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.ksqldb.model.KsqlDbFunction
import io.alrelin.ksqldb.model.KsqlDbFunctionType
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.safeInformation
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import java.net.URI
import javafx.collections.ObservableList
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.Tab
import javafx.scene.control.TreeItem
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tornadofx.UIComponent
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.populate
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.rowItem
import tornadofx.tableview
import tornadofx.tooltip
import tornadofx.treetableview
import tornadofx.vbox
import tornadofx.vgrow

object KsqlDbUI {

    fun EventTarget.functionsList(functions: ObservableList<KsqlDbFunction>) {
        tableview(functions) {
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            readonlyColumn("Function", KsqlDbFunction::name) {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(300)
                // The template receives the function name as t and picks a documentation page by
                // the row's type. The lowercased name becomes the page fragment, so ABS with type
                // SCALAR links to the scalar-functions page at fragment #abs. UNKNOWN links to the
                // general functions page with no fragment, because there is no category page to
                // anchor into.
                cellFactory = kExtensions.ktabletemplate { t ->
                    val ksqlDbStandardFunctionUrl = when (this.rowItem.type) {
                        KsqlDbFunctionType.TABLE -> "https://docs.ksqldb.io/en/latest/developer-guide/ksqldb-reference/table-functions/#${t.lowercase(Locales.forDisplay)}"
                        KsqlDbFunctionType.AGGREGATE -> "https://docs.ksqldb.io/en/latest/developer-guide/ksqldb-reference/aggregate-functions/#${t.lowercase(Locales.forDisplay)}"
                        KsqlDbFunctionType.SCALAR -> "https://docs.ksqldb.io/en/latest/developer-guide/ksqldb-reference/scalar-functions/#${t.lowercase(Locales.forDisplay)}"
                        KsqlDbFunctionType.UNKNOWN -> "https://docs.ksqldb.io/en/latest/developer-guide/ksqldb-reference/functions/"
                    }
                    // The link text is the raw, unlowercased name. Links.Ksqldb.Documentation is
                    // passed along with the URI.
                    graphic = kComponents.khyperlink(
                        KUnion.Raw(t),
                        URI.create(ksqlDbStandardFunctionUrl),
                        Links.Ksqldb.Documentation
                    ).apply {
                        addClass(AlrelinStyles.lightGlyphIcon)
                        // The external-link icon is the hyperlink's own graphic, placed to the
                        // right of the name text.
                        graphic = FontAwesomeIconView(FontAwesomeIcon.EXTERNAL_LINK)
                        contentDisplay = ContentDisplay.RIGHT
                    }
                }
            }
            readonlyColumn("Type", KsqlDbFunction::type) {
                addClass(AlrelinStyles.centerAlignedColumn)
                prefWidth(100)
                cellFactory = kExtensions.ktabletemplate { t ->
                    alignment = Pos.CENTER
                    graphic = Label(t.name.lowercase(Locales.forDisplay)).apply {
                        addClass(AlrelinStyles.badge)

                        // Only SCALAR keeps the plain badge. TABLE, AGGREGATE and UNKNOWN all get
                        // the emphasized style.
                        if (t != KsqlDbFunctionType.SCALAR)
                            addClass(AlrelinStyles.badgeEmphasize)
                    }
                }
            }

            readonlyColumn("Signature", KsqlDbFunction::variants) {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(300)
                cellFactory = kExtensions.ktabletemplate { t ->
                    alignment = Pos.CENTER
                    graphic = VBox().apply {
                        alignment = Pos.CENTER_LEFT
                        t.forEach {
                            // Each variant becomes one label, and the whole string is lowercased.
                            // For example, argument types [STRING, INT] with return STRING give
                            // "(string, int) -> string", and a variant with no arguments gives "()
                            // -> string".
                            label((it.argumentTypes.joinToString(", ", "(", ")") + " -> " + it.returnType)
                                .lowercase(Locales.forDisplay))
                        }
                    }
                }
            }

            // This column has no cell factory, so the description is shown as the default cell
            // text.
            readonlyColumn("Description", KsqlDbFunction::description) {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(500)
            }
        }
    }
    /**
     * A null svc makes the tab read-only by leaving out the delete column. placeholderMessage is
     * shown when the tree has no visible rows.
     */
    fun UIComponent.makeTypesTab(scope: CoroutineScope, svc: KsqlDbService?, types: ObservableList<FieldFX>, placeholderMessage: String, onDrop: () -> Unit): Tab {
        val tab = Tab("Custom Types")
        tab.vbox {
            vgrow = Priority.ALWAYS
            treetableview<FieldFX> {
                vgrow = Priority.ALWAYS
                placeholder = kComponents.kvbox(Label(placeholderMessage))
                addClass(AlrelinStyles.noHeaders)
                column("Name", FieldFX::name) {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    prefWidth(500)
                    cellFormat { name ->
                        alignment = Pos.CENTER_LEFT
                        text = name
                    }
                }
                column("Type", FieldFX::type) {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    fixedWidth(100)
                    cellFactory = kExtensions.ktreetabletemplate { t ->
                        alignment = Pos.CENTER
                        graphic = Label(t.lowercase(Locales.forDisplay)).apply {
                            addClass(AlrelinStyles.badge)

                            // The match is case-sensitive on the raw type, so only uppercase
                            // ARRAY, MAP and STRUCT get the emphasized badge.
                            when (t) {
                                "ARRAY", "MAP", "STRUCT" ->
                                    addClass(AlrelinStyles.badgeEmphasize)

                                else -> Unit
                            }
                        }
                    }
                }


                if (svc != null) {
                    // The header is empty, and the cell value is the type name, which is the value
                    // handed to dropType.
                    column("", FieldFX::name) {
                        fixedWidth(40)
                        cellFormat { name ->
                            val item = rowItem
                            // Only rows whose isRootNode is true get a delete button. Other rows
                            // get no button.
                            if (item.isRootNode) {
                                graphic = kComponents.kbutton(icon = KUnion.fa(FontAwesomeIcon.TRASH)) {
                                    this@makeTypesTab.safeConfirm(
                                        "Remove Custom Type",
                                        "Are you sure you want to delete the custom type: $name?"
                                    ) {
                                        // The drop runs in the caller-supplied scope, so its
                                        // lifetime follows that scope rather than this cell.
                                        scope.launch {
                                            // The result is a nested Either. An outer Left carries
                                            // a value shown as the alert body. An inner Left is a
                                            // ksqlDB error carrying a message and an errorCode. An
                                            // inner Right carries a status whose message is shown
                                            // as information.
                                            when (val res = svc.dropType(name)) {
                                                is Either.Left -> this@makeTypesTab.safeAlert(
                                                    "Error deleting type",
                                                    res.value
                                                )
                                                is Either.Right -> when (val kRes = res.value) {
                                                    is Either.Left -> this@makeTypesTab.safeAlert(
                                                        "ksqlDB Error deleting type: ${kRes.value.message} (${kRes.value.errorCode})"
                                                    )
                                                    is Either.Right -> {
                                                        // onDrop runs before the information dialog, so the
                                                        // caller can refresh types while the message is
                                                        // being shown.
                                                        onDrop()
                                                        this@makeTypesTab.safeInformation(
                                                            kRes.value.status.message
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }.apply {
                                    addClass(AlrelinStyles.warningButton)
                                    tooltip("Click to remove this custom type.")
                                }
                            } else {
                                // Cells are reused across rows, so the graphic must be cleared
                                // here. Otherwise a trash button could linger on a row that should
                                // not have one.
                                graphic = null
                            }
                        }
                    }
                }

                // A synthetic root wraps the observable types list as its subfields, so the
                // visible top level is the list of custom types.
                root = TreeItem(FieldFX("Root", "", types, FieldLevelDepth.ROOT))
                root.isExpanded = true
                // Hiding the root makes the custom types appear as the top-level rows. The root is
                // still expanded, so they are visible.
                isShowRoot = false
                // populate builds child items from each value's subfields, giving the nested field
                // structure below each type.
                populate { it.value.subfields }
            }
        }
        return tab
    }
}
