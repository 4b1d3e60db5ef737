/*
 * A dialog for buying an album with gold. onCreateDialog reads JournalID and price from the
 * arguments and the user id from preferences, then builds a centred dialog with no title, sized
 * from the screen width. initViews compares the stored gold count with the price to pick the texts
 * and image. On confirm with enough gold it sends buyAlbum through AlbumRequest, with this dialog
 * as the listener, and closes. A successful reply calls BeginDownLoadListener.buySuccess, so that
 * listener must be set before a purchase completes.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.listener.BuyAlbumListener;
import com.yd.wayward.request.AlbumRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

//购买画册Fragment
public class BuyAlbumDialog extends DialogFragment implements BuyAlbumListener {
    TextView goldRemind, goldNeed, goDown;
    ImageView imgRemind;
    LinearLayout cancleBuy;
    /**
     * JournalID and price come from the arguments and stay 0 when none are given.
     */
    int price,JournalID,UserID;
    AlbumRequest albumRequest;
    Activity activity;
    BuyAlbumDialog.BeginDownLoadListener beginDownLoadListener;

    public void setBeginDownLoadListener(BuyAlbumDialog.BeginDownLoadListener beginDownLoadListener){
        this.beginDownLoadListener = beginDownLoadListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is stored first, because initData and initViews read preferences through
        // it.
        activity = getActivity();
        initData();
        final Dialog dialog = new Dialog(activity,R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buypicview);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own content visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //在这要考虑的是 他的margin值怎样设置，需要减去margin值的；否则他会是充满整个布局的；
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Both sizes come from the screen width. For example, with a 1080 px screen, buyalbumwid
        // of 120 and buyalbum of 400, the dialog is 960 px wide and 680 px tall.
        wlp.width = (int) (width-getResources().getDimension(R.dimen.buyalbumwid));
        wlp.height=   (int) (width-getResources().getDimension(R.dimen.buyalbum));
        window.setAttributes(wlp);
        initViews(dialog);
        return dialog;
    }

    public void initData(){
        Bundle bundle = getArguments();
        // Without arguments price stays 0, so the gold check below passes for any gold count of
        // zero or more.
        if (bundle != null){
            JournalID = bundle.getInt("JournalID");
            price = bundle.getInt("price");
        }
        UserID = (int) SPTool.get(activity, "USERID", 0);
        albumRequest = new AlbumRequest();
    }

    public void initViews(Dialog dialog) {
        // The gold count is read once when the views are built; the click listener uses this same
        // value and does not read it again.
        final int userGold = (int) SPTool.get(activity, "GoldCount", 0);
        goldRemind = (TextView) dialog.findViewById(R.id.goldmsg);
        goldNeed = (TextView) dialog.findViewById(R.id.needGold);
        goDown = (TextView) dialog.findViewById(R.id.sureBuy);
        imgRemind = (ImageView) dialog.findViewById(R.id.imgremind);
        cancleBuy = (LinearLayout) dialog.findViewById(R.id.cancleBuy);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    //取消购买
                    case R.id.cancleBuy:
                        dismiss();
                        break;
                    case R.id.sureBuy:
                        //确认购买
                        if (userGold < price) {
                            ToastUtil.showToast(activity, "金币不足");
                            dismiss();
                        } else {
                            String Token = (String) SPTool.get(activity, "TOKEN", "");
                            albumRequest.buyAlbum(JournalID, UserID, Token, BuyAlbumDialog.this);
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        cancleBuy.setOnClickListener(clickListener);
        goDown.setOnClickListener(clickListener);
        // Too little gold shows the warning, the nogold image and the "立即前往" button; enough gold
        // shows the cost as "扣除：N金币" and the "立即下载" button.
        if (userGold < price) {
            goldRemind.setText("金币不足");
            goldRemind.setTextColor(getResources().getColor(R.color.goldcolor));
            imgRemind.setImageResource(R.mipmap.nogold);
            goldNeed.setText("无金不可撸，先去跟帖撩个妹吧！");
            goldNeed.setTextColor(getResources().getColor(R.color.white));
            goDown.setText("立即前往");
        } else {
            goldRemind.setText("撸图岂能有码，去掉它");
            goldRemind.setTextColor(getResources().getColor(R.color.white));
            imgRemind.setImageResource(R.mipmap.enoughgold);
            goldNeed.setText("扣除："+price+"金币");
            goldNeed.setTextColor(getResources().getColor(R.color.goldcolor));
            goDown.setText("立即下载");
        }
    }

    //购买图集
    @Override
    public void buyALbumSuccess(String result) {
        // Hands the success to the caller's listener, which starts the download, then closes the
        // dialog.
        beginDownLoadListener.buySuccess();
        dismiss();
    }

    @Override
    public void buyAlbumFailed(String errormsg) {
        // On failure it only asks the user to retry and closes, and nothing is charged or
        // downloaded here.
        ToastUtil.showToast(activity, "请重试");
        dismiss();
    }

    public interface BeginDownLoadListener{
        void buySuccess();
    }
}
