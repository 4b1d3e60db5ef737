/*
 * Sends like and save/unsave actions for an article through one FunnyPraiseRequest by choosing the
 * method name string.
 */
package com.yd.wayward.toolutil;

import android.content.Context;

import com.yd.wayward.request.FunnyPraiseRequest;

public class HandleUncle {

    FunnyPraiseRequest praiseRequest;
    Context context;

    public HandleUncle(Context context) {
        this.context = context;
        praiseRequest = new FunnyPraiseRequest();
    }


    //点赞
    public void praiseUncle(int artID, int UserID, String Token) {
        String Method = "Article_ActLike_Action";
        praiseRequest.praiseFUnnyUncle(artID, UserID, Token, Method);
    }

    //收藏
    public void collectUncle(int artID, int UserID, String Token,boolean isSave) {
        String Method;
        // isSave is the current saved state: true sends the cancel method and false sends the save
        // method, so each call toggles.
        if(isSave){
            Method = "Article_ActSave_Cancle";
            praiseRequest.praiseFUnnyUncle(artID, UserID, Token, Method);
        }else {
            Method = "Article_ActSave_Action";
            praiseRequest.praiseFUnnyUncle(artID, UserID, Token, Method);
        }
    }

    //评论
    public void commentUncle(){

    }
}
