/*
 * Makes an id and title pair Parcelable by writing the long and then the string.
 */
package ru.brararen.chgk.error

import android.os.Parcel
import android.os.Parcelable

class TitledId(val id: Long, val title: String): Parcelable{
    /**
     * Reads the fields in the same order that writeToParcel writes them, and changing one order
     * without the other corrupts the data.
     */
    private constructor(parcel: Parcel): this(parcel.readLong(), parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitledId> = object : Parcelable.Creator<TitledId> {
            override fun createFromParcel(source: Parcel): TitledId {
                return TitledId(source)
            }

            override fun newArray(size: Int): Array<TitledId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
