package Core;

/**
 * One action handed to another part of the game, run later (a message's result, a screen's step).
 */
public interface Callback {
    void execute();
}
