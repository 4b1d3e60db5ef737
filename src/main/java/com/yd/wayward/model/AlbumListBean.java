/*
 * Plain mutable holder for an album response: a result code and message wrap one PicDataBean,
 * which in turn carries a price list and a list of referenced images. Nothing validates or
 * converts values: each getter returns the stored field and each setter replaces it. Fields left
 * unset therefore read as 0, false or null.
 */
package com.yd.wayward.model;

import java.util.List;

public class AlbumListBean {

    /**
     * Result code kept as received; nothing here interprets it, and it reads 0 if never set.
     */
    private int result;
    private String msg;
    /**
     * A single album payload rather than a list; it is null until set, so a chain such as
     * getData().getTitle() must guard against a null data.
     */
    private PicDataBean data;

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

    public PicDataBean getData() {
        return data;
    }
    public void setData(PicDataBean data) {
        this.data = data;
    }

    /**
     * Album details. The capitalised field names are kept as they are, and a mapper that binds by
     * field name relies on that exact spelling, including the lowercase refImages.
     */
    public static class PicDataBean {
        private int ID;
        private String Title;
        private String FaceImage;
        private String Describe;
        /**
         * Creation time kept as an unparsed string; no date format is applied or checked here.
         */
        private String CreateDateTime;
        private int Phase;
        private int ViewCount;
        /**
         * HasBuy and HasSave default to false when never set, which cannot be told apart from an
         * explicit false.
         */
        private boolean HasBuy;
        private boolean HasSave;
        /**
         * A list, so one album can carry several currency and amount pairs; it is null, not empty,
         * when never set.
         */
        private List<PricesBean> Prices;
        private List<RefImagesBean> refImages;

        public int getID() {
            return ID;
        }
        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }
        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getFaceImage() {
            return FaceImage;
        }
        public void setFaceImage(String FaceImage) {
            this.FaceImage = FaceImage;
        }

        public String getDescribe() {
            return Describe;
        }
        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }
        public void setCreateDateTime(String CreateDateTime) {
            this.CreateDateTime = CreateDateTime;
        }

        public int getPhase() {
            return Phase;
        }
        public void setPhase(int Phase) {
            this.Phase = Phase;
        }

        public int getViewCount() {
            return ViewCount;
        }
        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public boolean isHasBuy() {
            return HasBuy;
        }
        public void setHasBuy(boolean HasBuy) {
            this.HasBuy = HasBuy;
        }

        public boolean isHasSave() {
            return HasSave;
        }
        public void setHasSave(boolean HasSave) {
            this.HasSave = HasSave;
        }

        /**
         * Returns the stored list object itself, so changes made through it are seen by this bean.
         */
        public List<PricesBean> getPrices() {
            return Prices;
        }
        public void setPrices(List<PricesBean> Prices) {
            this.Prices = Prices;
        }

        public List<RefImagesBean> getRefImages() {
            return refImages;
        }
        public void setRefImages(List<RefImagesBean> refImages) {
            this.refImages = refImages;
        }

        /**
         * One price entry. CurrencyType is an int code that this class maps to no currency, and
         * Amount is an int with no unit or scale applied.
         */
        public static class PricesBean {
            private int CurrencyType;
            private int Amount;

            public int getCurrencyType() {
                return CurrencyType;
            }
            public void setCurrencyType(int CurrencyType) {
                this.CurrencyType = CurrencyType;
            }

            public int getAmount() {
                return Amount;
            }
            public void setAmount(int Amount) {
                this.Amount = Amount;
            }
        }

        /**
         * One image linked to the album. refImageID, ImageID and JournalID are separate ints that
         * this class never cross-checks, and Image and OriginalImage are two independent strings.
         */
        public static class RefImagesBean {
            private int refImageID;
            private int ImageID;
            private int JournalID;
            private String Image;
            private String OriginalImage;

            public int getRefImageID() {
                return refImageID;
            }
            public void setRefImageID(int refImageID) {
                this.refImageID = refImageID;
            }

            public int getImageID() {
                return ImageID;
            }
            public void setImageID(int ImageID) {
                this.ImageID = ImageID;
            }

            public int getJournalID() {
                return JournalID;
            }
            public void setJournalID(int JournalID) {
                this.JournalID = JournalID;
            }

            public String getImage() {
                return Image;
            }
            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getOriginalImage() {
                return OriginalImage;
            }
            public void setOriginalImage(String OriginalImage) {
                this.OriginalImage = OriginalImage;
            }
        }
    }
}
