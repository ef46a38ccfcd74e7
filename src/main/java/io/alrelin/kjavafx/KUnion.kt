/*
 * Wraps either a fixed value or an observable one behind one interface, so callers can read the
 * current value, get an observable or map it without knowing which kind they hold. Raw answers
 * obs() with a fresh constant wrapper, while Obs passes its observable straight through.
 */
package io.alrelin.kjavafx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.nonNullObjectBinding
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import tornadofx.stringBinding

sealed interface KUnion<A> {

    companion object {
        fun text(s: String): KUnion<String> = Raw(s)

        fun fa(fa: FontAwesomeIcon): KUnion<KIcon> = Raw(KIcon.FontAwesome(fa))

        /**
         * A true flag gives ifTrue; false or null gives ifFalse.
         */
        fun cond(bool: ObservableValue<Boolean>, ifTrue: String, ifFalse: String): Obs<String> =
            Obs(bool.stringBinding { if (it == true) ifTrue else ifFalse })
    }

    class Raw<A>(val value: A) : KUnion<A> {
        override fun value() = value

        override fun obs(): ObservableValue<A> = ReadOnlyObjectWrapper(value)

        override fun <B> map(f: (A) -> B): KUnion<B> = Raw(f(value))
    }

    class Obs<A>(val value: ObservableValue<A>) : KUnion<A> {
        override fun value() = value.value

        override fun obs() = value

        /**
         * Derives a binding from the source through nonNullObjectBinding, instead of applying f
         * once as Raw does.
         */
        override fun <B> map(f: (A) -> B): KUnion<B> =
            Obs(value.nonNullObjectBinding { f(it) })
    }

    fun value(): A
    fun obs(): ObservableValue<A>
    fun <B> map(f: (A) -> B): KUnion<B>
}
