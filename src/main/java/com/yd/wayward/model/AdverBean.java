/*
 * Read-only shape of an ad list reply: a result code and a list of DataBean entries. Each entry
 * has a face image, link, title, description and agreement type, and no field has a setter.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 广告列表
 */
public class AdverBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String FaceImage;
        private String Link;
        private String Title;
        private String Describe;
        /**
         * A plain int; this class attaches no meaning to its values.
         */
        private int AgreementType;

        public String getFaceImage() {
            return FaceImage;
        }

        public String getLink() {
            return Link;
        }

        public String getTitle() {
            return Title;
        }

        public String getDescribe() {
            return Describe;
        }

        public int getAgreementType() {
            return AgreementType;
        }
    }
}
