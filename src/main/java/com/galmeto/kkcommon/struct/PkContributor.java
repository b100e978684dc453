package com.galmeto.kkcommon.struct;

/**
 * PK 贡献者，同一用户视为同一贡献者
 */
public class PkContributor {
    public long userId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return userId == ((PkContributor) o).userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
