// Stand-in for Rongcloud IM's io.rong.common.ParcelUtils (no registry serves the SDK): writes and reads one
// nullable value at a time, a presence flag before each value.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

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

    public static String readFromParcel(Parcel in) {
        return present(in) ? in.readString() : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return present(in) ? in.<T>readParcelable(type.getClassLoader()) : null;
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
