/*
 * Groups a student's parent contact: a name, a phone string and the chosen relation. The nested
 * relation type pairs a numeric id with a display name and a checked flag, so several relation
 * entries can each carry their own selection state. All references start null until set.
 */
package com.seltavio.xueweiyi.bean;

public class StuContactInfoBean {
    private String parentsName;
    private String parentsPhone;
    private StuParentsRelationBean parentsRelationBean;

    public String getParentsName() {
        return parentsName;
    }

    public void setParentsName(String parentsName) {
        this.parentsName = parentsName;
    }

    public String getParentsPhone() {
        return parentsPhone;
    }

    public void setParentsPhone(String parentsPhone) {
        this.parentsPhone = parentsPhone;
    }

    public StuParentsRelationBean getParentsRelationBean() {
        return parentsRelationBean;
    }

    public void setParentsRelationBean(StuParentsRelationBean parentsRelationBean) {
        this.parentsRelationBean = parentsRelationBean;
    }

    /**
     * Being static and nested, this type can be created without an enclosing StuContactInfoBean;
     * checked defaults to false and the id to 0 until assigned.
     */
    public static class StuParentsRelationBean{
        private int parentsRelationId;
        private String parentsRelationName;
        private boolean checked;

        public int getParentsRelationId() {
            return parentsRelationId;
        }

        public void setParentsRelationId(int parentsRelationId) {
            this.parentsRelationId = parentsRelationId;
        }

        public String getParentsRelationName() {
            return parentsRelationName;
        }

        public void setParentsRelationName(String parentsRelationName) {
            this.parentsRelationName = parentsRelationName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
