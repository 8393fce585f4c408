/*
 * Shows a centred logo for about a second and then switches to screen 1, but first configures the
 * game from text data. enter parses the bundled code.dat resource, then requests game info from
 * the score server and, on a 200 reply, parses that reply the same way, so server values overwrite
 * bundled ones. A reply is a colon-separated list of fields, each split on '#', and each field's
 * position decides which static setting it fills. The request runs inside enter, so enter waits
 * for it. Any network failure or non-200 reply hides the main menu's other-games entry.
 */
package unnamed;

import Core.GMain;
import Core.GameScreen;
import Core.Screen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Displays a splash screen logo
public final class SplashScreen extends GameScreen
{
    /**
     * 0 while the logo is timed, 1 once it is time to leave.
     */
    private int phase = 0;
    private Image logoImage = null;

	//Server address
    public static String serverHost = "scores.example";
	/**
	 * Filled from the third field; appended to the User-Agent, so it normally comes from the
	 * bundled file parsed first.
	 */
	private String versionKey;

    private long startTime;

    public final void enter()
    {
        try {
			//Load code file
			String codePickup = readCodeFile();

			//Parse the code string
			parseServerReply(codePickup);
			// Shown by default; each failure path below turns it off.
			MainMenuScreen.showOtherGames=true;
            //Build URL endpoint
            String routeUrl = new StringBuffer().append("http://")
                                                         .append(serverHost )
                                                         .append("/highscore/?ctrl=gameinfo")
                                                         .toString();
            try
            {
                //Open HTTP connection
                HttpConnection httpConnection = (HttpConnection) Connector.open(routeUrl, Connector.READ);
                // If no third field was parsed, versionKey is null and string concatenation
                // appends "null".
                httpConnection.setRequestProperty("User-Agent", "J2ME;" + HighScoreScreen2.gameCode + "-" + Screen.game.icon+";"+this.versionKey);
                System.out.println("J2ME;" + HighScoreScreen2.gameCode + "-" + Screen.game.icon+";"+this.versionKey);
                //Verify response code

                if (httpConnection.getResponseCode() == HttpConnection.HTTP_OK)
                {
                    InputStream inputStream = httpConnection.openInputStream();
                    int data;

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    while ((data = inputStream.read()) != -1)
                    {
                        out.write(data);
                    }
                    
                    byte[] rawData = out.toByteArray();
                    out.close();
                    String str;
                    // Decoded with the platform default encoding, unlike the UTF-8 that
                    // HttpRequestThread uses for text responses.
                    str = new String(rawData);

					//The server turns the other-games row off
					if (str.startsWith("R:"))
					{
						MainMenuScreen.showOtherGames = false;
					}
					parseServerReply(str);
                }
                else
                {
					MainMenuScreen.showOtherGames = false;
                }
            }
            catch (SecurityException s)
            {
				MainMenuScreen.showOtherGames=false;
            }
            catch (IOException e)
            {
				MainMenuScreen.showOtherGames=false;
            }
            catch (Exception excp)
            {
				MainMenuScreen.showOtherGames=false;
            }

            // Among the steps of enter, only this image load reaches the outer catch; the earlier
            // steps handle their own errors.
            this.logoImage = Image.createImage("/jamo.png");
            // If the image load throws, this line is skipped and startTime stays 0, so update
            // advances on its first call.
            this.startTime = System.currentTimeMillis();
            
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void unload()
    {
        this.logoImage = null;
    }
    public final void update()
    {
        switch (this.phase)
        {
            case 0:
                // Waits one second from the end of enter, so a slow network call does not shorten
                // the logo display.
                if (System.currentTimeMillis() - this.startTime > 1000)
                    this.phase++;
                return;
            case 1:
                // switchTo is called on every update while in phase 1.
                this.switchTo((short) 1);
                return;
        }
        
    }
    
    public final void paint(Graphics g)
    {
        //Initialize clipping and erase the screen
        g.setColor(0x000000);
        g.fillRect(0, 0, Screen.width, Screen.height);
        
        g.setClip(x, y, width, height);
        
		//Draw the logo
        g.drawImage(this.logoImage, Screen.width >> 1, Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

	private static String readCodeFile()
	{
		String result = "";

		//Load the file
		int data;

		try
		{
			InputStream inputStream = GMain.gMidlet.getClass().getResourceAsStream("/" + "code.dat");

			//Read data
			while ((data = inputStream.read()) != -1)
			{
				// Line breaks and tabs are dropped, so the file may be split over several lines;
				// spaces survive until trim.
				if (data == '\n' || data == '\r' || data == '\t')
				{
					continue;
				}
				// Each byte becomes one char, so only single-byte characters come through
				// unchanged.
				result += (char) data;
			}

			//Release resources
			inputStream.close();
			result = result.trim();
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return result;
	}

	private void parseServerReply(String str)
	{
		System.out.println("str================" +str);
		// An empty string leaves every setting unchanged.
		if(str.equals( "")||str==null)
			return;
		/* parse String */
		try
		{

			String[] param = NumberRenderer.splitString(str, ":");
			String[] data;
			// Field index i picks the target: 0 fills cupHap and phoneNumber, 1 the cup id and
			// activation payload, 2 versionKey, 3 the shop item codes; later fields are ignored.
			for (int i = 0; i < param.length; i++)
			{
				data = NumberRenderer.splitString(param[i], "#");
				switch (i)
				{
					case 0:
						HighScoreScreen2.cupHap = data[0];
						HighScoreScreen2.phoneNumber = data[1];
						break;
					case 1:
						ActivationScreen.cupId = data[0];
						ActivationScreen.activationPayload = data[1];
						break;
					case 2:
						this.versionKey = data[0];
						break;
					case 3:
						// The currency name copies the cup id set by field 1, earlier in this loop
						// or in a previous call.
						ShopScreen.currencyName = ActivationScreen. cupId;
						ShopScreen. itemCodes = data;
						break;
				}
			}
			System.out.println("Cu phap InEndGame : " + HighScoreScreen2. cupHap + " : " + HighScoreScreen2. phoneNumber);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
