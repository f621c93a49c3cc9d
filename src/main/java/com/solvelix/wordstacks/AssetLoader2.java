/*
 * Loads one sound resource and tracks it through states 0 to 4. begin either opens the source at
 * once through AudioFacade.loadConfig or, with no free load slot, queues itself on SoundManager
 * until onLoaded delivers it. Play requests made in the meantime wait in a pooled stack and are
 * replayed through SoundManager.playSound once a source is stored. holdCount keeps the source
 * alive: finish releases it only at zero holds, and a hold on a finished loader starts loading
 * again.
 */
package com.solvelix.wordstacks;

// AssetLoader2 - Loads a resource asynchronously and replays queued requests once it is ready
class AssetLoader2 implements LoadListener
{

    /**
     * 0 is fresh, 1 waiting for a source, 2 holding one, 3 no source available, 4 finished; hold
     * and finish do nothing in state 3.
     */
    int state = 0;
    int holdCount = 0;
    boolean enabled = true;
    ResourceLoader source = null;
    LinkedAssetLoaderEntry request = null;
    /**
     * While non-null, begin and openSource return before loading anything.
     */
    EmptyListener cacheEntry = null;
    String path = "";
    /**
     * Play requests parked during state 1; null when none are pending.
     */
    SoundRequestStack queue = null;
    String key = "";
    int slot = -1;


    /**
     * Skipped once finished or while disabled; a held source is passed to
     * SoundManager.addDisposal, otherwise finish runs directly.
     */
    public final int resume()
    {
        if (this.state == 4 || !this.enabled)
        {
            return 0;
        }
        if (this.source != null)
        {
            SoundManager.addDisposal(this);
        } else
        {
            finish();
        }
        return 0;
    }


    public final int releaseHold()
    {
        // Dropping the last hold resumes the loader, but only while SoundManager.paused is
        // set and state is not 3.
        if (this.holdCount > 0)
        {
            this.holdCount--;
            if (this.holdCount == 0)
            {
                if (this.state != 3 && SoundManager.paused)
                {
                    resume();
                }
            }
        }
        return 0;
    }


    /**
     * Acts only on an unlinked entry, handing it back to SoundManager.addStream. holdCount is
     * clamped to 1 so that releaseHold leaves exactly zero; for example, 3 holds become 1, then 0.
     */
    public final int flush()
    {
        if (this.request != null && !this.request.isLinked())
        {
            SoundManager.addStream(this.request);
            if (this.holdCount > 1)
            {
                this.holdCount = 1;
            }
            this.releaseHold();
        }
        return 0;
    }


    /**
     * Completes only with zero holds, while enabled and outside state 3. The source's status is
     * called before the reference is dropped, and the request is re-added before state becomes 4.
     */
    public final int finish()
    {
        if (this.state != 3)
        {
            if (this.holdCount == 0 && this.enabled)
            {
                if (this.source != null)
                {
                    this.source.status();
                }
                this.source = null;
                if (this.request != null)
                {
                    flush();
                }
                this.state = 4;
            }
        }
        return 0;
    }


    /**
     * An existing source means state 2 plus a hold. Otherwise the loader enters state 1 and either
     * loads now, if SoundManager reports a free slot, or queues itself with queueSound.
     */
    public final int begin()
    {
        if (this.source != null)
        {
            this.state = 2;
            hold();
            return 0;
        }
        if (this.cacheEntry != null)
        {
            return 0;
        }
        this.state = 1;
        if (SoundManager.loadSlotAvailable() != 0)
        {
            openSource();
        } else
        {
            SoundManager.queueSound(this);
        }
        return 0;
    }


    /**
     * From state 4 this restarts through begin; finish dropped the source, so unless cacheEntry is
     * set, loading starts again in state 1.
     */
    public final int hold()
    {
        if (this.state != 3)
        {
            this.holdCount++;
            if (this.state == 4)
            {
                begin();
            }
        }
        return 0;
    }


