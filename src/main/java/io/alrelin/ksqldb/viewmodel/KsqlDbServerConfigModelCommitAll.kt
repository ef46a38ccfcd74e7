package io.alrelin.ksqldb.viewmodel

// No-op callback run after committing all fields
val KsqlDbServerConfigModelCommitAll = {}
