/*
 * Shows a pull-to-refresh list of articles loaded page by page, and lets the user like, stamp or
 * open each one. getData builds the list and adapter and asks ArticleRequest for the first page
 * during onCreate, before any view exists; getArtSuccess and getArtFailed then update the shared
 * datas list, the Page counter and the isCanLoadMore flag. Pull-down and pull-up gestures reuse
 * the same request, with Page reset to 1 for a refresh. Rows opened in ArtDetailActivity use
 * request code 40, and onActivityResult copies the returned counts back into the row at the same
 * position.
 */
package com.yd.wayward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.adapter.ThroughAdapter;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.ThroughBean;
import com.yd.wayward.request.ArtCommentRequest;
import com.yd.wayward.request.ArticleRequest;
import com.yd.wayward.request.CancleDoArtRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ThroughFragment extends Fragment implements MainartListener, ThroughAdapter.ThroughPraisAction{

    /**
     * Footer row appended to the list; its noMoreData text serves both the end-of-list and the
     * load-failure messages.
     */
    View FooterView;
    ListView throughList;
    TextView noMoreData;
    TwinklingRefreshLayout throughRefresh;

    ArticleRequest articleRequest;
    List<ThroughBean.ThroughDataBean> datas;
    ThroughAdapter throughAdapter;

    /**
     * Next page to request; starts at 1 and is incremented only after a successful page, so a
     * failed request retries the same page.
     */
    int Page=1;
    int UserID;
    /**
     * Cleared once the server returns a short page or result code 2, so the next pull-up shows the
     * end-of-list text instead of requesting; only a pull-down refresh sets it back.
     */
    boolean isCanLoadMore=true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    /**
     * Creates the list and adapter once and asks for page 1 with the stored user id and token,
     * passing this fragment as the callback listener.
     */
    public void getData(){
        // SPTool is given 0 as the default for when no user id is stored.
        UserID = (int) SPTool.get(getActivity(),"USERID",0);
        ToastUtil.refreshToken(getActivity(),UserID);
        datas = new ArrayList<>();
        throughAdapter = new ThroughAdapter(datas,getActivity());
        throughAdapter.setPraisAction(this);
        articleRequest = new ArticleRequest();
        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
        articleRequest.getThroughArt(Page,UserID,Token,this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.throughview,null);
        FooterView = inflater.inflate(R.layout.newbottom,null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        // The footer text stays hidden until a load ends with no more data or fails.
        noMoreData.setVisibility(View.GONE);
        initViews(view);
        pullToRefresh();
        return view;
    }

    public void initViews(View view){
        throughRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.throughRefresh);
        SinaRefreshView refreshView = new SinaRefreshView(getActivity());
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        throughRefresh.setHeaderView(refreshView);
        LoadingView loadingView = new LoadingView(getActivity());
        throughRefresh.setBottomView(loadingView);
        throughList = (ListView) view.findViewById(R.id.throughList);
        // The footer is added before setAdapter, as older ListView versions require, and it then
        // sits at position datas.size().
        throughList.addFooterView(FooterView);
        throughList.setAdapter(throughAdapter);
        throughList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position datas.size() is the footer row, so tapping it opens nothing; with 12
                // articles, positions 0 to 11 open details and 12 is ignored.
                if(position!=datas.size()){
                    ThroughBean.ThroughDataBean dataBean = datas.get(position);
                    int ArtID = dataBean.getID();
                    Intent intent = new Intent(getActivity(),ArtDetailActivity.class);
                    intent.putExtra("ID",ArtID);
                    intent.putExtra("position",position);
                    // Request code 40 is what onActivityResult checks before applying the returned
                    // counts.
                    startActivityForResult(intent,40);
                }
            }
        });
    }

    public void pullToRefresh(){
        throughRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // Both gestures wait 2000 ms before closing the indicator and sending the request,
                // so the animation always shows for that long.
                throughRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        throughRefresh.finishRefreshing();
                        // Resetting Page to 1 makes getArtSuccess clear datas before adding the
                        // fresh page instead of appending it.
                        Page=1;
                        isCanLoadMore = true;
                        // The token is read again on every request, so the latest stored value is
                        // sent.
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        articleRequest.getThroughArt(Page,UserID,Token,ThroughFragment.this);
                    }
                },2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                throughRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        throughRefresh.finishLoadmore();
                        // When the last page has already arrived, no request is sent and only the
                        // end-of-list text is shown.
                        if(isCanLoadMore){
                            String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                            articleRequest.getThroughArt(Page,UserID,Token,ThroughFragment.this);
                        }else {
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                },2000);
            }
        });
    }

    @Override
    public void getArtSuccess(String response) {
        noMoreData.setVisibility(View.GONE);
        ThroughBean throughBean = new Gson().fromJson(response,ThroughBean.class);
        // Result 1 carries a page of articles; result 2 stops paging and leaves the list
        // unchanged; any other code changes nothing but the hidden footer.
        if(throughBean.getResult()==1){
            if(Page==1){
                datas.clear();
            }
            List<ThroughBean.ThroughDataBean> lists= throughBean.getData();
            datas.addAll(lists);
            throughAdapter.notifyDataSetChanged();
            // Page advances only here, so it always names the next page to fetch.
            Page++;
            // A page shorter than 10 items is taken as the last one; for example, page 2 returning
            // 4 rows sets Page to 3 and stops further load-more requests.
            if(lists.size()<10){
                isCanLoadMore = false;
                noMoreData.setVisibility(View.VISIBLE);
                noMoreData.setText("没有更多了");
            }
        }else if(throughBean.getResult()==2){
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");
        }
    }

    @Override
    public void getArtFailed(String exmsg) {
        // A failed load leaves Page and isCanLoadMore untouched, so the next pull-up asks for the
        // same page again.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败，请重试");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with a non-null intent carries an ArtBackBean; any other result
        // leaves the list as it was.
        if(requestCode==40&&resultCode==10&&data!=null){
            ArtBackBean artBackBean = data.getParcelableExtra("ArtBackBean");
            int position = artBackBean.getPosition();
            int PraiseCount = artBackBean.getPraiseCount();
            int StampCount = artBackBean.getStampCount();
            int ShareCount = artBackBean.getShareCount();
            int CommentCount = artBackBean.getCommentCount();
            boolean isLink = artBackBean.isLink();
            boolean isStamp = artBackBean.isStamp();

            // The position comes back inside the bean, the index that was put into the intent, so
            // the counts land on the row that was opened.
            ThroughBean.ThroughDataBean dataBean = datas.get(position);
            // Each field is copied only when it differs, and the adapter is redrawn once after all
            // six checks.
            if(PraiseCount!=dataBean.getLikeCount()){
                dataBean.setLikeCount(PraiseCount);
            }
            if(StampCount!=dataBean.getUnLikeCount()){
                dataBean.setUnLikeCount(StampCount);
            }
            if(ShareCount!=dataBean.getShareCount()){
                dataBean.setShareCount(ShareCount);
            }
            if(CommentCount!=dataBean.getCommentCount()){
                dataBean.setCommentCount(CommentCount);
            }
            if(isLink!=dataBean.isHasLike()){
                dataBean.setHasLike(isLink);
            }
            if(isStamp!=dataBean.isHasUnLike()){
                dataBean.setHasUnLike(isStamp);
            }
            throughAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData read the user id only once, in onCreate; reading it again here lets later like,
        // stamp and paging requests use the id stored since.
        UserID = (int) SPTool.get(getActivity(),"USERID",0);
        MobclickAgent.onPageStart("ThroughFragment"); //统计页面开始
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ThroughFragment"); //统计页面结束
    }

    @Override
    public void actionThrough(int Type, int position) {
        ThroughBean.ThroughDataBean dataBean = datas.get(position);
        boolean isLike = dataBean.isHasLike();
        boolean isStamp = dataBean.isHasUnLike();
        switch (Type){
            case 0:
                // An article can be liked or stamped only once and never both; the row is updated
                // and redrawn before the server request, so the new count shows at once whatever
                // the request's outcome.
                if(!isLike&&!isStamp){
                    dataBean.setHasLike(true);
                    dataBean.setLikeCount(dataBean.getLikeCount()+1);
                    throughAdapter.notifyDataSetChanged();
                    String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                    ArtCommentRequest artCommentRequest = new ArtCommentRequest();
                    artCommentRequest.praiseArt(dataBean.getID(),UserID,Token,getActivity());
                }else {
                    // Otherwise a toast names the action already taken, with like checked first.
                    if(isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if(isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }
                }
                break;
            case 1:
                if(!isLike&&!isStamp){
                    dataBean.setHasUnLike(true);
                    dataBean.setUnLikeCount(dataBean.getUnLikeCount()+1);
                    throughAdapter.notifyDataSetChanged();
                    String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                    CancleDoArtRequest cancleDoArtRequest = new CancleDoArtRequest();
                    cancleDoArtRequest.artStamp(dataBean.getID(),UserID,Token,getActivity());
                }else {
                    if(isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if(isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }
                }
                break;
            // Cases 2 and 3 both open the detail screen with the same extras and request code as a
            // row tap, so results return through onActivityResult.
            case 2:
                Intent intent1 = new Intent(getActivity(),ArtDetailActivity.class);
                intent1.putExtra("ID",dataBean.getID());
                intent1.putExtra("position",position);
                startActivityForResult(intent1,40);
                break;
            case 3:
                Intent intent = new Intent(getActivity(),ArtDetailActivity.class);
                intent.putExtra("ID",dataBean.getID());
                intent.putExtra("position",position);
                startActivityForResult(intent,40);
                break;
        }
    }
}
