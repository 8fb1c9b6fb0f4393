/*
 * Turns a tag and text into a log message and writes it to a log file. The constructor only stores
 * the context, so callers must assign string_builder and logfile before calling logEntry.
 */
package app.ads.ui;

import android.content.Context;

import app.support.LogFile;
import app.support.LogMessage;

//////////////////////////////////////////////////
/////////////// LOG /////////////
//////////////////////////////////////////////////
public class LogHelper
{

  public Context context;
  public LogMessage string_builder;
  public LogFile logfile;

	public LogHelper(Context context)
	{
		
		this.context = context;
		
	}
	
	public void logEntry( String tag, String entry )
	{
		// One builder is shared by every call, so each entry overwrites the tag and text left by
		// the previous one.
		string_builder.setTag( tag );
		string_builder.setText( entry );
		logfile.write( 2, string_builder.build() );
	}

}
