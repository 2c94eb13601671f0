/*
 * Pairs page kinds with lowercase string keys and resolves a key back to its constant through a
 * map filled once when the enum class initializes.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PageType {
    Content("content"),
    Details("details"),
    List("list"),
    Player("player"),
    Section("section"),
    Error("error");;

    private static Map<String, PageType> map = new HashMap<>();
    static {
        for (PageType pageType : PageType.values()) {
            map.put(pageType.getValue(), pageType);
        }
    }

    String value;

    PageType(String pageType) {
        value = pageType;
    }

    /**
     * Exact, case-sensitive lookup: getType("Player") returns null, and so does getType(null).
     */
    public static PageType getType(String type) {
        return map.get(type);
    }

    public String getValue() {
        return value;
    }
}
