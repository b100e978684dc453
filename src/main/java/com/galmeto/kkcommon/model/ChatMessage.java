/*
 * Serializable plain data holder with public fields and no behavior.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;

public class ChatMessage implements Serializable {


    public int id;
    public int level;

    public int count;
    public String text;

    public boolean read;

}
