/*
 * Holds one decoded chat-socket message, filled by field name from the JSON and read through
 * getters only.
 */
package com.seltavio.xueweiyi.zhibo.msg;

/**
 * A chat-socket message: {"type", "from":{"tags", "info":{"name"}}, "data":{"content"}}.
 */
public class WSReceiveBean {
    private String type;
    /**
     * Any object absent from the JSON stays null here, so callers check from, info and data before
     * reaching their fields.
     */
    private FromBean from;
    private DataBean data;

    public String getType() {
        return type;
    }

    public FromBean getFrom() {
        return from;
    }

    public DataBean getData() {
        return data;
    }

    public static class FromBean {
        private String tags;
        private InfoBean info;

        public String getTags() {
            return tags;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
