/*
 * Adds nothing to BaseBean; it only gives that type its own name.
 */
package com.lanrador.gsd.bean;

public class TitleBean extends BaseBean {
}
