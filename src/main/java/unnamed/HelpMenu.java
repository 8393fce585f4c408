/*
 * Shows a scrolling credits and help screen: each entry's title is drawn centred, followed by its
 * body text wrapped to the screen width. The block moves up one pixel per paint and, once it has
 * scrolled past the top, restarts lower down. enter loads the images and wraps the text, so it
 * must run before paint; unload drops them again. Keys 17 and 20, or touching area 2, return to
 * the main menu, while key 18 or pointer area -1 pauses and resumes the scroll.
 */
package unnamed;

import Core.GameScreen;
import Core.Screen;
import Core.SoftKeys;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpMenu extends GameScreen
{
	//Constant fields
	private static final String TEXT_ENDLINE = "\n";


	//Resources
	private Image presentImage = null;
	private Image backImage = null;

	//MiscState
	private int scrollY = y + height - 30;
	private boolean paused = false;
	/**
	 * One wrapped line array per entry, parallel to menuEntries; it stays null until wrapText
	 * runs, and paint reads it.
	 */
	private String[][] wrappedLines = null;

	private int introProgress = 0;

	/**
	 * Pairs of title and body text; index 1 of each pair is what wrapText wraps.
	 */
	private String[][] menuEntries =
		{
			{
				"Find Dragon Pearl",
				"Version"+Screen.game.icon
			},
			{
				"About and help",
				"Supplied:"+TEXT_ENDLINE+
				"Sample Supply Crew"+TEXT_ENDLINE+
				TEXT_ENDLINE+
				"Translated :"+TEXT_ENDLINE+
				"Sample Translation Group"+TEXT_ENDLINE+
				TEXT_ENDLINE+
				"Graphics moded:"+TEXT_ENDLINE+
				"Sample Art Group"+TEXT_ENDLINE+
				TEXT_ENDLINE+
				"FREE NEW GAMES:"+TEXT_ENDLINE+
				"freegames."+TEXT_ENDLINE+
				"example"+TEXT_ENDLINE+
				TEXT_ENDLINE+
				"Founded in 2010 from a division of the Blue Harbor Media Group, Lotus Soft was born with the goal of providing gaming products and applications on mobile phones, Flash-based game, wap serve the entertainment needs of the Vietnamese people. With a constantly growing team of quality as well as quantity, Lotus Soft choose their own direction prior to the growing markets unit jump into the game, building game that is tied to cultural traditions, history society of Vietnam. So far, Lotus Soft has risen to become one of the game and provide top applications for the telecommunications company Northline Telecom in Vietnam, Southwave Mobile ...."

			},
			{
				"Introduction",
				"And at the end of each year, the Dragon is tasked to bring these gems to distribute in the badlands to maintain the ecological balance of the Earth. However, even in the first day, the dragon has encountered a huge storm and we are continuously attacking monster. While pulling, we love the hell did note torn bag of jewels. Please help find the full attention of the jewel were lost on Earth for us to not steal sprites offline."
			},
			{
				"Controls",
				"Move your dragon 4 , 6 , 2 , 8 (left,right,up,down) buttons or touch direct the virtual keypad.Choose items in the  SHOP button (menu) or touch shop button and choose items."
			},
			{
				"Programming",
				"Le Van An"
			},
			{
				"Graphics",
				"Pham Thi Binh"
			},
			{
				"Created",
				"Lotus Soft"
			},};

	public final void enter()
	{
		scrollY = y + (height >> 1);
		try
		{
			// A failed load is swallowed and leaves the image null; the text is still wrapped
			// below.
			presentImage = Image.createImage("/menu/"+( "Present.png"));
			backImage = Image.createImage("/IGP/"+("back.png"));

		} catch (IOException ioe)
		{
		}

			wrapText();


	}

	public final void wrapText()
	{
		wrappedLines = new String[menuEntries.length][];
		for (int i = 0; i < wrappedLines.length; i++)
		{
			// Wraps to the area width minus 80 pixels of margin.
			wrappedLines[i] = Screen.game. font.wrap(menuEntries[i][1], width - 80);
		}
	}

	public final void unload()
	{
		presentImage = null;
		backImage = null;
		// The outer array is kept and only its slots are cleared.
		for (int i = 0; i < wrappedLines.length; i++)
		{
			wrappedLines[i] = null;
		}
	}

	public final void updateSoftKeys()
	{
		SoftKeys.set(2, Screen.width - 50, Screen.height - 50, 50, 50);
	}

	//Button handlers
	public final void handleKey(int key)
	{
		switch (key)
		{
			case 17:
			case 20:
			{
				// After this switch the current screen is treated as the main menu and its state
				// is set to 2.
				switchTo((short) 1);
				((MainMenuScreen) Screen.game.currentScreen).loadMenuItems();
				MainMenuScreen.state = 2;
				return;
			}
			case 18:
			{
				paused = !paused;
				break;
			}
		}
	}

	public final void handlePointerPressed(int area, int pointerX, int pointerY)
	{
		switch (area)
		{
			case -1:
			{
				paused = !paused;
				break;
			}
			case 2:
			{				handleKey(17);
				break;
			}
		}
	}

	//Updates
	public final void update()
	{
		if (introProgress < 150)
		{
			// Moves a quarter of the remaining distance, rounded up by the +4: from 0 it goes 38,
			// 67, 88 and so on. The last steps are 1, so it lands on 150 exactly and never
			// overshoots.
			introProgress += (150 - introProgress + 4) >> 2;
		}
	}

	//Graphics
	public final void paint(Graphics g)
	{
		//Cls
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);

		//Draw the present image
		g.drawImage(presentImage, Screen.width >> 1, Screen.height, Graphics.HCENTER | Graphics.BOTTOM);


		//Draw menu
		g.setClip(x, y + 40, width, (height - 90));

		// tmpY walks down the layout from the scroll offset. Rows are drawn only between y+20 and
		// y+height-40, but every row still adds its height, so off-screen rows keep their place.
		int tmpY = scrollY;
		for (int i = 0; i < menuEntries.length; i++)
		{
			//Category title
			if (tmpY > y + 20 && tmpY < y + height - 40)
			{
				drawText(g, menuEntries[i][0], x + (width >> 1), tmpY, 2, 0);
			}
			// A title takes one font line plus a 10-pixel gap before its body.
			tmpY += Screen.game.font.height + 10;

			//Category text
			for (int j = 0; j < wrappedLines[i].length; j++)
			{
				if (tmpY > y + 20 && tmpY < y + height - 40)
				{
					drawText(g, wrappedLines[i][j], x + (width >> 1), tmpY, 2, 0);
				}
				tmpY += Screen.game.font.height;
			}
			// One blank line separates each entry from the next.
			tmpY += Screen.game.font.height;
		}

		//Move
		if (!paused)
		{
			// tmpY now lies just below the last entry; once that is above y+20 the whole text has
			// left the view, so the start is reset to height-20.
			if (tmpY < y + 20)
			{
				scrollY = height - 20;
			} else
			{
				scrollY -= 1;
			}
		}

drawFrame(g);
		g.drawImage(backImage, Screen.width-10, Screen.height-5, Graphics.BOTTOM | Graphics.RIGHT);

	}
}
