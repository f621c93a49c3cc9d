/*
 * play and playSound get a cached AssetLoader2 from getSound, take a channel from findFreeChannel
 * and start it. A sound still loading is enqueued and opened later by update, and a failed start
 * is retried as a delayed effect. update must run every frame: it starts pending music, opens
 * queued sounds, fires due delayed effects, finishes disposals and trims the stream cache.
 * PoolEntry handles record channel, sound and frame, so handle methods act only on a channel still
 * holding that sound.
 */
package com.solvelix.wordstacks;

/**
 * Static sound state: 16 effect channels, delayed effects waiting in activeEffects, sounds waiting
 * to be opened in soundQueue, and one music track driven through AudioFacade.
 */
class SoundManager {
    static boolean forceLoad;
    static boolean debugMode;
    static boolean preloadEnabled;
    static String soundDirectory;
    static String fileExtension;
    static String bankSuffix;
    static SortedStringLock soundBank;
    static SortedStringCleaner soundsByName;
    static LayoutEntryList activeEffects;
    static LayoutEntryList effectPool;
    static SoundQueue soundQueue;
    static AssetLoader2List disposals;
    /**
     * One record per effect channel, indexed 0 to 15. isChannelCandidate reads its slot as
     * priority and its stamp as age.
     */
    static StampedTarget[] channels;
    /**
     * Per sound key, the minimum gap in Browser.getCount units between plays; lastPlayTimes stores
     * the count at the last allowed play, with 0 meaning never.
     */
    static AscendingStringComparer playLimits;
    static AscendingStringComparer lastPlayTimes;
    /**
     * Round-robin cursor for findFreeChannel. bestChannel and bestChannelPriority hold its
     * fallback choice, and bestChannel is -1 when no busy channel qualifies.
     */
    static int nextChannel;
    static int bestChannel;
    static int bestChannelPriority;
    /**
     * Counts sounds enqueued by playSound while loading. It is passed to soundQueue.moveTo and
     * lowered as update opens sounds.
     */
    static int queuedCount;
    static float volume;
    static int cooldown;
    /**
     * When above 0, playSound calls requestWork and update trims streamCache down to this many
     * entries.
     */
    static int maxCachedSounds;
    static StreamCache streamCache;
    static boolean disabled;
    /**
     * The pending pair is a music request that update plays once no music is running. The queued
     * pair is a request made during beginPause, played by endPause.
     */
    static String pendingSoundName;
    static boolean pendingLoop;
    static String queuedSoundName;
    static boolean queuedLoop;
    static boolean paused;
    static int pauseDepth;
    static String soundPrefix;
    static float masterVolume;
    static boolean enabled;
    /**
     * Added to the soundQueue size in getQueuedCount.
     */
    static int queueOffset;

    /**
     * Call before playing or queuing sounds, since most methods use these objects unguarded.
     * update returns early until soundsByName exists. Each of the 16 channel entries gets a fresh
     * record.
     */
    public static int init() {
        fileExtension = Browser.getAudioExtension();
        bankSuffix = Browser.getOggExtension();
        soundBank = new SortedStringLock().lock();
        soundsByName = new SortedStringCleaner().cleanup();
        activeEffects = new LayoutEntryList().self();
        effectPool = new LayoutEntryList().self();
        soundQueue = new SoundQueue().self();
        disposals = new AssetLoader2List().self();
        streamCache = new StreamCache().self();
        for (int i = 0; i < 16; i++) {
            channels[i] = new StampedTarget().unwrap();
        }
        return 0;
    }

    public static int addStream(LinkedAssetLoaderEntry stream) {
        streamCache.add(stream);
        return 0;
    }

    /**
     * Null is ignored. The next update calls finish on each stacked sound, then clears the list.
     */
    public static int addDisposal(AssetLoader2 sound) {
        if (sound != null) {
            disposals.push(sound);
        }
        return 0;
    }

    /**
     * Null is ignored. update opens queued sounds one per three calls.
     */
    public static int queueSound(AssetLoader2 sound) {
        if (sound != null) {
            soundQueue.push(sound);
        }
        return 0;
    }

