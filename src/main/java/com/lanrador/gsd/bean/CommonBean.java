/*
 * Holds a code, a message and a payload kept as a single string.
 */
package com.lanrador.gsd.bean;

public class CommonBean {

    public String message;
    public String code;
    public String data;
}
