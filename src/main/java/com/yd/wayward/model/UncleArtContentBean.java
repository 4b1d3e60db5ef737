/*
 * Holds one post's detail reply: a result code plus a payload with author avatar and nickname,
 * rich-text body, video, type, image list, like count, like and save flags, and a list of likers.
 * Unlike the other reply holders, the like count, both flags and each liker's fields have setters.
 * That lets the object be changed in place, for example raising LikeCount and setting HasLike
 * after a like, without reloading it. A liker entry exposes only its avatar for reading; its user
 * ID and action time can be set but not read back here.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 囧事详情
 */
public class UncleArtContentBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String HeadImage;
        private String NickName;
        private String MainRichContent;
        private String MainVideo;
        private int Type;
        private int LikeCount;
        private boolean HasLike;
        private boolean HasSave;
        private List<String> MainImageList;
        private List<LikesBean> Likes;

        public int getID() {
            return ID;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public String getNickName() {
            return NickName;
        }

        public String getMainRichContent() {
            return MainRichContent;
        }

        public String getMainVideo() {
            return MainVideo;
        }

        public int getType() {
            return Type;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        /**
         * The setters don't keep LikeCount, HasLike and Likes in step; a caller that changes one
         * must update the others itself.
         */
        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public boolean isHasLike() {
            return HasLike;
        }

        public void setHasLike(boolean HasLike) {
            this.HasLike = HasLike;
        }

        public boolean isHasSave() {
            return HasSave;
        }

        public void setHasSave(boolean HasSave) {
            this.HasSave = HasSave;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }

        public List<LikesBean> getLikes() {
            return Likes;
        }

        public static class LikesBean {
            private String HeadImage;
            private int UserID;
            private String ActionDateTime;

            public String getHeadImage() {
                return HeadImage;
            }

            public void setHeadImage(String HeadImage) {
                this.HeadImage = HeadImage;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public void setActionDateTime(String ActionDateTime) {
                this.ActionDateTime = ActionDateTime;
            }
        }
    }
}
