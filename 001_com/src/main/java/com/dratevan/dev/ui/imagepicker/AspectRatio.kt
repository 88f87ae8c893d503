/*
 * Stores a width-to-height ratio as two integers. It can be sent through a Parcel. from reduces a
 * double to a small fraction using continued-fraction convergents, with numerator and denominator
 * limited to 256. It also clamps any ratio outside the range 1:256 to 256:1.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

data class AspectRatio(
    val x: Int,
    val y: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    companion object {
        @JvmField
        val UNIT_ASPECT_RATIO = AspectRatio(1, 1);

        /**
         * Reads the system display size once, when the companion is initialised.
         */
        @JvmField
        val SCREEN_ASPECT_RATION = AspectRatio(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels);

        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = AspectRatioCreator()

        // Approximates the input by a continued fraction whose numerator and denominator stay within 256
        @JvmStatic
        fun from(input: Double): AspectRatio {
            // Worked example for 1.5: num=1, rest=0.5. The first step gives term 2, so the next
            // fraction is 3/2. After that rest is 0, the inverse is infinite, toInt saturates
            // above 256, and the loop breaks, returning 3:2.
            var num = Math.floor(input).toInt()
            var rest = input - num.toDouble()

            var prevNum = 1
            var den = 1
            var prevDen = 0

            do {
                val inverse = 1.0 / rest
                val term = Math.floor(inverse)
                val nextDen = (term * den.toDouble() + prevDen.toDouble()).toInt()
                val nextNum = (term * num.toDouble() + prevNum.toDouble()).toInt()
                // The loop stops before accepting a convergent with either part above 256. The
                // last accepted convergent is kept.
                if (nextNum > 256 || nextDen > 256) break

                rest = inverse - term

                prevNum = num
                num = nextNum

                prevDen = den
                den = nextDen
            } while (true)

            val ratio = num.toDouble() / den.toDouble()
            // Worked examples: 1000.0 stays at 1000/1 and is clamped to 256:1. 0.001 keeps 0/1 and
            // becomes 1:256.
            if (ratio > 256.0) {
                num = 256
                den = 1
            } else if (ratio < 1.0 / 256.0) {
                num = 1
                den = 256
            }

            return AspectRatio(num, den)
        }
    }

    class AspectRatioCreator : Parcelable.Creator<AspectRatio> {
        override fun createFromParcel(parcel: Parcel): AspectRatio {
            return AspectRatio(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<AspectRatio?> {
            return arrayOfNulls(size)
        }
    }

}
