/*
 * Serializable plain data holder with public fields and no behavior.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;

public class Summary implements Serializable {


     public int id;
     public String title;
     public int start;
     public int count;
}
