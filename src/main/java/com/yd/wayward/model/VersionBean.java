/*
 * Holds the version-check reply: a result code plus the version index, version name, the IsMust
 * flag and the download address, all read-only. isIsMust is the boolean getter name for a field
 * called IsMust.
 */
package com.yd.wayward.model;

/**
 * 版本信息
 */
public class VersionBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int VersionIndex;
        private String VersionName;
        private boolean IsMust;
        private String DownloadLink;

        public int getVersionIndex() {
            return VersionIndex;
        }

        public String getVersionName() {
            return VersionName;
        }

        public boolean isIsMust() {
            return IsMust;
        }

        public String getDownloadLink() {
            return DownloadLink;
        }
    }
}
