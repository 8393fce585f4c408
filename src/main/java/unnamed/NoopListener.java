/*
 * Callback whose constructor and execute both do nothing.
 */
package unnamed;

import Core.Callback;

//Noop Listener
final class NoopListener
    implements Callback
{

    NoopListener(HighScoreScreen2 owner)
    {
    }

    public final void execute()
    {
    }
}
