/*
 * A byte source of known length that can be opened as a stream.
 */
package de.evrania.stundenrechner.util;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface InputSource {

    public long length();
	
	public InputStream open() throws FileNotFoundException;
	
}
