package com.dratevan.dev.net.body;

public class DeviceRequest {

    public static class DeviceBody extends BaseBody {
    }
}
