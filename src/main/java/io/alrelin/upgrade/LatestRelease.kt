/*
 * Wraps a release's version string in its own type, which the JVM stores as the bare String.
 */
package io.alrelin.upgrade

@JvmInline
value class LatestRelease(val version: String)
