/*
 * Stream helpers: closing while swallowing failures, reading a stream to its end and closing it,
 * and copying with progress reports that a callback may cancel.
 */
package image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {
	
	//	inner classes  -----------------------------------------------------------------------------------------------
	
	public static interface ProgressCallback {
		public boolean onProgress( int pCurrent, int pFull );
	}
	
	//	method	( PUBLIC ) --------------------------------------------------------------------------------------------
	
	public static void closeSilently( Closeable c ) {
		if ( c == null ) {
			return;
		}
		try {
			c.close();
		} catch ( Exception e ) {
			// Игнорируем
		}
	}
	
	public static void drain( InputStream is ) {
		final byte[] buffer = new byte[ 32768 ];
		try {
			int count = 0;
			do {
				count = is.read( buffer, 0, buffer.length );
			} while ( count != -1 );
		} catch ( IOException e ) {
			// Игнорируем
		} finally {
			closeSilently( is );
		}
	}
	
	private static boolean shouldStop( ProgressCallback pCallback, int pCurrent, int pFull ) {
		// Stops only when a callback exists, returns false, and less than 75 percent is done;
		// after that point a false is ignored. The long multiplication avoids int overflow. For
		// example, 400000 of 512000 gives 78, so the copy continues.
		return ( ( pCallback != null ) && ( !pCallback.onProgress( pCurrent, pFull ) ) && ( ( ( pCurrent * 100L ) / pFull ) < 75 ) );
	}
	
	public static boolean copyWithProgress( InputStream pInputStream, OutputStream pOutputStream, ProgressCallback pCallback, int pBufferSize ) throws IOException {
		// available() gives only an estimate. When it is 0 or less, the total is taken as 512000
		// bytes, so the percentage can pass 100 for longer streams.
		int count = pInputStream.available();
		if ( count <= 0 ) {
			count = 500 * 1024;
		}
		byte lBuffer[] = new byte[ pBufferSize ];
		int current = 0;
		// The callback is asked once before any read, with current at 0.
		if ( shouldStop( pCallback, current, count ) ) {
			return false;
		}
		int block;
		while ( ( block = pInputStream.read( lBuffer, 0, pBufferSize ) ) != -1 ) {
			pOutputStream.write( lBuffer, 0, block );
			current += block;
			if ( shouldStop( pCallback, current, count ) ) {
				return false;
			}
		}
		pOutputStream.flush();
		return true;
	}
	
}
