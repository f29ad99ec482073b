/*
 * Integration tests against a PostgreSQL database. The pets table is rebuilt once before all
 * tests. The tests then check reading it through DataFrame.readPostgreSQL, getTableColumns and
 * queryTableDynamically, and check that table names carrying extra SQL are rejected.
 */
package org.dralavio.postgresql

import org.dralavio.dataframe.DataFrame
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test

class ReadPostgreSQLTest {
    companion object {
        const val URL = "jdbc:postgresql://localhost:5432/test"

        @BeforeClass
        @JvmStatic
        fun createTable() {
            Database.connect(URL, user = "postgres")
            transaction {
                // Dropping first lets every run start from the same two rows; the NULL name checks
                // that null comes back as null.
                exec("DROP TABLE IF EXISTS pets; CREATE TABLE pets (id int, name text); INSERT INTO pets VALUES (1, 'Rex'), (2, NULL)")
            }
        }
    }

    @Test
    fun readPostgreSQL() {
        val frame = DataFrame.readPostgreSQL(URL, "SELECT * FROM pets ORDER BY id", "postgres")
        assertEquals(listOf("id", "name"), frame.columns)
        // Keys follow result order from ORDER BY id, starting at 0.
        assertEquals(mapOf(0 to listOf(1, "Rex"), 1 to listOf(2, null)), frame.rows)
    }

    @Test
    fun getTableColumns() = assertEquals(listOf("id", "name"), getTableColumns("pets"))

    @Test
    fun queryTableDynamically() {
        val rows = listOf(mapOf("id" to 1, "name" to "Rex"), mapOf("id" to 2, "name" to null))
        // A schema-qualified name is expected to work.
        assertEquals(rows, queryTableDynamically("public.pets"))
    }

    @Test
    fun refusesBadTableName() {
        // Both helpers must throw IllegalArgumentException for a name with an appended statement.
        assertThrows(IllegalArgumentException::class.java) { getTableColumns("pets; DROP TABLE pets") }
        assertThrows(IllegalArgumentException::class.java) { queryTableDynamically("pets; DROP TABLE pets") }
    }
}
