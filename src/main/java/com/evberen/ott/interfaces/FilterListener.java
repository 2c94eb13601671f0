/*
 * Callback that hands over a query string together with a list of Category filters.
 */
package com.evberen.ott.interfaces;

import com.evberen.ott.model.Category;

import java.util.List;

public interface FilterListener {
    void onSetData(String query1, List<Category> listFilter);
}
