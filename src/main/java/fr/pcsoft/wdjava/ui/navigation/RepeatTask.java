/*
 * Polls its owner repeatedly. start runs the first poll at once on the calling thread, and each
 * run reposts itself after the owner's pollDelay while running is true.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.thread.ThreadManager;

class RepeatTask implements Runnable {
  final PollingSource owner;

  protected boolean running;

  public void start(
  ) {
    this.running = true;
    this.run();
  }

  @Override
  public void run(
  ) {
    this.owner.poll();
    if(this.running) {
      ThreadManager.getHandler().postDelayed(this,this.owner.pollDelay);
    }
  }

  public void stop(
  ) {
    // A run already posted still polls once after stop, then stops reposting.
    this.running = false;
  }

  RepeatTask(PollingSource param
  ) {
    this.owner = param;
    this.running = false;
  }

  public final boolean isRunning(
  ) {
    return this.running;
  }
}
