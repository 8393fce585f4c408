/*
 * Runs the level loop of the game. enter() resets the run, loads images, builds a new PlayScreen
 * and restores scores and the level from the record store. update() forwards input to that board
 * until levelCleared, gameLost or gameWon is set, then plays a pass or die banner before replaying
 * or advancing. The static fields carry the run's state, so other classes can read and set it.
 * saveProgress rewrites the level part of the record after each level change; saveGame writes the
 * whole record when the run ends, before the result is handed to screen 12.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.KeyInput;
import Core.MainCanvas;
import Core.RecordStore;
import Core.Screen;
import Core.SoftKeys;

public final class GameScreen extends Core.GameScreen {
    /**
     * Set by update when the last level is cleared; unlike gameLost it belongs to the instance.
     */
    private boolean gameWon;
    /**
     * Public and static so code outside this class can raise them; update checks them every tick,
     * and enter and resetLevel clear them.
     */
    public static boolean gameLost = false;
    public static boolean levelCleared = false;
    /**
     * Number of playable levels; the per-level arrays take levelCount + 1 entries, so 12 with the
     * default 11.
     */
    public static int levelCount  = 11;
    public static int score = 0;
    public static int currentLevel = 1;
    /**
     * Starts at 3 in enter and is restored with the score when a run resumes; paint shows it at
     * the bottom centre.
     */
    public static int bonus = 3;
    /**
     * Used as a flag, not a countdown: update sets it to 3, and only the end of paint's banner
     * animation or key 18 bring it to 0, which lets update finish the level change.
     */
    private int passTimer;
    /**
     * Banner drop state: animY moves down by animSpeed, which grows by one per painted frame, and
     * animFrame counts frames held at rest.
     */
    private int animY;
    private int animSpeed;
    private int animFrame;
    private Image inImage;
    private Image outImage;
    private Image passImage;
    private Image levelsImage;
    /**
     * True from the start of the banner until the level change is done, so the banner setup in
     * update runs once per cleared level.
     */
    private boolean transitioning;
    /**
     * Stays 0 with the one-argument constructor, so the saved or first level is used.
     */
    private int startLevel;
    /**
     * Static, and replaced by a new PlayScreen on every enter.
     */
    private static PlayScreen board;
    /**
     * Seven best scores in descending order, as recordScore keeps them.
     */
    private int[] highScores;
    private boolean canSave;
    /**
     * Index i holds the score and bonus at the start of level i + 1; saveProgress writes them and
     * enter reads them back to resume.
     */
    private int[] levelScores;
	private int[] levelBonuses;
	private int inX;
	private int scrollX;
	/**
	 * Ticks left to draw the nut image; a touch sets it to 100 and update lowers it by one per
	 * tick.
	 */
	private int hintTimer;
	private Image nutImage;

    /**
     * Screen id 6 turns off canSave; level and score start over.
     */
    public GameScreen(int id) {
        this.highScores = new int[7];
        this.canSave = true;
        this.levelScores = new int[GameScreen.levelCount + 1];
        this.levelBonuses = new int[GameScreen.levelCount + 1];
        this.inX = Screen.width - 3;
        this.scrollX = 0;
        this.hintTimer = 0;
        if (id == 6) {
            this.canSave = false;
        }
        else {
            this.canSave = true;
        }
        GameScreen.currentLevel = 1;
        GameScreen.score = 0;
    }

    /**
     * Same as above, except screen id 24 also turns off canSave, and a positive startLevel later overrides
     * the saved level.
     */
    public GameScreen(int id, int startLevel) {
        this.highScores = new int[7];
        this.canSave = true;
        this.levelScores = new int[GameScreen.levelCount + 1];
        this.levelBonuses = new int[GameScreen.levelCount + 1];
        this.inX = Screen.width - 3;
        this.scrollX = 0;
        this.hintTimer = 0;
        this.startLevel = startLevel;
        if (id != 24 && id != 6) {
            this.canSave = true;
        }
        else {
            this.canSave = false;
        }
        GameScreen.currentLevel = 1;
        GameScreen.score = 0;
    }

    public void enter() {
        // Drops keys held over from the previous screen so they don't act in the new run.
        KeyInput.clear();
        this.transitioning = false;
        this.inX = Screen.width - 3;
        this.scrollX = 0;
        GameScreen.score = 0;
        GameScreen.currentLevel = 1;
        this.gameWon = false;
        GameScreen.gameLost = false;
        GameScreen.levelCleared = false;
        GameScreen.bonus = 3;
        // The tables are zeroed first so that, when there is no record, nothing from an earlier
        // run carries over.
        for (int i = 0; i < this.highScores.length; ++i) {
            this.highScores[i] = 0;
        }
        for (int j = 0; j < this.levelScores.length; ++j) {
            this.levelScores[j] = 0;
        }
        // Images are loaded only while inImage is null, which holds on first use and after unload.
        if (this.inImage == null) {
            try {
                this.inImage = Image.createImage("/in.png");
                this.outImage = Image.createImage("/out.png");
                this.levelsImage = Image.createImage("/levels.png");
                this.nutImage = Image.createImage("/nut.png");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // A fresh board each time, so no level state survives from the previous run.
        board = new PlayScreen(this);
        final RecordStore records = Screen.game.recordStore;
        // Reads in the order saveGame writes: seven high scores, then the level scores. With
        // canSave the stored level is not read, the old game is marked finished and play starts at
        // level 1; without it the saved level resumes.
        if (records.open(false)) {
            records.rewind();
            for (int k = 0; k < this.highScores.length; ++k) {
                this.highScores[k] = records.readInt();
            }
            for (int l = 0; l < this.levelScores.length; ++l) {
                this.levelScores[l] = records.readInt();
            }
            if (this.canSave) {
                GameScreen.currentLevel = 1;
                // Offset 0 is the finished flag; offset 81 is the first bonus, past the flag,
                // seven high scores, twelve level scores and the level int (1 + 28 + 48 + 4).
                records.seek(0, (byte)7);
                records.writeBoolean(true);
                records.close();
                records.seek(81, (byte)7);
                System.out.println(">>>>>>>1: vao day ne!!!!!!!!>>>>>>.");
            }
            else {
                GameScreen.currentLevel = records.readInt();
                System.out.println(">>>>>>1111>>>>>>" + GameScreen.currentLevel);
            }
            for (int n = 0; n < this.levelBonuses.length; ++n) {
                this.levelBonuses[n] = records.readInt();
            }
            // Guards against a stored 0 or negative level, which would make the index currentLevel
            // - 1 negative here and in saveProgress.
            if (GameScreen.currentLevel <= 0) {
                GameScreen.currentLevel = 1;
            }
            // A positive start level wins over both the stored and the default level, and is
            // applied after the clamp.
            if (this.startLevel > 0) {
                GameScreen.currentLevel = this.startLevel;
            }
            board.loadSprites();
        }
        else {
            if (GameScreen.currentLevel <= 0) {
                GameScreen.currentLevel = 1;
            }
            if (this.startLevel > 0) {
                GameScreen.currentLevel = this.startLevel;
            }
            board.loadSprites();
        }
        // Walks back from the current level's slot to the latest positive score and takes its
        // score and bonus; e.g. at level 4 with levelScores[3] = 0 and levelScores[2] = 500, score
        // becomes 500. If none is positive, score stays 0 and bonus 3.
        for (int n2 = GameScreen.currentLevel - 1; n2 >= 0; --n2) {
            if (this.levelScores[n2] > 0) {
                GameScreen.score = this.levelScores[n2];
                GameScreen.bonus = this.levelBonuses[n2];
                break;
            }
        }
        this.layout();
    }

    /**
     * Clears the end flags and the transition, has the board set up the current level and redraws
     * the soft keys; update uses it both to replay and to advance.
     */
    private void resetLevel() {
        this.gameWon = false;
        GameScreen.gameLost = false;
        GameScreen.levelCleared = false;
        board.initLevel();
        this.transitioning = false;
        this.updateSoftKeys();
    }

    public void layout() {
        this.setContentArea(320, 260, MainCanvas.isTouch ? 0 : 20);
    }

    public void unload() {
        this.outImage = null;
        this.inImage = null;
        this.levelsImage = null;
        this.nutImage = null;
        this.passImage = null;
        board.releaseAll();
    }

    public void pointerDragged(int x, int y) {
    }

    public void handlePointerReleased(int x, int y) {
    }

    /**
     * Maps touches on a cross of 44-pixel squares above the bottom edge to key codes: the centre
     * column posts 12 for the top square and 13 for the bottom one, the middle row posts 14 on the
     * left and 15 on the right. Bounds are strict, so the centre square and any point exactly on
     * an edge post nothing; every touch shows the nut image for 100 ticks.
     */
    public void handlePointerPressed(int area, int x, int y) {
        this.hintTimer = 100;
        if (x > Screen.width / 2 - 22 && x < Screen.width / 2 + 22) {
            if (y > Screen.height - 70 && y < Screen.height - 25) {
                KeyInput.post(13);
                return;
            }
            if (y > Screen.height - 160 && y < Screen.height - 115) {
                KeyInput.post(12);
                return;
            }
        }
        else if (y > Screen.height - 115 && y < Screen.height - 70) {
            if (x > Screen.width / 2 + 22 && x < Screen.width / 2 + 67) {
                KeyInput.post(15);
                return;
            }
            if (x > Screen.width / 2 - 67 && x < Screen.width / 2 - 22) {
                KeyInput.post(14);
            }
        }
    }

    /**
     * Soft key areas 0 and 2 become key codes 19 and 20, which update turns into opening screens
     * 25 and 3.
     */
    public void handleKeyReleased(int area, int x, int y) {
        switch (area) {
            case 0: {
                KeyInput.post(19);
                break;
            }
            case 2: {
                KeyInput.post(20);
                break;
            }
        }
    }

    /**
     * Touch only: area 2 goes in the bottom-right and area 0 in the bottom-left corner, 30 pixels
     * square.
     */
    public void updateSoftKeys() {
        if (!MainCanvas.isTouch) {
            return;
        }
        SoftKeys.clear();
        SoftKeys.set(2, Screen.width - 30, Screen.height - 30, 30, 30);
        SoftKeys.set(0, 0, Screen.height - 30, 30, 30);
    }

    public void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
        // The board paints over the black background first, so the frame, HUD and banner drawn
        // after it land on top; the clip set next applies only to that later drawing.
        board.paint(graphics);
        graphics.setClip(this.x, this.y, this.width, this.height);
        this.drawFrame(graphics);
        if (board != null) {
            graphics.drawImage(this.outImage, 0, Screen.height, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(this.inImage, this.inX, Screen.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // The banner falls faster each frame: from animY 0 and animSpeed 3 it is drawn at 0, 3, 7,
        // 12, 18 and so on until it reaches height / 2. It is held there, and after seven frames
        // at rest passTimer is cleared. The animation advances per paint, not per update.
        if (GameScreen.levelCleared && this.passTimer > 0 && this.passImage != null) {
            graphics.drawImage(this.passImage, Screen.width >> 1, this.y + this.animY, Graphics.HCENTER | Graphics.VCENTER);
            this.animY += this.animSpeed;
            ++this.animSpeed;
            if (this.animY >= this.height >> 1) {
                this.animY = this.height >> 1;
                ++this.animFrame;
                if (this.animFrame > 6) {
                    this.passTimer = 0;
                }
            }
        }
        graphics.drawImage(this.levelsImage, 10, 0, Graphics.TOP | Graphics.LEFT);
        NumberRenderer.drawNumber(graphics, GameScreen.currentLevel, this.levelsImage.getWidth() / 2 + 7, this.levelsImage.getHeight() - this.levelsImage.getHeight() / 3, 3, false);
        NumberRenderer.drawNumber(graphics, GameScreen.score, Screen.width - 20, 20, 10, false);
        NumberRenderer.drawNumber(graphics, GameScreen.bonus, Screen.width / 2, Screen.height - 15, 6, false);
        if (this.hintTimer > 0) {
            graphics.drawImage(this.nutImage, Screen.width / 2, Screen.height - 25, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public void update() {
        if (this.hintTimer > 0) {
            --this.hintTimer;
        }
        // Input and board updates run only while no end state is pending; key 20 takes priority
        // over 19, and the board updates only on ticks with neither key.
        if (!GameScreen.gameLost && !this.gameWon && !GameScreen.levelCleared) {
            if (KeyInput.isPressed(20) && !GameScreen.gameLost) {
                this.openScreen((short)3);
                KeyInput.clear();
            }
            else if (KeyInput.isPressed(19)) {
                if (board != null) {
                    this.openScreen((short)25);
                }
                KeyInput.clear();
            }
            else if (!GameScreen.levelCleared) {
                board.update();
            }
        }
        // Game over: save, switch to screen 12 and pass on the result, 0 for a loss and 1 for a
        // win. The cast expects screen 12 to be a HighScoreScreen2, so showResult has to come
        // after switchTo.
        if (GameScreen.gameLost || this.gameWon) {
            board.releaseLevelSprites();
            this.saveGame();
            this.switchTo((short)12);
            if (GameScreen.gameLost) {
                ((HighScoreScreen2)Screen.game.currentScreen).showResult(0, GameScreen.score);
            }
            else if (this.gameWon) {
                ((HighScoreScreen2)Screen.game.currentScreen).showResult(1, GameScreen.score);
            }
            KeyInput.clear();
        }
        else if (GameScreen.levelCleared) {
            // Key 18 skips the banner by clearing passTimer.
            if (KeyInput.isPressed(18) && this.passTimer > 0) {
                this.passTimer = 0;
            }
            // Clearing the last level ends the run at once with no banner, unless the board asked
            // for a restart, in which case the die path below replays it.
            if (GameScreen.currentLevel == GameScreen.levelCount && !board.restartRequested) {
                this.gameWon = true;
            }
            else if (!this.transitioning) {
                this.transitioning = true;
                this.passTimer = 3;
                this.animY = 0;
                this.animSpeed = 3;
                this.animFrame = 0;
                if (this.passImage == null) {
					try {
						if (board.restartRequested) {
							this.passImage = Image.createImage("/die.png");
						} else {
							this.passImage = Image.createImage("/passLevel.png");
						}
					} catch (IOException e) {
						System.out.println("Load imgPassLevel error: "
								+ e.toString());
					}
                }
            }
            else if (this.passTimer <= 0) {
                if (board.restartRequested) {
                    board.restartRequested = false;
                    this.resetLevel();
                    this.saveProgress();
                }
                else if (++GameScreen.currentLevel > GameScreen.levelCount) {
                    this.gameWon = true;
                }
                else {
                    this.resetLevel();
                    this.saveProgress();
                }
                GameScreen.levelCleared = false;
                this.passImage = null;
                this.transitioning = false;
            }
            // Clears keys on every cleared-level tick so a press during the banner doesn't carry
            // into the next level.
            KeyInput.clear();
        }
    }

    /**
     * Inserts into the descending table: it finds the first entry below newScore, shifts that
     * entry and the rest down one and drops the last. E.g. 400 into 900, 500, 300, 0 lands at
     * index 2, giving 900, 500, 400, 300. Ties go after the equal entry, and a score not above any
     * entry is dropped.
     */
    public void recordScore(int newScore) {
        for (int i = 0; i < this.highScores.length; ++i) {
            if (newScore > this.highScores[i]) {
                for (int j = this.highScores.length - 1; j > i; --j) {
                    this.highScores[j] = this.highScores[j - 1];
                }
                this.highScores[i] = newScore;
                break;
            }
        }
    }

    /**
     * Stores the current score and bonus in the current level's slot, then rewrites only the part
     * after the high scores. n starts at 1 for the flag byte and gains 4 per high score, so the
     * seek lands at 29; the writes then cover the level scores, the current level and the bonuses,
     * ending at 129 as in saveGame.
     */
    private void saveProgress() {
        RecordStore records = Screen.game.recordStore;
        this.levelScores[GameScreen.currentLevel - 1] = GameScreen.score;
        this.levelBonuses[GameScreen.currentLevel - 1] = GameScreen.bonus;
        if (records.open(true)) {
            int n = 1;
            for (int i = 0; i < this.highScores.length; ++i) {
                n += 4;
            }
            records.seek(n, (byte)7);
            for (int j = 0; j < this.levelScores.length; ++j) {
                records.writeInt(this.levelScores[j]);
                n += 4;
            }
            records.writeInt(GameScreen.currentLevel);
            n += 4;
            for (int k = 0; k < this.levelBonuses.length; ++k) {
                records.writeInt(this.levelBonuses[k]);
                n += 4;
            }
            records.seek(n, (byte)7);
            records.close();
        }
    }

    /**
     * Writes the whole record: flag byte, 7 high scores, 12 level scores, level and 12 bonuses,
     * 129 bytes in all. unload() drops the images first; enter() reloads them.
     */
    public void saveGame() {
        this.unload();
        final RecordStore records = Screen.game.recordStore;
        if (records.open(true)) {
            int n = 0;
            // The record counts as finished after a win or a loss, or while still at level 1 with
            // score 0. In that case the level tables are wiped and level 1 is stored, so the next
            // resume starts over.
            boolean finished = this.gameWon || GameScreen.gameLost || (GameScreen.currentLevel == 1 && GameScreen.score == 0);
            if (finished) {
                for (int i = 0; i < this.levelScores.length; ++i) {
                    this.levelScores[i] = 0;
                    this.levelBonuses[i] = 0;
                }
            }
            records.writeBoolean(finished);
            ++n;
            for (int j = 0; j < this.highScores.length; ++j) {
                records.writeInt(this.highScores[j]);
                n += 4;
            }
            for (int k = 0; k < this.levelScores.length; ++k) {
                records.writeInt(this.levelScores[k]);
                n += 4;
            }
            n += 4;
            records.writeInt(finished ? 1 : GameScreen.currentLevel);
            for (int l = 0; l < this.levelBonuses.length; ++l) {
                records.writeInt(this.levelBonuses[l]);
                n += 4;
                System.out.println("Test change level " + l + ": " + this.levelScores[l]);
            }
            records.seek(n, (byte)7);
            records.close();
        }
    }
}
