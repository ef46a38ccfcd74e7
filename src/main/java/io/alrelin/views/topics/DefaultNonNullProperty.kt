package io.alrelin.views.topics

/**
 * Property reference handed to ColumnValueCallback for the default value column.
 */
internal val defaultNonNullProperty = ConfigKey::defaultNonNull
