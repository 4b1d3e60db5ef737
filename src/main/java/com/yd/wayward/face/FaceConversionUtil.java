/*
 * Emoji support built on a map from bracketed text codes to drawable resource IDs. The map is
 * built lazily from the lines FileUtils.getEmojiFile returns and serves two uses: turning codes
 * inside text into inline images, and filling an emoji grid. bindFaceView wires a button that
 * toggles that grid, hiding the soft keyboard when it opens; choosing an emoji inserts its code,
 * shown as an image, at the cursor of whatever EditText the target returns at that moment. One
 * shared instance holds the map, so the lines are parsed only once.
 */
package com.yd.wayward.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.yd.wayward.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的 [名称] 换成 assets/emoji.txt 里对应的图片
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    /** 表情文字 -> 图片资源 */
    private Map<String, Integer> emojis;

    /**
     * Lazy single instance, created without any locking.
     */
    public static FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** emoji.txt 每行：图片名,[表情文字] */
    private Map<String, Integer> getEmojis(Context context) {
        // Built on first use and reused afterwards, so resource IDs are resolved with the first
        // caller's context. LinkedHashMap keeps the order of the lines, and that order becomes the
        // grid order.
        if (emojis == null) {
            emojis = new LinkedHashMap<>();
            List<String> lines = FileUtils.getEmojiFile(context);
            if (lines != null) {
                for (String line : lines) {
                    String[] parts = line.split(",");
                    // A line such as "smile,[smile]" gives the drawable name smile and the code
                    // [smile]. A line that does not split into exactly two parts is skipped, and
                    // so is a name with no matching drawable, for which getIdentifier returns 0.
                    if (parts.length == 2) {
                        int id = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
                        if (id != 0) {
                            emojis.put(parts[1], id);
                        }
                    }
                }
            }
        }
        return emojis;
    }

    /** 把文字里的表情换成图片 */
    public SpannableString getExpressionString(Context context, String str) {
        // Null is turned into an empty string so the matching below always has text to work on.
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        Map<String, Integer> map = getEmojis(context);
        // Matches "[", then one or more characters other than "]", then "]". For example,
        // "hi[smile]!" matches "[smile]" from 2 to 9; codes not found in the map stay as plain
        // text.
        Matcher matcher = Pattern.compile("\\[[^\\]]+\\]").matcher(spannableString);
        // Every emoji image gets the same square bounds, computed once from 20 through
        // BitmapUtil.dip2px.
        int size = BitmapUtil.dip2px(context, 20);
        while (matcher.find()) {
            Integer id = map.get(matcher.group());
            if (id != null) {
                Drawable drawable = context.getResources().getDrawable(id);
                // Without bounds the drawable has zero size, and the span would show nothing.
                drawable.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /** 输入表情的目标 */
    interface EditTarget {
        EditText getEdit();
    }

    /** 表情按钮切换表情面板，点表情插入到输入框 */
    void bindFaceView(final Context context, View btnFace, final ViewGroup faceContainer, final EditTarget target) {
        // Returns early when either view is missing from the layout. Each call adds one more grid
        // to the container, so calling it twice on the same container shows two grids.
        if (btnFace == null || faceContainer == null) {
            return;
        }
        // The codes and the grid items are built in the same key order, so a grid position indexes
        // straight into codes.
        final List<String> codes = new ArrayList<>(getEmojis(context).keySet());
        List<Map<String, Object>> items = new ArrayList<>();
        for (String code : codes) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", getEmojis(context).get(code));
            items.add(item);
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        // Uses the platform activity_list_item layout and binds only its icon to each emoji's
        // image resource.
        grid.setAdapter(new SimpleAdapter(context, items, android.R.layout.activity_list_item,
                new String[]{"image"}, new int[]{android.R.id.icon}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target is asked on every tap, so the receiving field can change between
                // taps.
                EditText edit = target.getEdit();
                if (edit != null) {
                    // getSelectionStart returns -1 when there is no cursor; clamping to 0 puts the
                    // emoji at the start instead.
                    int start = Math.max(edit.getSelectionStart(), 0);
                    // Inserts the code together with its image span: the field shows the picture,
                    // but its text still holds the code.
                    edit.getText().insert(start, getExpressionString(context, codes.get(position)));
                }
            }
        });
        faceContainer.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceContainer.getVisibility() == View.VISIBLE) {
                    faceContainer.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden before the panel opens so the two do not compete for
                    // the screen; closing the panel leaves the keyboard as it is.
                    EditText edit = target.getEdit();
                    if (edit != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                    faceContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
