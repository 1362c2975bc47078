/*
 * Static wrapper over android.util.Log that tags every line with Loader.TAG. All levels go through
 * println, which does nothing while loggable is false. It formats the message with String.format
 * only when arguments are given, and appends a throwable's stack trace. Debug output also needs
 * setEnabled(true), while the other levels do not.
 */
package image.util;

import android.util.Log;

import app.image.loader.core.Loader;

public final class Logger {
	
	//	field	---------------------------------------------------------------------------------------------------------
	
	private static volatile	boolean	enabled;
	
	private static volatile	boolean	loggable					= true;
	
	//	method	( PRIVATE ) -------------------------------------------------------------------------------------------
	
	private static void println( int type, Throwable e, String message, Object... args ) {
		if ( !loggable ) {
			return;
		}
		if ( args.length > 0 ) {
			message = String.format( message, args );
		}
		if ( e != null ) {
			// logError passes no message, so the exception's own message heads the output.
			if ( message == null ) {
				message = e.getMessage();
			}
			message = String.format( "%1$s\n%2$s", message, Log.getStackTraceString( e ) );
		}
		Log.println( type, Loader.TAG, message );
	}
	
	//	method	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	public static void debug( String message, Object... args ) {
		if ( enabled ) {
			println( Log.DEBUG, null, message, args );
		}
	}
	
	public static void logError( Throwable e ) {
		println( Log.ERROR, e, null );
	}
	
	public static void setEnabled( boolean pEnabled ) {
		enabled = pEnabled;
	}
	
	public static void error( String message, Object... args ) {
		println( Log.ERROR, null, message, args );
	}
	
	public static void info( String message, Object... args ) {
		println( Log.INFO, null, message, args );
	}
	
	public static void warn( String message, Object... args ) {
		println( Log.WARN, null, message, args );
	}
	
}
