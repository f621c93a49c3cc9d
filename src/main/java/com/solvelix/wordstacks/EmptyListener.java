/*
 * Selection listener that ignores every selection it receives.
 */
package com.solvelix.wordstacks;

class EmptyListener implements SelectionListener {

    @Override
    public final void onSelected(ActionChain menu, String uid) {}

}
