/*
 * Reads the emoji.txt asset as UTF-8 text and returns its lines in file order, or null if reading
 * fails.
 */
package com.yd.wayward.face;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/** * 从 assets 目录读取文件内容 */
    public static List<String> getEmojiFile(Context context) {
        try {
            List<String> list = new ArrayList<>();
            // If the asset is missing, open throws an IOException, which the catch below handles.
            InputStream in = context.getResources().getAssets().open("emoji.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8")); 
            String str = "";
            // readLine strips line terminators, so each entry is one line's text, and an empty
            // file gives an empty list.
            while ((str = br.readLine()) != null) 
            {  
                list.add(str);
            } 
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure, callers get null rather than an empty list.
            return null;
        }
    }
}
