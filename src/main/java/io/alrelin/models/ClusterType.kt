/*
 * Cluster kinds with lowercase labels; MANAGED's label differs from its name.
 */
package io.alrelin.models

enum class ClusterType(val label: String) {
    MANAGED("jumpstart"), LOCAL("local"), REMOTE("remote")
}
