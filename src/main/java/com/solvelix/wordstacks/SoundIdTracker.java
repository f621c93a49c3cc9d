/*
 * Collects sound ids for unloading from an Android SoundPool. An instance releases its id into a
 * shared static list, and setPool later unloads each listed id, keeping the ones whose unload
 * fails.
 */
package com.solvelix.wordstacks;

import android.media.SoundPool;

import java.util.Vector;

class SoundIdTracker
{
    static Vector loadedIds = new Vector<>();
    int soundId;

    public SoundIdTracker()
    {
    }

    static synchronized void setPool(SoundPool pool)
    {
        int n = loadedIds.size();
        if (n == 0)
        {
            return;
        }
        Vector updated = new Vector<>();
        int i = 0;
        while (i < n)
        {
            Integer obj = (Integer) loadedIds.elementAt(i);
            // SoundPool.unload returns false when the id was not unloaded; those ids stay in the
            // list for the next call.
            if (!pool.unload(obj.intValue()))
            {
                updated.add(obj);
            }
            i++;
        }
        SoundIdTracker.loadedIds = updated;
    }

    int releaseId()
    {
        // Zero means no id; clearing the field afterward makes repeated calls add nothing.
        if (this.soundId != 0)
        {
            // Locks the class monitor, the same lock that the static synchronized setPool holds.
            synchronized (SoundIdTracker.class)
            {
                SoundIdTracker.loadedIds.add(Integer.valueOf(this.soundId));
            }
            this.soundId = 0;
        }
        return 0;
    }

    void setSoundId(int soundId)
    {
        this.soundId = soundId;
    }

    @Override
    protected void finalize()
    {
        this.releaseId();
    }
}
