/*
 * Holds an id, a name and a label; id starts at -1 until it is set.
 */
package unnamed;

final class Slot {
  int id = -1;
  String name;
  String label;

  Slot(GameCanvas owner) {
  }
}
