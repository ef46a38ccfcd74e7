/*
 * Keeps a bounded back/forward list with a cursor. push drops entries ahead of the cursor before
 * appending; moving the cursor never removes anything.
 */
package io.alrelin.browserlike

import java.util.LinkedList

class History<A> {
    private val max = 30
    /**
     * -1 means empty; otherwise index of the current entry.
     */
    private var currentPosition = -1

    private val history: LinkedList<A> = LinkedList()

    fun canMoveBackward() = currentPosition > 0
    fun canMoveForward() = currentPosition >= 0 && currentPosition < history.lastIndex

    fun push(e: A) {
        clearFuture()
        history.add(e)
        // Past 30 entries the oldest is dropped and the cursor stays put as indexes shift: size 31
        // at cursor 29 becomes 30 with cursor 29 on the new entry.
        if (history.size > max) history.removeAt(0)
        else currentPosition++
    }

    private fun clearFuture() {
        while (history.lastIndex > currentPosition) {
            history.removeLast()
        }
    }

    fun pop(): A? {
        return moveBackward()
    }

    fun popAndClear(): A? {
        val e =  pop()
        clearFuture()
        return e
    }

    fun peek(): A? {
        return if (currentPosition >= 0) {history?.get(currentPosition) } else null
    }

    fun size() = history.size

    fun moveBackward(): A? {
        return if (currentPosition > 0) {
            currentPosition--
            return history[currentPosition]
        } else null
    }

    fun moveForward(): A? {
        return if (currentPosition < history.lastIndex && currentPosition >= 0) {
            currentPosition++
            return history[currentPosition]
        } else null
    }

    fun clear() {
        currentPosition = -1
        history.clear()
    }
}
