/*
 * Holder for a user profile reply: a result code, a message and one DataBean. The DataBean carries
 * the profile fields, sign-in state, a day count and a list of wallet entries. All members are
 * plain getters and setters that store whatever they are given without validation.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * Wraps a single DataBean rather than a list, so getData is null until it is set.
 */
public class InfoBean {

    private int result;
    private String msg;
    /**
     * Holds one profile; setData keeps the passed reference rather than a copy.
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
     * Profile fields are independent of one another; setting one never updates another, for
     * example HasSignIn and KeepDays.
     */
    public static class DataBean {

        private int UserID;
        private String HeadImage;
        private String BackGroundImage;
        private String NickName;
        private boolean IsSexMan;
        private String BirthDate;
        private String Address;
        private String PhoneNum;
        private boolean HasSignIn;
        /**
         * Plain int with no bounds check, so zero or negative values are stored as given.
         */
        private int KeepDays;
        /**
         * Null until set; getWallets returns the stored list, so additions through it change this
         * profile.
         */
        private List<WalletsBean> Wallets;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }

        public String getBackGroundImage() {
            return BackGroundImage;
        }

        public void setBackGroundImage(String BackGroundImage) {
            this.BackGroundImage = BackGroundImage;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public boolean isIsSexMan() {
            return IsSexMan;
        }

        public void setIsSexMan(boolean IsSexMan) {
            this.IsSexMan = IsSexMan;
        }

        public String getBirthDate() {
            return BirthDate;
        }

        public void setBirthDate(String BirthDate) {
            this.BirthDate = BirthDate;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public boolean isHasSignIn() {
            return HasSignIn;
        }

        public void setHasSignIn(boolean HasSignIn) {
            this.HasSignIn = HasSignIn;
        }

        public int getKeepDays() {
            return KeepDays;
        }

        public void setKeepDays(int KeepDays) {
            this.KeepDays = KeepDays;
        }

        public List<WalletsBean> getWallets() {
            return Wallets;
        }

        public void setWallets(List<WalletsBean> Wallets) {
            this.Wallets = Wallets;
        }

        /**
         * One wallet entry holding two ints. Neither is checked, so a negative RemainAmount or any
         * CurrencyType value is kept as is.
         */
        public static class WalletsBean {

            private int RemainAmount;
            private int CurrencyType;

            public int getRemainAmount() {
                return RemainAmount;
            }

            public void setRemainAmount(int RemainAmount) {
                this.RemainAmount = RemainAmount;
            }

            public int getCurrencyType() {
                return CurrencyType;
            }

            public void setCurrencyType(int CurrencyType) {
                this.CurrencyType = CurrencyType;
            }
        }
    }
}
