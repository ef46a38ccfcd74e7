/*
 * Builds the current group's panel inside the given VBox using CurrentGroupVbox; when the group is
 * null, nothing is added and the box stays empty.
 */
package io.alrelin.connect

import javafx.scene.layout.VBox
import tornadofx.vbox

class CurrentGroupDynamicContent(private val popup: CreateConnectorPopup, private val mode: WizardMode) : (VBox, String?) -> Unit {
    override fun invoke(dynamicContent: VBox, group: String?) {
        if(group!=null){
            dynamicContent.vbox(op = CurrentGroupVbox(group,popup,mode))
        }
    }
}
