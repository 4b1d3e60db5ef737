/*
 * Read-only holder for the reply to posting a comment on an article: a result code, plus a payload
 * with the article's new comment count, the new comment and a task-reward result. The nested
 * classes follow that reply's shape level by level, so a value is reached through a chain of
 * getters, e.g. getData().getRTASK().getData().getDic_Wallet_Gain().getCT402(). No field has a
 * setter and nothing in the class assigns them, so every value comes from whatever builds the
 * object. Until then, int fields stay 0 and object fields stay null.
 */
package com.yd.wayward.model;

/**
 * 发表文章评论的返回：文章评论数、新评论、任务奖励
 */
public class PostComment {

    private int result;
    private PostDataBean data;

    public int getResult() {
        return result;
    }

    public PostDataBean getData() {
        return data;
    }

    public static class PostDataBean {
        private ArticleBean Article;
        private CommentBean Comment;
        /**
         * The reward part carries its own result code and data, separate from the outer result, so
         * the two can be checked independently.
         */
        private RTASKBean RTASK;

        public ArticleBean getArticle() {
            return Article;
        }

        public CommentBean getComment() {
            return Comment;
        }

        public RTASKBean getRTASK() {
            return RTASK;
        }

        public static class ArticleBean {
            private int CommentCount;

            public int getCommentCount() {
                return CommentCount;
            }
        }

        public static class CommentBean {
            private int ID;
            private int UserID;
            private int CommentIndex;
            private String NickName;
            private String HeadImage;
            private String Content;
            /**
             * Kept as raw text; DataUtil.getLongTime turns the "yyyy-MM-dd HH:mm:ss" form, or the
             * same with a T separator, into milliseconds.
             */
            private String CreateDateTime;

            public int getID() {
                return ID;
            }

            public int getUserID() {
                return UserID;
            }

            public int getCommentIndex() {
                return CommentIndex;
            }

            public String getNickName() {
                return NickName;
            }

            public String getHeadImage() {
                return HeadImage;
            }

            public String getContent() {
                return Content;
            }

            public String getCreateDateTime() {
                return CreateDateTime;
            }
        }

        public static class RTASKBean {
            private int result;
            private DataBean data;

            public int getResult() {
                return result;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private DicWalletGainBean Dic_Wallet_Gain;

                public DicWalletGainBean getDic_Wallet_Gain() {
                    return Dic_Wallet_Gain;
                }

                public static class DicWalletGainBean {
                    //经验
                    private int CT401;
                    //积分
                    private int CT402;

                    public int getCT401() {
                        return CT401;
                    }

                    public int getCT402() {
                        return CT402;
                    }
                }
            }
        }
    }
}
