package com.dratevan.dev.persistence.model

/** The list item of the topic search field; it holds no data. */
class SearchTopic
