/*
 * Base holder for a list of numbered content items, extended by the regular and sweet list types.
 */
package com.dratevan.dev.ui.find;

import java.util.List;

public class IndexedContentList {
    public List<IndexedContent> getItems() {
        return items;
    }

    private List<IndexedContent> items;

    public IndexedContentList(List<IndexedContent> items) {
        this.items = items;
    }
}
