/*
 * A plain holder whose getters return what the setters stored; until they are set the flags are
 * false and the texts null. Nothing here keeps basic and noPlan from both being true, so readers
 * must decide which one wins.
 */
package com.evberen.ott.model;

/** The user's plan as the empty-page banner shows it: basic, none, and the texts to show. */
public class Package {

    private boolean basic;
    private boolean noPlan;
    private String titleText;
    private String subTitleText;
    private String buttonText;

    public boolean isBasic() {
        return basic;
    }

    public void setBasic(boolean basic) {
        this.basic = basic;
    }

    public boolean isNoPlan() {
        return noPlan;
    }

    public void setNoPlan(boolean noPlan) {
        this.noPlan = noPlan;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
