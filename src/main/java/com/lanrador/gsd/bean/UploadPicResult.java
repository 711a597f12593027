/*
 * Envelope whose data is a single String rather than a nested object.
 */
package com.lanrador.gsd.bean;

public class UploadPicResult {

    public String code;
    public String data;
    public String message;

}
