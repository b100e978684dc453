/*
 * Serializable type declaring one private errorcode field and only the implicit constructor.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ErrorBean implements Serializable{
    private UnknownError errorcode;
}
