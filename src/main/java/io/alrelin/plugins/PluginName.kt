/*
 * Typed wrapper for a plugin name, mostly unboxed to String at runtime.
 */
package io.alrelin.plugins

@JvmInline
value class PluginName(val value: String)
