/*
 * Holds one key and value pair of strings.
 */
package com.galmeto.kkcommon.struct;

public class NamePair
{
    public String key;
    public String value;
}
