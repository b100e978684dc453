/*
 * Describes one downloadable file by URL, checksum, version and size, plus mutable progress and
 * state flags. equals and hashCode use the same four fields, and the zip and bundle file names are
 * built from hashCode, so equal items map to the same local name.
 */
package com.galmeto.kkcommon.struct;

public class DownloadItem {
    public int     fileType;
    public String  url;
    public String  md5;
    public int     versionCode;
    public String  name;
    public long    size;
    public int     status;
    /**
     * progress and retryCount start at -1, which sets a fresh item apart from one at 0.
     */
    public int     progress = -1;
    public int     retryCount = -1;
    public boolean finished = false;
    public boolean isZip;
    public boolean isBundle;
    /** 下载状态：1 已下载，0 未下载 */
    public int     h;
    /** 解压状态：1 已解压，0 未解压 */
    public int     i;
    /** 是否为列表中最后一项 */
    public boolean j;

    /**
     * Builds the name from hashCode, so a negative hash gives a name that starts with "-", such as
     * "-12345.zip".
     */
    public String getZipFileName() {
        StringBuffer result = new StringBuffer();
        result.append(hashCode()).append(".zip");
        return result.toString().trim();
    }

    public String getBundleFileName() {
        StringBuffer result = new StringBuffer();
        result.append(hashCode()).append(".bundle");
        return result.toString().trim();
    }

    /**
     * Only fileType, versionCode, size and url count; md5, name, status and the progress fields
     * are ignored. A null url equals only another null url.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadItem that = (DownloadItem) o;

        if (fileType != that.fileType) return false;
        if (versionCode != that.versionCode) return false;
        if (size != that.size) return false;
        return url != null ? url.equals(that.url) : that.url == null;

    }

    @Override
    public int hashCode() {
        int result = fileType ^ (fileType >>> 32);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + versionCode;
        // Folds the long size into an int; a size of 0x100000002 gives 0x100000002 ^ 0x1 =
        // 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }
}
