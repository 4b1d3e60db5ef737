/*
 * Serializable holder for one string; its package-access field shares the class's name.
 */
package com.yd.wayward.model;

import java.io.Serializable;

public class OriginalImg  implements Serializable {
    String OriginalImg;
    public String getOriginalImg() {
        return OriginalImg;
    }

    public void setOriginalImg(String originalImg) {
        OriginalImg = originalImg;
    }
}
