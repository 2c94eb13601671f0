/*
 * Lists plan actions with string keys, and getType turns a key back into its constant.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PlanActionType {
    REGISTER_WITH_PLAN("register_with_plan"),
    UPGRADE_PLAN("upgrade_plan"),
    CHANGE_PLAN("change_plan"),
    SUBSCRIBE_PLAN("subscribe_plan"),
    ;

    /**
     * Must stay above the static block so it exists when the loop fills it; the constants are
     * built before both, so values() is already complete.
     */
    private static Map<String, PlanActionType> map = new HashMap<>();
    static {
        for (PlanActionType planActionType : PlanActionType.values()) {
            map.put(planActionType.getValue(), planActionType);
        }
    }

    String value;

    PlanActionType(String pageType) {
        value = pageType;
    }

    public static PlanActionType getType(String type) {
        return map.get(type);
    }

    public String getValue() {
        return value;
    }
}
