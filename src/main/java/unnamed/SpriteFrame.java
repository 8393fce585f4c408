/*
 * One animation frame: a set of image regions drawn at a shared point, with a hold time that
 * tickFrame counts in calls. The frame's transform is XORed with each part's own transform, so a
 * mirrored frame flips mirrored parts back to normal. Only results 0 and 1 are drawn; other
 * combinations draw nothing. drawPartsRotated adds a quarter-turn rotation chosen by rot in
 * degrees. copy shares the parts array but gets its own timer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

//A frame of an animated sprite object
public final class SpriteFrame
{
    /**
     * tickFrame returns true on call holdTime+1: with holdTime 2 it expires on the third call and
     * then restarts the count.
     */
    private int holdTime;
    private int originX;
    private int originY;
    public int transform;
    private MenuItem[] parts;
    /**
     * Cached length of parts; the draw loops use it as their bound.
     */
    private int regionCount;
    private int elapsed;
    
    public SpriteFrame(PartSet partSet, int holdTime, int originX, int originY, int transform)
    {
        this.elapsed = 0;
        this.holdTime = holdTime;
        this.originX = originX;
        this.originY = originY;
        this.transform = transform;
        
        // Holds the PartSet's own array, not a copy, so every frame built from that set sees the
        // same parts.
        this.parts = partSet.parts;
        this.regionCount = this.parts.length;
    }
    
    public final boolean tickFrame()
    {
        this.elapsed++;
        if (this.elapsed > this.holdTime)
        {
            this.elapsed = 0;
            return true;
        }
        return false;
    }
    
    public final void drawParts(int x, int y, Graphics g)
    {
        for (int i = 0; i < this.regionCount; i++)
        {
            MenuItem p = this.parts[i];
            // XOR of 0/1 flags: a mirrored frame over a mirrored part gives 0 and draws
            // unmirrored.
            int actualTransform = this.transform ^ p.transform;
            int dx, dy;
            dx = 0;
            dy = 0;
            // Both handled transforms draw at x,y; any other value leaves dx,dy at 0.
            switch (this.transform)
            {
                case 0:
                    dx = x;
                    dy = y;
                    break;
                case 1:
                    dx = x;
                    dy = y;
                    break;
            }
            switch (actualTransform)
            {
                case 0:
                    // Anchored at the region's centre, so x,y is where each part's centre lands.
                    g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_NONE, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_MIRROR, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
    }
    
    public final void drawPartsRotated(int x, int y, int rot, Graphics g)
    {
        for (int i = 0; i < this.regionCount; i++)
        {
            MenuItem p = this.parts[i];
            int actualTransform = this.transform ^ p.transform;
            int dx, dy;
            dx = 0;
            dy = 0;
            switch (this.transform)
            {
                case 0:
                    dx = x;
                    dy = y;
                    break;
                case 1:
                    dx = x;
                    dy = y;
                    break;
            }
            switch (actualTransform)
            {
                case 0:
                    // rot must be exactly 0, 90, 180 or 270; any other value draws nothing for
                    // that part.
                    switch (rot)
                    {
                        case 0:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_NONE, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 90:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_ROT90, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 180:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_ROT180, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 270:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_ROT270, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                    }
                    break;
                case 1:
                    switch (rot)
                    {
                        // Mirrored parts combine the mirror and the rotation in one Sprite
                        // transform constant.
                        case 0:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_MIRROR, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 90:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_MIRROR_ROT90, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 180:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_MIRROR_ROT180, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 270:
                            g.drawRegion(p.image, p.sourceX, p.sourceY, p.width, p.height, Sprite.TRANS_MIRROR_ROT270, dx, dy, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                    }
                    break;
            }
        }
    }
    
    public final SpriteFrame copy()
    {
		// Built with the empty constructor, so each field is copied by hand; elapsed is copied
		// too, so the copy resumes partway through the hold.
		SpriteFrame copy = new SpriteFrame();
        copy.transform = this.transform;
        // Same array shared with the original frame.
        copy.parts = this.parts;
        copy.originX = this.originX;
        copy.originY = this.originY;
        copy.elapsed = this.elapsed;
        copy.holdTime = this.holdTime;
        copy.regionCount = this.regionCount;
        
        return copy;
    }
	/**
	 * Leaves parts null and regionCount 0, so the draw loops do nothing until copy fills the
	 * fields.
	 */
	public SpriteFrame()
	{
	}
}
