/*
 * Adapts History to JavaFX: changes refresh two boolean properties that back/forward controls can
 * bind to. Navigation pushes a Thunk that rebuilds a view, and shows a view via mainFrame when it
 * is set.
 */
package io.alrelin.browserlike

import javafx.beans.property.SimpleBooleanProperty
import tornadofx.Fragment
import tornadofx.Scope
import tornadofx.UIComponent
import tornadofx.find

class HistoryFX {
    private val h = History<HistoryFXEvent>()

    val canGoBack: SimpleBooleanProperty = SimpleBooleanProperty(false)
    val canGoForward: SimpleBooleanProperty = SimpleBooleanProperty(false)

    //required for replace methods
    @Volatile var mainFrame: ((UIComponent)->Unit)? = null
    /**
     * Must run after each history change so the bound properties stay current.
     */
    fun update(){
        canGoBack.value = h.canMoveBackward()
        canGoForward.value = h.canMoveForward()
    }

    fun push(e: HistoryFXEvent) {
        h.push(e)
        update()
    }
    fun peek(): HistoryFXEvent? = h.peek()

    fun pop(): HistoryFXEvent? {
        val o = h.pop()
        update()
        return o
    }

    fun popAndClear(): HistoryFXEvent? {
        val o =  h.popAndClear()
        update()
        return o
    }

    fun moveForward(): HistoryFXEvent? {
        val o = h.moveForward()
        // A failed move leaves the cursor unchanged, so no refresh.
        if (o != null){
            update()
        }
        return o
    }

    fun clear(){
        h.clear()
        update()
    }
    inline fun <reified V: Fragment> replaceWithFragment(params: Map<*, Any?>? = null, scope: Scope){
        // The stored thunk rebuilds the fragment on replay, separate from the one shown now.
        push(Thunk { find<V>(scope, params) })
        val replacement = find<V>(scope, params)
        mainFrame?.let { mf -> mf.invoke(replacement) }
    }

    fun replace(thunk: ()->UIComponent){
        push(Thunk(thunk))
        mainFrame?.invoke(thunk())
    }
}
