/*
 * Plain result holder: a message, an int code and a timestamp.
 */
package com.galmeto.meshow.room.struct;

public class TaskInfo {

    public String message;
    public int code;
    public long timestamp;

}
