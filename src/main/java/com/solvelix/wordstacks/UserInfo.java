/*
 * Holds one user entry read from a JSON object, as GameState2 does for friends and the
 * leaderboard. The display, first and last names are URL-decoded, while id and profile link are
 * kept as given. Missing keys give empty strings.
 */
package com.solvelix.wordstacks;

class UserInfo
{
   String userId;
   String displayName;
   String firstName;
   String lastName;
   String profileUrl;
   
   // UserInfo
   public UserInfo()
   {
      userId = "";
      displayName = "";
      firstName = "";
      lastName = "";
      profileUrl = "";
   }
   
   // parse
   public final UserInfo parse( JsonObject source )
   {
      if( source != null )
      {
         userId = source.getString( "uid", "" );
         displayName = PlatformUtils.urlDecode( source.getString( "nm", "" ) );
         firstName = PlatformUtils.urlDecode( source.getString( "fn", "" ) );
         lastName = PlatformUtils.urlDecode( source.getString( "ln", "" ) );
         profileUrl = source.getString( "pu", "" );
      }
      return this;
   }

   // getUserId
   public final String getUserId()
   {
      return userId;
   }
}
