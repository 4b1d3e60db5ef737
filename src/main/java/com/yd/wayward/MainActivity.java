/*
 * Hosts the app's five bottom tabs as fragments that are added once and then hidden or shown, so
 * each tab keeps its views and state while the user switches between them. On start it also asks
 * the server for a newer version. For a newer version it requests storage permission on Android M
 * and later, then hands the download link to UpdateService. It also fetches advert data and stores
 * the first entry's image and link through SPTool. The visible tab's class name is saved across
 * recreation, and initData uses it to find the fragments again by their tags and show the right
 * one.
 */
package com.yd.wayward;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yd.wayward.activity.BaseActivity;
import com.yd.wayward.fragment.FoundFragment;
import com.yd.wayward.fragment.FunnyFragment;
import com.yd.wayward.fragment.MainFragment;
import com.yd.wayward.fragment.MineFragment;
import com.yd.wayward.fragment.ThornFragment;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.listener.PermisionListener;
import com.yd.wayward.listener.UpdataListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.model.VersionBean;
import com.yd.wayward.request.AdverRequest;
import com.yd.wayward.request.UpdataVersionRequest;
import com.yd.wayward.service.UpdateService;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements UpdataListener, AdverListener {
    /**
     * Bundle key under which onSaveInstanceState stores the visible fragment's class name for
     * initData to read back.
     */
    private static final String STATE_FRAGMENT_SHOW = "Current_Show_Fragment";
    FragmentManager manager;
    MainFragment mainFragment;
    ThornFragment thornFragment;
    FunnyFragment funnyFragment;
    RadioGroup radioGroup;
    RadioButton rbmain;
    RadioButton rbthorn;
    RadioButton rbfunny;
    RadioButton rbfound;
    RadioButton rbmine;
    FoundFragment foundFragment;
    MineFragment mineFragment;
    /**
     * Placeholder that gives the first replaceFrg call something to hide before any real tab has
     * been shown; after that it tracks the visible tab.
     */
    Fragment curFrg = new Fragment();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the very first press can only show the hint.
     */
    long curTime = 0;
    //权限提醒、、、用于更新软件
    PermisionListener permisionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // adverRequest must exist before getAdvinWelcom below uses it.
        adverRequest = new AdverRequest();
        adverRequest.getAdverSite(this);
        // manager must be set before initData, since both replaceFrg and the restore path work
        // through it.
        manager = getSupportFragmentManager();
        initViews();
        initData(savedInstanceState);
        checkUpdata();
        getAdvinWelcom();
    }

    /**
     * 版本更新请求
     */
    public void checkUpdata() {
        // Sends the installed version code and the channel value from Config, passing this
        // activity as the UpdataListener callback.
        UpdataVersionRequest versionRequest = new UpdataVersionRequest();
        int version = ToastUtil.getVersioCode(this);

        versionRequest.updataVersion(version, Config.middleChenel, this);
    }

    /**
     * 更新提醒
     */
    public void updataRemind(final VersionBean.DataBean dataBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新").setMessage("发现新版本:" + dataBean.getVersionName());
        //是否强制更新
        String msg = "更新";
        // A mandatory update gets no cancel button, and with setCancelable(false) below the dialog
        // cannot be closed by back or an outside tap, so the only way out is the update button.
        if (dataBean.isIsMust()) {
            msg = "立刻更新";
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setPositiveButton(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                //如果大于魔棒就要手动申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on the permission is asked for at runtime; below M the download
                    // starts directly.
                    requestWritePermision(new PermisionListener() {
                        @Override
                        public void onGranted() {
                            String downloadUrl = dataBean.getDownloadLink();
                            downloadApk(downloadUrl);
                        }

                        @Override
                        public void onDenied(List<String> permisionLists) {
                            ToastUtil.showToast(MainActivity.this, "您已禁止吃瓜大叔使用存储权限");
                        }
                    });
                } else {
                    String downloadUrl = dataBean.getDownloadLink();
                    downloadApk(downloadUrl);
                }
                // The dialog closes right away; on M and later the permission answer arrives
                // afterwards through onRequestPermissionsResult.
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 申请文件读写权限
     */
    public void requestWritePermision(PermisionListener permisionListener) {
        // Kept in a field because the system reports the user's answer to
        // onRequestPermissionsResult, not to this call.
        this.permisionListener = permisionListener;
        String[] permissionsToCheck = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permisionLists = new ArrayList<>();
        // Only permissions not yet granted are collected, so an already granted storage permission
        // skips the system prompt.
        for (String permision : permissionsToCheck) {
            if (ContextCompat.checkSelfPermission(this, permision) != PackageManager.PERMISSION_GRANTED) {
                permisionLists.add(permision);
            }
        }
        // With nothing left to ask for, onGranted runs synchronously before this method returns.
        if (permisionLists.isEmpty()) {
            permisionListener.onGranted();
        } else {
            // Request code 1 is what onRequestPermissionsResult checks to route the answer to the
            // stored listener.
            ActivityCompat.requestPermissions(this, permisionLists.toArray(new String[permisionLists.size()]), 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which the system gives when the request was interrupted,
            // calls neither onGranted nor onDenied.
            if (grantResults.length > 0) {
                //创建一个记录未开启的集合
                List<String> permisionLists = new ArrayList<>();
                //依次循环各个权限是否被开启
                for (int i = 0; i < permissions.length; i++) {
                    int grant = grantResults[i];//权限开启结果
                    String permision = permissions[i];//权限名
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        //如果权限未开起、记录进集合
                        permisionLists.add(permision);
                    }
                }
                //如果集合为空、说明所有权限都已经开启
                if (permisionLists.isEmpty()) {
                    // onGranted runs only when every requested permission came back granted; any
                    // refusal sends the refused names to onDenied instead.
                    permisionListener.onGranted();
                } else {
                    // 有权限没有通过
                    permisionListener.onDenied(permisionLists);
                }
            }
        }
    }

    /**
     * 开启服务下载
     */
    public void downloadApk(String downloadUrl) {
        // The download itself happens in UpdateService, which receives the link under the
        // "DownLoadUrl" extra key.
        Intent intent = new Intent(MainActivity.this, UpdateService.class);
        intent.putExtra("DownLoadUrl", downloadUrl);
        startService(intent);
    }

    AdverRequest adverRequest;

    /**
     * 获取欢迎页
     */
    public void getAdvinWelcom() {
        // The advert id is read from preferences with 4 as the fallback when nothing is stored.
        int adId = (int) SPTool.get(this, "启动图", 4);
        // The answer comes back through the AdverListener methods this activity implements.
        adverRequest.getAdverDetail(adId, this);
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbmain = (RadioButton) findViewById(R.id.rbmain);
        rbthorn = (RadioButton) findViewById(R.id.rbthron);
        rbfunny = (RadioButton) findViewById(R.id.rbfunny);
        rbfound = (RadioButton) findViewById(R.id.rbfound);
        rbmine = (RadioButton) findViewById(R.id.rbmine);
        //为每个按钮设置图片
        setDrawable(rbmain, R.drawable.mainselector);
        setDrawable(rbthorn, R.drawable.thornselector);
        setDrawable(rbfunny, R.drawable.funnyselector);
        setDrawable(rbfound, R.drawable.foundselector);
        setDrawable(rbmine, R.drawable.mineselector);
        //选项卡发生变化
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked button maps to one fragment; since replaceFrg adds a fragment only
                // on its first use, returning to a tab reuses its existing instance.
                switch (checkedId) {
                    case R.id.rbmain:
                        replaceFrg(mainFragment);
                        break;
                    case R.id.rbfound:
                        replaceFrg(foundFragment);
                        break;
                    case R.id.rbfunny:
                        replaceFrg(funnyFragment);
                        break;
                    case R.id.rbthron:
                        replaceFrg(thornFragment);
                        break;
                    case R.id.rbmine:
                        replaceFrg(mineFragment);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 用于切换碎片
     */
    public void replaceFrg(Fragment fragment) {

        // A fragment not yet in the manager is added with its class name as tag, which is how
        // initData finds it after recreation; one already added is just shown. In both cases the
        // previous tab is hidden rather than removed, so its state stays alive.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            //隐藏当前的fragment,并且添加下一个fragment（以类名为tag，便于恢复时查找）
            transaction.hide(curFrg).add(R.id.mainfrg, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(curFrg).show(fragment);
        }
        transaction.commit();
        // curFrg must change here so the next switch hides this fragment and onSaveInstanceState
        // records its class name.
        curFrg = fragment;
    }


    /**
     * 初始化碎片
     */
    private void initData(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated and the manager has already
        // restored the fragments that had been added, so they are looked up instead of created
        // again.
        if (savedInstanceState != null) {

            String fragmentName = savedInstanceState.getString(STATE_FRAGMENT_SHOW);
            // mainFragment is not in the block below because the fresh-start path always adds it
            // through replaceFrg.
            mainFragment = (MainFragment) manager.findFragmentByTag((MainFragment.class.getName()));
            thornFragment = (ThornFragment) manager.findFragmentByTag((ThornFragment.class.getName()));
            funnyFragment = (FunnyFragment) manager.findFragmentByTag((FunnyFragment.class.getName()));
            foundFragment = (FoundFragment) manager.findFragmentByTag((FoundFragment.class.getName()));
            mineFragment = (MineFragment) manager.findFragmentByTag((MineFragment.class.getName()));
            // A tab never opened before recreation was never added, so findFragmentByTag gives
            // null; it is created and added now, so that the transactions below can hide it.
            FragmentTransaction missing = manager.beginTransaction();
            if (thornFragment == null) {
                thornFragment = new ThornFragment();
                missing.add(R.id.mainfrg, thornFragment, ThornFragment.class.getName());
            }
            if (funnyFragment == null) {
                funnyFragment = new FunnyFragment();
                missing.add(R.id.mainfrg, funnyFragment, FunnyFragment.class.getName());
            }
            if (foundFragment == null) {
                foundFragment = new FoundFragment();
                missing.add(R.id.mainfrg, foundFragment, FoundFragment.class.getName());
            }
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                missing.add(R.id.mainfrg, mineFragment, MineFragment.class.getName());
            }
            // This commit is queued before the show/hide transactions below, so the newly added
            // fragments exist when those run.
            missing.commit();
            // An empty saved name falls back to the main tab; otherwise the name is compared with
            // each fragment's class name and only the match is shown. For example, a saved
            // ThornFragment class name shows thornFragment, hides the other four and makes it
            // curFrg.
            if (TextUtils.isEmpty(fragmentName)) {//默认主页显示
                manager.beginTransaction()
                        .show(mainFragment)
                        .hide(thornFragment)
                        .hide(funnyFragment)
                        .hide(foundFragment)
                        .hide(mineFragment)
                        .commit();
                curFrg = mainFragment;
            } else if (fragmentName.equals(mainFragment.getClass().getName())) {
                manager.beginTransaction()
                        .show(mainFragment)
                        .hide(thornFragment)
                        .hide(funnyFragment)
                        .hide(foundFragment)
                        .hide(mineFragment)
                        .commit();
                curFrg = mainFragment;
            } else if (fragmentName.equals(thornFragment.getClass().getName())) {
                manager.beginTransaction()
                        .hide(mainFragment)
                        .show(thornFragment)
                        .hide(funnyFragment)
                        .hide(foundFragment)
                        .hide(mineFragment)
                        .commit();
                curFrg = thornFragment;
            } else if (fragmentName.equals(funnyFragment.getClass().getName())) {
                manager.beginTransaction()
                        .hide(mainFragment)
                        .hide(thornFragment)
                        .show(funnyFragment)
                        .hide(foundFragment)
                        .hide(mineFragment)
                        .commit();
                curFrg = funnyFragment;
            } else if (fragmentName.equals(foundFragment.getClass().getName())) {
                manager.beginTransaction()
                        .hide(mainFragment)
                        .hide(thornFragment)
                        .hide(funnyFragment)
                        .show(foundFragment)
                        .hide(mineFragment)
                        .commit();
                curFrg = foundFragment;
            } else if (fragmentName.equals(mineFragment.getClass().getName())) {
                manager.beginTransaction()
                        .hide(mainFragment)
                        .hide(thornFragment)
                        .hide(funnyFragment)
                        .hide(foundFragment)
                        .show(mineFragment)
                        .commit();
                curFrg = mineFragment;
            }

        } else {
            // On a fresh start all five are created up front, but only the main one is added now;
            // each other tab is added by replaceFrg the first time it is selected.
            mainFragment = new MainFragment();
            thornFragment = new ThornFragment();
            funnyFragment = new FunnyFragment();
            foundFragment = new FoundFragment();
            mineFragment = new MineFragment();
            replaceFrg(mainFragment);

        }

    }

    /**
     * 保存当前碎片
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the class name that initData later compares with each fragment's class to choose
        // the tab to show.
        outState.putString(MainActivity.STATE_FRAGMENT_SHOW, curFrg.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    /**
     * 用于为每个RadioButton设置图片
     */
    private void setDrawable(RadioButton radioButton, int id) {
        //设置图片大小 决定RadioButton里面图片显示的大小
        //和原有一样大小
        int smallheight = (int) getResources().getDimension(R.dimen.radiobutton);
        //放大
        int largerheight = (int) getResources().getDimension(R.dimen.newbigrbfunny);

        Drawable drawable = radioButton.getContext().getResources().getDrawable(id);
        // A null drawable is still passed on below, leaving the button without a top icon.
        if (drawable != null) {
            //左上右下
            if (radioButton == rbfunny) {
                // setBounds takes left, top, right, bottom, so the icon is a square of the chosen
                // size pushed down by the padding; a size of 24 and padding of 4 would give (0, 4,
                // 24, 28). The funny tab uses its own larger size and padding.
                drawable.setBounds(0,
                        (int) getResources().getDimension(R.dimen.funnypad),
                        largerheight,
                        largerheight + (int) getResources().getDimension(R.dimen.funnypad));
            } else {
                drawable.setBounds(
                        0,
                        (int) getResources().getDimension(R.dimen.rbpadding),
                        smallheight,
                        smallheight + (int) getResources().getDimension(R.dimen.rbpadding));
            }


        }
        // setCompoundDrawables draws with the bounds set above rather than the drawable's own
        // size, which is why the bounds must be set first; the icon goes in the top slot.
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }


    @Override
    public void updataVersion(VersionBean bean) {
        //当前网络返回状态码等于1 的情况下
        if (bean.getResult() == 1) {
            // Only a result code of 1 counts as a usable reply, and the dialog appears only when
            // the server's version index is greater than the installed version code: 12 against 11
            // prompts, 11 against 11 does not.
            VersionBean.DataBean dataBean = bean.getData();
            int version = dataBean.getVersionIndex();
            int curVersion = ToastUtil.getVersioCode(this);
            if (version > curVersion) {
                updataRemind(dataBean);
            }
        }

    }

    @Override
    public void getAdverSuccess(AdverBean adverBean) {
        List<AdverBean.DataBean> beanList = adverBean.getData();
        // Only the first entry is used; an empty list leaves the stored welcome image and link
        // unchanged.
        if (beanList.size() > 0) {
            AdverBean.DataBean dataBean = beanList.get(0);
            String advImg = dataBean.getFaceImage();
            String Link = dataBean.getLink();
            // Written to preferences so the image and link outlast this activity.
            SPTool.put(this, "WelFaceImg", advImg);
            SPTool.put(this, "Weltarget", Link);
        }
    }

    /**
     * Failures are ignored, so any previously stored values stay in place.
     */
    @Override
    public void getAdverFailed(String errormsg) {

    }

    @Override
    public void onBackPressed() {
        // When the video player's backFromWindowFull returns true, the press is consumed there and
        // nothing else happens.
        if (!StandardGSYVideoPlayer.backFromWindowFull(this)) {
            // Two presses within 2000 ms exit: a press at 10000 ms records the time and shows the
            // hint, one at 11500 ms finishes the activity, while one at 12500 ms would only record
            // a new time and show the hint again.
            if (System.currentTimeMillis() - curTime < 2000) {
                finish();
                super.onBackPressed();
            } else {
                curTime = System.currentTimeMillis();
                ToastUtil.showToast(this, "再按一次退出应用");
            }
        }
    }

}
