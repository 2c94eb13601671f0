/*
 * A plain holder: each getter returns what its setter stored, id is 0 and the strings are null
 * until set, and no value is checked or derived from another. Callers fill it and read it field by
 * field.
 */
package com.evberen.ott.model;

/** One radio choice of an action-sheet form: what submitFormData sends when it is chosen. */
public class RecordBean {

    private int id;
    private String title;
    private String code;
    private String elementCode;
    private String value;
    private String targetPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The form code. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
