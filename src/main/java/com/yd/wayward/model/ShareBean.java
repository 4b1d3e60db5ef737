/*
 * Holds a three-level response envelope: an int result, a String msg and a DataBean payload. The
 * payload pairs an ArticleBean with an RTASKBean, and the RTASKBean repeats the same result, msg
 * and data shape one level down. Every class is a mutable holder of private fields with public
 * getter and setter pairs and no logic, so values go in only through setters and come out only
 * through getters. Unset int fields read as 0 and unset object fields as null, so a caller walking
 * getData().getRTASK().getData() must check each step for null.
 */
package com.yd.wayward.model;

public class ShareBean {
    private int result;
    private String msg;
    /**
     * Null until set; neither the envelope nor DataBean creates its nested objects, so each level
     * has to be filled by a setter.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The two members are independent; either may be null while the other is populated.
     */
    public static class DataBean {
        private ArticleBean Article;
        private RTASKBean RTASK;

        public ArticleBean getArticle() {
            return Article;
        }

        public void setArticle(ArticleBean Article) {
            this.Article = Article;
        }

        public RTASKBean getRTASK() {
            return RTASK;
        }

        public void setRTASK(RTASKBean RTASK) {
            this.RTASK = RTASK;
        }

        public static class ArticleBean {
            /**
             * An int defaults to 0, so a 0 here cannot be told apart from a value that was never
             * set.
             */
            private int ShareCount;

            public int getShareCount() {
                return ShareCount;
            }

            public void setShareCount(int ShareCount) {
                this.ShareCount = ShareCount;
            }
        }

        /**
         * Has the same result, msg and data field names and types as the outer ShareBean, but it
         * is a separate class, so an instance of one cannot be passed where the other is expected.
         */
        public static class RTASKBean {
            private int result;
            private String msg;
            private RTADataBean data;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public RTADataBean getData() {
                return data;
            }

            public void setData(RTADataBean data) {
                this.data = data;
            }

            public static class RTADataBean {
                /**
                 * Either bean may be null on its own; nothing here requires the gain and remain
                 * values to be set together.
                 */
                private DicWalletGainBean Dic_Wallet_Gain;
                private DicWalletRemainBean Dic_Wallet_Remain;

                public DicWalletGainBean getDic_Wallet_Gain() {
                    return Dic_Wallet_Gain;
                }

                public void setDic_Wallet_Gain(DicWalletGainBean Dic_Wallet_Gain) {
                    this.Dic_Wallet_Gain = Dic_Wallet_Gain;
                }

                public DicWalletRemainBean getDic_Wallet_Remain() {
                    return Dic_Wallet_Remain;
                }

                public void setDic_Wallet_Remain(DicWalletRemainBean Dic_Wallet_Remain) {
                    this.Dic_Wallet_Remain = Dic_Wallet_Remain;
                }

                public static class DicWalletGainBean {
                    private int CT401;
                    private int CT402;

                    public int getCT402() {
                        return CT402;
                    }

                    public void setCT402(int CT402) {
                        this.CT402 = CT402;
                    }

                    public int getCT401() {
                        return CT401;
                    }

                    public void setCT401(int CT401) {
                        this.CT401 = CT401;
                    }
                }

                /**
                 * Declares the same two int fields as DicWalletGainBean, in the opposite order,
                 * yet is a distinct type; copying between them has to go field by field through
                 * the getters and setters.
                 */
                public static class DicWalletRemainBean {
                    private int CT402;
                    private int CT401;

                    public int getCT402() {
                        return CT402;
                    }

                    public void setCT402(int CT402) {
                        this.CT402 = CT402;
                    }

                    public int getCT401() {
                        return CT401;
                    }

                    public void setCT401(int CT401) {
                        this.CT401 = CT401;
                    }
                }
            }
        }
    }
}
