/*
 * Enumerates the two connector kinds the wizard handles: source and sink.
 */
package io.alrelin.connect

enum class WizardConnectorKind { SOURCE, SINK }
