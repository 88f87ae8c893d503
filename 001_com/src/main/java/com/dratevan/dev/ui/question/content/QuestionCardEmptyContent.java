package com.dratevan.dev.ui.question.content;

/**
 * 提问答案空内容
 */
public class QuestionCardEmptyContent {
}