    /**
     * Calls finish on every cached sound but leaves each one in soundsByName. Does nothing before
     * init.
     */
    public static int releaseAll() {
        if (soundsByName != null) {
            SortedEntryIterator it = soundsByName.iterator();
            while (it.hasNext()) {
                it.next().getValue().finish();
            }
        }
        return 0;
    }

    /**
     * Music state 1 counts as running. update uses this to decide when to start a pending track.
     */
    public static boolean isRunning() {
        return AudioFacade.getMusicState() == 1 ? true : false;
    }

    /**
     * Both the pending and the pause-queued requests are cleared first, so the latest call wins.
     * While setPaused is on the request is dropped, and inside beginPause/endPause it is kept for
     * endPause. Otherwise it plays soundPrefix + name + bankSuffix and reapplies masterVolume.
     */
    public static int playTrack(String name, boolean looping) {
        pendingSoundName = "";
        pendingLoop = false;
        queuedSoundName = "";
        queuedLoop = false;
        if (paused) {
            return 0;
        }
        if (pauseDepth != 0) {
            queuedSoundName = name;
            queuedLoop = looping;
            return 0;
        }
        AudioFacade.playMusic(soundPrefix + name + bankSuffix, looping ? 1 : 0);
        AudioFacade.setMusicVolume(masterVolume);
        return 0;
    }

    /**
     * Builds the cache key. An index of 0 or less leaves the name unchanged. Otherwise the index,
     * plus one unless negateIndex, is appended after an underscore, zero-padded below 10.
     * Examples: (hit, 2, false) gives hit_03, (hit, 2, true) gives hit_02, (hit, 10, true) gives
     * hit_10.
     */
    public static String withIndexSuffix(String name, int index, boolean negateIndex) {
        if (index > 0) {
            if (!negateIndex) {
                index += 1;
                index = (int) MathUtil.maxFloat(1.0f, index);
            }
            if (index > 9) {
                name = name + "_" + String.valueOf(index);
            } else {
                name = name + "_0" + String.valueOf(index);
            }
        }
        return name;
    }

    /**
     * Returns the cached AssetLoader2 for the key and creates one on first use, so every caller
     * shares one object per key. Creation depends on the flags: forceIndex loads immediately;
     * debugMode binds without a source and logs it; otherwise the sound is bound to
     * AudioFacade.loadConfig of soundDirectory + key + fileExtension.
     */
    public static AssetLoader2 getSound(String name, int index, boolean negateIndex, boolean forceIndex, EmptyListener listener) {
        AssetLoader2 sound = null;
        // An empty name skips the index suffix and maps to one shared entry with no source or
        // path.
        if (name.compareTo("") == 0) {
            sound = soundsByName.get(name);
            if (sound == null) {
                sound = new AssetLoader2().bind(null, "", "");
                soundsByName.put(name, sound);
            }
            return sound;
        }
        String key = withIndexSuffix(name, index, negateIndex);
        sound = soundsByName.get(key);
        if (sound == null) {
            String location = "";
            if ("".length() == 0) {
                location = soundDirectory + key + fileExtension;
            }
            if (forceIndex) {
                sound = new AssetLoader2().load(key, location);
                soundsByName.put(key, sound);
            } else if (debugMode) {
                sound = new AssetLoader2().bind(null, key, location);
                soundsByName.put(key, sound);
                Utils.logVerbose("******** NON PRELOADED SOUND DETECTED: " + location);
            } else {
                ResourceLoader bitmap = AudioFacade.loadConfig(location);
                sound = new AssetLoader2().bind(bitmap, key, location);
                soundsByName.put(key, sound);
            }
        } else if (sound.isDone()) {
            if (debugMode) {
                Utils.logVerbose("******** DISCARDED and NOT PRELOADED SOUND DETECTED: " + key);
            } else {
                sound.hold();
            }
        }
        return sound;
    }

    public static int removeStream(LinkedAssetLoaderEntry stream) {
        streamCache.remove(stream);
        return 0;
    }

