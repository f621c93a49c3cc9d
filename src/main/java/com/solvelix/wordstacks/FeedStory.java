/*
 * Holds one feed entry read from a JSON object: short keys fill the fields, and name, message and
 * date are URL-decoded. Missing keys or a null source leave empty strings.
 * GameState2.removeFeedStory matches entries on getRecordId.
 */
package com.solvelix.wordstacks;

class FeedStory
{
   String recordId;
   String userId;
   String name;
   String message;
   String date;
   String action;
   String objectId;

   // FeedStory
   public FeedStory()
   {
      recordId = "";
      userId = "";
      name = "";
      message= "";
      date = "";
      action = "";
      objectId = "";
   }
   
   // parse
   public final FeedStory parse( JsonObject source )
   {
      if( source != null )
      {
         recordId = source.getString( "rid", "" );
         userId = source.getString( "uid", "" );
         name = PlatformUtils.urlDecode( source.getString( "nm", "" ) );
         message = PlatformUtils.urlDecode( source.getString( "ms", "" ) );
         date = PlatformUtils.urlDecode( source.getString( "dt", "" ) );
         action  = source.getString( "ac", "" );
         objectId = source.getString( "ob", "" );
      }
      return this;
   }

   // getRecordId
   public final String getRecordId()
   {
      return recordId;
   }
}
