/*
 * Styles a scroll pane with the plain viewport class, then fills it with a vbox that
 * ViewWhatYouChangedVBox builds for the same popup.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ScrollPane
import tornadofx.addClass
import tornadofx.vbox

class ViewWhatYouChangedScrollPane(private val popup : CreateConnectorPopup) : (ScrollPane) -> Unit {
    override fun invoke(scrollpane: ScrollPane) {
        scrollpane.addClass(AlrelinStyles.plainViewport)
        scrollpane.vbox {
            // The popup passes through unchanged, so the vbox builder works on this pane's popup.
            ViewWhatYouChangedVBox(popup).invoke(this)
        }
    }
}
