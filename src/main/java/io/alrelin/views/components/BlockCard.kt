package io.alrelin.views.components

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.notification.fx.notification
import io.alrelin.onClick
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.event.EventTarget
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Labeled
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.UIComponent
import tornadofx.action
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.eq
import tornadofx.hbox
import tornadofx.hboxConstraints
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.isBlank
import tornadofx.isNotBlank
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingVertical
import tornadofx.progressindicator
import tornadofx.removeWhen
import tornadofx.sizeProperty
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.text
import tornadofx.togglePseudoClass
import tornadofx.tooltip
import tornadofx.vgrow

/**
 * A card whose header row holds the title, an optional warning label and a row of metric blocks,
 * with an actions column on the right and a content area below. The blocks row is rebuilt whenever
 * the blocks list changes.
 */
class BlockCard(
    title: String,
    blocks: ObservableList<InfoBlock>,
    error: ObservableValue<String>,
    isTitleClickable: Boolean,
    onTitleClick: (() -> Unit)? = null,
    val onLinkClick: (String) -> Unit,
    private val titleTooltipMessage: String? = null,
) : VBox() {

    /**
     * The row of metric cells. It is cleared and refilled on every rebuild, so nothing else should
     * add children to it.
     */
    private val infoBlocksHorizontalContainer = HBox().apply {
        alignment = Pos.CENTER_LEFT
        addClass(AlrelinStyles.cardInfoRow)
        paddingVertical = 20
    }

    /**
     * Filled through content { }. removeWhen hides it and drops it from layout while it has no
     * children, so an unused content area takes no space.
     */
    internal val contentContainer = VBox().apply {
        vgrow = Priority.ALWAYS
        addClass(AlrelinStyles.cardAdditionalContent)
        removeWhen { children.sizeProperty eq 0 }
    }

    /**
     * Filled through actions { }. Like the content area, it is hidden until something is added to
     * it.
     */
    internal val actionsContainer = VBox(5.0).apply {
        removeWhen { children.sizeProperty eq 0 }
    }

    /**
     * Kotlin initializes properties in declaration order. This block needs the three containers
     * above to exist already, so they must stay declared before it.
     */
    private val root = VBox().apply {
        vgrow = Priority.NEVER
        addClass(AlrelinStyles.card)

        borderpane {
            paddingAll = 15
            left = VBox().apply {
                hbox(10) {
                    alignment = Pos.CENTER_LEFT

                    label(title) {
                        hgrow = Priority.ALWAYS
                        addClass(AlrelinStyles.cardHeader)
                        // The click handler is attached only when a handler exists and
                        // isTitleClickable is true. The tooltip goes in the else branch, so a
                        // clickable title never shows the title tooltip.
                        if (onTitleClick != null && isTitleClickable) {
                            onClick(onTitleClick)
                            addClass(AlrelinStyles.cardHeaderWithLink)
                        } else if (titleTooltipMessage != null) {
                            tooltip = tooltip(titleTooltipMessage)
                        }
                    }
                    // The label text follows the error value and is shown only while that value is
                    // not blank.
                    label(error) {
                        renderWhen(error.isNotBlank())
                        addClass(AlrelinStyles.warning)
                    }
                }
                children.add(infoBlocksHorizontalContainer)
            }
            right = actionsContainer
        }

        children.add(contentContainer)
    }

    /**
     * This runs after every property initializer, so root is fully assembled before it is
     * attached.
     */
    init {
        children.add(root)
        buildInfoBlocks(blocks)
        // Any list change rebuilds the whole row from the current list rather than patching only
        // the changed cells.
        blocks.onChange {
            buildInfoBlocks(it.list)
        }
    }

    private fun buildInfoBlocks(blocks: List<InfoBlock>) {
        infoBlocksHorizontalContainer.children.clear()
        // first and last flags mark the edges for styling. With three blocks, index 0 is first and
        // index 2 is last. A single block is both.
        blocks.forEachIndexed { index, block -> infoBlocksHorizontalContainer.children.add(buildInfoBlock(block, isFirst = index == 0, isLast = index == blocks.lastIndex)) }
    }


    /**
     * Builds one cell: a stack with a spinner and the value (as a label or hyperlink) above the
     * metric name.
     */
    private fun buildInfoBlock(block: InfoBlock, isFirst: Boolean, isLast: Boolean) = VBox().apply {
        hboxConstraints {
            minWidth = 140.0
        }
        addClass(AlrelinStyles.cardInfo)
        togglePseudoClass(AlrelinStyles.first.name, isFirst)
        togglePseudoClass(AlrelinStyles.last.name, isLast)
        if (block.tooltip != null) {
            tooltip(block.tooltip)
        }
        if (block.warningMessage != null) {
            // The initial warning state is a one-time read of whether the message is not blank.
            togglePseudoClass(AlrelinStyles.warning.name, block.warningMessage.isNotBlank().value)
            block.warningMessage.onChange {
                // Later changes toggle the pseudo-class on whether the new message is non-null.
                togglePseudoClass(AlrelinStyles.warning.name, it != null)
            }
        }

        stackpane {
            minHeight = 40.0
            prefHeight = 40.0
            alignment = Pos.CENTER

            progressindicator {
                maxHeight = 30.0
                // The spinner is tied to the metric value being blank. The value controls below
                // need it non-blank, so only one of them shows at a time.
                renderWhen(block.metricValue.isBlank())
            }

            // Blocks without a link property get a plain label, optionally with a copy icon.
            // Blocks with one get both a label and a hyperlink, and whether the link is blank
            // decides which one shows.
            if (block.link == null) {
                label(block.metricValue) {
                    renderWhen(block.metricValue.isNotBlank())
                    addHeaderContent(block)

                    if (block.enableCopy) {
                        val copyIcon = FontAwesomeIconView(FontAwesomeIcon.COPY)
                        copyIcon.glyphSize = 16
                        graphic = copyIcon
                        addClass(AlrelinStyles.lightGlyphIcon)
                        contentDisplay = ContentDisplay.RIGHT
                        tooltip("Click to copy")
                        onClick {
                            // This reads metricValue at click time, so the latest value is copied,
                            // not the one present when the cell was built.
                            SystemUtils.copyToClipboardOnJavaFXThread(block.metricValue.value)
                            notification("Copy", "${block.metricValue.value} copied into your clipboard!", null, owner = this, action = null).show()
                        }
                    }
                }
            } else {
                label(block.metricValue) {
                    // A link property that exists but is blank, such as "", falls back to the
                    // plain label.
                    renderWhen(block.link.isBlank().and(block.metricValue.isNotBlank()))
                    addHeaderContent(block)
                }

                hyperlink(block.metricValue) {
                    renderWhen(block.link.isNotBlank().and(block.metricValue.isNotBlank()))
                    addHeaderContent(block)
                    // The link value is read when clicked and passed to the card's onLinkClick.
                    action { onLinkClick(block.link.value) }
                }
            }
        }

        text(block.metricName) {
            // this@apply targets the cell VBox, centering the name under the value.
            this@apply.alignment = Pos.CENTER
            addClass(AlrelinStyles.cardInfoSubHeader)
        }
    }

    private fun Labeled.addHeaderContent(block: InfoBlock) {
        addClass(AlrelinStyles.cardInfoHeader)
        if (block.warningMessage != null) {
            tooltip {
                // The tooltip text follows the warning message, and a null message shows "All
                // good!".
                textProperty().bind(block.warningMessage.stringBinding { it ?: "All good!" })
            }
        }
    }
}

