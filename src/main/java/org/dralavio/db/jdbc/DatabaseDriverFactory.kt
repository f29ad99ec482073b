/*
 * Maps a driver name to its JDBC driver; an unknown name throws NoSuchElementException.
 */
package org.dralavio.db.jdbc

object DatabaseDriverFactory {
    private val drivers = mapOf("PostGIS" to JDBCDatabaseDriver("org.postgresql.Driver"))

    fun get(name: String) = drivers.getValue(name)
}
