/*
 * Shows a byte array as a table of 16-byte rows, each with an address cell, sixteen two-digit hex
 * cells and sixteen one-character cells, separated by a narrow blank column. Rows are built on an
 * IO coroutine and placed into an observable list that the table is bound to. A listener on the
 * selected cells keeps both halves in step: it selects the matching cell on the other side of
 * column 17, then selects the picked cell again to keep focus there. Picking the address or
 * separator column clears the selection.
 */
package io.alrelin.views.clients

import io.alrelin.chunked
import io.alrelin.javafx
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.kjavafx.kExtensions.ktabletemplate
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.collections.ListChangeListener
import javafx.scene.Parent
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TablePosition
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.util.Callback
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.Fragment
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.runLater
import tornadofx.smartResize
import tornadofx.style
import tornadofx.tableview
import tornadofx.vgrow
import kotlin.coroutines.CoroutineContext

class HexadecimalBinaryViewerFragment : Fragment("Hexadecimal viewer"), CoroutineScope {
    /**
     * JavaFx is the default dispatcher, so coroutines launched without one run on the UI thread.
     * The init block overrides it with IO only while it builds rows.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + CoroutineName("HexadecimalBinaryViewerFragment")

    val input by param<ByteArray>()

    private class HexChunk(private val intAddress: Int, private val byteChunk: ByteArray) {
        // The row's address is index * 16 in eight hex digits, so row 0 shows 00000000 and
        // row 2 shows 00000020.
        val address: String get() = "%08X".format(intAddress * 16)
        // Returns null past the end of a short final chunk. For example, with 20 bytes of input
        // the second row fills columns 00-03 and leaves the rest blank. Formatter treats a
        // negative Byte as unsigned, so -1 shows as FF.
        fun getHexAtIndex(i: Int): String? = byteChunk.getOrNull(i)?.let { "%02X".format(it) }
        // ISO-8859-1 maps every byte value to exactly one char, so each cell holds one character;
        // for example, 0x41 becomes A.
        fun getBinaryAtIndex(i: Int): String? = byteChunk.getOrNull(i)?.let { String(byteArrayOf(it), kotlin.text.Charsets.ISO_8859_1) }
    }

    /**
     * The table is bound to this list. It must be declared above the init block, which uses it
     * during construction.
     */
    private val hexList = arrayListOf<HexChunk>().asObservable()
    init {
        // Empty input starts no coroutine, and the table has no rows.
        if (input.isNotEmpty()) {
            launch(Dispatchers.IO) {
                // Each chunk's position becomes its row number, which HexChunk multiplies by 16 to
                // get the address.
                val hexChunks = input.chunked(HEX_SIZE).mapIndexed { index, byteChunk -> HexChunk(index, byteChunk) }
                // One setAll swaps in every row inside the javafx block, so the table gets a
                // single change instead of one per row.
                javafx { hexList.setAll(hexChunks) }
            }
        }
    }

    override val root: Parent = hbox {
            vgrow = Priority.ALWAYS
            hgrow = Priority.ALWAYS
            prefHeight = 400.0
            prefWidth = 600.0
            tableview(hexList) {
                vgrow = Priority.ALWAYS
                hgrow = Priority.ALWAYS
                smartResize()
                selectionModel.selectionMode = SelectionMode.MULTIPLE
                selectionModel.isCellSelectionEnabled = true
                selectionModel.selectedCells.onChange { selectMirroredOnChange(this, it) }
                addClass(AlrelinStyles.hexViewer, AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
                readonlyColumn("", HexChunk::address) {
                    minWidth(80)
                    prefWidth(90)
                    addClass(AlrelinStyles.hexViewerAddress)
                    isReorderable = false
                    isSortable = false
                }
                // Builds sixteen hex columns headed 00 to 0F. The character's position in
                // HEX_RANGE is the byte index each column reads, and the columns take visible
                // indices 1 to 16.
                HEX_RANGE.mapIndexed { index, c ->
                    TableColumn<HexChunk, String>("0$c").apply {
                        cellValueFactory = Callback { ReadOnlyStringWrapper(it.value.getHexAtIndex(index)) }
                        addClass(AlrelinStyles.hexViewerData)
                        minWidth(32)
                        prefWidth(32)
                        isSortable = false
                        isReorderable = false
                        cellFactory = ktabletemplate { ts ->
                            addClass(AlrelinStyles.darkGreyTextFill)
                            text = ts
                        }
                    }
                }.also { columns.addAll(it) }

                val emptyColumn = emptyColumn().apply {
                    minWidth(10)
                    prefWidth(10)
                }
                // This separator sits at index 17, the mirror offset.
                columns.add(emptyColumn)
                // Character columns at indices 18 to 33, in the same byte order as the hex
                // columns.
                HEX_RANGE.mapIndexed { index, c ->
                    TableColumn<HexChunk, String>("").apply {
                        minWidth(15.0)
                        prefWidth(15.0)
                        cellValueFactory = Callback { ReadOnlyStringWrapper(it.value.getBinaryAtIndex(index)) }
                        addClass(AlrelinStyles.hexViewerData)
                        setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY)
                        isSortable = false
                        cellFactory = ktabletemplate { ts ->
                            style { paddingAll = 0 }
                            fontSize(14)
                            addClass(AlrelinStyles.darkGreyTextFill)
                            text = ts
                        }
                    }
                }.also { columns.addAll(it) }
                columns.add(emptyColumn().remainingWidth())
            }
        }

