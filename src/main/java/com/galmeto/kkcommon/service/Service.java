/*
 * Each service reports an integer type, which ServiceBase uses as its registry key.
 */
package com.galmeto.kkcommon.service;

public interface Service {
    public int getType();
}