    /**
     * A channel whose status is not 1 is free, and the method returns true. A busy channel returns
     * false, but it becomes bestChannel if its slot is at most priority and its stamp is below the
     * best so far. Example: with priority 2 and busy slot-1 channels stamped 40 and 25, the one
     * stamped 25 wins.
     */
    public static boolean isChannelCandidate(int channelIndex, int priority) {
        if (AudioFacade.soundStatus(channelIndex) != 1) {
            return true;
        }
        if (channels[channelIndex].slot <= priority && (bestChannel < 0 || channels[channelIndex].stamp < bestChannelPriority)) {
            bestChannel = channelIndex;
            bestChannelPriority = channels[channelIndex].stamp;
        }
        return false;
    }

    // Searches for an idle channel starting after the last one used; if none is idle,
    // falls back to the busy channel with the lowest stamp whose priority allows it.
    public static int findFreeChannel(int priority) {
        // With nextChannel 5 the scan checks 6 to 15, then 0 to 5, so the last channel used is
        // tried last. The initial nextChannel of 0 scans 1 to 15, then 0.
        int start = nextChannel + 1;
        int end = nextChannel;
        // Reset so that only the busy channels seen in this call compete for the fallback.
        bestChannel = -1;
        bestChannelPriority = 0;
        for (int i = start; i <= 15; i++) {
            if (isChannelCandidate(i, priority)) {
                nextChannel = i;
                return nextChannel;
            }
        }
        for (int j = 0; j <= end; j++) {
            if (isChannelCandidate(j, priority)) {
                nextChannel = j;
                return nextChannel;
            }
        }
        if (bestChannel != -1) {
            nextChannel = bestChannel;
            return nextChannel;
        }
        return -1;
    }

    /**
     * Queues a delayed play of label or sound, which update fires once the delay has been counted
     * down by its delta. A pooled LayoutEntry is reused when available. With createHandle it
     * returns reference, or a new handle on channel -1 if none was given; without createHandle it
     * returns null.
     */
    public static PoolEntry addEffect(String label, float delay, int kind, int value, boolean createHandle, int layer, PoolEntry reference, AssetLoader2 sound) {
        PoolEntry effectRef;
        if (createHandle) {
            effectRef = reference != null ? reference : PoolEntry.obtain(-1, null, 0);
        } else {
            effectRef = null;
        }
        LayoutEntry effect = !effectPool.isEmpty() ? effectPool.pop().set(label, delay, value, kind, effectRef, layer, sound) : new LayoutEntry().setFloatSize(label, delay, value, (float) kind, effectRef, layer, sound);
        activeEffects.push(effect);
        return effectRef;
    }