    @JvmInline
    value class ColumnIndex(val value: Int): Comparable<ColumnIndex> {
        override fun compareTo(other: ColumnIndex): Int {
            return value.compareTo(other.value)
        }

        operator fun plus(other: ColumnIndex) = ColumnIndex(value + other.value)

        operator fun minus(other: ColumnIndex) = ColumnIndex(value - other.value)
    }

    /**
     * The distance from a hex column to its character column: hex column 1 pairs with 18, and hex
     * column 16 pairs with 33.
     */
    private val mirrorOffset = 17
    private fun isColDisabled(col: ColumnIndex) = ColumnIndex(0) == col || ColumnIndex(mirrorOffset) == col

    // Maps a hex column to its character column and back
    private fun getMirror(i: ColumnIndex): ColumnIndex {
        // For example, 20 maps to 3, and 5 maps to 22.
        return if (i > ColumnIndex(mirrorOffset)) {
            i.value - mirrorOffset
        } else {
            i.value + mirrorOffset
        }.let(::ColumnIndex)
    }

    @JvmInline
    value class RowIndex(val value: Int)

    private fun TablePosition<*, *>.columnIndex() = ColumnIndex(column)

    private fun TablePosition<*, *>.rowIndex() = RowIndex(row)

    private fun restoreFocusToOriginalCell(
        view: TableView<HexChunk>,
        row: RowIndex,
        column: ColumnIndex
    ) {
        /**
         * Selecting a cell also moves focus to it. Calling this after the mirror is selected puts
         * focus back on the cell the user picked. Indices go through getVisibleLeafColumn, so they
         * assume the columns are visible in the order they were created.
         */
        view.selectionModel.select(row.value, view.selectionModel.tableView.getVisibleLeafColumn(column.value))
    }

    private fun selectMirroredOnChange(tableView: TableView<HexChunk>, change: ListChangeListener.Change<out TablePosition<*, *>>) {
        while (change.next()) {
            when {
                // Runs after the current change completes, then walks every selected cell, not
                // only the ones just added.
                change.wasAdded() -> runLater {
                    tableView.selectionModel.selectedCells.forEach {
                        val col = it.columnIndex()
                        when {
                            // A single selected cell in the address or separator column clears the
                            // whole selection.
                            isColDisabled(col) -> tableView.selectionModel.clearSelection()
                            else -> {
                                val columnToSelect = tableView.selectionModel.tableView.getVisibleLeafColumn(getMirror(col).value)
                                // Skipping pairs that are already selected means the change fired
                                // by the select below leads to a pass that adds nothing, so the
                                // listener stops there.
                                if (!tableView.selectionModel.isSelected(it.row, columnToSelect)) {
                                    tableView.selectionModel.select(it.row, columnToSelect)
                                    restoreFocusToOriginalCell(tableView, it.rowIndex(), col)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A blank column with disabled cells, used for the separator and the trailing column that
     * takes the remaining width.
     */
    private fun emptyColumn() = TableColumn<HexChunk, String>("").apply {
        cellFactory = ktabletemplate { isDisable = true }
        isReorderable = false
        isSortable = false
    }

    companion object {
        private const val HEX_SIZE = 16
        private const val HEX_RANGE = "0123456789ABCDEF"
    }
}
