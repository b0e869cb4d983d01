/*
 * Opens the named SQLite database, whose single events table stores a backend name, payload and
 * timestamp per row.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import eventstore.SchemaHelper

class EventsDatabase(version: Int, context: Context, name: String) : SQLiteOpenHelper(context, name, null, version), SchemaHelper {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, payload BLOB, timestamp_ms INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops every stored event and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
