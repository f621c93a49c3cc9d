/*
 * Plays sound effects on 32 fixed channels through one SoundPool and streams one music track
 * through a MediaPlayer. Each channel keeps its own volume, pan, rate and play state in a
 * SoundSlot, so settings made before playSound apply when it starts. Music is prepared
 * asynchronously: while musicState is 3, stop, pause and new play requests are only recorded in
 * the pending fields, and onPrepared applies them once the player is ready. pauseAll and resumeAll
 * suspend and restore the music and the playing channels together.
 */
package com.solvelix.wordstacks;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

class AudioPlayer implements MediaPlayer.OnPreparedListener {
    /**
     * Per-channel settings; soundId holds the stream id returned by SoundPool.play and stays 0
     * until a play succeeds.
     */
    static class SoundSlot {
        int soundId;
        float volume = 1.0F;
        float pan;
        float rate = 1.0F;
        int state;	// 0=stopped, 1=playing, 2=paused
    }

    /**
     * Indexed by channel, so every channel argument must be 0..31.
     */
    SoundSlot[] slots = new SoundSlot[32];
    SoundPool soundPool;
    MediaPlayer music = null;
    int musicFlags = 0;
    AssetFileDescriptor musicFd = null;
    boolean pendingStop = false;
    boolean pausedPending = false;
    String pendingPath = "";
    int pendingLoops = 0;
    float musicVolume = 1.0F;
    int musicState = 0; //0=stopped, 1=playing, 2=paused, 3=preparing

    BBAndroidGame game;

    AudioPlayer() {
        game = BBAndroidGame.getGame();

        soundPool = new SoundPool(32,AudioManager.STREAM_MUSIC,0);

        for (int i = 0; i < 32; i++) {
            slots[i] = new SoundSlot();
        }
    }

    /**
     * Playing streams are paused without changing their state, so resumeAll finds them again by
     * state 1; channels paused with pauseSound keep state 2 and stay paused through resumeAll.
     */
    int pauseAll() {
        pauseMusic();

        for (int i = 0; i < 32; i++) {
            if (slots[i].state == 1) {
                soundPool.pause(slots[i].soundId);
            }
        }

        return 0;
    }

    int resumeAll() {
        resumeMusic();

        for (int i = 0; i < 32; i++) {
            if (slots[i].state == 1) {
                soundPool.resume(slots[i].soundId);
            }
        }

        return 0;
    }

    boolean loadInto(SoundIdTracker sound,String path){

        // A native id of 0 means the load failed, and loadSound then returns null.
        int native_sound=game.loadSound(path, soundPool);
        if( native_sound==0 ) return false;

        sound.setSoundId(native_sound);
        return true;
    }

    SoundIdTracker loadSound(String path){

        SoundIdTracker.setPool(soundPool);

        SoundIdTracker sound=new SoundIdTracker();

        if( !loadInto( sound,path ) ) return null;

        return sound;
    }

    int playSound(SoundIdTracker sound,int channel,int flags){

        SoundIdTracker.setPool(soundPool);

        SoundSlot slot=slots[channel];

        // Whatever the channel was playing is stopped first, so one channel never drives two
        // streams.
        if( slot.state!=0 ) soundPool.stop( slot.soundId );

        // Linear pan: right gets (pan+1)/2 of the volume and left the rest, so volume 0.8 with pan
        // 0.5 gives right 0.6 and left 0.2.
        float right=(slot.pan*0.5f + 0.5f)*slot.volume;
        float left=slot.volume-right;

        // Flag bit 1 loops forever (-1); otherwise the sound plays once.
        int loops=(flags&1)!=0 ? -1 : 0;

        slot.soundId=soundPool.play( sound.soundId,left,right,0,loops,slot.rate );
        // SoundPool.play returns 0 on failure, which gives -1 here.
        if( slot.soundId!=0 ){
            slot.state=1;
            return 0;
        }

        return -1;
    }

    int stopSound(int channel){

        SoundSlot slot=slots[channel];

        if( slot.state!=0 ){
            soundPool.stop( slot.soundId );
            slot.state=0;
        }

        return 0;
    }

    int pauseSound(int channel){

        SoundSlot slot=slots[channel];

        if( slot.state==1 ){
            soundPool.pause( slot.soundId );
            slot.state=2;
        }

        return 0;
    }

    int resumeSound(int channel){

        SoundSlot slot=slots[channel];

        if( slot.state==2 ){
            soundPool.resume( slot.soundId );
            slot.state=1;
        }

        return 0;
    }

    int setSoundVolume( int channel,float volume ){

        SoundSlot slot=slots[channel];

        slot.volume=volume;

        // Before any stream exists the value is only stored, and the next playSound applies it.
        if( slot.soundId!=0 ){
            float right=(slot.pan*0.5f + 0.5f)*slot.volume;
            float left=slot.volume-right;
            soundPool.setVolume( slot.soundId,left,right );
        }

        return 0;
    }

