/*
 * Runnable that marks the AdapterListControl data as changed, then calls notifyDataSetChanged on
 * its model, in that order.
 */
package fr.pcsoft.wdjava.ui.navigation;

class RefreshTask2 implements Runnable {

   final AdapterListControl this$0;

   RefreshTask2(AdapterListControl control) {
      this.this$0 = control;
   }

   @Override
   public void run() {
      AdapterListControl control = this.this$0;
      control.dataChanged = true;
      control.model.notifyDataSetChanged();
   }
}
