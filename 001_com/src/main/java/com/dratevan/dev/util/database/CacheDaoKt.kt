/*
 * Extension functions that keep string values in CacheDao under text names, with Gson turning
 * objects into JSON text. The typed get and set build on the string ones, which call getCache,
 * update and reset. The remaining helpers derive a fixed name for each input box, most with an id
 * appended, so post, comment, subcomment, chat and note drafts do not share an entry.
 */
@file:JvmName("CacheDaoKt")

package com.dratevan.dev.util.database

import com.google.gson.Gson

/***
 * 功能函数区
 */
fun CacheDao.get(name: String): String = getCache(name)?.value.orEmpty()

fun CacheDao.set(name: String, value: String) = update(CacheModel(name, value))

fun CacheDao.delete(name: String) = reset(name)

inline fun <reified T : Any> CacheDao.get(name: String): T? {
    // A missing entry comes back as an empty string, which Gson parses to null, so the result is
    // null rather than an exception.
    val json = get(name)
    return Gson().fromJson(json, T::class.java)
}

inline fun <reified T : Any> CacheDao.set(name: String, value: T?) {
    // A null value is stored as the text null rather than removing the entry.
    val json = Gson().toJson(value)
    set(name, json)
}

/**
 * 功能区 - 帖子输入框内容文本
 */
fun CacheDao.getAiyaCachedInputTextToPost(id: Int): String = get(getNameForAiyaCachedInputTextToPost(id))
fun CacheDao.updateAiyaCachedInputTextToPost(id: Int, text: String) = set(getNameForAiyaCachedInputTextToPost(id), text)
/**
 * For example, id 12 gives aiya-cache-input-text-post-12.
 */
private fun getNameForAiyaCachedInputTextToPost(id: Int): String = "aiya-cache-input-text-post-$id"

/**
 * 功能区 - 评论输入框内容文本
 */
fun CacheDao.getAiyaCachedInputTextToComment(id: Int): String = get(getNameForAiyaCachedInputTextToComment(id))
fun CacheDao.updateAiyaCachedInputTextToComment(id: Int, text: String) = set(getNameForAiyaCachedInputTextToComment(id), text)
private fun getNameForAiyaCachedInputTextToComment(id: Int): String = "aiya-cache-input-text-comment-$id"

/**
 * 功能区 - 子评论输入框内容文本
 */
fun CacheDao.getAiyaCachedInputTextToSubComment(id: Int): String = get(getNameForAiyaCachedInputTextToSubComment(id))
fun CacheDao.updateAiyaCachedInputTextToSubComment(id: Int, text: String) = set(getNameForAiyaCachedInputTextToSubComment(id), text)
private fun getNameForAiyaCachedInputTextToSubComment(id: Int): String = "aiya-cache-input-text-subcomment-$id"

/**
 * 功能区 - 聊天 输入框内容文本
 */
fun CacheDao.getChatCachedInputText(): String = get(getNameForChatCachedInputText())
fun CacheDao.updateChatCachedInputText(text: String) = set(getNameForChatCachedInputText(), text)
private fun getNameForChatCachedInputText(): String = "chat-cache-input-text"


/**
 * 功能区 - 便利贴 输入框
 */
fun CacheDao.getNoteCachedInputText(id: Int): String = get("${getNameForNoteCachedInputText()}-$id")
fun CacheDao.updateNoteCachedInputText(id: Int, text: String) = set("${getNameForNoteCachedInputText()}-$id", text)
private fun getNameForNoteCachedInputText(): String = "note-cache-input-text"
