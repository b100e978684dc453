package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/**
 * 子栏目
 */
public class SubCata implements Serializable{
}
