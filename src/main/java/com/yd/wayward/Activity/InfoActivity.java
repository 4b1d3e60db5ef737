/*
 * Shows one article's detail screen. A list header holds the article HTML in a WebView, author
 * details, up to three images and the like and comment counters, and a paged list of comments
 * follows it. onCreate reads the article id and titles from the Intent, findView looks up the
 * views, and initEvent starts the article and first-page comment requests and registers the
 * listeners. Each request first calls isLand to reload Token from preferences, then builds a
 * query, signs it with the API secret and sends it through the shared VolleyUtil. Callbacks update
 * the views and the comments list that the CommentAdapter displays, while the reply fields are set
 * by CommenttoComment, read by addComment and reset by CancelCommenttoComment.
 */
package com.yd.wayward.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Entriy.Comment;
import com.yd.wayward.MyAdapter.CommentAdapter;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.face.FaceRelativeLayout;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.MyDateUtils;
import com.yd.wayward.util.UIUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity {
    private WebView webView;
    private ImageView iv1,iv2,iv3;
    private TitleBack title;
    private Button report,sendbutton;
    private View headview, footView, ll_facechoose;
    private ListView info_listView;
    private CircleImageView userhead;
    private TextView tv_Dre, emptyView, pray, tv_comment, name, date,tv_commenttocomment;
    private RelativeLayout root;
    private LinearLayout image_container, usrInforoot;
    private EditText editText;
    private VolleyUtil util;
    private ImageButton btn_face;
    private FaceRelativeLayout faceRelativeLayout;
    private ImageView finshCommenttocomment;
    String TAG = "zgsInfoActivity";
    private CommentAdapter adapter;
    /**
     * Backing list shared with the CommentAdapter; comment pages and newly posted comments are
     * appended to it, and this class never clears it.
     */
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * Page index of the comment list, starting at 1. It is raised before each load-more request
     * and lowered again when that request fails or returns a non-1 result, but never below 1.
     */
    private int page = 1;
    /**
     * Set while a load-more is pending so repeated idle scroll events do not queue more requests;
     * both callbacks of getArticleListComment reset it.
     */
    private boolean mLoadingMore = false;
    private String Token, PhoneNumber, HeadImage, NickName;
    private String ArticleTitle, ArticleContent, GroupName, UserID, ImageUrl;
    /**
     * mArticleCount mirrors the number shown in tv_comment. The article response sets it, and each
     * posted comment raises it by one.
     */
    private int ArticleID, mArticleCount;
    /**
     * Parent id sent with a new comment: 0 for a top-level comment, otherwise the id of the
     * comment being replied to.
     */
    private int mDirectParentCommentID = 0;
    /**
     * Text of the comment being replied to; after posting it is copied into the new comment's
     * C_Content.
     */
    private String ParentComment = "";
    /**
     * The comment being replied to, or null; after a successful reply its CommentCount goes up by
     * one.
     */
    private Comment ParentComent = null;
    private String Title;
    private String C_NickName = "";
    /**
     * Whether the server reports this article as already reported by the user; checked before the
     * report dialog is shown.
     */
    private boolean HasAdted;
    /**
     * List position passed in by the caller and returned unchanged in onBackPressed; -1 when the
     * extra is absent.
     */
    private int itemposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        util = MyApplication.getVolleyUtil();
        Intent intent = getIntent();
        // Missing extras default to -1 for ints and null for strings. findView must run before
        // initEvent, because initEvent uses the views it looks up.
        if (intent != null) {
            itemposition = intent.getIntExtra("position",-1);
            ArticleID = intent.getIntExtra("ArticleID", -1);
            Title = intent.getStringExtra("Title");
            ArticleTitle = intent.getStringExtra("ArticleTitle");
            ArticleContent = intent.getStringExtra("ArticleContent");
            ImageUrl = intent.getStringExtra("ImageUrl");
        }
        findView();
        initEvent();

    }

    private void findView() {
        // Footer that is shown under the list only while a load-more request is in flight.
        footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
        tv_commenttocomment= ((TextView) findViewById(R.id.tv_commenttocomment));
        faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.foot);
        ll_facechoose = faceRelativeLayout.findViewById(R.id.ll_facechoose);
        title = (TitleBack) findViewById(R.id.title);
        root = (RelativeLayout) findViewById(R.id.root);
        finshCommenttocomment=(ImageView)findViewById(R.id.commenttocommentfinish);
        editText= (EditText)faceRelativeLayout.findViewById(R.id.et_sendmessage);
        sendbutton=(Button) faceRelativeLayout.findViewById(R.id.btn_send);
        // The article area is a separate layout added as the list header, so the WebView and
        // counters scroll together with the comments.
        headview = LayoutInflater.from(this).inflate(R.layout.webviewvead, null);
        tv_Dre = (TextView) headview.findViewById(R.id.tv_Dre);
        report = (Button) headview.findViewById(R.id.report);
        emptyView = (TextView) headview.findViewById(R.id.emptyview);
        pray = (TextView) headview.findViewById(R.id.pray);
        // getCompoundDrawables returns left, top, right and bottom drawables. Index 0, the left
        // icon, is resized to 30dp square and set back with explicit bounds, so the layout must
        // give pray a left drawable.
        Drawable[] drawables = pray.getCompoundDrawables();
        drawables[0].setBounds(0, 0, BitmapUtil.dip2px(this, 30), BitmapUtil.dip2px(this, 30));
        pray.setCompoundDrawables(drawables[0], null, null, null);
        image_container = (LinearLayout) headview.findViewById(R.id.image_container);
        tv_comment = (TextView) headview.findViewById(R.id.comment);
        // Same resize for the comment counter's left icon, at 20dp.
        Drawable[] drawables2 = tv_comment.getCompoundDrawables();
        drawables2[0].setBounds(0, 0, BitmapUtil.dip2px(this, 20), BitmapUtil.dip2px(this, 20));
        tv_comment.setCompoundDrawables(drawables2[0], null, null, null);
        usrInforoot = (LinearLayout) headview.findViewById(R.id.usrInforoot);
        btn_face=(ImageButton)faceRelativeLayout.findViewById(R.id.btn_face);
        webView = (WebView) headview.findViewById(R.id.webview);
        userhead = (CircleImageView) headview.findViewById(R.id.user_head);
        name = (TextView) headview.findViewById(R.id.name);
        date = (TextView) headview.findViewById(R.id.tv_date);
        iv1 = (ImageView) headview.findViewById(R.id.iv1);
        iv2 = (ImageView) headview.findViewById(R.id.iv2);
        iv3 = (ImageView) headview.findViewById(R.id.iv3);
        title = (TitleBack) findViewById(R.id.title);
        info_listView = (ListView) findViewById(R.id.info_listView);
        adapter = new CommentAdapter(comments,this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps any tapped link from loading inside the WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Night mode is read from the NightOwlDemo preferences. Any nonzero mode recolors
                // the finished page, while 0 or an absent key leaves it as is.
                int mode = getSharedPreferences("NightOwlDemo", MODE_PRIVATE).getInt("mode", 0);
                if (mode != 0) {
                    // evaluateJavascript exists from API 19 on; older devices run the script as a
                    // javascript: URL instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(
                                "document.body.style.backgroundColor=\"black\";"
                                        + "document.body.style.color=\"white\";"
                                , null);
                    } else {
                        webView.loadUrl(
                                "javascript:document.body.style.backgroundColor=\"#black\";"
                                        + "document.body.style.color=\"white\";");
                    }
                }
            }
        });

        WebSettings seetings = webView.getSettings();
        seetings.setJavaScriptEnabled(true);//网页内容是html+css+js
        seetings.setDefaultTextEncodingName("utf-8");//设置文本内容为utf-8
    }
    /**
     * Opens the reply bar for a comment and stores it as the reply target, so the next send posts
     * a child of that comment.
     */
    public void CommenttoComment(Comment comment){
        // A reply opens only while the bar is hidden, so tapping another comment is ignored until
        // CancelCommenttoComment closes the bar.
        if(root.getVisibility()!=View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
            ParentComent = comment;
            mDirectParentCommentID = comment.getID();
            // The bar shows the target as @nickname:content.
            tv_commenttocomment.setText("@"+comment.getNickName()+":"+comment.getContent());
            ParentComment = comment.getContent();
            C_NickName=comment.getNickName();
        }
    }
    /**
     * Closes the reply bar and clears the reply target so later sends are top-level again.
     */
    public void CancelCommenttoComment(){
        if(root.getVisibility()==View.VISIBLE){
            root.setVisibility(View.GONE);
        }
        // The reset runs even if the bar was already hidden.
        mDirectParentCommentID=0;
        ParentComment="";
        ParentComent=null;
    }


    /**
     * Called once from onCreate, after findView. It configures the title bar, attaches header and
     * adapter, starts the article and first comment requests and registers the scroll, send and
     * like listeners.
     */
    private void initEvent() {
        title.setBackgrooudImage(R.drawable.shareicon);
        title.setTitle(Title);
        // The title bar's menu action opens ShareActivity with the article id, title, summary and
        // image URL held at that moment.
        title.setOnPopMenuClicklistener(new TitleBack.popmenuListener() {
            @Override
            public void popmenushow() {
                Intent intent = new Intent(InfoActivity.this, ShareActivity.class);
                intent.putExtra("AricleID", ArticleID);
                intent.putExtra("Title", ArticleTitle);
                intent.putExtra("Text", ArticleContent);
                intent.putExtra("ImageUrl", ImageUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.popwindow_push_in, 0);
            }
        });
        // Loads HeadImage and NickName up front, because addComment stamps them on each new
        // comment.
        getUserInfo();
        // addHeaderView is called before setAdapter, an order that older ListView versions
        // require.
        info_listView.addHeaderView(headview);
        info_listView.setAdapter(adapter);
        finshCommenttocomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelCommenttoComment();
            }
        });

        // Both requests run asynchronously, so their callbacks may arrive in either order.
        getInfoHeadArticle();
        getArticleListComment();
        pullRefresh();
        sendbutton.setOnClickListener(new MySubOnclick());
        pray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state means the article is liked, and it picks the unlike or the
                // like endpoint.
                if (pray.isSelected()) {
                    Pray(UrlContant.Article_Canclepray, ((TextView) v));
                } else {
                    Pray(UrlContant.Article_pray, ((TextView) v));
                }
            }
        });
    }

    /**
     * Installs the load-more scroll listener. The page number is raised here and corrected in
     * getArticleListComment's callbacks.
     */
    private void pullRefresh() {
        info_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Records whether the last row was visible at the latest scroll callback.
            boolean isboom = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops at the bottom and no load is
                // pending. For example, on page 1 the flag is set, page becomes 2, and after 2000
                // ms the footer is added and page 2 is requested.
                if (isboom && !mLoadingMore && scrollState == SCROLL_STATE_IDLE) {
                    mLoadingMore = true;
                    page++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            info_listView.addFooterView(footView);
                            getArticleListComment();
                        }
                    },2000);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               // True when the last visible row is the last item and the list is scrolled past its
               // top row. The firstVisibleItem > 0 test keeps a list that fits on screen from
               // triggering loads. Example: first 8, visible 5, total 13 sets the flag.
               if(firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0){
                   isboom=true;
               }else{
                   isboom=false;
               }

            }
        });
    }

    /**
     * 获取文章评论列表
     */
    private void getArticleListComment() {
        // The result is ignored; the call only refreshes Token before it goes into the query.
        isLand();
        String apiurl = UrlContant.Comment_list;
        // The query carries the page index, so the same method serves the first load and each
        // load-more.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token + "&PageIndex=" + page + "&ArticleID=" + ArticleID;
        // The Sign is computed over the query with ApiSecret appended, but only the query and its
        // Sign are sent, never the secret itself.
        String signUrl = url + "&ApiSecret=" + UrlContant.ApiSecret;
        signUrl = EncryptData.SignString(signUrl);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "评论列表数据地址", UrlContant.Comment_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "评论列表数据", success);
                // Cleared first so that a later scroll can start another load whatever the result.
                mLoadingMore = false;
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    if (result == 1) {
                        JSONArray datas = object.getJSONArray("data");
                        int leg = datas.length();
                        for (int i = 0; i < leg; i++) {
                            JSONObject data = datas.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.parseComment(data);
                            // Rows are appended after the existing ones, so each page extends the
                            // end of the list.
                            comments.add(comment);
                        }
                        adapter.notifyDataSetChanged();
                        info_listView.removeFooterView(footView);
                        // The empty view is hidden once any page returns result 1, even one with
                        // no rows.
                        emptyView.setVisibility(View.GONE);
                    } else {
                        // A non-1 result rolls page back so the next scroll asks for the same page
                        // again; page 1 is never lowered.
                        if (page != 1) {
                            page--;
                        }
                        info_listView.removeFooterView(footView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                mLoadingMore = false;
                // A failed request rolls back the page just as a non-1 result does. Example: a
                // failed page 3 leaves page at 2.
                if (page != 1) {
                    page--;
                }
                info_listView.removeFooterView(footView);
            }
        });

    }

    /**
     * Send button handler: for a logged-in user with non-empty text it posts a comment, which is a
     * reply if the reply bar is open; otherwise it opens LandActivity.
     */
    class MySubOnclick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            String content=editText.getText().toString();
            if(isLand()){
                if (!TextUtils.isEmpty(content)) {
                    // Passes mDirectParentCommentID, which is 0 for a top-level comment or the
                    // replied comment's id, and an empty image.
                    addComment(content, mDirectParentCommentID, "");
                    if(ll_facechoose.getVisibility()!=View.GONE) {
                        ll_facechoose.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast("评论不能为空！");
                }
            }else{
                startActivity(new Intent(InfoActivity.this,LandActivity.class));
            }
        }
    }

    /**
     * 添加评论方法 DirectParentCommentID 如果添加一级评论为0（表示默认值）则二级评论为对应的评论ID
     *
     * @param content
     * @param DirectParentCommentID
     * @param Image
     */
    private void addComment(String content, int DirectParentCommentID, String Image) {
        // Called only to refresh Token; the result is ignored.
        isLand();
        String apiurl = UrlContant.Comment_add;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token
                + "&ArticleID=" + ArticleID + "&Content=" + content + "&Image=" + Image + "&DirectParentCommentID=" + DirectParentCommentID;
        // The Sign covers the raw content, while the query actually sent, rebuilt below, carries
        // the URL-encoded content. Otherwise the two queries match field by field.
        String signUrl = url + "&ApiSecret=" + UrlContant.ApiSecret;
        signUrl = EncryptData.SignString(signUrl);
        String encodeContent = EncryptData.URLCodeContent(content);
        url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token
                + "&ArticleID=" + ArticleID + "&Content=" + encodeContent + "&Image=" + Image + "&DirectParentCommentID=" + DirectParentCommentID;
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "增加评论地址", UrlContant.Comment_add);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "增加评论数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    if (result == 1) {
                        showShortToast("评论成功！");
                        UIUtils.hide(InfoActivity.this,editText);
                        Comment comment = new Comment();
                        JSONObject data = object.getJSONObject("data");
                        comment.parseComment(data);
                        // The server time is reduced to its digits, read as a number and
                        // reformatted as yyyy-MM-dd HH:mm:ss. For example, a value x12y3 becomes
                        // 123.
                        long time = getNumber(comment.getCreateDateTime());
                        String CreatTime = MyDateUtils.getFoematTime("yyyy-MM-dd HH:mm:ss", time);
                        comment.setCreateDateTime(CreatTime);
                        // The response is filled in locally with the reply target's text and the
                        // poster's own head image and nickname, read in getUserInfo.
                        comment.setC_Content(ParentComment);
                        comment.setHeadImage(HeadImage);
                        comment.setNickName(NickName);
                        // C_NickName is copied only when it is non-empty, which is the case once
                        // some reply has been opened.
                        if(!C_NickName.equals("")){
                            comment.setC_NickName(C_NickName);
                        }
                        // The new comment is appended to the end of the list, not placed under its
                        // parent.
                        comments.add(comment);
                        if (ParentComent != null) {
                            ParentComent.setCommentCount(ParentComent.getCommentCount() + 1);
                        }
                        adapter.notifyDataSetChanged();
                        // Counter example: 5 shown comments become 6.
                        mArticleCount = mArticleCount + 1;
                        tv_comment.setText("" + mArticleCount);
                        if (emptyView.getVisibility() != View.GONE) {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Empties the input and closes the reply bar, which also resets the reply
                        // fields.
                        clearText();
                    } else {
                        showShortToast("评论失败请检查网络配置！");
                    }
                    // This runs for both success and a failed result. After a failure the open
                    // reply keeps its parent; the reply fields are cleared only on success, through clearText.
                    mDirectParentCommentID = ParentComent != null ? ParentComent.getID() : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // On a network error the parent id is restored from ParentComent, so an open reply
                // stays a reply.
                mDirectParentCommentID = ParentComent != null ? ParentComent.getID() : 0;
                showShortToast("评论失败请检查网络配置！");
            }
        });
    }

    /**
     * 点赞按钮
     *
     * @param apiurl
     * @param tv
     */
    private void Pray(String apiurl, final TextView tv) {
        isLand();
        // Like and unlike share this query; only the endpoint passed in differs.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token + "&ArticleID=" + ArticleID;
        String signUrl = url + "&ApiSecret=" + UrlContant.ApiSecret;
        signUrl = EncryptData.SignString(signUrl);
        String strUrl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "点赞操作地址", apiurl);
        util.getDataFromService(strUrl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "点赞操做数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    if (result == 1) {
                        JSONObject data = object.getJSONObject("data");
                        int LikeCount = data.getInt("LikeCount");
                        // The server's LikeCount replaces the shown number instead of being
                        // adjusted locally, and the selection flips so the next tap calls the
                        // opposite endpoint.
                        tv.setText("" + LikeCount);
                        tv.setSelected(tv.isSelected() ? false : true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            // Errors are dropped, leaving the text and selection unchanged.
            @Override
            public void doError(VolleyError error) {

            }
        });
    }


    /**
     * Fetches the article and fills the list header. The response also sets ArticleTitle,
     * ArticleContent, GroupName, HasAdted and the like and comment counters.
     */
    private void getInfoHeadArticle() {
        isLand();
        String apiurl = UrlContant.Acticle_info;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token + "&ArticleID=" + ArticleID;
        String signUrl = url + "&ApiSecret=" + UrlContant.ApiSecret;
        signUrl = EncryptData.SignString(signUrl);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "头部信息地址", UrlContant.Acticle_info);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "头部信息数据", success);
                JSONObject object = null;

                try {
                    object = new JSONObject(success);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Parsing succeeded, so object is set here.
                int result = object.optInt("result");
                if (result == 1) {
                    JSONObject data = object.optJSONObject("data");
                    final JSONArray imagelist = data.optJSONArray("ImageList");
                    String Content = data.optString("Content");
                    String conten = Content;
                    // A fixed style block is put before the article HTML to set paragraph font
                    // size, line height, color and top margin.
                    String web = "<style>\n" +
                            "        \tp{\n" +
                            "        \t\tfont-size: 16px;\n" +
                            "        \t\tline-height: 30px;\n" +
                            "        \t\tcolor: black;\n" +
                            "                        margin-top:-10px       \t\t\n" +
                            "        \t}\n" +
                            "        </style>" + conten;
                    HasAdted = data.optBoolean("HasAdted");
                    //标题全部走ArticleTitle
                    ArticleTitle = data.optString("Title");
                    // optString returns the text "null" for a JSON null, so that text is treated
                    // like an empty title. The header title then stays hidden and ArticleTitle
                    // falls back to the Title extra, which the share action later uses.
                    if (!ArticleTitle.equals("null") && !TextUtils.isEmpty(ArticleTitle)) {
                        tv_Dre.setVisibility(View.VISIBLE);
                        tv_Dre.setText(ArticleTitle);
                    }
                    if (TextUtils.isEmpty(ArticleTitle) || ArticleTitle.equals("null")) {
                        ArticleTitle = Title;
                    }
                    // The article summary becomes the text passed to ShareActivity.
                    ArticleContent = data.optString("SimpleDescribe");
                    // A null base URL loads the HTML without an origin; the night-mode recoloring
                    // runs once loading finishes, in onPageFinished.
                    webView.loadDataWithBaseURL(null, web, "text/html", "utf-8", null);
                    // The author row is shown only for two group names, and every other group
                    // hides it.
                    if (data.optString("GroupName").equals("羞羞趣事") || data.optString("GroupName").equals("评测")) {
                        usrInforoot.setVisibility(View.VISIBLE);
                        name.setText(data.optString("NickName"));
                        date.setText(data.optString("CreateDateTime"));
                        // The report listener is attached only when a head image is present;
                        // without one this code sets no listener on the report button.
                        if (!TextUtils.isEmpty(data.optString("HeadImage"))) {
                            Glide.with(InfoActivity.this).load(data.optString("HeadImage")).into(userhead);
                            report.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!HasAdted) {
                                        showAlertDialog();
                                    } else {
                                        Toast.makeText(InfoActivity.this, "你已举报过！", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }

                    } else {
                        usrInforoot.setVisibility(View.GONE);
                    }
                    // Restores the liked state and count from the server, so the pray click picks
                    // the right endpoint.
                    pray.setSelected(data.optBoolean("HasLiked"));
                    pray.setText("" + data.optInt("LikeCount"));
                    mArticleCount = data.optInt("CommentCount");
                    tv_comment.setText("" + mArticleCount);
                    GroupName = data.optString("GroupName");

                    // Up to three images fill iv1, iv2 and iv3 in order, center-cropped; any
                    // beyond three are ignored, and an empty list hides the container. Example: a
                    // count of 2 loads indices 0 and 1 and leaves iv3 untouched.
                    int count = imagelist.length();
                    if (count == 1) {
                        Glide.with(InfoActivity.this).load(imagelist.optString(0)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv1);
                    } else if (count == 2) {
                        Glide.with(InfoActivity.this).load(imagelist.optString(0)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv1);
                        Glide.with(InfoActivity.this).load(imagelist.optString(1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv2);
                    } else if (count >= 3) {
                        Glide.with(InfoActivity.this).load(imagelist.optString(0)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv1);
                        Glide.with(InfoActivity.this).load(imagelist.optString(1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv2);
                        Glide.with(InfoActivity.this).load(imagelist.optString(2)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv3);
                    } else {
                        image_container.setVisibility(View.GONE);
                    }
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {

            }
        });
    }


    /**
     * Reports whether the user is logged in and, as a side effect, refreshes Token and UserID.
     * They come from landInfo when logged in, together with PhoneNumber, and from MacLandInfo
     * otherwise.
     */
    private boolean isLand() {
        SharedPreferences spf = getSharedPreferences("landInfo", MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        } else {
            SharedPreferences macspf = getSharedPreferences("MacLandInfo", MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }

    /**
     * Picks the profile store that matches the login state: userInfo when logged in, macUserInfo
     * otherwise.
     */
    private void getUserInfo() {
        if (isLand()) {
            SharedPreferences spf = getSharedPreferences("userInfo", MODE_PRIVATE);
            HeadImage = spf.getString("HeadImage", null);
            NickName = spf.getString("NickName", null);
        } else {
            SharedPreferences spfMac=getSharedPreferences("macUserInfo",MODE_PRIVATE);
            NickName = spfMac.getString("NickName",null);
            HeadImage=spfMac.getString("HeadImage",null);
        }
    }

    /**
     * Clears the input and the reply state together after a successful post.
     */
    private void clearText() {
        editText.setText("");
        CancelCommenttoComment();
    }

    /**
     * Joins every character from '0' to '9' in str and parses the result in base 10, so a1b2 gives
     * 12. A null, empty or digit-free str leaves s empty, and Long.parseLong then throws
     * NumberFormatException, as it does for digit runs too long for a long.
     */
    private long getNumber(String str) {
        String s = "";
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                    s += str.charAt(i);
                }
            }
        }
        return Long.parseLong(s, 10);
    }

    /**
     * Sends the report request for this article. A result of 1 shows a success toast, any other
     * result shows the server's msg, and a network error shows a failure toast.
     */
    private void DoAdted(String apiurl) {
        isLand();
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(InfoActivity.this) + "&Token=" + Token + "&ArticleID=" + ArticleID;
        String signUrl = url + "&ApiSecret=" + UrlContant.ApiSecret;
        signUrl = EncryptData.SignString(signUrl);
        String strUrl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "举报的数据地址", apiurl);
        util.getDataFromService(strUrl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "举报的数据返回", success);
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    if (result == 1) {
                        Toast.makeText(InfoActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InfoActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                Toast.makeText(InfoActivity.this, "举报失败！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void showAlertDialog(){
        UIUtils.showAlertDialog(this, "提示", "你确认要举报吗？", "确定", "取消", new UIUtils.DialogClickListener() {
            @Override
            public void onDialogClick(int which) {
                // Only the positive button sends the report; any other button just closes the
                // dialog.
                if(which==DialogInterface.BUTTON_POSITIVE){
                    DoAdted(UrlContant.DoAdted);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Hands the position received at start back to the caller with RESULT_OK before finishing.
        Intent data=new Intent();
        data.putExtra("position",itemposition);
        setResult(RESULT_OK,data);
        finish();
    }
}
