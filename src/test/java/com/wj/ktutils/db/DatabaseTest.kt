/*
 * Exercises ManagedSQLiteOpenHelper and its query helpers on a one-table database. Helper creates
 * table t with a text primary key, RowParser maps each result row's column map to a Row, and the
 * test inserts, replaces, selects with ordering, a where clause and a limit, then deletes. Each
 * helper.use block runs its statements against the same test.db and returns the block's value.
 */
package com.wj.ktutils.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    class Row(val id: String, val name: String?, val times: Long?)

    object RowParser : MapRowParser<Row> {
        /**
         * id is the non-null key; times is read as Long?, matching the 6L and 1L the test expects.
         */
        override fun parseRow(columns: Map<String, Any?>) =
            Row(columns["id"] as String, columns["name"] as String?, columns["times"] as Long?)
    }

    class Helper : ManagedSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "test.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // id is a TEXT primary key, so a second insert with the same id fails.
            db.createTable("t", true, "id" to TEXT + PRIMARY_KEY, "name" to TEXT, "times" to INTEGER)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @Test
    fun insertReplaceSelectAndDeleteRows() {
        val helper = Helper()
        val rows = helper.use {
            insert("t", "id" to "a", "name" to "first", "times" to 1)
            insert("t", "id" to "b", "name" to "second", "times" to 5)
            // same key: insert fails, replace overwrites
            assertEquals(-1L, insert("t", "id" to "a", "name" to "again"))
            replace("t", "id" to "b", "name" to "second", "times" to 6)
            // Sorted by times descending, b at 6 comes before a at 1.
            select("t").orderBy("times desc").exec { parseList(RowParser) }
        }
        assertEquals(listOf("b" to 6L, "a" to 1L), rows.map { it.id to it.times })

        // The where text is a literal condition with no arguments; count is the result cursor's
        // row count, 1 for the row named first.
        val found = helper.use { select("t").whereArgs("name='first'").exec { count } }
        assertEquals(1, found)

        // limit(1, 1) skips one row and takes one: in times desc order that leaves a.
        val limited = helper.use { select("t").orderBy("times desc").limit(1, 1).exec { parseList(RowParser) } }
        assertEquals(listOf("a"), limited.map { it.id })

        helper.use {
            // delete returns the rows removed: one for id a, then one for the remaining b with no
            // condition.
            assertEquals(1, delete("t", "id='a'"))
            assertEquals(listOf("b"), select("t").exec { parseList(RowParser) }.map { it.id })
            assertEquals(1, delete("t"))
        }
        assertEquals(0, helper.use { select("t").exec { count } })
    }
}
