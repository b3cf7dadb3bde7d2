package app.db

import android.database.Cursor

import actions.Action

import events.EventRecord

import kotlin.jvm.internal.Lambda

// Copies one column of the current cursor row into the record; step selects the column.
class EventRecordBinder(
    private val record: EventRecord,
    private val cursor: Cursor,
    private val step: Int
) : Lambda<Any>(0), Action {
    override fun invoke(): Any {
        // Any step other than 0, 1 or 2, negatives included, writes event_result.
        when (step) {
            // The cursor must already be on a row; getColumnIndex returns -1 for a missing column.
            0 -> record.userId = cursor.getString(cursor.getColumnIndex("user_id"))
            1 -> record.sdkVersion = cursor.getString(cursor.getColumnIndex("sdk_version"))
            2 -> record.eventCode = cursor.getString(cursor.getColumnIndex("event_code"))
            else -> record.eventResult = cursor.getInt(cursor.getColumnIndex("event_result"))
        }
        return Unit
    }
}
