package io.alrelin

// convenient data class to manage nullable objects
data class NonNullWrapper<T>(val value: T?)
