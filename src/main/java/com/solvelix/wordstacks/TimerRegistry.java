package com.solvelix.wordstacks;

/**
 * The running timers: Timer.start registers a timer, Timer.free unregisters it, and ScreenManager's
 * update counts every registered timer down once a frame.
 */
class TimerRegistry
{
    static TimerList timers = new TimerList().self();

    public static int add(Timer timer)
    {
        timers.add(timer);
        return 0;
    }

    public static int remove(Timer timer)
    {
        for (int i = 0; i < timers.size(); i++)
        {
            if (timers.get(i) == timer)
            {
                timers.remove(i);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Walks from the end, so a timer that frees itself (a finished looping timer) or completes
     * and starts others does not make the walk skip or repeat one.
     */
    public static int update(float delta)
    {
        int i = timers.size() - 1;
        while (i >= 0)
        {
            Timer timer = timers.get(i);
            if (timer != null)
                timer.update(delta);
            i--;
            if (i >= timers.size())
                i = timers.size() - 1;
        }
        return 0;
    }
}
