/*
 * Runs the title flow as a four-state screen keyed on the static state field: 0 asks whether to
 * play with sound, 1 plays a timed intro, 2 shows the main menu and 3 the options submenu.
 * handleKey(int) moves between states, and update() steps the intro phase by phase and ends it by
 * entering state 2 through loadMenuItems(). Images load per state and are released on leaving it,
 * and null image fields are what tell the loaders to reload. Touch input becomes key codes:
 * soft-key releases become keys 19 and 20, and taps on rows become selection changes or key 18.
 */
package unnamed;

import Core.GMain;
import Core.GameScreen;
import Core.RecordStore;
import Core.Screen;
import Core.SoftKeys;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends GameScreen {

    public MainMenuScreen() {
        byte[] codes = {0, 15, 14, 13, 0};
        tick = 0;
        // Each gem path holds three (x, y) pairs, one per gemFrame, read at indices 2*gemFrame and
        // 2*gemFrame+1. Every path steps outward from the screen centre on each frame: this one by
        // +50 x and -50 y, the left one by -60 and -60, the right one by +70 and +70, and the
        // bottom one by -80 and +80.
        gemPositions = new int[]{
            Screen.width / 2 + 70, Screen.height / 2 - 50, Screen.width / 2 + 120, Screen.height / 2 - 100, Screen.width / 2 + 170, Screen.height / 2 - 150
        };
        gemPositionsLeft = new int[]{
            Screen.width / 2 - 60, Screen.height / 2, Screen.width / 2 - 120, Screen.height / 2 - 60, Screen.width / 2 - 180, Screen.height / 2 - 120
        };
        gemPositionsRight = new int[]{
            Screen.width / 2 + 30, Screen.height / 2 + 80, Screen.width / 2 + 100, Screen.height / 2 + 150, Screen.width / 2 + 170, Screen.height / 2 + 220
        };
        gemPositionsBottom = new int[]{
            Screen.width / 2 - 80, Screen.height / 2 + 80, Screen.width / 2 - 160, Screen.height / 2 + 160, Screen.width / 2 - 240, Screen.height / 2 + 240
        };
        // Array sizes set the frame ranges that update() cycles through: three gem frames, two
        // speech frames, two dragon frames, and four title and fire frames.
        gemImages = new Image[3];
        speechImages = new Image[2];
        this.dragonImages = new Image[2];
        titleImages = new Image[4];
        this.titleFrame = 0;
        this.soundOnIcon = null;
        this.soundOffIcon = null;
        this.animPhase = 0;
        this.gemFrame = 0;
        this.speechFrameIndex = 0;
        this.fireFrame = 0;
        this.dragonFrame = 0;
        this.fireImages = new Image[4];
        // The order must match the selection handling in handleKey(int) for state 3: 0 toggles sound, 1
        // changes to state 8, and anything else returns to the main menu.
        this.subMenuKeys = new String[]{
            "m_amthanh", "m_diemcao", "m_backmenu"
        };
        this.subMenuImages = new Image[this.subMenuKeys.length];
        this.onImage = null;
        this.firstItemOffset = 0;
        this.scrollTick = 0;
        // Entry 0 is only shown when firstItemOffset is 0. Images load from "/menu/<key>.png", and
        // loadMenuItems() replaces this array when showOtherGames is false.
        this.menuKeys = new String[]{
            "m_choitiep", "m_choi", "m_tuychon", "m_gamekhac", "m_gioithieu", "m_thoat"
        };
        // Sized for the six-entry list. loadMenuItems() allocates a fresh array from whichever
        // menuKeys is current at that time.
        this.menuImages = new Image[this.menuKeys.length];
    }

    /**
     * Drops the three sound-prompt images once state 0 is left, since only state 0 draws them.
     */
    private void clearSoundIcons() {
        this.soundIcon = null;
        this.soundOffIcon = null;
        this.soundOnIcon = null;
    }

    /**
     * Loads only the intro frames. dragonImages[0] and titleImages[3] come from enter() instead,
     * because the menus keep drawing them. An IOException stops at the failing file and leaves
     * later slots null.
     */
    private void loadSplashImages() {
        try {
            this.titleImages[0] = Image.createImage("/main_splash/title1.png");
            this.titleImages[1] = Image.createImage("/main_splash/title2.png");
            this.titleImages[2] = Image.createImage("/main_splash/title3.png");
            this.gemImages[0] = Image.createImage("/main_splash/ngoc1.png");
            this.gemImages[1] = Image.createImage("/main_splash/ngoc2.png");
            this.gemImages[2] = Image.createImage("/main_splash/ngoc3.png");
            this.speechImages[0] = Image.createImage("/main_splash/loithoai1.png");
            this.speechImages[1] = Image.createImage("/main_splash/loithoai2.png");
            this.speechFrame = Image.createImage("/main_splash/khungthoai.png");
            this.dragonImages[1] = Image.createImage("/main_splash/rong2.png");
            this.fireImages[0] = Image.createImage("/main_splash/lua1.png");
            this.fireImages[1] = Image.createImage("/main_splash/lua2.png");
            this.fireImages[2] = Image.createImage("/main_splash/lua3.png");
            this.fireImages[3] = Image.createImage("/main_splash/lua4.png");
        } catch (IOException e) {
            System.out.println("loi load file");
            e.printStackTrace();
        }
    }

    /**
     * Loads the state-0 prompt images, plus the background, last title frame and first dragon
     * frame that every later state draws, then fixes a centred play area. The two try blocks are
     * separate, so a missing prompt icon does not stop the background from loading.
     */
    public final void enter() {
        try {
            this.soundIcon = Image.createImage("/main_splash/backgroundsound.png");
            this.soundOffIcon = Image.createImage("/main_splash/tat.png");
            this.soundOnIcon = Image.createImage("/main_splash/mo.png");
        } catch (IOException e) {
            System.out.println("loi load file");
            e.printStackTrace();
        }

        try {
            this.background = Image.createImage("/main_splash/background.png");
            this.titleImages[3] = Image.createImage("/main_splash/title4.png");
            this.dragonImages[0] = Image.createImage("/main_splash/rong1.png");
        } catch (IOException e) {
            System.out.println("loi load file");
            e.printStackTrace();
        }

        // The play area is at most 320 by 320 and centred. A 480 by 800 screen gives offsetX 80,
        // width 320, offsetY 240 and height 320, while a 240-wide screen gives offsetX 0 and width
        // 240.
        if (Screen.width < 320) {
            this.offsetX = 0;
            this.width = Screen.width;
        } else {
            this.offsetX = (Screen.width - 320) / 2;
            this.width = 320;
        }

        if (Screen.height < 320) {
            this.offsetY = 0;
            this.height = Screen.height;
        } else {
            this.offsetY = (Screen.height - 320) / 2;
            this.height = 320;
        }
    }

    public final void layout() {
    }

    /**
     * Releases every splash and prompt image, plus the menu set in state 2 or the submenu set in
     * state 3. state is static and keeps its value, so the screen still knows which set it was
     * showing.
     */
    public final void unload() {
        this.soundIcon = null;
        this.soundOffIcon = null;
        this.soundOnIcon = null;
        this.background = null;
        this.titleImages[0] = null;
        this.titleImages[1] = null;
        this.titleImages[2] = null;
        this.titleImages[3] = null;
        this.gemImages[0] = null;
        this.gemImages[1] = null;
        this.gemImages[2] = null;
        this.speechImages[0] = null;
        this.speechImages[1] = null;
        this.speechFrame = null;
        this.dragonImages[0] = null;
        this.dragonImages[1] = null;
        this.fireImages[0] = null;
        this.fireImages[1] = null;
        this.fireImages[2] = null;
        this.fireImages[3] = null;
        if (state == 2) {
            this.unloadMenuImages();
        } else if (state == 3) {
            this.unloadSubMenuImages();
        }
    }

    /**
     * These boxes are the targets for buttons 0 and 2 in handleKeyReleased(int, int, int), in the bottom corners
     * of the play area.
     */
    public final void updateSoftKeys() {
        // With the 480 by 800 example from enter(), box 0 spans x 80 to 150 and box 2 spans x 330
        // to 400, both at y 520 to 560. These cover the bottom corners where paint() draws the two
        // sound icons in state 0.
        SoftKeys.set(0, this.offsetX, this.offsetY + this.height - 40, 70, 40);
        SoftKeys.set(2, this.offsetX + this.width - 70, this.offsetY + this.height - 40, 70, 40);
    }

    /**
     * Only the sound prompt uses touch releases: button 0, the bottom-left box under the off icon,
     * acts as key 19, and button 2, the bottom-right box under the on icon, acts as key 20.
     */
    public final void handleKeyReleased(int button, int x, int y) {
        if (state == 0) {
            if (button == 0) {
                this.handleKey(19);
            } else if (button == 2) {
                this.handleKey(20);
            }
        }

    }

    /**
     * Keys 12 and 13 move the selection up and down, and key 18 activates it. In state 0 only keys
     * 19 and 20 do anything, and state 1 ignores every key until the intro ends.
     */
    public final void handleKey(int key) {
        if (state == 0) {
            switch (key) {
                case 19:
                    // Key 19 starts with sound disabled and key 20 with it enabled. Both then
                    // go to state 1 and swap the prompt icons for the intro frames.
                    sound.setEnabled(false);
                    sound.play(0, -1);
                    this.clearSoundToggles();
                    state++;
                    this.clearSoundIcons();
                    this.loadSplashImages();
                    return;
                case 20:
                    sound.setEnabled(true);
                    sound.play(0, -1);
                    this.clearSoundToggles();
                    state++;
                    this.clearSoundIcons();
                    this.loadSplashImages();
            }

        } else {
            if (state == 2) {
                switch (key) {
                    // The selection stays within 0 to itemCount - 1, so up on the first row and
                    // down on the last row do nothing.
                    case 12:
                        if (selection > 0) {
                            --selection;
                        }
                        break;
                    case 13:
                        if (selection < this.itemCount - 1) {
                            ++selection;
                        }
                        break;
                    case 18:
                        if (selection >= 0) {
                            // With the other-games row there is one extra entry at position 2,
                            // which stops sound and goes to screen 9. Without it the list is one
                            // shorter, matching the shorter menuKeys that loadMenuItems() sets.
                            if (showOtherGames) {
                                // Each test compares selection with a menuKeys index minus
                                // firstItemOffset. With offset 0, selection 0 is the continue
                                // entry and 1 the next one. With offset 1 the first test fails,
                                // and selection 0 matches the second test because 0 + (1 - 1) = 0.
                                if (selection == 0 && this.firstItemOffset == 0) {
                                    System.out.println("Continue");
                                    HighScoreScreen2.timestamp = System.currentTimeMillis();
                                    // The cast on the next line assumes switchTo(14) has made a
                                    // LoadingScreen the current screen; startTransition(6) is then
                                    // called on it.
                                    switchTo((short) 14);
                                    ((LoadingScreen) Screen.game.currentScreen).startTransition((short)6);
                                } else if (selection == 0 + (1 - this.firstItemOffset)) {
                                    // selection is static, so without this reset it would keep
                                    // this row index when the menu is shown again.
                                    selection = 0;
                                    switchTo((short) 2);
                                } else if (selection == 1 + (1 - this.firstItemOffset)) {
                                    // loadSubMenuImages() reloads only when a submenu image is
                                    // null. When it does, it also resets selection to 0 and sets
                                    // itemCount to the three submenu rows.
                                    this.loadSubMenuImages();
                                    state = 3;
                                } else if (selection == 2 + (1 - this.firstItemOffset)) {
                                    // This is the only entry that stops the music before switching
                                    // screens.
                                    sound.stop();
                                    switchTo((short) 9);
                                } else if (selection == 3 + (1 - this.firstItemOffset)) {
                                    switchTo((short) 10);
                                } else if (selection == 4 + (1 - this.firstItemOffset)) {
                                    GMain.gMidlet.destroyApp(true);
                                }
                            } else if (selection == 0 && this.firstItemOffset == 0) {
                                // Same mapping without the other-games row. Every entry after the
                                // options row sits one index earlier, so screen 10 is reached at 2
                                // + (1 - firstItemOffset) and destroyApp at 3 + (1 -
                                // firstItemOffset).
                                HighScoreScreen2.timestamp = System.currentTimeMillis();
                                switchTo((short) 14);
                                ((LoadingScreen) Screen.game.currentScreen).startTransition((short)6);
                            } else if (selection == 0 + (1 - this.firstItemOffset)) {
                                selection = 0;
                                switchTo((short) 2);
                            } else if (selection == 1 + (1 - this.firstItemOffset)) {
                                this.loadSubMenuImages();
                                state = 3;
                            } else if (selection == 2 + (1 - this.firstItemOffset)) {
                                switchTo((short) 10);
                            } else if (selection == 3 + (1 - this.firstItemOffset)) {
                                GMain.gMidlet.destroyApp(true);
                            }
                        }
                        break;
                }
            } else if (state == 3) {
                switch (key) {
                    case 12:
                        if (selection > 0) {
                            --selection;
                        }
                        break;
                    case 13:
                        if (selection < this.itemCount - 1) {
                            ++selection;
                        }
                        break;
                    case 18:
                        // The submenu has no hidden entry, so selection is the subMenuKeys index
                        // directly. 0 toggles sound, 1 switches to screen 8, and any other row
                        // returns to state 2.
                        if (selection >= 0) {
                            if (selection == 0) {
                                // Turning sound on calls play(0, -1). Turning it off calls
                                // stop(0).
                                sound.setEnabled(!sound.isEnabled());
                                if (sound.isEnabled()) {
                                    sound.play(0, -1);
                                } else {
                                    sound.stop(0);
                                }
                            } else if (selection == 1) {
                                switchTo((short) 8);
                            } else {
                                state = 2;
                                // loadSubMenuImages released the menu images, so loadMenuItems() must reload
                                // them before state 2 is drawn.
                                this.loadMenuItems();
                            }
                        }
                }
            }

        }
    }

    /**
     * Only state 1 animates, one phase at a time: gems, then speech with the dragon, then title
     * frames, then fire. When the fire finishes, the screen moves to state 2. tick counts updates
     * within the current phase.
     */
    public final void update() {
        if (state == 1) {
            ++this.tick;
            // tick is incremented before the test, so gemFrame advances on every ninth update. At
            // tick 9 it goes 0 to 1, at the next 9 it goes 1 to 2, and on the third step it wraps
            // to 0 and phase 1 begins, 27 updates in.
            if (this.animPhase == 0) {
                if (this.tick > 8) {
                    ++this.gemFrame;
                    if (this.gemFrame > 2) {
                        this.gemFrame = 0;
                        this.animPhase = 1;
                    }

                    this.tick = 0;
                }
            } else if (this.animPhase == 1) {
                // tick starts at 0 here and is not reset between speech frames. At 30 the index
                // goes to 1, and at 60 it wraps to 0, which starts phase 2.
                if (this.tick % 30 == 0) {
                    ++this.speechFrameIndex;
                    if (this.speechFrameIndex > 1) {
                        this.speechFrameIndex = 0;
                        this.animPhase = 2;
                        this.tick = 0;
                    }
                }

                // dragonFrame flips between 0 and 1 every 16 ticks, and paint() uses it only
                // during phase 1.
                if (this.tick % 16 == 0) {
                    if (this.dragonFrame <= 0) {
                        ++this.dragonFrame;
                    } else {
                        --this.dragonFrame;
                    }
                }
            } else if (this.animPhase == 2) {
                // The title advances every seventh update from frame 0 to 3. The step after frame
                // 3 is reached switches to phase 3 without changing the frame, so title4 stays on
                // screen.
                if (this.tick > 6) {
                    if (this.titleFrame < 3) {
                        ++this.titleFrame;
                    } else {
                        this.animPhase = 3;
                    }

                    this.tick = 0;
                }
            } else if (this.animPhase == 3 && this.tick > 6) {
                // Four fire frames at seven updates each. When fireFrame passes 3, the intro ends:
                // state becomes 2 and loadMenuItems() frees the intro frames and loads the menu.
                ++this.fireFrame;
                if (this.fireFrame > 3) {
                    this.fireFrame = 0;
                    this.animPhase = 4;
                    state = 2;
                    this.loadMenuItems();
                }

                this.tick = 0;
            }
        }

    }

    /**
     * Each frame is cleared to black, and the background is centred on the screen with anchor 3
     * (HCENTER|VCENTER). The rest of the frame depends on state.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0,0,Screen.width,Screen.height);
        graphics.drawImage(this.background, Screen.width / 2, Screen.height / 2, 3);
        if (state == 0) {
            this.drawFrame(graphics);
            graphics.drawImage(this.soundIcon, Screen.width / 2, Screen.height / 2, 3);
            // Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT. Each icon sits 10 pixels in
            // from its bottom corner of the play area, inside the matching soft-key box.
            graphics.drawImage(this.soundOffIcon, this.offsetX + 10, this.offsetY + this.height - 10, 36);
            graphics.drawImage(this.soundOnIcon, this.offsetX + this.width - 10, this.offsetY + this.height - 10, 40);
        } else if (state == 1) {
            // Phase 1 alternates the two dragon frames; the other phases show frame 0, which
            // enter() loaded.
            if (this.dragonImages != null) {
                if (this.animPhase == 1) {
                    graphics.drawImage(this.dragonImages[this.dragonFrame], Screen.width / 2, Screen.height / 2, 3);
                } else {
                    graphics.drawImage(this.dragonImages[0], Screen.width / 2, Screen.height / 2, 3);
                }
            }

            if (this.animPhase == 0) {
                // gemImages[0] is drawn on both the first and the bottom paths. For example,
                // gemFrame 1 places this gem at (width/2 + 120, height/2 - 100).
                graphics.drawImage(this.gemImages[0], this.gemPositions[2 * this.gemFrame], this.gemPositions[2 * this.gemFrame + 1], 3);
                graphics.drawImage(this.gemImages[1], this.gemPositionsLeft[2 * this.gemFrame], this.gemPositionsLeft[2 * this.gemFrame + 1], 3);
                graphics.drawImage(this.gemImages[2], this.gemPositionsRight[2 * this.gemFrame], this.gemPositionsRight[2 * this.gemFrame + 1], 3);
                graphics.drawImage(this.gemImages[0], this.gemPositionsBottom[2 * this.gemFrame], this.gemPositionsBottom[2 * this.gemFrame + 1], 3);
            } else if (this.animPhase == 1) {
                // The bubble is centred a quarter of the background height above the screen
                // centre, and its text image sits a further sixth of the bubble height higher.
                graphics.drawImage(this.speechFrame, Screen.width / 2, Screen.height / 2 - this.background.getHeight() / 4, 3);
                graphics.drawImage(this.speechImages[this.speechFrameIndex], Screen.width / 2, Screen.height / 2 - this.background.getHeight() / 4 - this.speechFrame.getHeight() / 6, 3);
            } else if (this.animPhase == 2) {
                // Anchor 17 is TOP|HCENTER, so the title hangs from the top edge of the play area.
                graphics.drawImage(this.titleImages[this.titleFrame], Screen.width / 2, this.offsetY, 17);
            } else if (this.animPhase == 3) {
                graphics.drawImage(this.titleImages[this.titleFrame], Screen.width / 2, this.offsetY, 17);
                graphics.drawImage(this.fireImages[this.fireFrame], Screen.width / 2 + 73, this.offsetY + 40, 3);
            }
        } else {
            int index;
            if (state == 2) {
                graphics.drawImage(this.titleImages[3], Screen.width / 2, this.offsetY, 17);
                graphics.drawImage(this.dragonImages[0], Screen.width / 2, Screen.height / 2, 3);

                // Rows appear one by one. Row i is drawn only once scrollTick reaches i * 10, and
                // each paint() adds 1 to scrollTick for every row still hidden. Because of this,
                // the reveal speed follows paint calls, not update().
                for (index = 0; index < this.itemCount; ++index) {
                    if (this.scrollTick < index * 10) {
                        ++this.scrollTick;
                    } else {
                        // Row i is centred frameImage height * (i - 2) from the screen centre, so
                        // row 2 sits on the centre. The image index adds firstItemOffset to skip
                        // the hidden continue entry.
                        graphics.drawImage(this.frameImage, Screen.width / 4, Screen.height / 2 + this.frameImage.getHeight() * (index - 2), 3);
                        graphics.drawImage(this.menuImages[index + this.firstItemOffset], Screen.width / 4, Screen.height / 2 + this.frameImage.getHeight() * (index - 2), 3);
                    }
                }

                // The focus ring follows the same row formula using selection, and it is drawn
                // even before that row has been revealed.
                graphics.drawImage(this.focusImage, Screen.width / 4, Screen.height / 2 + this.frameImage.getHeight() * (selection - 2), 3);
            } else if (state == 3) {
                graphics.drawImage(this.titleImages[3], Screen.width / 2, this.offsetY, 17);
                graphics.drawImage(this.dragonImages[0], Screen.width / 2, Screen.height / 2, 3);

                for (index = 0; index < this.itemCount; ++index) {
                    if (this.scrollTick < index * 10) {
                        ++this.scrollTick;
                    } else {
                        // Submenu rows are centred at height/2 + frame height * (i + 1.5), so all
                        // three rows sit below the centre.
                        graphics.drawImage(this.frameImage, Screen.width / 4, Screen.height / 2 + (int) ((double) this.frameImage.getHeight() * ((double) index + 1.5D)), 3);
                        graphics.drawImage(this.subMenuImages[index], Screen.width / 4, Screen.height / 2 + (int) ((double) this.frameImage.getHeight() * ((double) index + 1.5D)), 3);
                        if (index == 0) {
                            if (!sound.isEnabled()) {
                                // index / 2 is 0 here, so the icon lines up with row 0. Anchor 6
                                // is VCENTER|LEFT and x is the frame's right edge, so the icon is
                                // drawn just right of the row.
                                graphics.drawImage(this.offImage, Screen.width / 4 + this.frameImage.getWidth() / 2, Screen.height / 2 + (int) ((double) this.frameImage.getHeight() * ((double) (index / 2) + 1.5D)), 6);
                            } else {
                                graphics.drawImage(this.onImage, Screen.width / 4 + this.frameImage.getWidth() / 2, Screen.height / 2 + (int) ((double) this.frameImage.getHeight() * ((double) (index / 2) + 1.5D)), 6);
                            }
                        }
                    }
                }

                graphics.drawImage(this.focusImage, Screen.width / 4, Screen.height / 2 + (int) ((double) this.frameImage.getHeight() * ((double) selection + 1.5D)), 3);
            }
        }

    }

    private void clearSoundToggles() {
        this.soundOnIcon = null;
        this.soundOffIcon = null;
    }

    /**
     * Reloads only if some submenu image is missing. Unloading the main menu nulls menuImages,
     * which makes the next loadMenuItems() call reload it. A failure is printed and leaves a partial set.
     */
    private void loadSubMenuImages() {
        // The main menu images are freed first to make room. scrollTick and selection restart so
        // the submenu rows reveal again from the first row.
        if (this.subMenuImages == null || this.onImage == null || this.focusImage == null || this.offImage == null) try {
            this.unloadMenuImages();
            this.scrollTick = 0;
            selection = 0;
            this.itemCount = this.subMenuKeys.length;

            int index;
            for (index = 0; index < this.subMenuKeys.length; ++index) {
                System.out.println(">>>>>>>khoi tao sub>>>>>>>>" + this.subMenuKeys[index] + ">>>>>>>>>" + this.firstItemOffset);
                this.subMenuImages[index] = Image.createImage("/menu/" + this.subMenuKeys[index] + ".png");
            }

            // frameImage is shared with the main menu and is loaded again here.
            this.frameImage = Image.createImage("/menu/khung.png");
            this.offImage = Image.createImage("/off.png");
            this.onImage = Image.createImage("/on.png");
            this.focusImage = Image.createImage("/focus.png");
        } catch (Exception e) {
            System.out.println("Load image sub menu fail!!!!!!!!!!!!");
        }

    }

    /**
     * The array itself is kept, only its entries are nulled. Clearing focusImage also means the
     * next loadMenuItems() passes its reload check.
     */
    private void unloadSubMenuImages() {
        for (int index = 0; index < this.subMenuImages.length; ++index) {
            this.subMenuImages[index] = null;
        }

        this.focusImage = null;
        this.speechFrame = null;
        this.offImage = null;
        this.onImage = null;
    }

    /**
     * Frees the intro frames except titleImages[3] and dragonImages[0], then builds the main menu.
     * Whether the continue row is shown is decided from the record store.
     */
    public final void loadMenuItems() {
        if (this.menuImages == null || this.focusImage == null) {
            try {
                this.titleImages[1] = null;
                this.titleImages[2] = null;
                this.titleImages[0] = null;
                this.gemImages[0] = null;
                this.gemImages[1] = null;
                this.gemImages[2] = null;
                this.speechImages[0] = null;
                this.speechImages[1] = null;
                this.speechFrame = null;
                this.dragonImages[1] = null;
                this.fireImages[0] = null;
                this.fireImages[1] = null;
                this.fireImages[2] = null;
                this.fireImages[3] = null;
                this.unloadSubMenuImages();
                this.scrollTick = 0;
                selection = 0;
                // Five entries, matching the branch without other games in handleKey(int).
                if (!showOtherGames) {
                    this.menuKeys = new String[]{"m_choitiep", "m_choi", "m_tuychon", "m_gioithieu", "m_thoat"};
                }

                // A game counts as resumable only if the store opens, its progress is non-zero,
                // and it is not finished. For example, progress 3 with finished false gives 1,
                // while progress 0 gives 0 whatever finished says.
                RecordStore saveStore;
                int resumable;
                if ((saveStore = Screen.game.recordStore).open(false)) {
                    boolean finished = saveStore.isFinished();
                    byte progress = saveStore.getProgress();
                    if (progress == 0) {
                        System.out.println("You are the first this game!");
                        resumable = 0;
                    } else {
                        System.out.println("Game is finish: " + finished);
                        resumable = !finished ? 1 : 0;
                    }
                } else {
                    System.out.println("-You are the first this game!");
                    resumable = 0;
                }
                // skip the continue entry when there is no unfinished game
                if (resumable == 0) {
                    // Only this line changes firstItemOffset from its initial 0, and nothing in
                    // this class sets it back. Once the continue row is hidden, it stays hidden
                    // for this screen instance.
                    this.firstItemOffset = 1;
                }

                // Visible rows: five keys with offset 1 gives 4 rows, and six keys with offset 0
                // gives 6.
                this.itemCount = this.menuKeys.length - this.firstItemOffset;
                // The array covers every key, including the hidden one, so paint()'s index +
                // firstItemOffset stays in range.
                this.menuImages = new Image[this.menuKeys.length];

                int index;
                for (index = 0; index < this.menuKeys.length; ++index) {
                    this.menuImages[index] = Image.createImage("/menu/" + this.menuKeys[index] + ".png");
                }

                this.frameImage = Image.createImage("/menu/khung.png");
                this.focusImage = Image.createImage("/focus.png");
                sound.play(0, -1);
            } catch (IOException e) {
                // focusImage is still null here, so the next loadMenuItems() call retries the load.
                return;
            }
        }
    }

    private void unloadMenuImages() {
        for (int index = 0; index < this.menuImages.length; ++index) {
            this.menuImages[index] = null;
        }

        this.speechFrame = null;
        // Setting the array to null is the signal loadMenuItems() checks to know it must reload.
        this.menuImages = null;
        this.focusImage = null;
    }

    /**
     * Maps a tap to a row. Tapping the selected row acts like key 18, tapping another row only
     * moves the selection, and taps outside states 2 and 3 are ignored.
     */
    public final void handlePointerPressed(int action, int x, int y) {
        boolean inside;
        if (state == 2) {
            // The main-menu hit box starts half a row above row 0's centre, at height/2 - 2.5 *
            // frame height, and is itemCount rows tall. It is as wide as the frame image centred
            // on width/4.
            inside = y > Screen.height / 2 - 2.5D * this.frameImage.getHeight() && (double) y < (double) (Screen.height / 2) - 2.5D * (double) this.frameImage.getHeight() + (double) (this.itemCount * this.frameImage.getHeight()) && x > Screen.width / 4 - this.frameImage.getWidth() / 2 && x < Screen.width / 4 + this.frameImage.getWidth() / 2;
        } else {
            if (state != 3) {
                return;
            }

            // The submenu box starts at row 0's top edge, height/2 + frame height, and covers
            // exactly three rows.
            inside = y > Screen.height / 2 + this.frameImage.getHeight() && y < Screen.height / 2 + 4 * this.frameImage.getHeight() && x > Screen.width / 4 - this.frameImage.getWidth() / 2 && x < Screen.width / 4 + this.frameImage.getWidth() / 2;
        }

        int index;
        if (inside) {
            // The row index is the distance from the box top divided by the row height. For
            // example, with height 320 and frame height 40 the main-menu top is 60, so a tap at y
            // 130 gives (130 - 60) / 40 = 1.75, which truncates to row 1.
            index = state == 2 ? (int) (((double) y - ((double) (Screen.height / 2) - 2.5D * (double) this.frameImage.getHeight())) / (double) this.frameImage.getHeight()) : (y - (Screen.height / 2 + this.frameImage.getHeight())) / this.frameImage.getHeight();
            if (index == selection) {
                this.handleKey(18);
            } else if (index < this.itemCount) {
                selection = index;
            }
        }

    }

    /**
     * 0 is the sound prompt, 1 the intro, 2 the main menu and 3 the submenu. Being static, it
     * keeps its value across instances.
     */
    public static int state = 0;
    /**
     * The index among visible rows, not among menuKeys. It is static, so it is shared by every
     * instance.
     */
    private static int selection = 0;
    private int gemFrame;
    private int tick;
    /**
     * The intro step: 0 gems, 1 speech, 2 title, 3 fire. It reaches 4 only after the intro has
     * handed over to state 2.
     */
    private int animPhase;
    private Image background;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int fireFrame;
    private Image[] fireImages;
    private int[] gemPositions;
    private Image[] gemImages;
    private int[] gemPositionsLeft;
    private int speechFrameIndex;
    private Image speechFrame;
    private Image[] speechImages;
    private int[] gemPositionsRight;
    private int[] gemPositionsBottom;
    private Image frameImage;
    private Image[] dragonImages;
    private Image soundOffIcon;
    private Image soundOnIcon;
    private Image[] titleImages;
    private int titleFrame;
    private Image soundIcon;
    private int dragonFrame;
    /**
     * Whether the main menu shows the other-games row: chooses between the two menu lists and
     * the two branches of key 18 in handleKey(int).
     */
    public static boolean showOtherGames = false;
    private String[] subMenuKeys;
    private Image[] subMenuImages;
    private Image offImage;
    private Image onImage;
    private String[] menuKeys;
    private Image[] menuImages;
    /**
     * The number of rows shown, which sets the selection limit, the reveal loop and the main-menu
     * hit box height.
     */
    private int itemCount;
    /**
     * 1 hides the continue entry, shifting both the drawn images and the selection tests in
     * handleKey(int) by one.
     */
    private int firstItemOffset;
    /**
     * Reset to 0 whenever a list loads, so its rows reveal again from the first row.
     */
    private int scrollTick;
    private Image focusImage;

}
