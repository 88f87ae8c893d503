/*
 * Numbered items of the sweet section, wrapped by SweetContentGroup.
 */
package com.dratevan.dev.ui.find;

import java.util.List;

public class SweetContentList extends IndexedContentList {
    public SweetContentList(List<IndexedContent> items) {
        super(items);
    }
}
