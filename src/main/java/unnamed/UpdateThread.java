/*
 * Background thread that calls load on the owner's first two workers and then on its first five
 * tasks, in that order.
 */
package unnamed;

final class UpdateThread extends Thread {
  private final GameCanvas owner;

  UpdateThread(GameCanvas owner) {
    this.owner = owner;
  }

  public final void run() {
    for (int i = 0; i < 2; ++i) {
      owner.workers[i].load();
    }

    for (int i = 0; i < 5; ++i) {
      owner.tasks[i].load();
    }

  }
}
