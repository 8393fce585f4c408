/*
 * Callback that passes screen id 1 to HighScoreScreen2.accessReturnToMenu, then reloads the main
 * menu's items and sets its state to 2.
 */
package unnamed;

final class BackAction implements Core.Callback {

    private final HighScoreScreen2 owner;

    BackAction(HighScoreScreen2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        HighScoreScreen2.accessReturnToMenu(this.owner, (short) 1);
        ((MainMenuScreen) Core.Screen.game.currentScreen).loadMenuItems();
        MainMenuScreen.state = 2;
    }
}
