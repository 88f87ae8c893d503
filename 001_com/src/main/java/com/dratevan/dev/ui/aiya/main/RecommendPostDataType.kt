/*
 * Models the rows of a recommended-post list as a closed set of kinds that a diffing list can
 * compare: a search row, a Post wrapping an AiyaPost, a Topic wrapping a TopicModel, and a spacing
 * row. Each kind supplies a diffIdentifier and a diff against another item. Only Post takes both
 * values from its wrapped post.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.recyclerview.Diffable
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaPostDiffItem
import com.dratevan.dev.persistence.model.TopicModel

sealed class RecommendPostDataType : Diffable<RecommendPostDataType, AiyaPostDiffItem> {
    object Search : RecommendPostDataType() {
        override fun diff(other: RecommendPostDataType): List<AiyaPostDiffItem> = emptyList()
        override val diffIdentifier: String
            get() = "search"
    }

    data class Post(val post: AiyaPost) : RecommendPostDataType(), ModelContainer<AiyaPost> {
        override fun provideModel(): AiyaPost = post

        /**
         * Compared with any other kind, a Post yields an empty diff list.
         */
        override fun diff(other: RecommendPostDataType): List<AiyaPostDiffItem> = if (other is Post) {
            post.diff(other.post)
        } else {
            emptyList()
        }

        override val diffIdentifier: String
            get() = post.diffIdentifier
    }

    data class Topic(val topic: TopicModel) : RecommendPostDataType(), ModelContainer<TopicModel> {
        override fun diff(other: RecommendPostDataType): List<AiyaPostDiffItem> = emptyList()

        /**
         * Every Topic returns this same fixed identifier, whatever its wrapped topic.
         */
        override val diffIdentifier: String
            get() = "topic"

        override fun provideModel(): TopicModel = topic
    }

    object Spacing : RecommendPostDataType() {
        override fun diff(other: RecommendPostDataType): List<AiyaPostDiffItem> = emptyList()
        override val diffIdentifier: String
            get() = "spacing"
    }
}
