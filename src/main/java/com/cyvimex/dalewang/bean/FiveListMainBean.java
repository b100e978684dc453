/*
 * Serializable pair of lists, FiveMainShopInfo entries under list and ShopinfoArea entries under
 * area, set and read independently; each is null until set.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class FiveListMainBean implements Serializable {
  private List<FiveMainShopInfo> list;
  private List<ShopinfoArea> area;

  public List<FiveMainShopInfo> getList() {
    return list;
  }

  public void setList(List<FiveMainShopInfo> list) {
    this.list = list;
  }

  public List<ShopinfoArea> getArea() {
    return area;
  }

  public void setArea(List<ShopinfoArea> area) {
    this.area = area;
  }
}
