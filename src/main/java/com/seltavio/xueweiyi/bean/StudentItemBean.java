/*
 * Gson model of a student row with id, name and avatar image, plus a checked flag the screen
 * toggles; name and image can be replaced after parsing.
 */
package com.seltavio.xueweiyi.bean;

import java.io.Serializable;

/**
 * 学生。checked is the selection on screen; lists of these are passed between screens as
 * Serializable.
 */
public class StudentItemBean implements Serializable {
    /**
     * Kept fixed, so that Java serialization of lists passed between screens keeps matching this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String image;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
