/*
 * Steps through an array of frames in either direction, wrapping at the ends, and forwards drawing
 * to whichever frame is current. Each frame's tickFrame decides when it has been held long enough,
 * so nextFrame and prevFrame move the index only on calls where the current frame reports expiry.
 * They return true only on the call that wraps the index around. copy clones every frame, so the
 * copy's frame timers run separately from this sprite's.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//An animated sprite
public final class AnimatedSprite
{
    private String name;
    private int posX;
    private int posY;
    private SpriteFrame[] frames;
    /**
     * Public, but the methods here keep it in step with currentFrame; writing it directly does not
     * change currentFrame.
     */
    public int frameIndex;
    
    private SpriteFrame currentFrame;
    
	//Create the sprite starting at its first frame
    public AnimatedSprite(String name, SpriteFrame[] spriteFrames)
    {
		this.name = name;
        this.frames = spriteFrames;
        this.frameIndex = 0;
        // An empty array throws here, so at least one frame is required.
        this.currentFrame = spriteFrames[frameIndex];
    }

	//Goes back by a frame
	public final boolean prevFrame()
	{
		if (this.currentFrame.tickFrame())
        {
            // Example: with 4 frames at index 0, the decrement gives -1, so the index wraps to 3
            // and true signals a finished loop.
            if (--this.frameIndex < 0)
            {
                this.frameIndex = this.frames.length - 1;
				this.currentFrame = this.frames[this.frameIndex];
                return true;
			}
			this.currentFrame = this.frames[this.frameIndex];
		}
        return false;
	}
    //Goes forward by a frame
    public final boolean nextFrame()
    {
		if (this.currentFrame.tickFrame())
        {
            if (++this.frameIndex >= this.frames.length)
            {
                this.frameIndex = 0;
				this.currentFrame = this.frames[this.frameIndex];
                return true;
            }
			this.currentFrame = this.frames[this.frameIndex];
        }
		return false;
    }
    
    public final void draw(int x, int y, Graphics g)
    {
		this.currentFrame.drawParts(x, y, g);
    }
    
    //Draw the animation with a rotation
    public final void drawRotated(int x, int y, int rot, Graphics g)
    {
		this.currentFrame.drawPartsRotated(x, y, rot, g);
    }
    
    public final void setTransform(int transform)
    {
        // Only the current frame changes; other frames keep their own transform.
        this.currentFrame.transform = transform;
    }
    
    public final AnimatedSprite copy()
    {
        SpriteFrame[] framesCopy = new SpriteFrame[this.frames.length];
        for (int i = 0; i < framesCopy.length; i++)
        {
            framesCopy[i] = this.frames[i].copy();
        }
		AnimatedSprite copySprite = new AnimatedSprite(this.name, framesCopy);
        copySprite.posX = this.posX;
        copySprite.posY = this.posY;
        copySprite.frameIndex = this.frameIndex;
        // Points at the copied frame, not the original, so ticking the copy leaves this sprite's
        // timing untouched.
        copySprite.currentFrame = framesCopy[this.frameIndex];
        return copySprite;
    }
}
