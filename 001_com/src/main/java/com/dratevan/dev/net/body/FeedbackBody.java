package com.dratevan.dev.net.body;

public class FeedbackBody extends BaseBody {
}
