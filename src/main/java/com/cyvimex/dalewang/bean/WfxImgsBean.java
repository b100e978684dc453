/*
 * Serializable record of height, thumb, thumb_image and weight strings, exposed through getters
 * only and filled from outside the class.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class WfxImgsBean implements Serializable {
    private String height;
    private String thumb;
    private String thumb_image;
    private String weight;

    public String getHeight() {
        return height;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getWeight() {
        return weight;
    }
}
