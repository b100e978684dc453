/*
 * Empty base type; PlayUrlSource extends it without adding fields.
 */
package com.galmeto.meshow.room.struct;

public class BaseStruct {
}
