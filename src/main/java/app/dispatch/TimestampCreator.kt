/*
 * Rebuilds a Timestamp from a parcel by reading a long and then an int, so the parcel must hold
 * them in that order; newArray returns an array of nulls.
 */
package app.dispatch

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

/** The [Parcelable.Creator] for [Timestamp]. */
class TimestampCreator : Parcelable.Creator<Timestamp> {
    override fun createFromParcel(source: Parcel): Timestamp {
        return Timestamp(source.readLong(), source.readInt())
    }

    override fun newArray(size: Int): Array<Timestamp?> {
        return arrayOfNulls(size)
    }
}
