package com.galmeto.kkcommon.shop;

public class Car {
    public int id;
    public String name;
    public String thumb;
    public long price;
    public int type;
    public long updateTime;


    @Override
    public boolean equals(Object o) {
        if (o instanceof Car) {
            Car ci = (Car) o;
            if (ci.id == this.id && ci.type == this.type && this.name != null && this.name.equals(ci.name)
                    && this.thumb != null && this.thumb.equals(ci.thumb)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Car:[id=" + id + ",name=" + name + ",thumb=" + thumb + "]";
    }
}