/**
 * Fills the card's actions column (on the right of the title row).
 */
fun BlockCard.actions(op: VBox.() -> Unit) {
    // op runs on the inner actions VBox. Adding a child there makes the hidden column appear.
    actionsContainer.op()
}

/**
 * Fills the card's content area below the info blocks.
 */
fun BlockCard.content(op: VBox.() -> Unit) {
    // op runs on the inner content VBox. Adding a child there reveals the area below the blocks.
    contentContainer.op()
}

/**
 * Builds a BlockCard and adds it to this parent. Without an error value the warning label stays
 * hidden; without a link handler, clicking a block's link does nothing.
 */
fun EventTarget.blockCard(
    title: String,
    blocks: ObservableList<InfoBlock>,
    error: ObservableValue<String>? = null,
    isTitleClickable: Boolean = true,
    onTitleClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
    titleTooltipMessage: String? = null,
    op: BlockCard.() -> Unit = {}
): BlockCard {
    // The card is fully built, with op applied, before it is attached to this parent.
    val card = newBlockCard(title, blocks, error, isTitleClickable, onTitleClick, onLinkClick, titleTooltipMessage, op)
    addChildIfPossible(card)
    return card
}

/**
 * Builds a BlockCard to serve as a view's root.
 */
fun UIComponent.blockCard(
    title: String,
    blocks: ObservableList<InfoBlock>,
    error: ObservableValue<String>? = null,
    isTitleClickable: Boolean = true,
    onTitleClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
    titleTooltipMessage: String? = null,
    op: BlockCard.() -> Unit = {}
): BlockCard = newBlockCard(title, blocks, error, isTitleClickable, onTitleClick, onLinkClick, titleTooltipMessage, op)

/**
 * The null error and link handler get their defaults here. op runs only after the constructor's
 * init, so the blocks row already exists when op runs.
 */
private fun newBlockCard(
    title: String,
    blocks: ObservableList<InfoBlock>,
    error: ObservableValue<String>?,
    isTitleClickable: Boolean,
    onTitleClick: (() -> Unit)?,
    onLinkClick: ((String) -> Unit)?,
    titleTooltipMessage: String?,
    op: BlockCard.() -> Unit
): BlockCard = BlockCard(
    title,
    blocks,
    error ?: SimpleStringProperty(""),
    isTitleClickable,
    onTitleClick,
    onLinkClick ?: {},
    titleTooltipMessage,
).apply(op)
