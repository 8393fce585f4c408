/*
 * Asks the player to agree to an SMS that activates a level, then sends it and shows a timed
 * result. enter reads the saved params and values, loads three images and wraps the question.
 * paint shows either the question with cancel and check buttons (state 0) or a blinking prompt
 * (states 1 and 2). Confirming sends cupId, gameCode and activationPayload through Core.Network
 * with success and fail callbacks. Those callbacks call showResult (state 1) or showPrompt (state
 * 2), and each starts a 50-tick timer. When update runs that timer out, state 1 writes levelIndex
 * into the record store and switches to screen 14, and state 2 switches to screen 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ActivationScreen extends Core.GameScreen {
  private Image checkImage;
  private Image cancelImage;
  private Image tabImage;
  private String[] messageLines;
  private String[] promptLines;
  private int textY;
  private int textStartY;
  /**
   * 0 shows the question and buttons, 1 counts down to saving the level, and 2 counts down to
   * going back. enter sets it to 0, showResult to 1 and showPrompt to 2.
   */
  private int state;
  public int levelIndex;
  /**
   * Seven ints read in enter. update only uses its length, to work out where to write the level.
   */
  private int[] params;
  /**
   * levelCount + 1 ints that follow params in the record; like params, only their count matters to
   * the write offset.
   */
  private int[] values;
  private int offsetX;
  private int offsetY;
  private int areaWidth;
  private int areaHeight;
  /**
   * Both are set outside this class. handleKey joins them into the send, and an empty
   * activationPayload shows the failure prompt instead of sending.
   */
  public static String cupId;
  public static String activationPayload;
  /**
   * Ticks left in state 1 or 2, starting at 50. paint hides the prompt on multiples of 10, which
   * makes it blink five times.
   */
  private int timer;
  private String pendingText;

  public ActivationScreen() {
    this.checkImage = null;
    this.cancelImage = null;
    // Only a starting value: enter ends by calling layout, which replaces it with half the screen
    // height minus 20.
    this.textStartY = y + height - 30;
    this.params = new int[7];
    this.values = new int[GameScreen.levelCount + 1];
    this.timer = 0;
    this.pendingText = "";
  }

  public final void enter() {
    System.out.println(">>>>>>in message!>>>>>>>>");
    ActivationScreen self = this;

    Core.RecordStore store;
    // Reads in the order the record is laid out: 7 params, then the values, then one more int that
    // is read and dropped.
    if ((store = Core.Screen.game.recordStore).open(false)) {
      store.rewind();

      int i;
      for (i = 0; i < 7; ++i) {
        self.params[i] = store.readInt();
      }

      for (i = 0; i < self.values.length; ++i) {
        self.values[i] = store.readInt();
      }

      store.readInt();
    }

    // If an image fails to load, the stack trace is printed and that image stays null.
    try {
      self.cancelImage = Image.createImage("/bt_cancel.png");
      self.checkImage = Image.createImage("/bt_check.png");
      self.tabImage = Image.createImage("/tab.png");
    } catch (IOException e) {
      e.printStackTrace();
    }

    self.state = 0;
    self.timer = 0;
    self.textY = self.textStartY;
    self.messageLines = new String[4];
    String question = "Do you agree send sms to activate this level?";
    self.messageLines = Core.Screen.game.font.wrap(question, 120);
    // Centres a play area of at most 320 by 320. A width of 480 gives offsetX (480 - 320) / 2 = 80
    // and areaWidth 320; a width of 240 gives offsetX 0 and areaWidth 240. The buttons and
    // soft-key rectangles are placed inside this area.
    if (Core.Screen.width < 320) {
      self.offsetX = 0;
      self.areaWidth = Core.Screen.width;
    } else {
      self.offsetX = (Core.Screen.width - 320) / 2;
      self.areaWidth = 320;
    }

    if (Core.Screen.height < 320) {
      self.offsetY = 0;
      self.areaHeight = Core.Screen.height;
    } else {
      self.offsetY = (Core.Screen.height - 320) / 2;
      self.areaHeight = 320;
    }

    // Drops key presses still pending from the previous screen, so they are not taken as an answer
    // here.
    Core.KeyInput.clear();
    self.layout();
  }

  public final void layout() {
    this.textStartY = Core.Screen.height / 2 - 20;
  }

  public final void unload() {
    this.tabImage = null;
    this.checkImage = null;
    this.cancelImage = null;
    this.params = null;
    this.values = null;
  }

  public final void paint(Graphics graphics) {
    this.drawBackground(graphics);
    // Anchor 3 is HCENTER | VCENTER, so the tab image is centred on the screen.
    graphics.drawImage(this.tabImage, Core.Screen.width >> 1, Core.Screen.height >> 1, 3);
    Core.Font font;
    int line;
    if (this.state == 0) {
      this.textY = this.textStartY;

      for (line = 0; line < this.messageLines.length; ++line) {
        // Lines outside the band from y + 20 to y + height - 40 are skipped but still
        // advance textY.
        if (this.textY > y + 20 && this.textY < y + height - 40) {
          this.drawText(graphics, this.messageLines[line], x + (width >> 1), this.textY + 2, 2, 0);
        }

        this.textY += (font = Core.Screen.game.font).height;
      }

      // Anchor 36 is LEFT | BOTTOM and anchor 40 is RIGHT | BOTTOM, which puts cancel and check 10
      // px inside the lower corners of the centred area.
      graphics.drawImage(this.cancelImage, this.offsetX + 10, this.offsetY + this.areaHeight - 10, 36);
      graphics.drawImage(this.checkImage, this.offsetX + this.areaWidth - 10, this.offsetY + this.areaHeight - 10, 40);
    } else if (this.timer % 10 != 0) {
      this.textY = this.textStartY;

      for (line = 0; line < this.promptLines.length; ++line) {
        if (this.textY > y + 20 && this.textY < y + height - 40) {
          this.drawText(graphics, this.promptLines[line], x + (width >> 1), this.textY + 2, 2, 0);
        }

        this.textY += (font = Core.Screen.game.font).height;
      }
    }

  }

  public final void update() {
    // State 1 is entered through showResult. When the countdown reaches zero, the level is saved
    // and play moves on.
    if (this.timer > 0 && this.state == 1) {
      --this.timer;
      if (this.timer <= 0) {
        this.state = 0;
        ActivationScreen self = this;

        Core.RecordStore store;
        if ((store = Core.Screen.game.recordStore).open(true)) {
          // One byte plus 4 per int: 7 params and 12 values give 1 + 28 + 48 = 77, the saved level.
          int size = 1;

          int i;
          for (i = 0; i < self.params.length; ++i) {
            size += 4;
          }

          for (i = 0; i < self.values.length; ++i) {
            size += 4;
          }

          // Moves past the leading byte and both arrays, so levelIndex is written into the int
          // slot that enter reads and drops.
          store.seek(size, (byte) 7);
          store.writeInt(self.levelIndex);
          store.close();
        }

        // The cast below reads game.currentScreen after this switch, so the switch has to come
        // first.
        this.switchTo((short) 14);
        System.out.println(new StringBuffer().append("level choose ----- ").append(this.levelIndex).toString());
        ((LoadingScreen) Core.Screen.game.currentScreen).startTransitionWith((short) 24, this.levelIndex);
      }
    }

    // State 2 is entered through showPrompt. After its 50 ticks it returns to screen 2 without
    // saving anything.
    if (this.state == 2 && this.timer > 0) {
      System.out.println("tru ");
      --this.timer;
      if (this.timer <= 0) {
        this.switchTo((short) 2);
        System.out.println("hear --------------select level");
      }

    }
  }

  /**
   * Command 19 goes back. Command 20 confirms: the first send argument is cupId and gameCode
   * followed by a space, and the second is the payload. The state stays 0 until a callback changes
   * it.
   */
  public final void handleKey(int command) {
    switch (command) {
    case 19:
      goBack();
      Core.KeyInput.clear();
      break;
    case 20:
      ActivationScreen self = this;
      System.out.println("-------------");
      if (activationPayload.length() == 0) {
        self.showPrompt("The package failed to the activate");
      } else {
        System.out.println(new StringBuffer().append("CUPHAP=").append(cupId).append(" ").append(HighScoreScreen2.gameCode)
            .append(" ").append(activationPayload).toString());
        Core.Network.send(new StringBuffer().append(cupId).append(" ").append(HighScoreScreen2.gameCode).append(" ")
            .toString(), activationPayload, new ActivateSuccessAction(self), new ActivateFailAction(self));
      }
    }

  }

  /**
   * Two 70 by 40 touch regions in the lower corners of the centred area, placed over the buttons
   * that paint draws: id 4 at left for cancel and id 3 at right for check.
   */
  public final void updateSoftKeys() {
    Core.SoftKeys.set(4, this.offsetX, this.offsetY + this.areaHeight - 40, 70, 40);
    Core.SoftKeys.set(3, this.offsetX + this.areaWidth - 70, this.offsetY + this.areaHeight - 40, 70, 40);
  }

  /**
   * Turns a release on soft key 4 into command 19 (back) and on soft key 3 into command 20
   * (confirm), so touch and keys share one path.
   */
  public final void handleKeyReleased(int button, int x, int y) {
    if (button == 4) {
      this.handleKey(19);
    } else if (button == 3) {
      this.handleKey(20);
    }

  }

  /**
   * Wraps the text at width 120 and enters state 2 for 50 ticks. After that, update returns to
   * screen 2 without saving.
   */
  private void showPrompt(String text) {
    this.pendingText = text;
    this.promptLines = new String[2];
    String wrapText = this.pendingText;
    this.promptLines = Core.Screen.game.font.wrap(wrapText, 120);
    this.state = 2;
    this.timer = 50;
  }

  /**
   * Wraps at width 100 and enters state 1, so the level is saved when update runs the timer down.
   */
  static void showResult(ActivationScreen screen, String text) {
    screen.pendingText = text;
    screen.promptLines = new String[2];
    screen.promptLines = Core.Screen.game.font.wrap(screen.pendingText, 100);
    screen.timer = 50;
    screen.state = 1;
  }

  /**
   * Static route to the private showPrompt, used by ActivateFailAction.
   */
  static void forwardPrompt(ActivationScreen screen, String text) {
    screen.showPrompt(text);
  }
}
