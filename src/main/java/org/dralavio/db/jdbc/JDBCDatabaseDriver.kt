/*
 * Holds the JDBC driver class name that JDBCDataFrame loads before connecting.
 */
package org.dralavio.db.jdbc

class JDBCDatabaseDriver(val driverClassName: String)
