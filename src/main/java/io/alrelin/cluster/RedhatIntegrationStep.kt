/*
 * Wizard pages. The fragment starts at MODE_SELECTION, and each value selects its own bottom
 * button bar.
 */
package io.alrelin.cluster

enum class RedhatIntegrationStep {
  MODE_SELECTION,
  MANUAL_CLIENT_CONFIG_PAGE,
  MANUAL_CREATE_CONF,
  MANUAL_PASTE,
  AUTO_SERVICE_ACCOUNT,
  AUTO_ACLS
}
