/*
 * Gson decodes one page answer into these fields. Any of them, error included, may be null when
 * the JSON leaves it out, so a caller checks getError() alongside the data. PageButtons is the
 * only mutable part: setIsFavourite changes the favourite flag on the decoded object in place.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the catalogue: its info, its panes (sections or content), banners, tabs, and the
 * state of its buttons for the signed-in user.
 */
public class ContentPage {

    @SerializedName("info")
    @Expose
    private PageInfo pageInfo;
    @SerializedName("data")
    @Expose
    private List<PageData> pageData;
    @SerializedName("banners")
    @Expose
    private List<Banner> banners;
    @SerializedName("tabsInfo")
    @Expose
    private TabsInfo tabsInfo;
    @SerializedName("pageButtons")
    @Expose
    private PageButtons pageButtons;
    /**
     * This resolves to this package's Error, not java.lang.Error, because a class in the same
     * package takes precedence over java.lang.
     */
    @SerializedName("error")
    @Expose
    private Error error;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public TabsInfo getTabsInfo() {
        return tabsInfo;
    }

    public PageButtons getPageButtons() {
        return pageButtons;
    }

    public Error getError() {
        return error;
    }

    public static class PageButtons {

        /**
         * A Boolean, not boolean, so null means the answer said nothing, which is distinct from
         * false.
         */
        @SerializedName("isFavourite")
        @Expose
        private Boolean isFavourite;

        public Boolean getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(Boolean isFavourite) {
            this.isFavourite = isFavourite;
        }
    }
}
