// Stand-in for Rongcloud IM's io.rong.common.ParcelUtils (no registry serves the SDK): writes and reads one
// nullable value at a time, a presence flag before each value.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelUtils {
    private static boolean present(Parcel in) {
        return in.readInt() == 1;
    }

    private static void flag(Parcel out, Object value) {
        out.writeInt(value == null ? 0 : 1);
    }

    public static void writeToParcel(Parcel out, String value) {
        flag(out, value);
        if (value != null) out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Long value) {
        flag(out, value);
        if (value != null) out.writeLong(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        flag(out, value);
        if (value != null) out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, Double value) {
        flag(out, value);
        if (value != null) out.writeDouble(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        flag(out, value);
        if (value != null) out.writeParcelable(value, 0);
    }

    /** Any other value: a Parcelable as one, else as a java.io.Serializable. */
    public static void writeToParcel(Parcel out, Object value) {
        if (value == null || value instanceof Parcelable) {
            writeToParcel(out, (Parcelable) value);
        } else {
            flag(out, value);
            out.writeSerializable((Serializable) value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return present(in) ? in.readString() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T readFromParcel(Parcel in, Class<T> type) {
        if (!present(in)) return null;
        return Parcelable.class.isAssignableFrom(type)
                ? (T) in.readParcelable(type.getClassLoader()) : (T) in.readSerializable();
    }

    public static Long readLongFromParcel(Parcel in) {
        return present(in) ? in.readLong() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return present(in) ? in.readInt() : null;
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return present(in) ? in.readDouble() : null;
    }
}
