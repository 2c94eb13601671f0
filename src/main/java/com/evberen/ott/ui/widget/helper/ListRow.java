package com.evberen.ott.ui.widget.helper;

import java.util.List;

/**
 * A row of media items.
 */

public class ListRow extends Row {

    /**
     * Never null once construction finishes, because verify() throws otherwise. An empty list is
     * accepted.
     */
    private List mList;

    /**
     * Both selections start at 0 and are only stored. Nothing here checks them against the list
     * size.
     */
    private int selectedIndex = 0;
    private int selectedId = 0;
    
    public ListRow(long id, HeaderItem header, List list) {
        super(id, header);
        mList = list;
        verify();
    }

    public ListRow(HeaderItem header, List list) {
        super(header);
        mList = list;
        verify();
    }
    public ListRow(String tag, HeaderItem header, List list) {
        super(tag, header);
        mList = list;
        verify();
    }

    /**
     * Constructor for a ListRow without a {@link HeaderItem}.
     *
     * @param list The List of items for this row
     */
    public ListRow(List list) {
        // Row's no-argument constructor runs implicitly, so this row has no header.
        mList = list;
        verify();
    }


    /**
     * Returns the List of items for this row of media items.
     *
     * @return The List of items for this row.
     */
    public final List getData() {
        return mList;
    }


    /**
     * Shared by every constructor and runs after the list is assigned.
     */
    private void verify() {
        if (mList == null) {
            throw new IllegalArgumentException("List cannot be null");
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
