package com.wj.ktutils.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * A SQLiteOpenHelper whose database is opened once and shared; [use] runs a block on it.
 */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private var db: SQLiteDatabase? = null
    private var openCount = 0

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        openCount++
        return db?.takeIf { it.isOpen } ?: writableDatabase.also { db = it }
    }

    @Synchronized
    private fun closeDatabase() {
        // The database stays open while another use block still runs.
        if (--openCount == 0) {
            db?.close()
            db = null
        }
    }

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }
}

/** A column type, with its modifiers after it. */
class SqlType(private val text: String) {
    operator fun plus(other: SqlType) = SqlType("$text $other")
    override fun toString() = text
}

val TEXT = SqlType("TEXT")
val INTEGER = SqlType("INTEGER")
val PRIMARY_KEY = SqlType("PRIMARY KEY")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    val cols = columns.joinToString(", ") { "`${it.first}` ${it.second}" }
    execSQL("CREATE TABLE $ifNot`$tableName`($cols);")
}

private fun values(pairs: Array<out Pair<String, Any?>>) = ContentValues().apply {
    for ((k, v) in pairs) {
        when (v) {
            null -> putNull(k)
            is Boolean -> put(k, if (v) 1 else 0)
            is Int -> put(k, v)
            is Long -> put(k, v)
            is Short -> put(k, v)
            is Byte -> put(k, v)
            is Float -> put(k, v)
            is Double -> put(k, v)
            is ByteArray -> put(k, v)
            else -> put(k, v.toString())
        }
    }
}

/** Inserts a row; the row id, or -1 on failure. */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values(values))

/** Inserts a row, replacing one with the same key; the row id, or -1 on failure. */
fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long =
    replace(tableName, null, values(values))

/** Deletes the rows [whereClause] matches (all rows for ""); the count deleted. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = ""): Int =
    delete(tableName, whereClause.ifEmpty { null }, null)

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

class SelectQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var selection: String? = null
    private var orderBy: String? = null
    private var limit: String? = null

    fun whereArgs(select: String): SelectQueryBuilder {
        selection = select
        return this
    }

    fun orderBy(value: String): SelectQueryBuilder {
        orderBy = value
        return this
    }

    fun limit(offset: Int, count: Int): SelectQueryBuilder {
        limit = "$offset, $count"
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(tableName, if (columns.isEmpty()) null else columns, selection, null, null, null, orderBy, limit)
        return cursor.use { it.f() }
    }
}

/** Builds one object from a row given as column name to value. */
interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

/** Every row of the cursor, each through [parser]. */
fun <T> Cursor.parseList(parser: MapRowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) {
        val row = HashMap<String, Any?>()
        for (i in 0 until columnCount) {
            row[getColumnName(i)] = when (getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_STRING -> getString(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> null
            }
        }
        list.add(parser.parseRow(row))
    }
    return list
}

@JvmName("parseListOf")
fun <T> parseList(cursor: Cursor, parser: MapRowParser<T>): List<T> = cursor.parseList(parser)
