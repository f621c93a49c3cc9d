/*
 * Callback receiving a dialog's ActionChain and the label of the chosen button.
 */
package com.solvelix.wordstacks;

interface SelectionListener {
   void onSelected(ActionChain dialog, String buttonLabel);
}
