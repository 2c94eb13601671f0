package com.evberen.ott.model;

/** A filter category handed from the filter dialog to its FilterListener; no caller reads its members. */
public class Category {
}
