/*
 * Gson model of a three-level region tree: each province holds its cities in child, and each city
 * holds its areas in its own child list; ids are kept as strings.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 省，with its cities and their areas, as read from assets/pca.json.
 */
public class ProvinceBean {
    private String id;
    private String name;
    /**
     * Named child on each level to match the JSON key; it is null when the JSON has no child
     * entry.
     */
    private List<CityBean> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChild() {
        return child;
    }

    //市
    public static class CityBean {
        private String id;
        private String name;
        private List<AreaBean> child;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AreaBean> getChild() {
            return child;
        }
    }

    //区
    public static class AreaBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
