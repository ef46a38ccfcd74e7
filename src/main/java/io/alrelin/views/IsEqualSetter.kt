/*
 * Sets b to true exactly when the received value equals s; a null value always sets it false.
 */
package io.alrelin.views

import javafx.beans.property.SimpleBooleanProperty

class IsEqualSetter(private val b: SimpleBooleanProperty, private val s: String) : (String?) -> Unit {

    override fun invoke(it: String?) {
        b.value = it == s
    }

}
