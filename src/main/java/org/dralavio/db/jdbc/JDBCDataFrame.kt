/*
 * Runs one SQL query when constructed and copies the whole result into memory, first the column
 * labels in order, then each row as a list keyed by its zero-based position.
 */
package org.dralavio.db.jdbc

import java.sql.DriverManager
import org.dralavio.dataframe.DataFrame

class JDBCDataFrame(
    driver: JDBCDatabaseDriver,
    url: String,
    query: String,
    username: String?,
    password: String?
) : DataFrame<Int, String, Any>() {
    override val columns = mutableListOf<String>()
    override val rows = mutableMapOf<Int, List<Any?>>()

    init {
        // Loads the driver class so DriverManager can find it; throws ClassNotFoundException if
        // absent.
        Class.forName(driver.driverClassName)
        // use closes the connection whether reading finishes or throws.
        DriverManager.getConnection(url, username, password).use { connection ->
            val resultSet = connection.createStatement().executeQuery(query)
            for (i in 1..resultSet.metaData.columnCount) {
                columns.add(resultSet.metaData.getColumnLabel(i))
            }
            while (resultSet.next()) {
                // Taking rows.size before insertion yields keys 0, 1, 2 in order; getObject counts
                // columns from 1.
                rows[rows.size] = columns.indices.map { resultSet.getObject(it + 1) }
            }
        }
    }
}
