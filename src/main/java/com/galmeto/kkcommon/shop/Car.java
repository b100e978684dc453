/*
 * Holds one shop car entry as public fields, with equality, hashing and a text form based on its
 * identifying fields.
 */
package com.galmeto.kkcommon.shop;

public class Car {
    public int id;
    public String name;
    public String thumb;
    public long price;
    public int type;
    public long updateTime;


    /**
     * Only id, type, name and thumb are compared, with null strings equal only to null, so two
     * cars differing just in price or updateTime are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Car) {
            Car ci = (Car) o;
            if (ci.id == this.id && ci.type == this.type
                    && (this.name == null ? ci.name == null : this.name.equals(ci.name))
                    && (this.thumb == null ? ci.thumb == null : this.thumb.equals(ci.thumb))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the same four fields as equals, null strings counting as 0, so equal cars always get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Car:[id=" + id + ",name=" + name + ",thumb=" + thumb + "]";
    }
}
