/*
 * Wraps the rows of another user's profile (the profile header, each post and an empty
 * placeholder) in one sealed type so they can be compared through diffIdentifier and diff. Each
 * row hands out its model through provideModel, and diff reports field changes only when both rows
 * are the same subclass.
 */
package com.dratevan.dev.ui.aiya.info.other

import android.os.Parcelable
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.recyclerview.Diffable
import com.dratevan.dev.persistence.model.AiyaEmpty
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaPostDiffItem
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.persistence.model.AiyaUserInfoDiffItem

sealed class OtherProfileDataType: Diffable<OtherProfileDataType, Parcelable> {
    /**
     * This is the base fallback that reports no changes, and Empty keeps it, so an Empty row never
     * reports changes.
     */
    override fun diff(other: OtherProfileDataType): List<Parcelable> {
        return emptyList()
    }

    data class ProfileItem(val info: AiyaUserInfo) : OtherProfileDataType(), ModelContainer<AiyaUserInfo> {
        override val diffIdentifier: String
            get() = info.diffIdentifier

        override fun provideModel(): AiyaUserInfo = info

        /**
         * Comparing against a Post or Empty row yields an empty list rather than failing.
         */
        override fun diff(other: OtherProfileDataType): List<AiyaUserInfoDiffItem> {
            if (other is ProfileItem) {
                return info.diff(other.info)
            }

            return emptyList()
        }
    }

    data class Post(val post: AiyaPost): OtherProfileDataType(), ModelContainer<AiyaPost> {
        override val diffIdentifier: String
            get() = post.diffIdentifier

        override fun provideModel(): AiyaPost = post

        override fun diff(other: OtherProfileDataType): List<AiyaPostDiffItem> {
            if (other is Post) {
                return post.diff(other.post)
            }

            return emptyList()
        }
    }

    data class Empty(val empty: AiyaEmpty): OtherProfileDataType(), ModelContainer<AiyaEmpty> {
        /**
         * The identifier is fixed, so any two Empty rows count as the same item whatever AiyaEmpty
         * they wrap.
         */
        override val diffIdentifier: String
            get() = "empty"

        override fun provideModel(): AiyaEmpty = empty
    }
}
