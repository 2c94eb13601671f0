/*
 * Same shape as Row, but the header is a HeaderItemWithControls. When no id is passed, the id
 * again comes from the header.
 */
package com.evberen.ott.ui.widget.helper;

/**
 * A row of the browse screens: an id, an optional {@link HeaderItemWithControls} (a header with
 * the section's controls) and a tag.
 */
public class RowWithControls {

    /**
     * -1 when no id is known: the no-argument constructor leaves it, and a null header yields it.
     */
    private long mId = -1;
    private HeaderItemWithControls mHeaderItemWithControls;
    private String mTag;

    public RowWithControls(long id, HeaderItemWithControls headerItem) {
        mId = id;
        mHeaderItemWithControls = headerItem;
    }

    public RowWithControls(HeaderItemWithControls headerItem) {
        this(headerItem == null ? -1 : headerItem.getId(), headerItem);
    }

    /**
     * Delegates to the header constructor first, so the id follows the header, and the tag is set
     * afterwards.
     */
    public RowWithControls(String tag, HeaderItemWithControls headerItem) {
        this(headerItem);
        mTag = tag;
    }

    public RowWithControls() {
    }

    public final HeaderItemWithControls getHeaderItem() {
        return mHeaderItemWithControls;
    }

    public final long getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }
}
