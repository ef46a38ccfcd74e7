package io.alrelin.ksqldb

/**
 * Empty placeholder class; it declares no members or behaviour.
 */
class KsqlDbController
