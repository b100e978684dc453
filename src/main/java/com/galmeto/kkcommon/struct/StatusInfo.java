/*
 * Plain holder for an id, status, count, flag, two float values and a name.
 */
package com.galmeto.kkcommon.struct;

public class StatusInfo
{
    public int id;
    public int status;
    public int count;
    public int flag;
    public float ratio;
    public float scale;
    public String name;
}
