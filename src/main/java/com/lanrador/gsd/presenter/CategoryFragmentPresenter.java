/*
 * Contract for a fragment that loads its category grid on request.
 */
package com.lanrador.gsd.presenter;

public interface CategoryFragmentPresenter {
   void getCateGrid();
}
