package io.alrelin

import javafx.beans.Observable
import javafx.beans.binding.Binding
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.IntegerBinding
import javafx.beans.binding.ObjectBinding
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.collections.ObservableSet
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible
import tornadofx.ViewModel

/**
 * Binding computed by op from this value, recomputed when this value or one of the dependencies
 * changes.
 */
fun <T, R> ObservableValue<T>.nonNullObjectBinding(vararg dependencies: Observable, op: (T) -> R): ObjectBinding<R> =
    Bindings.createObjectBinding({ op(value) }, this, *dependencies)

/**
 * Wraps the value so that table views, which treat a null cell value as an empty cell, still
 * render a missing value through the column's cell format.
 */
fun <T> ObservableValue<T>.unnullifyForTableViews(): Binding<NonNullWrapper<T>> =
    nonNullObjectBinding { NonNullWrapper(it) }

/**
 * Like unnullifyForTableViews, but op computes the value from this and the dependencies. A null
 * result is wrapped too.
 */
fun <T, R> ObservableValue<T>.unnullifyForTableViewsBinding(vararg dependencies: Observable, op: (T) -> R?): Binding<NonNullWrapper<R>> =
    nonNullObjectBinding(*dependencies) { NonNullWrapper(op(it)) }

/**
 * Same as unnullifyForTableViews, with a wrapper that sorts by the value.
 */
fun <T : Comparable<T>> ObservableValue<T?>.unnullifyForTableViewsOrdered(): Binding<NonNullWrapperOrdered<T>> =
    nonNullObjectBinding { NonNullWrapperOrdered(it) }

/**
 * The sorting variant of unnullifyForTableViewsBinding.
 */
fun <T, R : Comparable<R>> ObservableValue<T>.unnullifyForTableViewsOrderedBinding(vararg dependencies: Observable, op: (T) -> R?): Binding<NonNullWrapperOrdered<R>> =
    nonNullObjectBinding(*dependencies) { NonNullWrapperOrdered(op(it)) }

/**
 * Every read creates a new binding, so keep the one you bind to.
 */
val ObservableSet<*>.sizeProperty: IntegerBinding get() = Bindings.size(this)

/**
 * The size of the current collection, 0 while there is none.
 */
fun ObservableValue<out Collection<*>?>.size(): IntegerBinding =
    Bindings.createIntegerBinding({ value?.size ?: 0 }, this)

fun <T> ObservableList<T>.empty(): BooleanBinding = Bindings.isEmpty(this)

fun <T> ObservableSet<T>.onChange(op: (SetChangeListener.Change<out T>) -> Unit): ObservableSet<T> = apply {
    // Returns the set itself so that calls can be chained.
    addListener(SetChangeListener { op(it) })
}

/**
 * Replaces the content of this set with the items, leaving the elements kept in place.
 */
fun <T> ObservableSet<T>.setAll(items: Collection<T>) {
    // Retaining before adding means elements present both before and after are never removed and
    // re-added, so listeners only see real differences.
    val wanted = items.toSet()
    retainAll(wanted)
    addAll(wanted)
}

/**
 * True while op holds for every element of the set; an empty set gives true.
 */
fun <T> ObservableSet<T>.booleanBinding(op: (T) -> Boolean): BooleanBinding =
    Bindings.createBooleanBinding({ all(op) }, this)

/**
 * A set holding op applied to each element, kept up to date with this set.
 */
fun <T, R> ObservableSet<T>.mapObservable(op: (T) -> R): ObservableSet<R> {
    // Filled at once with the current mapping, since onChange only reports later changes.
    val mapped = FXCollections.observableSet<R>()
    mapped.addAll(map(op))
    // The whole set is remapped, not one element, because two elements can map to the same value.
    // With op = { it % 2 } on {1, 3}, removing 3 must keep 1.
    onChange { mapped.setAll(map(op)) }
    return mapped
}

/**
 * The set of items whose property, read through prop, satisfies the predicate. It follows both
 * changes to the list and changes to each item's property.
 */
fun <T, V> ObservableList<T>.filterOnProperty(prop: (T) -> ObservableValue<V>, predicate: (V) -> Boolean): ObservableSet<T> {
    // LinkedHashSet keeps matching items in the order they were first added.
    val result = FXCollections.observableSet<T>(LinkedHashSet())
    // Keyed by equality, so equal items share one listener. prop must return the same observable
    // for an item each time, or untrack cannot remove the listener.
    val listeners = HashMap<T, ChangeListener<V>>()
    fun track(item: T) {
        // Skipping known items keeps one listener per item when it is tracked again.
        if (listeners.containsKey(item)) return
        val observable = prop(item)
        val listener = ChangeListener<V> { _, _, value ->
            if (predicate(value)) result.add(item) else result.remove(item)
        }
        observable.addListener(listener)
        listeners[item] = listener
        // The current value is checked here, because the listener only fires on later changes.
        if (predicate(observable.value)) result.add(item)
    }
    fun untrack(item: T) {
        listeners.remove(item)?.let { prop(item).removeListener(it) }
        result.remove(item)
    }
    forEach(::track)
    addListener(ListChangeListener { change ->
        while (change.next()) {
            // Removals run before additions, so a replaced item ends up tracked.
            change.removed.forEach(::untrack)
            change.addedSubList.forEach(::track)
        }
        // An item can stay in the list while an equal one is removed, so it is followed again.
        forEach(::track)
    })
    return result
}

