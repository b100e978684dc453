/*
 * Serializable plain data holder of strings and pixel dimensions, without behavior.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;

public class PlaylistItem implements Serializable {

    public int id;
    public String name;
    public String url;
    public int width;

    public int height;
    public String label;
    public String cover;
}
