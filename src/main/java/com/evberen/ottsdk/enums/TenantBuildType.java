/*
 * Identifies a tenant together with its build stage by a three-digit code string returned from
 * getValue; MainActivity passes MOBITEL_BETA, code 112.
 */
package com.evberen.ottsdk.enums;

/*
Enum class consisting tenants + build type (LIVE, BETA, UAT, Master)
 */
public enum TenantBuildType {
    /**
     * Codes are strings so leading zeros survive, for example "007", which parsed as an int would
     * give 7. Each tenant's codes fall in one block of ten, but the order of stages inside a block
     * varies: SEVENSTAR_UAT is 051 before SEVENSTAR_BETA at 053, and BSNL_BETA is 300 before
     * BSNL_LIVE at 301.
     */
    EDUCATIONAL_LIVE("007"),
    EDUCATIONAL_BETA("009"),

    VIUSASA_LIVE("010"),
    VIUSASA_BETA("011"),
    VIUSASA_UAT("012"),
    VIUSASA_MASTER("013"),

    TSAT_LIVE("020"),
    TSAT_BETA("021"),
    TSAT_BETA_76("022"),
    TSAT_BETA_73("023"),

    AASTHA_LIVE("030"),
    AASTHA_BETA("031"),
    AASTHA_UAT("032"),
    AASTHA_MASTER("033"),

    VIEWLIST_LIVE("040"),
    VIEWLIST_BETA("041"),
    VIEWLIST_UAT("042"),
    VIEWLIST_MASTER("043"),

    SEVENSTAR_LIVE("050"),
    SEVENSTAR_UAT("051"),
    SEVENSTAR_MASTER("052"),
    SEVENSTAR_BETA("053"),

    DIALOG_LIVE("060"),
    DIALOG_BETA("061"),

    TELEUP_BRAZIL_LIVE("070"),
    TELEUP_BRAZIL_UAT("071"),
    TELEUP_BRAZIL_BETA("072"),

    LYNKTELECOM_LIVE("080"),
    LYNKTELECOM_BETA("081"),
    LYNKTELECOM_UAT("082"),

    CINESOFTMEDIA_LIVE("090"),
    CINESOFTMEDIA_BETA("091"),
    CINESOFTMEDIA_UAT("092"),

    USTVNOW_LIVE("100"),
    USTVNOW_BETA("101"),
    USTVNOW_UAT("102"),

    MOBITEL_LIVE("110"),
    MOBITEL_UAT("111"),
    MOBITEL_BETA("112"),

    FRNDLYTV_LIVE("210"),
    FRNDLYTV_BETA("212"),
    FRNDLYTV_BETA2("213"),
    FRNDLYTV_UAT("214"),

    BSNL_BETA("300"),
    BSNL_LIVE("301"),

    AIRTEL_LANKA_BETA("400");

    String value = "";

    TenantBuildType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
