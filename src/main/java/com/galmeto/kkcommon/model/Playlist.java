/*
 * Serializable holder of paging counters, a title, a loaded flag and PlaylistItem entries; items
 * starts as an empty list.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable {


    public int id;
    public int count;
    public int total;
    public int page;
    public String title;
    public boolean loaded;
    public List<PlaylistItem> items = new ArrayList<>();
}
