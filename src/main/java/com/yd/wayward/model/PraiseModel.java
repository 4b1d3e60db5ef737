/*
 * Holds a reply whose data carries an article's like and unlike counts next to an RTASK block.
 * That block wraps its own result and msg, plus a data object holding two wallet beans. Everything
 * is plain storage: values enter only through setters and leave unchanged through getters. Each
 * nested object is null until set, so reading a wallet value means walking
 * getData().getRTASK().getData() with a null check at each step.
 */
package com.yd.wayward.model;

public class PraiseModel {

    private int result;
    private String msg;
    private PraiseDataBean data;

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

    public PraiseDataBean getData() {
        return data;
    }

    public void setData(PraiseDataBean data) {
        this.data = data;
    }

    public static class PraiseDataBean {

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

        /**
         * Carries only LikeCount and UnLikeCount. It is a narrower type than PostArtBean's
         * ArticleBean, so the two are not interchangeable.
         */
        public static class ArticleBean {

            private int LikeCount;
            private int UnLikeCount;

            public int getLikeCount() {
                return LikeCount;
            }

            public void setLikeCount(int LikeCount) {
                this.LikeCount = LikeCount;
            }

            public int getUnLikeCount() {
                return UnLikeCount;
            }

            public void setUnLikeCount(int UnLikeCount) {
                this.UnLikeCount = UnLikeCount;
            }
        }

        public static class RTASKBean {

            private int result;
            /**
             * Unlike the RTASKBean in PostArtBean, this one has a data field; it stays null until
             * setData is called.
             */
            private RTADataBean data;
            private String msg;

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
                 * Remain and Gain hold separate bean types with identical fields; copying values
                 * between them means calling each setter.
                 */
                private DicWalletRemainBean Dic_Wallet_Remain;
                private DicWalletGainBean Dic_Wallet_Gain;

                public DicWalletRemainBean getDic_Wallet_Remain() {
                    return Dic_Wallet_Remain;
                }

                public void setDic_Wallet_Remain(DicWalletRemainBean Dic_Wallet_Remain) {
                    this.Dic_Wallet_Remain = Dic_Wallet_Remain;
                }

                public DicWalletGainBean getDic_Wallet_Gain() {
                    return Dic_Wallet_Gain;
                }

                public void setDic_Wallet_Gain(DicWalletGainBean Dic_Wallet_Gain) {
                    this.Dic_Wallet_Gain = Dic_Wallet_Gain;
                }

                public static class DicWalletRemainBean {

                    /**
                     * Both ints default to 0. The getters and setters are declared with CT402
                     * first, but that order has no effect.
                     */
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

                public static class DicWalletGainBean {

                    /**
                     * Has the same two fields as DicWalletRemainBean in a separate class; nothing
                     * here relates a gain value to a remain value.
                     */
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
            }
        }
    }
}
