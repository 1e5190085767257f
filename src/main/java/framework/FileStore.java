/*
 * Opens files in the app's private storage by name; closing each stream is left to the caller.
 */
package framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's private files.
 */
public class FileStore {
	final Context context;

	public FileStore(Context context) {
		this.context = context;
	}

	public InputStream readFile(String name) throws IOException {
		// openFileInput throws FileNotFoundException when no file of that name exists.
		return context.openFileInput(name);
	}

	public OutputStream writeFile(String name) throws IOException {
		// MODE_PRIVATE replaces an existing file of that name rather than appending to it.
		return context.openFileOutput(name, Context.MODE_PRIVATE);
	}
}
