/*
 * Recursively collects the absolute paths of image files, matched by extension without regard to
 * case. Entries are sorted by path at each level and walked depth-first, so a subfolder's images
 * appear where that subfolder sorts. A folder that can't be listed gives an empty list.
 */
package com.yd.wayward.toolutil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读取文件夹里的图片
 */
public class ReadFile {

    //列出文件夹（含子文件夹，depth 为当前层数）里的图片路径
    public List<String> printFiles(File dir, int depth) {
        List<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                paths.addAll(printFiles(file, depth + 1));
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)$")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
