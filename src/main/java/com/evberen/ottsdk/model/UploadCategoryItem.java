package com.evberen.ottsdk.model;

/** Answer model of MediaCatalogManager; no caller reads its members. */
public class UploadCategoryItem {
}
