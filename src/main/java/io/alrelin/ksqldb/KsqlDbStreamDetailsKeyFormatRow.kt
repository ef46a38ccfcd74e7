package io.alrelin.ksqldb
