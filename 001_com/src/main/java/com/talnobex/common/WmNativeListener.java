package com.talnobex.common;

import java.util.List;

public interface WmNativeListener {
    void onNativepresent(List<NativeWmResponse> ads);
}
