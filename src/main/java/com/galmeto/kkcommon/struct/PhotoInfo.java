/*
 * Holds the URLs and the id of one photo. It is Serializable so it can be passed through Java
 * serialization, and equality rests on photoUrl and photoId.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class PhotoInfo implements Serializable
{
    public String thumbUrl;
    public String photoUrl;
    public String thumbUrlAlt;
    public int photoId;

    public PhotoInfo()
    {
    };

    /**
     * Copies thumbUrl, photoUrl and photoId from the source; a null source leaves every field at
     * its default.
     */
    public PhotoInfo(PhotoInfo info)
    {
        if (null != info)
        {
            thumbUrl = info.thumbUrl;
            photoUrl = info.photoUrl;
            photoId = info.photoId;
        }
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("thumbUrl=").append(thumbUrl).append(",").append("photoUrl=").append(photoUrl).append(",")
                .append("photoId=").append(photoId).append("]");
        return sb.toString();
    }

    /**
     * Matches only when the other object's photoUrl is non-null and equal to this one's and the
     * ids are the same. Two photos that both have a null photoUrl are therefore not equal, and
     * thumbUrl is never compared.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof PhotoInfo)
        {
            PhotoInfo objInfo = (PhotoInfo) o;
            if (null != objInfo.photoUrl && objInfo.photoUrl.equals(photoUrl) && objInfo.photoId == photoId)
            {
                return true;
            }
        }
        return false;
    }
}
