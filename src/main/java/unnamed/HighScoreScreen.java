/*
 * Screen that reads seven stored top scores, fits a panel of at most 320 by 320 pixels centred on
 * the display, and paints the ranked scores with a back button. enter loads the images and scores
 * and sizes the panel. update re-sizes the panel each frame and eases animOffset toward 160. paint
 * draws up to visibleRows rows. Keys 17 and 20, or touch area 2, return to the main menu. unload
 * drops the images and the score array, so paint must not run again until enter has run.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Core.GameScreen {

    private Image highScoreImage = null;
    private Image backImage = null;
    /**
     * Seven slots filled in order from the record store; a slot holding 0 is not painted.
     */
    private int[] topScores = new int[7];
    private int visibleRows = 7;
    private Image pointImage;
    /**
     * Eased toward 160 by update, which moves it about a quarter of the remaining gap each frame.
     */
    private int animOffset = 0;
    private Image backgroundImage;
    private Image borderImage;
    /**
     * Panel origin and size: a dimension under 320 uses the whole screen, otherwise a centred
     * 320-pixel span.
     */
    private int originX;
    private int originY;
    private int areaWidth;
    private int areaHeight;

    public HighScoreScreen() {
    }


    public final void enter() {
        try {
            // A failing image load jumps to the empty catch and skips the score read, the panel
            // sizing and updateRows that follow.
            pointImage = Image.createImage("/luudiem.png");
            borderImage = Image.createImage("/Border.png");
            backImage = Image.createImage("/IGP/back.png");
            highScoreImage = Image.createImage("/menu/HighScore.png");
            backgroundImage = Image.createImage("/main_splash/background.png");
            Core.RecordStore recordStore = Core.Screen.game.recordStore;
            // Scores are read only when the store opens; otherwise the array keeps its earlier
            // values, which are zeros on first use.
            if (recordStore.open(false)) {
                recordStore.seek(1, (byte) 7);
                for (int i = 0; i < topScores.length; i++) {
                    topScores[i] = recordStore.readInt();
                    System.out.println("arrTopScore[i] " + topScores[i]);
                    // A stored -1 becomes 0, so paint leaves that row blank.
                    if (topScores[i] == -1) {
                        topScores[i] = 0;
                    }

                }

            }
            if (Core.Screen.width < 320) {
                originX = 0;
                areaWidth = Core.Screen.width;
            } else {
                // Example: width 480 gives originX (480 - 320) / 2 = 80 and areaWidth 320.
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
            // Depends on height, so it runs after the panel is sized.
            updateRows();


        } catch (IOException ex) {
        }
    }

    public final void unload() {
        highScoreImage = null;
        pointImage = null;
        topScores = null;
        this.backImage = null;
        backgroundImage = null;
        borderImage = null;


    }

    public final void updateSoftKeys() {

        // Touch area 2 is a 50 by 50 square in the panel's bottom-right corner, where paint draws
        // the back image.
        Core.SoftKeys.set(2, (originX + areaWidth) - 50, (originY + areaHeight) - 50, 50, 50);

    }

    public final void handleKeyReleased(int area, int x, int y) {
        // Touch area 2 acts as the back key 17.
        if (area == 2) {
            handleKey(17);
        }
    }

    public final void handleKey(int key) {
        switch (key) {
            case 17:
            case 20:
                // The cast below needs switchTo to leave a MainMenuScreen as the current screen,
                // or it throws ClassCastException.
                switchTo((short) 1);
                ((MainMenuScreen) Core.Screen.game.currentScreen).loadMenuItems();
                MainMenuScreen.state = 2;
                break;
        }
    }

    /**
     * Uses the inherited height, not Core.Screen.height; below 80 pixels the result is 0 or less
     * and paint draws no rows.
     */
    public final void updateRows() {

        // rows are 30 pixels high below a 50 pixel header
        visibleRows = (this.height - 50) / 30;
        // Capped at seven because topScores has seven slots. For example, height 320 gives 9,
        // which is cut to 7.
        if (visibleRows > 7) {
            visibleRows = 7;
        }
    }

    public final void update() {
        // Same panel rule as in enter, applied every frame so a change in screen size is picked
        // up.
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
        if (animOffset < 160) {
            // Step is (gap + 4) >> 2, which never overshoots: from 0 it adds 41, then (160 - 41 +
            // 4) >> 2 = 30 gives 71, and the last steps of 1 stop exactly on 160.
            animOffset += (160 - animOffset + 4) >> 2;
        }

    }

    public final void paint(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, Core.Screen.width, Core.Screen.height);
        // Background, point and border images are centred on the full screen, not on the panel.
        g.drawImage(backgroundImage, Core.Screen.width >> 1, Core.Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(pointImage, Core.Screen.width >> 1, Core.Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(borderImage, Core.Screen.width >> 1, Core.Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        // The title's centre sits half its height plus 10 pixels below the inherited y.
        g.drawImage(this.highScoreImage, Core.Screen.width >> 1, this.y + this.highScoreImage.getHeight() / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(this.backImage, originX + areaWidth - 10, originY + areaHeight - 5, Graphics.RIGHT | Graphics.BOTTOM);
        for (int i = 0; i < visibleRows; i++) {

            if (topScores[i] > 0) {
                // Row i sits at y + 50 + 30 * i, matching the header and row height in updateRows;
                // the rank is drawn at x + 40 and the score is right-aligned 40 pixels in from the
                // right edge.
                this.drawText(g, "" + (i + 1), this.x + 40, this.y + 50 + i * 30, 0, 0x5F3232);
                NumberRenderer.drawNumber(g, topScores[i], this.x + this.width - 40, this.y + 50 + i * 30, Graphics.RIGHT | Graphics.TOP, false);
            }
        }

    }
}
