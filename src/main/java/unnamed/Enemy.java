/*
 * Runs one enemy, one frame per call to update(), inside a play area 320 units on a side that
 * starts at PlayScreen.mapMinX and PlayScreen.mapMinY. The single timer field paces everything.
 * While the enemy is hidden or dying, it counts down to step spawnEffect or deathEffect. While the
 * enemy is alive, it runs a 30-frame cycle that ends with a new random pattern and direction. Each
 * kind moves a fixed distance, only under certain pattern values, on frames where the timer is a
 * multiple of that kind's interval, and it reverses at the map edges. Some kinds also reverse on
 * touching entries of PlayScreen.monsters on levels 7 and 8. The class itself only ever clears
 * hidden and dying, and once dead only kind 26 comes back.
 */
package unnamed;

import java.util.Random;

// A class to represent an enemy.
public final class Enemy
{
    //##################################################################################
    // Variables                                                                       #
    //##################################################################################
    public int x;
    /**
     * x and y hold the position: y falls when heading north (3) and rises heading south (4), while
     * x falls heading west (5) and rises heading east (6).
     */
    public int y;
    /**
     * Selects the movement rule in update(): 20, 21, 23 to 31 and 34 have branches, any other kind
     * never moves, and only kind 26 is revived after death.
     */
    public int kind;
    /**
     * Only 3 to 6 move the enemy. Every edge or monster reversal swaps 3 with 4 or 5 with 6, so a
     * vertical heading stays vertical until the next random draw.
     */
    public int direction;
    /**
     * Goes false when the death effect finishes; from then on update() does nothing for this enemy
     * unless its kind is 26.
     */
    public boolean alive;
    /**
     * 17 matches no movement branch, so whenever it is the drawn value the enemy idles for that
     * whole cycle; kinds move only under 18 or 19.
     */
    public int pattern;
    /**
     * Shared by two jobs: pacing the spawn and death effects, and the AI cycle, where a new
     * pattern and direction are drawn when it reads 0 or less.
     */
    public int timer = 0;
    /**
     * While true the enemy is showing its spawn effect and does not move; update() clears it when
     * spawnEffect's frame index comes back to 0.
     */
    public boolean hidden;
    /**
     * Checked before hidden in update(), so if both are true only the death effect advances.
     */
    public boolean dying;
    /**
     * Built from PlayScreen.explosionSprite and advanced by update() only while hidden is true and
     * dying is false.
     */
    public AnimatedSprite spawnEffect;
    /**
     * Built from PlayScreen.shieldSprite and advanced by update() only while dying is true.
     */
    public AnimatedSprite deathEffect;

    // Constructor.
    public Enemy(int startX, int startY, int enemyKind)
    {
        x = startX;
        y = startY;
        kind = enemyKind;
        direction = 4; // default to walking down.
        alive = true;
        pattern = 17;
        // A timer of 0 makes the first live update() draw a pattern and direction at once, so the
        // default heading 4 is replaced before the enemy ever takes a step.
        timer = 0;
        // Starts visible and not dying, so no spawn effect plays unless hidden is set true after
        // construction.
        hidden = false;
        dying = false;
        // copy() is called on the PlayScreen sprites here, so PlayScreen.explosionSprite and
        // shieldSprite must be non-null before any Enemy is built; update() then advances only
        // these two fields.
        spawnEffect = PlayScreen.explosionSprite.copy();
        deathEffect = PlayScreen.shieldSprite.copy();
    }

