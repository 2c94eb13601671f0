package com.evberen.ott.ui.widget.helper;

import java.util.List;

/**
 * A row of media items.
 */

public class ListRowWithControls extends RowWithControls {

    private List mList;
    /**
     * Only the tag constructor sets this. Rows built any other way report an empty, non-null tag.
     */
    private String tag = "";

    public ListRowWithControls(long id, HeaderItemWithControls header, List list) {
        super(id, header);
        mList = list;
        verify();
    }

    public ListRowWithControls(HeaderItemWithControls header, List list) {
        super(header);
        mList = list;
        verify();
    }
    public ListRowWithControls(String tag, HeaderItemWithControls header, List list) {
        super(tag, header);
        mList = list;
        // Kept here as well as in the superclass, because the final getTag() below returns only
        // this field.
        this.tag = tag;
        verify();
    }

    /**
     * Constructor for a ListRowWithControls without a {@link HeaderItemWithControls}.
     *
     * @param list The List of items for this row
     */
    public ListRowWithControls(List list) {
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


    private void verify() {
        if (mList == null) {
            throw new IllegalArgumentException("List cannot be null");
        }
    }

    @Override
    public final String getTag(){
        return tag;
    }

    /**
     * Starts at 0 and is only stored. Nothing here checks it against the list size.
     */
    private int selectedIndex = 0;
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