    /**
     * Plays a sound at most once per frame: slot stores the frame of the last attempt, so a second
     * call in the same frame returns null. Volume is volume times volScale, capped at 1; for
     * example, 0.8 × 1.5 = 1.2 becomes 1. depth counts retries through delayed effects.
     */
    public static PoolEntry playSound(AssetLoader2 sound, float volScale, int priority, boolean createHandle, boolean looping, int depth) {
        if (disabled || pauseDepth != 0) {
            return null;
        }
        int frame = ScreenManager.getFrameCount();
        float vol = volume * volScale;
        if (vol > 1.0f) {
            vol = 1.0f;
        }
        if (sound == null || sound.slot == frame) {
            return null;
        }
        sound.slot = frame;
        if (maxCachedSounds > 0) {
            sound.requestWork();
        }
        if (sound.state == 2) {
            if (playLimits.containsKey(sound.key)) {
                int limit = playLimits.get(sound.key);
                int lastPlay = lastPlayTimes.get(sound.key);
                // With a limit of 30, a play 20 counts after the last one is refused. A lastPlay
                // of 0 means no play yet, so that play always passes.
                if (lastPlay > 0 && Browser.getCount() - lastPlay < limit) {
                    return null;
                }
                lastPlayTimes.put(sound.key, Browser.getCount());
            }
            int chan = findFreeChannel(priority);
            if (chan < 0) {
                return null;
            }
            // The chosen channel may still be busy when it is the fallback. It is therefore
            // stopped and reset to this volume with centred pan before the new sound starts.
            AudioFacade.stopSound(chan);
            AudioFacade.setSoundVolume(chan, vol);
            AudioFacade.setSoundPan(chan, 0.0f);
            // A nonzero result counts as a failed start, and the play is retried 0.1 later as a
            // delayed effect with depth + 1. A failure at depth 10 returns null, so there are at
            // most 10 retries. The returned handle follows the retry.
            if (AudioFacade.playSound(sound.source, chan, looping ? 1 : 0) != 0) {
                if (depth >= 10) {
                    return null;
                }
                PoolEntry reference = createHandle ? PoolEntry.obtain(-1, sound, 0) : null;
                addEffect(sound.key, 0.1f, priority, 0, createHandle, depth + 1, reference, sound);
                return reference;
            }
            // The channel records the sound and priority. The handle records channel, sound and
            // frame, which channels[code].matches checks later.
            channels[chan].assign(sound, priority);
            return createHandle ? PoolEntry.obtain(chan, sound, frame) : null;
        } else if (sound.state == 1) {
            PoolEntry handle = createHandle ? PoolEntry.obtain(-1, sound, 0) : null;
            sound.enqueue(handle, priority, vol, looping);
            if (soundQueue != null) {
                soundQueue.moveTo(sound, queuedCount);
            }
            queuedCount++;
            return handle;
        } else if (sound.state != 4) {
            return null;
        } else {
            Utils.logVerbose("******** UN-LOADED SOUND DETECTED: " + sound.path);
            return null;
        }
    }

    /**
     * Resolves the key with negateIndex false, so index 1 plays name_02 and index 0 the bare name.
     * It loads at once when preloadEnabled is set and plays at depth 0. Returns null while
     * disabled or inside beginPause.
     */
    public static PoolEntry play(String name, int index, float volScale, int priority, boolean createHandle, boolean looping) {
        if (disabled || pauseDepth != 0) {
            return null;
        }
        AssetLoader2 sound = getSound(name, index, false, preloadEnabled, null);
        if (sound == null) {
            return null;
        }
        return playSound(sound, volScale, priority, createHandle, looping, 0);
    }

    /**
     * A positive limit registers the key and resets its last play to 0, so the next play passes.
     * Zero or less removes any limit. The name must equal the sound's key, including any index
     * suffix.
     */
    public static int setPlayLimit(String name, int limit) {
        if (limit > 0) {
            playLimits.put(name, limit);
            lastPlayTimes.put(name, 0);
        } else if (playLimits.containsKey(name)) {
            playLimits.remove(name);
            lastPlayTimes.remove(name);
        }
        return 0;
    }

    /**
     * Stops every channel that is playing the named sound (the key getSound builds from name and
     * index), as stopEffect stops one handle's channel.
     */
    public static int stop(String name, int index, boolean negateIndex) {
        String key = withIndexSuffix(name, index, negateIndex);
        for (int chan = 0; chan < 16; chan++) {
            if (channels[chan].target != null && channels[chan].target.key.compareTo(key) == 0) {
                AudioFacade.stopSound(chan);
            }
        }
        return 0;
    }

    /**
     * A handle still tied to a delayed effect (poolLink set) cancels that effect without touching
     * a channel. Otherwise the channel is stopped only if it still holds the sound and amount
     * recorded in the handle. A stale handle therefore cannot stop a newer sound on a reused
     * channel.
     */
    public static boolean stopEffect(PoolEntry reference) {
        if (reference == null) {
            return false;
        }
        if (reference.poolLink != null) {
            activeEffects.remove(reference.poolLink);
            reference.poolLink.clear();
            return true;
        }
        if (reference.code < 0 || reference.code >= 16) {
            return false;
        }
        if (!channels[reference.code].matches(reference.target, reference.amount)) {
            return false;
        }
        AudioFacade.stopSound(reference.code);
        return true;
    }