    //##################################################################################
    // Methods                                                                         #
    //##################################################################################
    // Update an enemy each "frame" of the game. Adjust location, check for collisions.
    public final void update()
    {
        // Handles exactly one of three states per call: an effect in progress, a live enemy, or a
        // dead one. The first two count down the same timer, so whatever value an effect leaves
        // behind decides when the live cycle first draws a new pattern.
        if (hidden || dying)
        {
            // this enemy is in a spawn/death animation.
            timer--;
            // Death wins over spawn: a hidden enemy that starts dying never finishes its spawn
            // effect.
            if (dying)
            {
                // Java's % keeps the sign of the dividend, so this also fires on negative
                // multiples of 4. With timer at 12 on entry it is decremented first and the effect
                // advances at 8, 4, 0, -4 and so on, once every four calls.
                if ((timer%4)==0)
                {
                    deathEffect.nextFrame();
                    // The death effect ends when the frame index reads 0 again right after
                    // advancing; a sprite whose index never returns to 0 would leave the enemy
                    // dying for good.
                    if (deathEffect.frameIndex==0)
                    {
                        alive = false;
                        // With both flags false, the next update() takes the dead branch at the
                        // bottom, which revives kind 26 at once and leaves other kinds inert.
                        dying = false;
                    }
                }
            }
            else if (timer < 6 && (timer%2)==0)
            {
                // Steps only once timer is below 6 and even. From 10 on entry, the calls see 9, 8,
                // 7, 6 and 5 with no change, then advance at 4, 2, 0, -2 and onward every second
                // call.
                spawnEffect.nextFrame();
                // timer is not reset here; once it has fallen to 0 or below, the next live update()
                // draws a new pattern.
                if (spawnEffect.frameIndex==0)
                    hidden = false;
            }
        }
        else if (alive == true)
        {
            // reduce our timer so that we perform certain actions every 30ish frames
            if (timer<=0)
            {
                // set up the random AI for the enemy
                pattern = Missile.randomRange(17, 18, new Random());
                // Pattern and direction come from Missile.randomRange with a new Random for each
                // draw; the direction bounds 3 and 6 match the headings handled below, and the
                // enemy does not move on the frame of the draw.
                direction = Missile.randomRange(3, 6, new Random());
                // One cycle is 31 calls: this draw, then 30 decrements from 29 to 0, after which
                // the next call draws again. With a 7-frame interval the enemy steps at 28, 21,
                // 14, 7 and 0 (five steps), with 4 at 28, 24, ... 0 (eight steps), with 5 six
                // steps, with 3 ten steps.
                timer = 30;
            }
            else
            {
                // this enemy is not newly spawned, so we can keep it moving.
                timer--;
                // Kind 20 moves 3 units every 7 frames under pattern 18 (15 units a cycle) and 4
                // units every 4 frames under pattern 19 (32 a cycle); any other pattern leaves it
                // still.
                if (kind==20)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move slowly (every 7th frame)
                        if ((this.timer%7)==0)
                        {
                            // Each edge test runs after the step, so the enemy can end up to one
                            // step inside the 10-unit margin before it turns, and its position is
                            // never clamped. For example, with mapMinY 0, y 12 and a step of 3
                            // north, y becomes 9, 9-10 is below 0, and direction turns to 4.
                            if (direction==3)
                            {
                                // north
                                y = y - 3;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 3;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 3;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 3;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                    else if (pattern==19)
                    {
                        // move normally (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // The far edges are mapMinY+320 and mapMinX+320, tested against y+10
                            // and x+10. With mapMinX 0 and x 308, an east step of 4 gives 312, 322
                            // exceeds 320, and direction turns to 5.
                            if (direction==3)
                            {
                                // north
                                y = y - 4;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 4;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 4;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 4;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==21||kind==24)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move slowly (every 7th frame)
                        if ((this.timer%7)==0)
                        {
                            // Kinds 21 and 24 move only under pattern 18, 2 units every 7 frames,
                            // which is 10 units per cycle; under any other pattern they stand
                            // still.
                            if (direction==3)
                            {
                                // north
                                y = y - 2;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 2;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 2;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 2;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }

                            // The monster check runs only on frames when this enemy stepped, only
                            // on levels 7 and 8, and only after the edge test, so an edge reversal
                            // and a monster reversal in the same step cancel each other out.
                            if ((GameScreen.currentLevel==7||GameScreen.currentLevel==8)&&PlayScreen.monsters!=null)
                            {
                                // turn around on touching a monster (kind 32 uses a larger box)
                                
                                for (int i2=0; i2< PlayScreen.monsters.length; i2++)
                                {
                                    // Every monster in the array is tested and each overlap flips
                                    // direction again, so touching two monsters in one step flips
                                    // twice and leaves the heading as it was.
                                    if (PlayScreen.monsters[i2].kind==32)
                                    {
                                        // The box for kind 32 reaches 35 units each way with
                                        // strict bounds. With that monster at (100,100), an enemy
                                        // at (130,70) is inside, but one at (135,100) is not,
                                        // since 135 is not below 135.
                                        if (x > (PlayScreen.monsters[i2].x - 35)&&
                                        x < (PlayScreen.monsters[i2].x + 35)&&
                                        y > (PlayScreen.monsters[i2].y - 35)&&
                                        y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                    else
                                    {
                                        // The ±35 y bounds always hold when the ±25 ones do, so
                                        // for every monster other than kind 32 the box is ±25 on
                                        // both axes.
                                        if (x > (PlayScreen.monsters[i2].x - 25)&&
                                        x < (PlayScreen.monsters[i2].x + 25)&&
                                        y > (PlayScreen.monsters[i2].y - 25)&&
                                        y < (PlayScreen.monsters[i2].y + 25)&&
                                        y > (PlayScreen.monsters[i2].y - 35)&&
                                        y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if (kind==23)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==19)
                    {
                        // move quickly (every 3rd frame)
                        if ((this.timer%3)==0)
                        {
                            // Kind 23 reacts only to pattern 19, stepping 5 units every 3 frames:
                            // ten steps and 50 units per cycle, the largest distance of any rule
                            // here.
                            if (direction==3)
                            {
                                // north
                                y = y - 5;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 5;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 5;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 5;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==25)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move slowly (every 7th frame)
                        if ((this.timer%7)==0)
                        {
                            // Under pattern 18, kind 25 moves like kinds 21 and 24, 2 units every
                            // 7 frames, but it runs the monster check only under pattern 19.
                            if (direction==3)
                            {
                                // north
                                y = y - 2;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 2;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 2;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 2;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                    else if (pattern==19)
                    {
                        // move normally (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Under pattern 19, kind 25 steps 4 units every 4 frames, 32 units per
                            // cycle, and then runs the same monster check as kinds 21, 24 and 31.
                            if (direction==3)
                            {
                                // north
                                y = y - 4;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 4;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 4;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 4;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }

                            // As with kinds 21 and 24, this check follows the edge test, so a step
                            // that both crosses the margin and touches one monster ends with the
                            // heading unchanged.
                            if ((GameScreen.currentLevel==7||GameScreen.currentLevel==8)&&PlayScreen.monsters!=null)
                            {
                                // turn around on touching a monster (kind 32 uses a larger box)

                                for (int i2=0; i2< PlayScreen.monsters.length; i2++)
                                {
                                    // Same box sizes as the other monster checks: ±35 for kind 32
                                    // and effectively ±25 for the rest.
                                    if (PlayScreen.monsters[i2].kind==32)
                                    {
                                        if (x > (PlayScreen.monsters[i2].x - 35)
                                        && x < (PlayScreen.monsters[i2].x + 35)
                                        && y > (PlayScreen.monsters[i2].y - 35)
                                        && y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                    else
                                    {
                                        if (x > (PlayScreen.monsters[i2].x - 25)
                                        && x < (PlayScreen.monsters[i2].x + 25)
                                        && y > (PlayScreen.monsters[i2].y - 25)
                                        && y < (PlayScreen.monsters[i2].y + 25)
                                        && y > (PlayScreen.monsters[i2].y - 35)
                                        && y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if (kind==26)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move rapidly (every 5th frame)
                        if ((this.timer%5)==0)
                        {
                            // Kind 26 steps 5 units every 5 frames under pattern 18, six steps and
                            // 30 units per cycle; it is also the only kind the dead branch brings
                            // back.
                            if (direction==3)
                            {
                                // north
                                y = y - 5;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 5;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 5;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 5;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX+320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==27)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move fast (every 7th frame)
                        if ((this.timer%7)==0)
                        {
                            // Kind 27 steps 5 units on the multiples of 7, five steps and 25 units
                            // per cycle, under pattern 18 only.
                            if (direction==3)
                            {
                                // north
                                y = y - 5;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 5;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 5;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 5;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX+320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==28)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move slowly (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Kind 28 steps 3 units every 4 frames under pattern 18 only: eight
                            // steps and 24 units per cycle.
                            if (direction==3)
                            {
                                // north
                                y = y - 3;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 3;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 3;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 3;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==29)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move normally (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Kind 29 steps 4 units every 4 frames, 32 units per cycle, the same
                            // rate kind 20 has under pattern 19.
                            if (direction==3)
                            {
                                // north
                                y = y - 4;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 4;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 4;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 4;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX+320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==30)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move rapidly (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Kind 30 steps 5 units every 4 frames under pattern 18, eight steps
                            // and 40 units per cycle.
                            if (direction==3)
                            {
                                // north
                                y = y - 5;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 5;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 5;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 5;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX + 320))
                                    direction = 5;
                            }
                        }
                    }
                }
                else if (kind==31)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move normally (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Kind 31 moves at the same rate as kinds 28 and 34, 3 units every 4
                            // frames, but is the only one of the three that then checks for
                            // monsters.
                            if (direction==3)
                            {
                                // north
                                y = y - 3;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 3;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 3;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 3;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX+320))
                                    direction = 5;
                            }

                            // On levels 7 and 8 this check can undo the edge turn made just above
                            // in the same step.
                            if ((GameScreen.currentLevel==7||GameScreen.currentLevel==8)&&PlayScreen.monsters!=null)
                            {
                                // turn around on touching a monster (kind 32 uses a larger box)

                                for (int i2=0; i2< PlayScreen.monsters.length; i2++)
                                {
                                    if (PlayScreen.monsters[i2].kind==32)
                                    {
                                        // A kind 32 monster is 70 units across here, so this enemy
                                        // turns back from it earlier than from other monsters.
                                        if (x > (PlayScreen.monsters[i2].x - 35)&&
                                        x < (PlayScreen.monsters[i2].x + 35)&&
                                        y > (PlayScreen.monsters[i2].y - 35)&&
                                        y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                    else
                                    {
                                        if (x > (PlayScreen.monsters[i2].x - 25)&&
                                        x < (PlayScreen.monsters[i2].x + 25)&&
                                        y > (PlayScreen.monsters[i2].y - 25)&&
                                        y < (PlayScreen.monsters[i2].y + 25)&&
                                        y > (PlayScreen.monsters[i2].y - 35)&&
                                        y < (PlayScreen.monsters[i2].y + 35))
                                        {
                                            // hit it, turn around
                                            if (direction==5)
                                                direction = 6;
                                            else if (direction==6)
                                                direction = 5;
                                            else if (direction==3)
                                                direction = 4;
                                            else if (direction==4)
                                                direction = 3;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if (kind==34)
                {
                    // do movement pattern for this kind of enemy
                    if (pattern==18)
                    {
                        // move normally (every 4th frame)
                        if ((this.timer%4)==0)
                        {
                            // Kind 34 steps 3 units every 4 frames under pattern 18, 24 units per
                            // cycle, and never checks for monsters.
                            if (direction==3)
                            {
                                // north
                                y = y - 3;

                                // check map boundaries
                                if ((y-10) < PlayScreen.mapMinY)
                                    direction = 4;
                            }
                            else if (direction==4)
                            {
                                // south
                                y = y + 3;

                                // check map boundaries
                                if ((y+10) > (PlayScreen.mapMinY + 320))
                                    direction = 3;
                            }
                            else if (direction==5)
                            {
                                // west
                                x = x - 3;

                                // check map boundaries
                                if ((x-10) < PlayScreen.mapMinX)
                                    direction = 6;
                            }
                            else if (direction==6)
                            {
                                // east
                                x = x + 3;

                                // check map boundaries
                                if ((x+10) > (PlayScreen.mapMinX+320))
                                    direction = 5;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // a dead enemy of kind 26 comes back at a random spot on the map.

            if (kind==26)
            {
                // The respawn spot is on a 10-unit grid measured from the map origin: a draw of 5
                // puts x at mapMinX + 50.
                x = PlayScreen.mapMinX + ((Missile.randomRange(1, 31, new Random()))*10);
                // y gets its own draw, so x and y are independent, each using a fresh Random.
                y = PlayScreen.mapMinY + ((Missile.randomRange(1, 31, new Random()))*10);
                // hidden is not set, so no spawn effect plays. timer keeps the value the death
                // countdown left, so if it is 0 or below the next call draws a fresh pattern and
                // direction. Until then the old ones remain.
                alive = true;
            }
        }
    }
}
