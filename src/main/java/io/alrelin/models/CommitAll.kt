package io.alrelin.models

// Default callback that does nothing.
val commitAll: () -> Unit = {}
