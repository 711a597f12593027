/*
 * Shared base holding a selection flag and a type string that defaults to empty.
 */
package com.lanrador.gsd.bean;

public class BaseBean {

    public boolean select;

    public String type = "";
}
