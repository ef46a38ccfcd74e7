/*
 * Draws a toggle switch as a "thumb" pane on top of a "thumb-area" pane, both sized by their
 * CSS-driven preferred sizes. A mouse release on either pane flips the control's selected state.
 * The selection listener then slides the thumb with a translate animation. layoutChildren sets the
 * resting position, at the track's left end when unselected and its right end when selected, with
 * the track aligned to the right edge of the content. Min and preferred sizes come from the track
 * width and thumb height, and the max size equals the preferred size, so the switch never
 * stretches.
 */
package io.alrelin.components

import javafx.animation.TranslateTransition
import javafx.css.CssMetaData
import javafx.css.Styleable
import javafx.scene.control.SkinBase
import javafx.scene.layout.StackPane
import javafx.util.Duration

/**
 * The skin implementation for [KToggleSwitch].
 *
 */
class KToggleSwitchSkin(val control: KToggleSwitch) : SkinBase<KToggleSwitch>(control) {

    /**
     * setAll replaces any default style classes, so only the "thumb" rule styles this pane.
     */
    private val thumb = StackPane().apply {
        styleClass.setAll("thumb")
    }

    private val thumbArea = StackPane().apply {
        styleClass.setAll("thumb-area")
    }

    /**
     * thumbMoveAnimationTime is a getter rather than a stored field, so it already yields 200 ms
     * here even though it is declared below this initializer.
     */
    private val transition = TranslateTransition(Duration.millis(thumbMoveAnimationTime), thumb)

    init {
        // The thumb is added after the track so it is drawn on top of it.
        children.addAll(thumbArea, thumb)

        thumbArea.setOnMouseReleased { mousePressedOnToggleSwitch(control) }
        thumb.setOnMouseReleased { mousePressedOnToggleSwitch(control) }
        // The comparison limits the animation to real state changes.
        control.selectedProperty().addListener { _, oldValue, newValue ->
            if (newValue != oldValue) selectedStateChanged()
        }
    }

    /**
     * The time it takes for the thumb to perform a complete movement, from one end to the other.
     */
    private val thumbMoveAnimationTime: Double
        get() = 200.0

    /**
     * Stops any running slide first, then animates over the free travel distance, the track width
     * minus the thumb width. For a 40-pixel track and a 16-pixel thumb that is 24 pixels.
     */
    private fun selectedStateChanged() {
        transition.stop()

        val thumbAreaWidth = snapSizeX(thumbArea.prefWidth(-1.0))
        val thumbWidth = snapSizeX(thumb.prefWidth(-1.0))
        val distance = thumbAreaWidth - thumbWidth

        // When deselecting, the thumb rests at the track's left end and slides from +distance back
        // to 0. When selecting, it slides from 0 to +distance, rightward from the left end.
        if (!skinnable.isSelected) {
            thumb.layoutX = thumbArea.layoutX
            transition.fromX = distance
            transition.toX = 0.0
        } else {
            thumb.translateX = thumbArea.layoutX
            transition.fromX = 0.0
            transition.toX = distance
        }

        transition.cycleCount = 1
        transition.play()
    }

    /**
     * On a mouse release on the toggle-switch, select or deselect this control.
     * Since this is a toggle-switch, no matter what previous state the control had, this will toggle to the opposite state.
     */
    private fun mousePressedOnToggleSwitch(toggleSwitch: KToggleSwitch) {
        toggleSwitch.isSelected = !toggleSwitch.isSelected
    }

    /**
     * Lays out both parts at their preferred sizes and places them for the current state without
     * animation.
     */
    override fun layoutChildren(contentX: Double, contentY: Double, contentWidth: Double, contentHeight: Double) {
        val thumbWidth = snapSizeX(thumb.prefWidth(-1.0))
        val thumbHeight = snapSizeX(thumb.prefHeight(-1.0))
        thumb.resize(thumbWidth, thumbHeight)

        transition.stop()
        // Resting position is expressed through layoutX alone, so any translation left by an
        // animation must be cleared or it would be added on top.
        thumb.translateX = 0.0 // clear any transform value
        val thumbAreaY = snapPositionX(contentY)
        val thumbAreaWidth = snapSizeX(thumbArea.prefWidth(-1.0))
        val thumbAreaHeight = snapSizeX(thumbArea.prefHeight(-1.0))

        thumbArea.resize(thumbAreaWidth, thumbAreaHeight)
        // The track hugs the right edge. With 100 pixels of content and a 40-pixel track, layoutX
        // is 60.
        thumbArea.layoutX = contentWidth - thumbAreaWidth
        thumbArea.layoutY = thumbAreaY


        if (!skinnable.isSelected) {
            thumb.layoutX = thumbArea.layoutX
        } else {
            thumb.layoutX = thumbArea.layoutX + thumbAreaWidth - thumbWidth
        }
        // Centers the thumb vertically. A 20-pixel track and a 16-pixel thumb give a 2-pixel
        // offset.
        thumb.layoutY = thumbAreaY + (thumbAreaHeight - thumbHeight) / 2
    }

    /**
     * Min and preferred width are both the track width plus the horizontal insets.
     */
    override fun computeMinWidth(height: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return leftInset + thumbArea.prefWidth(-1.0) + rightInset
    }

    /**
     * Height depends on the thumb, not the track, so a thumb taller than the track sets the
     * control's height.
     */
    override fun computeMinHeight(width: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return topInset + thumb.prefHeight(-1.0) + bottomInset
    }

    override fun computePrefWidth(height: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return leftInset + thumbArea.prefWidth(-1.0) + rightInset
    }

    override fun computePrefHeight(width: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return topInset + thumb.prefHeight(-1.0) + bottomInset
    }

    /**
     * Max equal to preferred keeps parent layouts from stretching the switch.
     */
    override fun computeMaxWidth(height: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return skinnable.prefWidth(height)
    }

    override fun computeMaxHeight(width: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double {
        return skinnable.prefHeight(width)
    }

    /**
     * The skin adds no CSS properties of its own beyond those that SkinBase declares.
     */
    override fun getCssMetaData(): List<CssMetaData<out Styleable, *>>? {
        return Companion.getClassCssMetaData()
    }

    companion object {
        fun getClassCssMetaData(): List<CssMetaData<out Styleable, *>> {
            return SkinBase.getClassCssMetaData()
        }
    }
}
