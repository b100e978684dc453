/*
 * Plain holder of a product entry's icon, title, link and sort index.
 */
package com.galmeto.meshow.room.struct;

public class ProductInfo {
    public String iconUrl;
    public String title;
    public int showType;
    public String linkUrl;
    public int sortIndex;
}
