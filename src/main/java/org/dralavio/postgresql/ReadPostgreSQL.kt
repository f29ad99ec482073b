/*
 * Loads PostgreSQL data: the extension wraps a query in a JDBCDataFrame, while the two table
 * helpers check a table name against a pattern before splicing it into SQL inside an Exposed
 * transaction. queryTableDynamically first takes column names from getTableColumns, then turns
 * each row into a name-to-value map.
 */
package org.dralavio.postgresql

import org.jetbrains.exposed.sql.transactions.transaction
import org.dralavio.dataframe.DataFrame
import org.dralavio.db.jdbc.DatabaseDriverFactory
import org.dralavio.db.jdbc.JDBCDataFrame

fun DataFrame.Companion.readPostgreSQL(
    url: String,
    query: String,
    username: String? = null,
    password: String? = null
): DataFrame<Int, String, Any> {
   return JDBCDataFrame(DatabaseDriverFactory.get("PostGIS"),url,query,username,password)
}
/**
 * Accepts one to three dot-separated identifiers, so "public.roads" passes but "roads;x" fails.
 */
private val TABLE_NAME_PATTERN = Regex("[\\p{L}_][\\p{L}\\p{N}_$]*(\\.[\\p{L}_][\\p{L}\\p{N}_$]*){0,2}")

private fun requireTableName(tableName: String): String {
    // A mismatch throws IllegalArgumentException before any SQL runs.
    require(TABLE_NAME_PATTERN.matches(tableName)) { "Invalid table name: $tableName" }
    return tableName
}

fun getTableColumns(tableName: String): List<String> {
    val table = requireTableName(tableName)
    return transaction {
        val columns = mutableListOf<String>()
        // A single row is enough to obtain the column metadata
        val statement = connection.prepareStatement("SELECT * FROM $table LIMIT 1", false)
        val resultSet = statement.executeQuery()
        val metaData = resultSet.metaData
        // JDBC metadata columns are numbered from 1, so the range includes columnCount.
        for (i in 1..metaData.columnCount) {
            columns.add(metaData.getColumnName(i))
        }
        statement.closeIfPossible()
        columns
    }
}

fun queryTableDynamically(tableName: String): List<Map<String, Any?>> {
    val table = requireTableName(tableName)
    return transaction {
        val columns = getTableColumns(table)
        val query = "SELECT * FROM $table"
        val result = mutableListOf<Map<String, Any?>>()

        exec(query) { rs ->
            while (rs.next()) {
                // Duplicate column names collapse into a single map key.
                val row = columns.associateWith { rs.getObject(it) }
                result.add(row)
            }
        }
        result
    }
}
