/*
 * When invoked, fires the stored ChangeMainViewEvents event through the menubar view.
 */
package io.alrelin.views

class EntryFireSelection(
    private val menubarView: MenubarView,
    private val selectionEvent: ChangeMainViewEvents
) : (() -> Unit) {

    override fun invoke() {
        menubarView.fire(selectionEvent)
    }

}
