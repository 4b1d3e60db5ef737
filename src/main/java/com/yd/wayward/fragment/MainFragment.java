/*
 * Hosts four content fragments in R.id.artFrag under the child FragmentManager and switches
 * between them with a RadioGroup tab bar; a publish button opens SelectArtDialog. Switching hides
 * the visible fragment and adds or shows the chosen one instead of replacing it, so each tab keeps
 * its state, and curFrg tracks the visible one. The visible fragment's class name is saved with
 * the instance state. On recreation, initData finds the fragments by their class-name tags and
 * shows only the saved one. initData runs before initViews, so all four fields are set before any
 * tab can be picked.
 */
package com.yd.wayward.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;

public class MainFragment extends Fragment {

    RadioGroup group;
    Button btn_publish;

    FragmentManager manager;
    SutraFragment sutraFrg;
    TalkFragment talkFrg;
    PicFragment picFrg;
    ThroughFragment throughFrg;

    View view01, view02, view03;

    String CURFRAGMENTNAME = "CurFragment";
    /**
     * curFrg starts as a plain, unattached Fragment so the first replaceFrg call has a non-null
     * fragment to hide.
     */
    Fragment curFrg = new Fragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "MainFrg");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view, null);
        // The tab fragments are nested in this fragment, so they are managed by the child manager
        // and not the activity's.
        manager = getChildFragmentManager();

        this.initData(savedInstanceState);
        this.initViews(view);
        return view;
    }

    public void initViews(View view) {
        //        发布文章press
        btn_publish = (Button) view.findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectArtDialog selectArtDialog = new SelectArtDialog();
                selectArtDialog.show(getChildFragmentManager(), "");
            }
        });
        view01 = view.findViewById(R.id.view01);
        view02 = view.findViewById(R.id.view02);
        view03 = view.findViewById(R.id.view03);
        group = (RadioGroup) view.findViewById(R.id.mainTitle);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sutra:
                        // The three indicator views mark the selected tab green and the others
                        // white; the through tab switches content without changing any indicator.
                        view01.setBackgroundColor(getResources().getColor(R.color.greenTitle));
                        view02.setBackgroundColor(getResources().getColor(R.color.white));
                        view03.setBackgroundColor(getResources().getColor(R.color.white));
                        replaceFrg(sutraFrg);
                        break;
                    case R.id.crossTalk:
                        view01.setBackgroundColor(getResources().getColor(R.color.white));
                        view02.setBackgroundColor(getResources().getColor(R.color.greenTitle));
                        view03.setBackgroundColor(getResources().getColor(R.color.white));
                        replaceFrg(talkFrg);
                        break;
                    case R.id.crossPic:
                        view01.setBackgroundColor(getResources().getColor(R.color.white));
                        view02.setBackgroundColor(getResources().getColor(R.color.white));
                        view03.setBackgroundColor(getResources().getColor(R.color.greenTitle));
                        replaceFrg(picFrg);
                        break;
                    case R.id.through:
                        replaceFrg(throughFrg);
                        break;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible fragment's class name, for example com.yd.wayward.fragment.PicFragment
        // while the picture tab is shown; initData compares against this name.
        outState.putString(CURFRAGMENTNAME, curFrg.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    /**
     * On a fragment's first visit it is added with its class name as the tag, which is the tag
     * initData later looks up. Later visits only show it. In both cases the previous fragment is
     * hidden, and curFrg is updated only after the commit.
     */
    public void replaceFrg(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.hide(curFrg).add(R.id.artFrag, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(curFrg).show(fragment);
        }
        transaction.commit();
        curFrg = fragment;
    }

    private void initData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Name is null if the key was never saved, which the isEmpty check below treats as the
            // default tab.
            String Name = savedInstanceState.getString(CURFRAGMENTNAME);
            // A lookup returns null for any tab that was never selected before recreation, because
            // replaceFrg adds a tab only on its first visit.
            sutraFrg = (SutraFragment) manager.findFragmentByTag(SutraFragment.class.getName());
            talkFrg = (TalkFragment) manager.findFragmentByTag(TalkFragment.class.getName());
            picFrg = (PicFragment) manager.findFragmentByTag(PicFragment.class.getName());
            throughFrg = (ThroughFragment) manager.findFragmentByTag(ThroughFragment.class.getName());
            // Tabs that were never selected before recreation were not added, so they are created
            // and added here, so that the transactions below can hide them.
            FragmentTransaction missing = manager.beginTransaction();
            if (sutraFrg == null) {
                sutraFrg = new SutraFragment();
                missing.add(R.id.artFrag, sutraFrg, SutraFragment.class.getName());
            }
            if (talkFrg == null) {
                talkFrg = new TalkFragment();
                missing.add(R.id.artFrag, talkFrg, TalkFragment.class.getName());
            }
            if (picFrg == null) {
                picFrg = new PicFragment();
                missing.add(R.id.artFrag, picFrg, PicFragment.class.getName());
            }
            if (throughFrg == null) {
                throughFrg = new ThroughFragment();
                missing.add(R.id.artFrag, throughFrg, ThroughFragment.class.getName());
            }
            // This transaction may carry no additions if every tab had already been restored.
            missing.commit();

            // With no saved name the first tab is shown; if the name matches none of the four
            // classes, curFrg keeps its placeholder and no show or hide is done.
            if (TextUtils.isEmpty(Name)) {
                manager.beginTransaction().show(sutraFrg).hide(talkFrg).hide(picFrg).hide(throughFrg).commit();
                curFrg = sutraFrg;
            } else {
                if (Name.equals(sutraFrg.getClass().getName())) {
                    manager.beginTransaction().show(sutraFrg).hide(talkFrg).hide(picFrg).hide(throughFrg).commit();
                    curFrg = sutraFrg;
                } else if (Name.equals(talkFrg.getClass().getName())) {
                    manager.beginTransaction().hide(sutraFrg).show(talkFrg).hide(picFrg).hide(throughFrg).commit();
                    curFrg = talkFrg;
                } else if (Name.equals(picFrg.getClass().getName())) {
                    manager.beginTransaction().hide(sutraFrg).hide(talkFrg).show(picFrg).hide(throughFrg).commit();
                    curFrg = picFrg;
                } else if (Name.equals(throughFrg.getClass().getName())) {
                    manager.beginTransaction().hide(sutraFrg).hide(talkFrg).hide(picFrg).show(throughFrg).commit();
                    curFrg = throughFrg;
                }
            }
        } else {
            // On a fresh start all four fragments are created, but only the first is added now;
            // the others are added when their tab is first picked.
            sutraFrg = new SutraFragment();
            talkFrg = new TalkFragment();
            picFrg = new PicFragment();
            throughFrg = new ThroughFragment();
            // This hides the placeholder curFrg, adds sutraFrg and makes it current.
            replaceFrg(sutraFrg);
        }
    }
}
