/*
 * Forwards music and sound calls to the one AudioPlayer stored by install, passing file names
 * through PlatformHelper.resolvePath before they reach the player. A sound is loaded by
 * loadConfig, which wraps the player's SoundIdTracker in a ResourceLoader. It is played later by
 * handing that loader to playSound, which unwraps its data field. Apart from playMusic,
 * getMusicState, soundStatus and playSound, the methods return 0 whatever the player does.
 */
package com.solvelix.wordstacks;

/**
 * Static front for one AudioPlayer. install must run first, since every other method except
 * getAudio and a null-config playSound dereferences audio directly.
 */
class AudioFacade
{
	static AudioPlayer audio;
	
	/**
	 * Replaces any player installed earlier.
	 */
	public static int install( AudioPlayer _audio )
	{
		audio = _audio;
		return 0;
	}
	
	public static AudioPlayer getAudio()
	{
		return audio;
	}

	public static ResourceLoader loadConfig(String filename)
	{
		SoundIdTracker result = null;
		
		result = audio.loadSound( PlatformHelper.resolvePath( filename ) );
		
		// A failed load gives null instead of an empty loader; playSound accepts that null and
		// returns 0 without calling the player.
		return result != null
			? new ResourceLoader().withConfig( result )
			: null;
	}

	public static int getMusicState()
	{
		return audio.getMusicState();
	}
	
	public static int playMusic(String name, int channel) 
	{ 
		return audio.playMusic(PlatformHelper.resolvePath(name), channel); 
	}

	public static int stopMusic() 
	{ 
		audio.stopMusic(); 
		return 0; 
	}

	public static int pauseMusic() 
	{ 
		audio.pauseMusic(); 
		return 0; 
	}

	public static int resumeMusic() 
	{ 
		audio.resumeMusic(); 
		return 0; 
	}

	public static int setMusicVolume(float volume) 
	{ 
		audio.setMusicVolume(volume); 
		return 0; 
	}

	public static int playSound(ResourceLoader configBuilder, int loopCount, int channel) 
	{ 
		return (configBuilder != null && configBuilder.data != null) 
			? audio.playSound(configBuilder.data, loopCount, channel) 
			: 0; 
	}

	public static int stopSound(int handle) 
	{ 
		audio.stopSound(handle); 
		return 0;
	}

	public static int pauseSound(int handle) 
	{ 
		audio.pauseSound(handle); 
		return 0; 
	}

	public static int resumeSound(int handle) 
	{ 
		audio.resumeSound(handle); 
		return 0; 
	}

	public static int setSoundVolume(int handle, float volume) 
	{
		audio.setSoundVolume(handle, volume); 
		return 0; 
	}

	public static int setSoundPan(int handle, float pan) 
	{ 
		audio.setSoundPan(handle, pan); 
		return 0; 
	}

	public static int soundStatus(int handle) 
	{ 
		return audio.soundStatus(handle); 
	}
	
}
