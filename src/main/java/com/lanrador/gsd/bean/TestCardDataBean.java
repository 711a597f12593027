/*
 * Carries one experiencetId String, set through the constructor or the public field.
 */
package com.lanrador.gsd.bean;

public class TestCardDataBean {
    public TestCardDataBean(String experiencetId) {
        this.experiencetId = experiencetId;
    }
    public String experiencetId;
}