    /**
     * Attaches an already available source without taking a hold: state 2 with a source, 3 with
     * null.
     */
    public final AssetLoader2 bind(ResourceLoader source, String key, String ext)
    {
        this.source = source;
        this.key = key;
        this.path = ext;
        if (source != null)
        {
            this.state = 2;
        } else
        {
            this.state = 3;
        }
        return this;
    }


    public final AssetLoader2 load(String cacheRef, String group)
    {
        this.key = cacheRef;
        this.path = group;
        begin();
        return this;
    }


    /**
     * Requests are kept only in state 1 and are dropped in any other state. The stack comes from
     * SoundRequest's pool on first use, and drainQueue returns it.
     */
    public final int enqueue(PoolEntry job, int id, float timeout, boolean force)
    {
        if (this.state != 1)
        {
            return 0;
        }
        if (this.queue == null)
        {
            this.queue = SoundRequest.newEntryFromPool();
        }
        this.queue.push(SoundRequest.obtain(job, id, timeout, force));
        return 0;
    }


    /**
     * The argument works inverted: true disables, false enables. Enabling with no holds resumes
     * unless in state 3; disabling a finished loader restarts it.
     */
    public final int setEnabled(boolean flag)
    {
        boolean newEnabled = flag == false ? true : false;
        if (this.enabled == newEnabled)
        {
            return 0;
        }
        this.enabled = newEnabled;
        if (this.enabled)
        {
            if (this.holdCount == 0 && this.state != 3)
            {
                resume();
            }
        } else if (this.state == 4)
        {
            begin();
        }
        return 0;
    }


    public final boolean isDone()
    {
        return this.state == 4;
    }


    /**
     * A hold is taken only when the entry is linked, which matches the release in flush when the
     * entry is re-added.
     */
    public final int requestWork()
    {
        if (this.enabled)
        {
            if (this.request == null)
            {
                this.request = new LinkedAssetLoaderEntry().setItem(this);
            }
            if (this.request.isLinked())
            {
                hold();
            }
            SoundManager.removeStream(this.request);
        }
        return 0;
    }


    /**
     * Callers check that queue is non-null. Requests with a target copy the returned job into it
     * and then recycle the job; each request, and finally the stack, go back to their pools.
     */
    public final int drainQueue()
    {
        while (!this.queue.isEmpty())
        {
            SoundRequest entry = this.queue.pop();
            if (entry.target != null)
            {
                PoolEntry job = SoundManager.playSound(this, entry.time, entry.index, true, entry.looping, 0);
                if (job != null)
                {
                    entry.target.copyFrom(job);
                    job.recycle();
                }
            } else
            {
                SoundManager.playSound(this, entry.time, entry.index, false, entry.looping, 0);
            }
            entry.recycle();
        }
        SoundRequest.returnEntry(this.queue);
        this.queue = null;
        return 0;
    }


    /**
     * Loads synchronously from path. Success gives state 2, one hold and a replay of queued
     * requests; a null result gives state 3.
     */
    public final int openSource()
    {
        if (this.state != 1)
        {
            return 0;
        }
        if (this.cacheEntry != null)
        {
            return 0;
        }
        this.source = AudioFacade.loadConfig(this.path);
        if (this.source != null)
        {
            this.state = 2;
            hold();
            if (this.queue != null)
            {
                drainQueue();
            }
        } else
        {
            this.state = 3;
        }
        return 0;
    }


    /**
     * The queue offset is decremented on every callback, but the result is applied only while
     * still in state 1.
     */
    @Override
    public final void onLoaded(ResourceLoader loaded, String slot)
    {
        SoundManager.decrementQueueOffset();
        if (this.state == 1)
        {
            if (loaded != null)
            {
                this.source = loaded;
                this.state = 2;
                this.hold();
                if (this.queue != null)
                {
                    this.drainQueue();
                }
            } else
            {
                this.state = 3;
            }
        }
    }
}
