/*
 * Holds one friend entry whose equality and hash depend only on id, so the other fields can differ
 * between two equal items.
 */
package com.galmeto.kkcommon.struct;

public class FriendItem
{
    public long id;
    public int level;
    public long time;
    public int status;
    public String name;
    public String avatar;

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FriendItem that = (FriendItem) o;

        if (id != that.id) return false;

        return true;
    }

    /**
     * Folds the long id into an int hash; for an id below 2^31, such as 5, the hash is the id
     * itself.
     */
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
