package unnamed;

/**
 * One segment of a dragon or worm body: where it is, which part it draws (head, body, tail) and
 * the direction it moves in.
 */
public final class SnakeSegment
{
    public int x;
    public int y;
    public int part;
    public int direction;

    public SnakeSegment(int x, int y, int part, int direction)
    {
        this.x = x;
        this.y = y;
        this.part = part;
        this.direction = direction;
    }
}
