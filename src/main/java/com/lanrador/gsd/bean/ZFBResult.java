/*
 * Envelope with code, message and a single String data value.
 */
package com.lanrador.gsd.bean;

public class ZFBResult {

    public String code;
    public String data;
    public String message;
}
