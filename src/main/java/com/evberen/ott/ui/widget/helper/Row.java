/*
 * Identifies a browse row by a numeric id, a header and a tag. When no id is passed, the id is
 * taken from the header.
 */
package com.evberen.ott.ui.widget.helper;

/**
 * A row of the browse screens: an id, an optional {@link HeaderItem} and a tag.
 */
public class Row {

    /**
     * -1 means no id. The no-argument constructor keeps it, and a null header produces it.
     */
    private long mId = -1;
    private HeaderItem mHeaderItem;
    private String mTag;

    public Row(long id, HeaderItem headerItem) {
        mId = id;
        mHeaderItem = headerItem;
    }

    public Row(HeaderItem headerItem) {
        // Example: a header whose id is 7 gives row id 7, and a null header gives -1.
        this(headerItem == null ? -1 : headerItem.getId(), headerItem);
    }

    public Row(String tag, HeaderItem headerItem) {
        this(headerItem);
        mTag = tag;
    }

    public Row() {
    }

    public final HeaderItem getHeaderItem() {
        return mHeaderItem;
    }

    public final long getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }
}