    /**
     * Per-frame driver. In order, it starts pending music, opens at most one queued sound, fires
     * due delayed effects, finishes disposals and trims the stream cache. It returns at once
     * before init.
     */
    public static int update(float delta) {
        if (soundsByName == null) {
            return 0;
        }
        if (pendingSoundName.length() != 0 && !isRunning()) {
            playTrack(pendingSoundName, pendingLoop);
        }
        if (!soundQueue.isEmpty()) {
            // One sound is opened every three calls while the queue is not empty. Cooldown goes 3,
            // then 2 in the same call, then 1, then 0, and the fourth call opens the next sound.
            if (cooldown <= 0) {
                cooldown = 3;
                AssetLoader2 sound = soundQueue.poll();
                if (sound != null) {
                    sound.openSource();
                }
                // Kept at 0 or above even if sounds were queued by other means.
                if (queuedCount > 0) {
                    queuedCount--;
                }
            }
            cooldown--;
        }
        int count = activeEffects.size();
        if (count > 0) {
            // Walks backwards, so removeAt(i) does not shift entries still to be visited.
            for (int i = count - 1; i >= 0; i--) {
                LayoutEntry effect = activeEffects.get(i);
                effect.size -= delta;
                if (effect.size <= 0.0f) {
                    // Without a handle, or when the handle no longer links back to this effect,
                    // the effect plays without one. Otherwise the new play's handle is copied into
                    // the handle given out earlier, so that handle now points at the real channel.
                    if (effect.target == null || effect.target.poolLink != effect) {
                        if (effect.handler == null) {
                            play(effect.text, effect.kind, 1.0f, effect.align, false, false);
                        } else {
                            playSound(effect.handler, 1.0f, effect.align, false, false, effect.layer);
                        }
                    } else {
                        PoolEntry handle = effect.handler == null ? play(effect.text, effect.kind, 1.0f, effect.align, true, false) : playSound(effect.handler, 1.0f, effect.align, true, false, effect.layer);
                        if (handle != null) {
                            effect.target.copyFrom(handle);
                            handle.recycle();
                        }
                    }
                    // The entry goes back to effectPool for addEffect to reuse, and it is cleared
                    // after removal.
                    effectPool.push(effect);
                    activeEffects.removeAt(i);
                    effect.clear();
                }
            }
        }
        if (!disposals.isEmpty()) {
            AssetLoader2ListIterator it = disposals.view();
            while (it.hasNext()) {
                it.next().finish();
            }
            disposals.clear();
        }
        if (maxCachedSounds > 0) {
            // Entries are polled and finished until at most maxCachedSounds remain.
            while (streamCache.size() > maxCachedSounds) {
                streamCache.poll().finish();
            }
        }
        return 0;
    }

    public static int setVolumeScale(float value) {
        volume = value;
        return 0;
    }

    /**
     * Music volume is applied at once and reapplied whenever playTrack or endPause starts a track.
     * Effect volume comes from setVolumeScale instead.
     */
    public static int setMasterVolume(float value) {
        masterVolume = value;
        AudioFacade.setMusicVolume(masterVolume);
        return 0;
    }

    public static int setSoundDirectory(String value) {
        soundDirectory = value;
        return 0;
    }

    public static int setSoundPrefix(String value) {
        soundPrefix = value;
        return 0;
    }

    public static int enableForceLoad() {
        forceLoad = true;
        return 0;
    }

    public static int enablePreload() {
        preloadEnabled = true;
        return 0;
    }

    /**
     * Disabling stops all 16 effect channels and leaves music playing. play and playSound return
     * null while disabled.
     */
    public static int setDisabled(boolean value) {
        disabled = value;
        if (disabled) {
            for (int i = 0; i < 16; i++) {
                AudioFacade.stopSound(i);
            }
        }
        return 0;
    }

    public static int stopAll() {
        AudioFacade.stopMusic();
        pendingSoundName = "";
        pendingLoop = false;
        return 0;
    }

    /**
     * Pausing stops the music and drops the pending track, and playTrack ignores requests while
     * this flag is on. It is separate from the beginPause depth, so effects keep playing.
     */
    public static int setPaused(boolean value) {
        paused = value;
        if (paused) {
            stopAll();
        }
        return 0;
    }

