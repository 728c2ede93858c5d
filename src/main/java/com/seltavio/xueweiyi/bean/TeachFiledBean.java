/*
 * Teaching-field option with an id, a name and a checked flag for the choice on screen; the client
 * can set every field.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 授课领域。checked is the selection on screen.
 */
public class TeachFiledBean {
    private int id;
    private String name;
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
