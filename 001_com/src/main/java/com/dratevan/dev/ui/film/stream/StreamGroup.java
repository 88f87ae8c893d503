/*
 * Holds one quality level of a film's streams: a position index, a numeric quality, a display
 * label and the list of stream infos. Each of these can be read and replaced through plain
 * accessors.
 */
package com.dratevan.dev.ui.film.stream;

import com.dratevan.dev.network.bean.CinemaInfo;

import java.util.List;

/**
 * 视频流集合
 */

public class StreamGroup {

    // 索引
    private int index;
    // 清晰度
    private int quality;
    // 清晰度标签
    private String label;
    // 视频流集合
    private List<CinemaInfo.StreamInfo> streams;

    /**
     * The given list is kept by reference, so later changes the caller makes to it show up through
     * getStreams.
     */
    public StreamGroup(int index, int quality, String label, List<CinemaInfo.StreamInfo> streamInfoList) {
        this.index = index;
        this.quality = quality;
        this.label = label;
        this.streams = streamInfoList;
    }

    public int getIndex() {
        return index;
    }

    public int getQuality() {
        return quality;
    }

    public String getLabel() {
        return label;
    }

    public List<CinemaInfo.StreamInfo> getStreams() {
        return streams;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStreams(List<CinemaInfo.StreamInfo> streams) {
        this.streams = streams;
    }


}
