/*
 * Contract for a fragment that fetches its tab categories with no arguments.
 */
package com.lanrador.gsd.presenter;

public interface FoundFragmentPresenter {
    void getTabCategory();
}
