/*
 * A character that plays its animation at a random free map spot, hides for a while, then
 * reappears elsewhere. While visible, tick calls nextFrame twice every 8 ticks. When the index is
 * back at 0 it picks a new spot and hides, and after 50 hidden ticks it shows again. Spots sit on
 * a 10-pixel grid and must stay clear of the snake segments, with a wider margin for the head, and
 * on levels 7 and 8 also of monsters.
 */
package unnamed;

import java.util.Random;

//Animated character that shows up at random free spots on the map
public final class Wanderer
{
    private int timer;
    public AnimatedSprite sprite;
    
    public boolean visible;
    public int x;
    public int y;
    
    public Wanderer()
    {
        //Initialize starting position
        pickSpawnPosition();
        
        //Load character animations
        SpriteSheetLoader loader = new SpriteSheetLoader();
        loader.load("/Sprite-tayma.sprite");
        // Only the sheet's first animation is used.
        this.sprite = loader.animations[0];
        
        this.timer = 0;
		this.visible= true;
    }
    
    public final void tick()
    {
        this.timer++;
        if (this.visible)
        {
            if (this.timer == 8)
            {
                this.timer = 0;
                this.sprite.nextFrame();
                this.sprite.nextFrame();
                // Back at frame 0 counts as a finished cycle.
                if (this.sprite.frameIndex == 0)
                {
                    pickSpawnPosition();
                    this.visible = false;
                }
            }
        }
        else
        {
            if (this.timer == 50)
            {
                this.timer = 0;
                this.visible = true;
            }
        }
    }

    private void pickSpawnPosition()
    {
        // Starting coordinates are the map minimum plus a multiple of 10.
        int rx = PlayScreen.mapMinX + (10 * Missile.randomRange(1, 31, new Random()));
        int ry = PlayScreen.mapMinY + (10 * Missile.randomRange(1, 31, new Random()));
        while (!isSpotFree(rx, ry))
        {
            // Steps diagonally by random multiples of 10 until isSpotFree accepts the point.
            rx = rx + (10 * Missile.randomRange(1, 5, new Random()));
            ry = ry + (10 * Missile.randomRange(1, 5, new Random()));
            
            // Wraps back by 310 to stay inside the search square: mapMinX+320 becomes mapMinX+10.
            if (rx > PlayScreen.mapMinX + 310)
                rx = rx - 310;
            if (ry > PlayScreen.mapMinY + 310)
                ry = ry - 310;
        }
        
        this.x = rx;
        this.y = ry;
    }
    
    private static boolean isSpotFree(int x, int y)
    {
        //Check if the tile is occupied by snake element
        for (int i = 0; i < PlayScreen.snake.length; i++)
        {
            // Strict bounds: a point exactly 30 away on an axis counts as free.
            if (x > PlayScreen.snake[i].x - 30 && x < PlayScreen.snake[i].x + 30 &&
                y > PlayScreen.snake[i].y - 30 && y < PlayScreen.snake[i].y + 30)
            {
                return false;
            }
            else if (i == 0 &&
                x > PlayScreen.snake[i].x - 50 && x < PlayScreen.snake[i].x + 50 &&
                y > PlayScreen.snake[i].y - 50 && y < PlayScreen.snake[i].y + 50)
            {
                // The head, at index 0, also rejects points within 50 on both axes.
                return false;
            }
        }
        
        //Check if the tile is occupied by a monster
        if (GameScreen.currentLevel == 7 || GameScreen.currentLevel == 8)
		{
			if (PlayScreen.monsters != null)
			{
				for (int i = 0; i < PlayScreen.monsters.length; i++)
				{
					// Kind 32 monsters get a 35-pixel margin; all others get 25.
					if (PlayScreen.monsters[i].kind == 32)
					{
						if (x > PlayScreen.monsters[i].x - 35 && x < PlayScreen.monsters[i].x + 35 &&
							y > PlayScreen.monsters[i].y - 35 && y < PlayScreen.monsters[i].y + 35)
						{
							return false;
						}
					}
					else if (x > PlayScreen.monsters[i].x - 25 && x < PlayScreen.monsters[i].x + 25 &&
						y > PlayScreen.monsters[i].y - 25 && y < PlayScreen.monsters[i].y + 25)
					{
						return false;
					}
				}
			}
		}
        
        return true;
    }
}
