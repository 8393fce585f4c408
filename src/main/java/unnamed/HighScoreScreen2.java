/*
 * Shows the end-of-run result and lets the player send the score. GameScreen switches here and
 * calls showResult. enter records the score in GameScreen's high-score table and saves. update
 * counts the shown score up and watches timer. state drives the flow: 0 while a name is typed, 2
 * while a message blinks before leaving, 5 once a send has started. The return paths in handleKey,
 * handleKeyReleased and update switch to screen 1, reload its menu items and set
 * MainMenuScreen.state to 2.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.Cipher;
import Core.CommandBar;
import Core.MainCanvas;
import Core.Network;
import Core.Screen;
import Core.SoftKeys;
import Core.TextField;

public final class HighScoreScreen2 extends Core.GameScreen {

	private Image saveButtonImage, turnButtonImage, resultImage, textBoxImage,
			backgroundImage;

	private int slideOffset;

	/**
	 * score is the final score from showResult; displayedScore climbs toward it; timer counts
	 * ticks down to 0; state is the screen's current step.
	 */
	private int score, displayedScore, timer, state;

	private String message;

	private TextField nameBox;

	private CommandBar menu;

	/**
	 * Public statics set from outside: submitScore joins cupHap, gameCode and a token into the
	 * message text and sends it to phoneNumber.
	 */
	public static String cupHap;

	public static String phoneNumber;

	public static String gameCode = "HS0024";

	public String successMessage;

	public String errorMessage;

	private String hintText;

	private String centerLabel2;

	private String backLabel;

	private String titleText;

	private String continueLabel;

	private String scoreLabel;

	private String leftLabel;

	public static long timestamp;

	public HighScoreScreen2() {
		this.saveButtonImage = null;
		this.turnButtonImage = null;
		this.resultImage = null;
		this.textBoxImage = null;
		this.backgroundImage = null;
		this.slideOffset = 0;
		this.message = "";
		this.displayedScore = 0;
		this.timer = 100;
		this.state = 0;
	}

	/**
	 * result 0 selects the lose image. A loss with score 0 leaves after 30 ticks instead of 100,
	 * because update returns to the menu once timer runs out while score is 0.
	 */
	public final void showResult(int result, int score) {
		this.score = score;
		this.timer = ((result == 0 && score == 0) ? 30 : 100);
		try {
			this.resultImage = (result == 0) ? Image
					.createImage("/lose.png") : Image.createImage("/win.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public final void enter() {
		// The text fields are filled by decrypting embedded strings with Cipher.
		try {
			this.successMessage = new String(
					(new Cipher()).decrypt("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF".getBytes("UTF-8")),
					"UTF-8");
			this.errorMessage = new String(
					(new Cipher()).decrypt("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8")),
					"UTF-8");
			this.hintText = new String((new Cipher()).decrypt("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")),
					"UTF-8");
			this.centerLabel2 = new String((new Cipher()).decrypt("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
			this.backLabel = new String((new Cipher()).decrypt("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
			this.titleText = new String(
					(new Cipher()).decrypt("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
			this.continueLabel = new String((new Cipher()).decrypt("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
			this.scoreLabel = new String((new Cipher()).decrypt("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
			this.leftLabel = new String((new Cipher()).decrypt("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		try {
			this.backgroundImage = Image.createImage("/main_splash/background.png");
			this.saveButtonImage = Image.createImage("/IGP/save.png");
			this.turnButtonImage = Image.createImage("/IGP/turn.png");
			this.textBoxImage = Image.createImage("/textbox.png");
			this.menu = new CommandBar();
			this.menu.init(-1, -1, true);
			this.nameBox = new TextField("", 25, 0);
			Screen.game.refresh();
			this.menu.setImages(this.saveButtonImage, null, this.turnButtonImage);
			this.menu.setListeners(new NoopListener(this), new BackAction(this));
			System.out.println("Save1----------------");
			// With a nonzero score, the name is trimmed or defaulted, the run's score goes into
			// GameScreen's table, the record is saved and the command bar is hidden, so layout's
			// clamp then does not apply.
			if (this.score != 0) {
				this.nameBox.setText(this.nameBox.getText().trim());

				if (this.nameBox.getText().length() == 0) {
					this.nameBox.setText("Unknow");
				}

				final GameScreen gameScreen = (GameScreen) Screen.game.gameScreen;
				if (GameScreen.score > 0) {
					gameScreen.recordScore(GameScreen.score);
				}
				// saveGame also drops GameScreen's images; its enter loads them again.
				gameScreen.saveGame();

				this.menu.hide();
			}

			this.layout();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public final void layout() {
		this.menu.layout(-1, -1, -1, (Screen.height < 360) ? 185 : 252, Screen.width <= 360 ? (byte) 2 : 0);
		// Touch screens put the name box 90 below the top (30 when height < 300), others 70 above
		// the content bottom. If the bar is visible and the 26-pixel box would reach it, the box
		// moves up to sit just above it; e.g. with height 300, bar height 200 and y 110, 136 >
		// 100, so y becomes 74.
		int y = this.y + ((MainCanvas.isTouch ? ((MainCanvas.isTouch && Screen.height < 300) ? 30 : 90)
				: (this.height - 70)));
		if (this.menu.isVisible() && y + 26 > Screen.height - this.menu.getHeight()) {
			y = Screen.height - this.menu.getHeight() - 26;
		}
		this.nameBox.setBounds(this.x + this.width - 160, y, 150, 25, 16711680);
		this.nameBox.show();
	}

	public void unload() {
		this.saveButtonImage = null;
		this.turnButtonImage = null;
		this.resultImage = null;
		this.textBoxImage = null;
		this.backgroundImage = null;
	}

	/**
	 * Area 8 sits bottom-left and area 2 bottom-right, each 70 by 40.
	 */
	public void updateSoftKeys() {
		SoftKeys.set(8, 0, Screen.height - 40, 70, 40);
		SoftKeys.set(2, Screen.width - 70, Screen.height - 40, 70, 40);
	}

	/**
	 * Area 8 starts a send; area 2 leaves for the menu only after state has moved past 0.
	 */
	public void handleKeyReleased(int area, int x, int y) {
		switch (area) {
			case 2: {
				if (this.state > 0) {
					this.switchTo((short) 1);
					((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
					MainMenuScreen.state = 2;
					break;
				}
				break;
			}
			case 8: {
				System.out.println("Click SendSMS" + this.state);
				this.state = 5;
				this.submitScore();
				break;
			}
		}
	}

	/**
	 * While state is 0 with a score, every key goes to the name box first, so 18 and 19 both type
	 * and act. Outside state 0, key 19 sends only in state 1, and key 20 leaves.
	 */
	public void handleKey(int key) {
		if (this.state == 0) {
			if (this.score != 0) {
				this.nameBox.keyPressed(key);
				this.nameBox.dirty = true;
			}
		}
		if (this.state == 0) {
			if (key == 19) {
				this.switchTo((short) 1);
				((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
				MainMenuScreen.state = 2;
			} else if (key == 18) {
				this.submitScore();
			}
		} else if (key == 19 && this.state == 1) {
			this.submitScore();
		} else if (key == 20) {
			this.switchTo((short) 1);
			System.out.println("go to lv.............");
			((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
			MainMenuScreen.state = 2;
		}
	}

	public void handlePointerPressed(int area, int x, int y) {
		if (MainCanvas.isTouch && this.score != 0) {
			if (!this.menu.isVisible()) {
				return;
			}
			this.menu.press(x, y);
		}
	}

	public void handlePointerReleased(final int x, final int y) {
		if (MainCanvas.isTouch && this.score != 0) {
			if (!this.menu.isVisible()) {
				return;
			}
			this.menu.release();
			this.nameBox.pointerReleased(x, y);
		}
	}

	public void update() {
		// Eases toward 111 by a quarter of the gap, rounded up: from 0 it goes 28, 49, 65, 77, 86,
		// and so on. The + 4 keeps each step at least 1 and never past the gap, so it stops
		// exactly at 111.
		if (this.slideOffset < 111) {
			this.slideOffset += 111 - this.slideOffset + 4 >> 2;
		}
		// Counts up 200 per tick and clamps; e.g. a score of 650 shows 200, 400, 600, then 650.
		if (this.displayedScore < this.score) {
			this.displayedScore += 200;
			if (this.displayedScore > this.score) {
				this.displayedScore = this.score;
			}
		}
		// Once timer has run out, a zero score or a shown message (state 2) leaves for the menu;
		// otherwise the name box starts updating.
		if (this.timer > 0) {
			--this.timer;
		} else {
			if (this.score == 0) {
				this.switchTo((short) 1);
				((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
				MainMenuScreen.state = 2;
			}
			if (this.state == 2) {
				this.switchTo((short) 1);
				((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
				MainMenuScreen.state = 2;
			}
			if (this.score != 0) {
				this.nameBox.update();
			}
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.drawImage(this.backgroundImage, Screen.width / 2, Screen.height / 2, 3);
		g.drawImage(this.resultImage, this.x, this.y, 20);
		if (this.score != 0 && this.state == 0) {
			g.drawImage(this.textBoxImage, this.nameBox.x + 2, this.nameBox.y, 0);
			this.nameBox.paint(g);
			// timer % 10 > 2 draws on 7 of every 10 ticks; once timer has reached 0 the test
			// fails, so the hint is drawn only while timer counts down.
			if (this.nameBox.getText().length() == 0 && this.timer % 10 > 2) {
				drawText(g, hintText, this.nameBox.x + 10,
						this.nameBox.y + this.nameBox.height / 2 - 7, 0, 0);
			}

			if (!MainCanvas.isTouch && this.state == 0) {
				drawText(g, centerLabel2, Screen.width >> 1, Screen.height - 15, 0 | 2, 6238770);
				drawText(g, this.backLabel, Screen.width - 5, Screen.height - 15, 1, 6238770);
			}
			if (MainCanvas.isTouch) {
				this.menu.paint(g);
			}
		}
		if (this.state == 2 && this.timer % 10 > 2) {
			drawText(g, this.message, Screen.width >> 1, this.nameBox.y, 0 | 2, 16716032);
		}
		if (this.state == 1) {
			drawText(g, continueLabel, Screen.width - 5, Screen.height - 15, 1, 6238770);
			drawText(g, leftLabel, 5, Screen.height - 15, 0, 6238770);
			drawText(g, titleText, this.x + 5, this.y + 3, 0, 10066329);
			drawText(g, titleText, this.x + 6, this.y + 3, 0, 16755200);
			System.out.println("paint is " + this.state);
		} else if (!MainCanvas.isTouch) {
			drawText(g, continueLabel, 5, Screen.height - 15, 0, 6238770);
		}
		drawText(g, this.scoreLabel + this.displayedScore, this.x + this.width - 5, this.y + 5, 1, 0);
	}

	/**
	 * Shows s for 50 ticks: paint blinks it in state 2, and update returns to the menu when timer
	 * runs out.
	 */
	private void showMessage(String s) {
		this.message = s;
		timer = 50;
		state = 2;
	}

	/**
	 * An empty phoneNumber only shows errorMessage. Otherwise the text is cupHap, gameCode and a
	 * token built from the name and score, separated by spaces, and it is sent with callbacks
	 * bound to this screen.
	 */
	private void submitScore() {
		System.out.println("-------------");
		if (phoneNumber.length() == 0) {
			showMessage(errorMessage);
			return;
		}
		System.out.println("name.getText() " + nameBox.getText());
		final String makeToken = NumberRenderer.makeToken(nameBox.getText(),
				this.score);
		System.out.println("CUPHAP=" + cupHap + " " + gameCode + " " + makeToken);
		Network.send(cupHap + " " + gameCode + " " + makeToken, phoneNumber,
				new SuccessAction(this), new FailureAction(this));
	}

	/**
	 * Ignores both arguments and switches to screen 1, without the menu reload that the other
	 * return paths do.
	 */
	static void accessReturnToMenu(final HighScoreScreen2 highScoreScreen, final short n) {
		switchTo((short) 1);
	}

	/**
	 * Lets classes in this package reach the private showMessage.
	 */
	static void forwardMessage(final HighScoreScreen2 screen, final String s) {
		screen.showMessage(s);
	}
}
