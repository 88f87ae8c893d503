/*
 * Numbered items of the regular section, wrapped by RegularContentGroup.
 */
package com.dratevan.dev.ui.find;

import java.util.List;

public class RegularContentList extends IndexedContentList {
    public RegularContentList(List<IndexedContent> items) {
        super(items);
    }
}