    /**
     * A count above 0 preloads name_01 to name_count, because negateIndex keeps each number as
     * given; for example, 3 gives _01, _02 and _03. Otherwise only the bare name is preloaded.
     * keepAlive enables each sound found, and forceLoad loads them immediately.
     */
    public static int preloadSound(String name, int count, boolean keepAlive) {
        AssetLoader2 sound;
        if (count > 0) {
            for (int i = 1; i <= count; i++) {
                sound = getSound(name, i, true, forceLoad, null);
                if (sound != null && keepAlive) {
                    sound.setEnabled(true);
                }
            }
        } else {
            sound = getSound(name, 0, false, forceLoad, null);
            if (sound != null && keepAlive) {
                sound.setEnabled(true);
            }
        }
        return 0;
    }

    public static int loadSlotAvailable() {
        return 0;
    }

    public static int placeholderTwo() {
        return 0;
    }

    /**
     * Sounds waiting in soundQueue plus queueOffset, which decrementQueueOffset lowers.
     */
    public static int getQueuedCount() {
        return soundQueue.size() + queueOffset;
    }

    /**
     * Calls nest. Only the outermost call pauses the music and channels 0 to 30.
     */
    public static int beginPause() {
        // Music requested before the pause is dropped here. endPause plays only a track requested
        // during the pause.
        pauseDepth++;
        if (pauseDepth == 1) {
            queuedSoundName = "";
            queuedLoop = false;
            AudioFacade.pauseMusic();
            for (int i = 0; i < 31; i++) {
                AudioFacade.pauseSound(i);
            }
        }
        return 0;
    }

    /**
     * Extra calls with no open pause are ignored. At the outermost level, the track requested
     * during the pause is played, or the paused music resumes if none was requested; then all 31
     * channels resume.
     */
    public static int endPause() {
        if (pauseDepth > 0) {
            pauseDepth--;
            if (pauseDepth == 0) {
                if (queuedSoundName.length() != 0) {
                    int value = queuedLoop ? 1 : 0;
                    AudioFacade.playMusic(soundPrefix + queuedSoundName + bankSuffix, value);
                    AudioFacade.setMusicVolume(masterVolume);
                    queuedSoundName = "";
                    queuedLoop = false;
                } else {
                    AudioFacade.resumeMusic();
                }
                for (int i = 0; i < 31; i++) {
                    AudioFacade.resumeSound(i);
                }
            }
        }
        return 0;
    }

    public static boolean isPaused() {
        return pauseDepth > 0 ? true : false;
    }

    public static int decrementQueueOffset() {
        queueOffset--;
        return 0;
    }

    public static float getMasterVolume() {
        return masterVolume;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * Uses the same channel checks as stopEffect, so a handle for a still-delayed effect
     * (code -1) returns false. The volume is scaled by the global volume and capped at 1.
     */
    public static boolean setEffectVolume(PoolEntry reference, float volScale) {
        if (reference == null) {
            return false;
        }
        if (reference.code < 0 || reference.code >= 16) {
            return false;
        }
        if (!channels[reference.code].matches(reference.target, reference.amount)) {
            return false;
        }
        float vol = volScale * volume;
        if (vol > 1.0f) {
            vol = 1.0f;
        }
        AudioFacade.setSoundVolume(reference.code, vol);
        return true;
    }

    /**
     * A handle still waiting as a delayed effect counts as playing. Otherwise its channel must
     * still hold its sound (the checks of stopEffect) and be busy (status 1, as
     * isChannelCandidate reads it).
     */
    public static boolean isPlaying(PoolEntry reference) {
        if (reference == null) {
            return false;
        }
        if (reference.poolLink != null) {
            return true;
        }
        if (reference.code < 0 || reference.code >= 16) {
            return false;
        }
        if (!channels[reference.code].matches(reference.target, reference.amount)) {
            return false;
        }
        return AudioFacade.soundStatus(reference.code) == 1;
    }

    public static int placeholderThree() {
        return 0;
    }

}
