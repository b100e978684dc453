/*
 * Serializable tag record; isActive is true only when type is 1 or 2.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class TagInfo implements Serializable {
    public int id;
    public String name;
    public int type;
    public String icon;

	public boolean isActive() {
        return (type == 1 || type == 2);
    }

}
