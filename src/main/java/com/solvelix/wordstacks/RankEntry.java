/*
 * Holds one leaderboard row. updateFrom copies the name, portrait code, Facebook id, score and
 * points from JSON, and getRank asks the StarTournament given to setTournament for this row's
 * position, so setTournament must run before getRank. When userName equals GameSession's user
 * name, the display name, Facebook id and portrait code prefer the session's values.
 * getPortraitUrl builds its picture reference from those getters.
 */
package com.solvelix.wordstacks;

class RankEntry
{
	int score = 0;
	int points = 0;
	StarTournament tournament = null;
	String userName = "";
	String displayName = "";
	int portraitCode = 0;
	String facebookId = "";
	int avatarId = 0;

	public final RankEntry setTournament( StarTournament _tournament, String _userName )
	{
		tournament = _tournament;
		userName = _userName;
		return this;
	}
	
	/**
	 * The player's rank in the tournament's leaderboard, -1 when the tournament does not list
	 * userName.
	 */
	public final int getRank() { return tournament.getRankByName( userName ); }
	public final int getScore() { return score; }
	public final int getPoints() { return points; }
	public final String getUserName() { return userName; }
	public final int getAvatarId() { return avatarId; }
	
	public final boolean isCurrentUser()
	{
		return 0 == (userName.compareTo( GameSession.getUserName() ));
	}
	
	public final String getDisplayName()
	{
		String displayName = this.displayName;
		
		// The current user always sees the segment name, or "You" when it is empty, whatever name
		// the JSON gave.
		if ( isCurrentUser() )
		{
			String userSegmentName = GameSession.getUserSegmentName();
			if ( 0 != (userSegmentName.length()) )
			{
				displayName = userSegmentName;
			}
			else
			{
				displayName = "You";
			}
		}
		
		return displayName;
	}
	
	public final String getFacebookId()
	{
		String facebookId = this.facebookId;
		if ( isCurrentUser() )
		{
			String boardName = GameSession.getBoardName();
			if ( 0 != (boardName.length()) )
			{
				facebookId = boardName;
			}
		}
		return facebookId;
	}
	
	public final int getPortraitCode()
	{
		int portraitCode = this.portraitCode;
		// Same user test as isCurrentUser; a non-zero session value overrides the stored code.
		if ( 0 == (userName.compareTo( GameSession.getUserName() )) )
		{
			int userSegmentPercent = GameSession.getUserSegmentPercent();
			if ( 0 != userSegmentPercent )
			{
				portraitCode = userSegmentPercent;
			}
		}
		return portraitCode;
	}
	
	public final String getPortraitUrl( boolean useFacebook )
	{
		String url = "";
		
		String fbId = getFacebookId();
		// The Facebook picture URL needs both a non-empty id and useFacebook. Otherwise the
		// portrait code becomes a three-digit zero-padded image name, e.g. 7 gives "portrait007"
		// and 42 gives "portrait042", while code 0 gives "".
		if ( 0 != fbId.length() && useFacebook )
		{
			url = "https://graph.facebook.com/" + fbId + "/picture?width=128&height=128";
		}
		else
		{
			int portraitCode = getPortraitCode();
			if ( 0 != portraitCode )
			{
				if ( portraitCode < 10 )
				{
					url = "portrait00" + String.valueOf( portraitCode );
				}
				else if ( portraitCode < 100 )
				{
					url = "portrait0" + String.valueOf( portraitCode );
				}
				else
				{
					url = "portrait" + String.valueOf( portraitCode );
				}
			}
		}
		
		return url;
	}

	// Returns 1 when the score or the points changed; name, portrait and Facebook id updates are not reported.
	public final int updateFrom( JsonObject _data )
	{
		boolean changed = false;
		
		// The "nm" value is URL-decoded, while "fb" is stored as given.
		String name = Clock.urlDecode( _data.getString( "nm", "" ) );
		if ( 0 != displayName.compareTo( name ) )
		{
			displayName = name;
		}
		
		int code = _data.getInt( "pc", 0 );
		if ( code != portraitCode )
		{
			portraitCode = code;
		}
		
		String facebookId = _data.getString( "fb", "" );
		if ( 0 != this.facebookId.compareTo( facebookId ) )
		{
			this.facebookId = facebookId;
		}
		
		int score = _data.getInt( "sc", 0 );
		if ( score != this.score )
		{
			this.score = score;
			changed = true;
		}
		
		int points = _data.getInt( "po", 0 );
		if ( points != this.points )
		{
			this.points = points;
			changed = true;
		}
			
		return changed ? 1 : 0;
	}
}