/**
 * A copy of this list that follows every later change of it.
 */
fun <T> ObservableList<T>.copyAndSync(): ObservableList<T> {
    // The copy starts with the current elements.
    val copy = FXCollections.observableArrayList(this)
    // Each change replaces the whole copy, so its listeners see a full replacement instead of the
    // original added and removed ranges.
    addListener(ListChangeListener { copy.setAll(this) })
    return copy
}

/**
 * The observable value behind a property of an item: the property itself when it holds an
 * observable, or the observable it is delegated to (`var x by xProperty`).
 */
private fun <T> KProperty1<T, *>.observableOf(item: T): ObservableValue<*>? {
    (get(item) as? ObservableValue<*>)?.let { return it }
    // getDelegate cannot read a private delegate unless accessibility is turned on. A property
    // with no delegate gives null, which watchItemProp skips.
    isAccessible = true
    return getDelegate(item) as? ObservableValue<*>
}

/**
 * Calls op with the item each time one of the given properties of an item of this list changes,
 * including items added later.
 */
fun <T> ObservableList<T>.watchItemProp(vararg props: KProperty1<T, *>, op: (T) -> Unit) {
    // Keeps the exact observable-listener pairs of each item, so untrack removes exactly what
    // track added.
    val listeners = HashMap<T, List<Pair<ObservableValue<*>, ChangeListener<Any?>>>>()
    fun track(item: T) {
        if (listeners.containsKey(item)) return
        // Properties that are neither observable nor delegated to one are skipped without any
        // error.
        listeners[item] = props.mapNotNull { p ->
            p.observableOf(item)?.let { observable ->
                val listener = ChangeListener<Any?> { _, _, _ -> op(item) }
                @Suppress("UNCHECKED_CAST")
                (observable as ObservableValue<Any?>).addListener(listener)
                observable to listener
            }
        }
    }
    fun untrack(item: T) {
        @Suppress("UNCHECKED_CAST")
        listeners.remove(item)?.forEach { (observable, listener) -> (observable as ObservableValue<Any?>).removeListener(listener) }
    }
    forEach(::track)
    addListener(ListChangeListener { change ->
        while (change.next()) {
            change.removed.forEach(::untrack)
            change.addedSubList.forEach(::track)
        }
        // Re-tracks items that stay in the list after an equal item was removed.
        forEach(::track)
    })
}

/**
 * Calls op when the list changes and when one of the given properties of one of its items changes.
 */
fun <T> ObservableList<T>.watch(vararg props: KProperty1<T, *>, op: () -> Unit) {
    // Registered before the list listener below, so items added by a change are already tracked
    // when op runs.
    watchItemProp(*props) { op() }
    // Called once per list change, however many items it touches.
    addListener(ListChangeListener { op() })
}

/**
 * Sets a "select all" checkbox from the items: checked when every item is selected, unchecked
 * when none is (or there are no items), indeterminate otherwise.
 */
fun <T> CheckBox.sync(items: List<T>, isSelected: (T) -> Boolean) {
    // E.g. 2 of 5 selected gives indeterminate and unchecked, 5 of 5 gives checked, and an empty
    // list gives neither.
    val selected = items.count(isSelected)
    isIndeterminate = selected in 1 until items.size
    this.isSelected = items.isNotEmpty() && selected == items.size
}

/**
 * Marks this list property dirty in its view model while one of the sub-models is dirty, so
 * edits made in the sub-models count as changes of the list.
 */
fun <T, M : ViewModel> ObservableValue<ObservableList<T>>.syncListDirtiness(models: ObservableList<M>) {
    // Used as the key into ViewModel.propertyToViewModel. A property that no view model registered
    // gives null, and nothing is marked.
    val listProperty = this
    // This only marks the list dirty. It never marks it clean when the sub-models become clean
    // again.
    val check = {
        if (models.any { it.isDirty }) ViewModel.propertyToViewModel[listProperty]?.markDirty(listProperty)
    }
    // Prevents a second listener when a model is added again. A removed model keeps its listener,
    // but check looks only at the models still in the list.
    val tracked = HashSet<M>()
    fun track(model: M) {
        if (tracked.add(model)) model.dirtyStateProperty().addListener { _, _, _ -> check() }
    }
    models.forEach(::track)
    models.addListener(ListChangeListener { change ->
        while (change.next()) change.addedSubList.forEach(::track)
        // Also runs after each list change, so adding a model that is already dirty marks the list
        // at once.
        check()
    })
}
