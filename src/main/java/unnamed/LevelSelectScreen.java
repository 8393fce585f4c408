/*
 * Map screen for choosing among six nodes, where node n starts at level 2n - 1, based on saved
 * progress. enter reads seven ints, then one score per level plus one, then the highest unlocked
 * level from the record store. It then loads images for the unlocked nodes and all six focus
 * images. ready is set only at the end of enter, and the key, pointer, timer and region handlers
 * return early until then. Confirming a node starts its level through the loading screen when the
 * level is unlocked, opens the activation screen when the level is at most two beyond the unlock
 * and exists, and otherwise does nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends Core.GameScreen {

    private Image mapImage;
    /**
     * One entry per level plus one; enter reallocates and zeroes it each time.
     */
    private int[] levelScores;
    private Image backImage;
    /**
     * The first seven ints in the store, read before the level scores.
     */
    private int[] levelBest;
    /**
     * Map node from 1 to 6; handleKey and handlePointerPressed keep it in this range because it
     * indexes focusImages.
     */
    private int selectedLevel;
    private boolean ready;
    /**
     * Highest unlocked level; enter forces it to 1 when the stored value is 0 or less, or above
     * GameScreen.levelCount.
     */
    private int maxLevel;
    /**
     * Index n - 1 holds node n's image; only nodes up to (maxLevel + 1) / 2 are loaded, so later
     * slots can stay null, and paint reads only the loaded ones.
     */
    private Image[] levelImages;
    private Image[] focusImages;
    private int originX;
    private int originY;
    private int areaWidth;
    private int areaHeight;

    public LevelSelectScreen() {
        levelScores = new int[GameScreen.levelCount + 1];
        levelBest = new int[7];
        selectedLevel = 1;
        ready = false;
        maxLevel = 1;
        levelImages = new Image[6];
        focusImages = new Image[6];
    }

   
    public final void enter() {
        selectedLevel = 1;
        levelScores = new int[GameScreen.levelCount + 1];
        for (int i = 0; i < levelScores.length; i++) {
            levelScores[i] = 0;
        }
        Core.RecordStore recordStore = Core.Screen.game.recordStore;
        if (recordStore.open(false)) {
            // Reads from the start in a fixed order (seven ints, levelCount + 1 scores, then
            // maxLevel), so this order must match the layout in the store.
            recordStore.rewind();
            for (int i = 0; i < levelBest.length; i++) {
                levelBest[i] = recordStore.readInt();
            }
            for (int i = 0; i < levelScores.length; i++) {
                levelScores[i] = recordStore.readInt();
            }
            maxLevel = recordStore.readInt();
            if (maxLevel > GameScreen.levelCount || maxLevel <= 0) {
                maxLevel = 1;
            }
        }
        try {
            // A failing load stops the remaining image loads, but enter still sizes the panel and
            // sets ready.
            backImage = Image.createImage("/IGP/back.png");
            mapImage = Image.createImage("/lv/map.png");
            for (int i = 1; i <= 6; i++) {
                // Node i is unlocked once maxLevel reaches 2i - 1: maxLevel 5 gives (5 + 1) / 2 =
                // 3, so images 1 to 3 load.
                if (i <= (maxLevel + 1) / 2) {
                    levelImages[i - 1] = Image.createImage(new StringBuffer().append("/lv/").append(i).append(".png").toString());
                }
                focusImages[i - 1] = Image.createImage(new StringBuffer().append("/lv/focus-").append(i).append(".png").toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Core.Screen.width < 320) {
            originX = 0;
            areaWidth = Core.Screen.width;
        } else {
            originX = (Core.Screen.width - 320) / 2;
            areaWidth = 320;
        }
        if (Core.Screen.height < 320) {
            originY = 0;
            areaHeight = Core.Screen.height;
        } else {
            originY = (Core.Screen.height - 320) / 2;
            areaHeight = 320;
        }
        // Set last so the input handlers ignore events until the progress and images are loaded.
        ready = true;
    }

    public final void unload() {
        mapImage = null;
        this.backImage = null;

        levelScores = null;
    }

    public final void updateSoftKeys() {

        // Same 50 by 50 back-button square in the panel's bottom-right corner that paint covers
        // with the back image.
        Core.SoftKeys.set(2, (originX + areaWidth) - 50, (originY + areaHeight) - 50, 50, 50);


    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Core.Screen.width, Core.Screen.height);
        g.drawImage(mapImage, Core.Screen.width / 2, Core.Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 1; i <= (maxLevel + 1) / 2; i++) {
            g.drawImage(levelImages[i - 1], Core.Screen.width / 2, Core.Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The focus overlay for the selected node is drawn on top and is loaded for every node, so
        // locked nodes can also be highlighted.
        g.drawImage(focusImages[selectedLevel - 1], Core.Screen.width / 2, Core.Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(this.backImage, originX + areaWidth - 10, originY + areaHeight - 5, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void handleKey(int cmd) {
        if (!ready) {
            return;
        }
        switch (cmd) {
            // Keys 12 and 14 step forward and keys 13 and 15 step back, wrapping 6 - 5 = 1 and 1 +
            // 5 = 6.
            case 12:
                if (selectedLevel < 6) {
                    selectedLevel++;
                } else {
                    selectedLevel -= 5;
                }
                break;
            case 13:
                if (selectedLevel > 1) {
                    selectedLevel--;
                } else {
                    selectedLevel += 5;
                }
                break;
            case 14:
                if (selectedLevel < 6) {
                    selectedLevel++;
                } else {
                    selectedLevel -= 5;
                }
                break;
            case 15:
                if (selectedLevel > 1) {
                    selectedLevel--;
                } else {
                    selectedLevel += 5;
                }
                break;
            case 18:
                // each map node starts at an odd level
                int level = (selectedLevel << 1) - 1;
              
                System.out.println("level>>>>>>>>>>>>" + level);
                // Example: node 3 gives level 5; with maxLevel 5 or more it loads, with maxLevel 3
                // or 4 and levelCount at least 5 it opens screen 23, and with maxLevel 2 or less
                // nothing happens.
                if (level <= maxLevel) {
                   switchTo((short) 14);
                 
                    // The cast relies on switchTo having already made screen 14 current.
                    LoadingScreen loading = (LoadingScreen) Core.Screen.game.currentScreen;
                    // Passes screen id 24 and the chosen level to the loading screen.
                    loading.startTransitionWith((short) 24, level);
                } else if (level <= maxLevel + 2 && level <= GameScreen.levelCount) {
                   openScreen((short) 23);
                    // The cast assumes openScreen made screen 23 current; levelIndex is set only
                    // after the screen is opened.
                    ActivationScreen activation = (ActivationScreen) Core.Screen.game.currentScreen;
                    activation.levelIndex = level;
                }
                break;
            case 20:
                // Saves only when the game screen is a GameScreen, then returns to screen 1 and
                // resets the main menu to state 2.
                if (Core.Screen.game.gameScreen instanceof GameScreen) {
                    ((GameScreen) Core.Screen.game.gameScreen).saveGame();
                }
                switchTo((short) 1);
                ((MainMenuScreen) Core.Screen.game.currentScreen).loadMenuItems();
                MainMenuScreen.state = 2;
                break;
        }
    }

    public final void onTimer(int timerId, int delta) {
        if (!ready) {
            return;
        }
    }

    public final void handlePointerPressed(int area, int x, int y) {
        if (!ready) {
            return;
        }
        // Each open rectangle, measured from the screen centre, maps to one node: a first tap
        // selects the node and a second tap on the selected node confirms it as key 18. For
        // example, node 2 spans x from centre - 139 to centre - 55.
        if (x > Core.Screen.width / 2 - 40 && x < Core.Screen.width / 2 + 30 && y > Core.Screen.height / 2 - 60 && y < Core.Screen.height / 2 + 20) {
            if (selectedLevel == 6) {
                handleKey(18);
            } else {
                selectedLevel = 6;
            }
        } else if (x > Core.Screen.width / 2 + 40 && x < Core.Screen.width / 2 + 100 && y > Core.Screen.height / 2 + 5 && y < Core.Screen.height / 2 + 60) {
            if (selectedLevel == 5) {
                handleKey(18);
            } else {
                selectedLevel = 5;
            }
        } else if (x > Core.Screen.width / 2 + 40 && x < Core.Screen.width / 2 + 100 && y > Core.Screen.height / 2 - 80 && y < Core.Screen.height / 2 - 20) {
            if (selectedLevel == 4) {
                handleKey(18);
            } else {
                selectedLevel = 4;
            }
        } else if (x > Core.Screen.width / 2 - 40 && x < Core.Screen.width / 2 + 30 && y > Core.Screen.height / 2 - 130 && y < Core.Screen.height / 2 - 70) {
            if (selectedLevel == 3) {
                handleKey(18);
            } else {
                selectedLevel = 3;
            }
        } else if (x > Core.Screen.width / 2 - 40 && x < Core.Screen.width / 2 + 30 && y > Core.Screen.height / 2 + 40 && y < Core.Screen.height / 2 + 100) {
            if (selectedLevel == 1) {
                handleKey(18);
            } else {
                selectedLevel = 1;
            }
        } else if (x > Core.Screen.width / 2 - 139 && x < Core.Screen.width / 2 - 55 && y > Core.Screen.height / 2 - 40 && y < Core.Screen.height / 2 + 40) {
            if (selectedLevel == 2) {
                handleKey(18);
            } else {
                selectedLevel = 2;
            }
        }
    }

    public final void handleKeyReleased(int area, int x, int y) {
        // Touch area 2 returns to the main menu through key 20.
        if (area == 2) {
            handleKey(20);
        }
    }

    public final void onRegion(int regionId, int regionEvent, int param1, int param2, int param3, int param4) {
        if (!ready) {
            return;
        }
    }


    public final void update() {

        // Recomputes the centred panel every frame so that updateSoftKeys and paint follow a
        // change in size.
        if (Core.Screen.width < 320) {
            originX = 0;
            areaWidth = Core.Screen.width;
        } else {
            originX = (Core.Screen.width - 320) / 2;
            areaWidth = 320;
        }
        if (Core.Screen.height < 320) {
            originY = 0;
            areaHeight = Core.Screen.height;
        } else {
            originY = (Core.Screen.height - 320) / 2;
            areaHeight = 320;
        }
    }
}
