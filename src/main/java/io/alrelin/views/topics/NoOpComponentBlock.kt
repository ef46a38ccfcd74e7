package io.alrelin.views.topics

import tornadofx.Component

// Default configuration block for find(): leaves the component untouched.
object NoOpComponentBlock : (Component) -> Unit {
    override fun invoke(component: Component) = Unit
}
