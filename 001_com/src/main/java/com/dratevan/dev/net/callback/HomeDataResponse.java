package com.dratevan.dev.net.callback;

public class HomeDataResponse {
}
