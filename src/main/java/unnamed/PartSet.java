package unnamed;

/**
 * The parts of one FRAME block of a sprite file.
 */
public final class PartSet
{
    public MenuItem[] parts;

    public PartSet(String name, MenuItem[] parts)
    {
        this.parts = parts;
    }
}