    int setSoundPan( int channel,float pan ){

        SoundSlot slot=slots[channel];

        slot.pan=pan;

        if( slot.soundId!=0 ){
            float right=(slot.pan*0.5f + 0.5f)*slot.volume;
            float left=slot.volume-right;
            soundPool.setVolume( slot.soundId,left,right );
        }

        return 0;
    }

    int soundStatus(int channel){
        return -1;
    }

    int playMusic(String path,int flags){

        // Stopping first releases a ready player; if one is still preparing, stopMusic only flags
        // pendingStop and the check below queues this path instead.
        stopMusic();

        if (musicState == 3) {
            /** we're already in the middle of loading something, so short-circuit here */
            pendingPath = path;
            pendingLoops = flags;
            return 0;
        }

        pendingStop = false;
        pausedPending = false;
        pendingPath = "";
        pendingLoops = 0;

        try {
            if( path.startsWith( "monkey://data/" ) ){

                musicFd=game.getContext().getAssets().openFd( game.toAssetPath( path ) );
                music=new MediaPlayer();
                music.setDataSource( musicFd.getFileDescriptor(),musicFd.getStartOffset(),musicFd.getLength() );

            }else{

                music=new MediaPlayer();
                music.setDataSource( game.resolvePath( path ) );
            }
        }catch( IOException ex ){
            // On a read failure both the player and the descriptor are released, so the null check
            // below returns -1.
            if( music!=null ){
                music.release();
                music=null;
            }
            if( musicFd!=null ){
                try{musicFd.close();}catch( IOException ex2 ){}
                musicFd=null;
            }
        }

        if( music==null ) return -1;

        musicFlags=flags;
        // State 3 routes later stop, pause and play calls into the pending fields; the descriptor
        // stays open until onPrepared, since preparation reads from it.
        musicState = 3;
        music.setOnPreparedListener(this);
        music.prepareAsync();

        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Callbacks from a player that has since been replaced are ignored.
        if (mp != music) return;

        if( musicFd!=null ){
            try{musicFd.close();}catch( IOException ex2 ){}
            musicFd=null;
        }

        if (pendingStop) {
            pendingStop = false;
            //a stop requested while preparing is applied now
            music.release();
            musicState = 0;
            music = null;

            if (!pendingPath.isEmpty()) {
                //music queued while preparing is started now, keeping a pending pause
                String pendPath = pendingPath;
                int pendLoops = pendingLoops;
                // Saved first because playMusic clears pausedPending; pauseMusic then records the
                // pause again against the new, preparing player.
                boolean wasPaused = pausedPending;
                pendingPath = "";
                pendingLoops = 0;
                playMusic(pendPath, pendLoops);

                if (wasPaused)
                    pauseMusic();
            }
        } else {
            music.setLooping( (musicFlags&1)!=0 );
            music.setVolume( musicVolume,musicVolume );

            music.start();
            musicState = 1;

            if (pausedPending) {
                pausedPending = false;
                pauseMusic();
            }
        }
    }

    int stopMusic(){
        // While preparing, the stop is deferred and any queued track is dropped.
        if (musicState == 3) {
            pendingStop = true;
            pendingPath = "";
            pendingLoops = 0;
            return 0;
        }

        if( musicState!=0 ){
            music.release();
            musicState = 0;
            music=null;
        }

        return 0;
    }

    int pauseMusic(){

        // A track that ended on its own is no longer playing, so it stays in state 1.
        if( musicState==1 && music.isPlaying() ){
            music.pause();
            musicState = 2;
        } else if (musicState == 3) {
            pausedPending = true;
        }

        return 0;
    }

    int resumeMusic(){

        if( musicState==2 ){
            music.start();
            musicState = 1;
        } else if (musicState == 3) {
            pausedPending = false;
        }

        return 0;
    }

    int getMusicState(){
        // While preparing, reports the state the track will reach: 0 if a stop is pending with
        // nothing queued, 2 if a pause is pending, otherwise 1.
        if (musicState == 3) {
            if (pendingStop && pendingPath.isEmpty()) {
                return 0;
            } else if (pausedPending) {
                return 2;
            } else {
                return 1;
            }
        } else if( musicState==1 && !music.isPlaying() && !music.isLooping() ){
            stopMusic();
        }

        return musicState;
    }

    int setMusicVolume( float volume ){

        // Errors from setVolume are ignored; musicVolume is still stored, and onPrepared applies
        // it to each newly prepared track.
        if (musicState != 0) {
            try {
                music.setVolume( volume,volume );
            } catch(Exception e){}
        }

        musicVolume=volume;

        return 0;
    }

}
