package app.covers.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;

import app.shared.services.crash.CrashReporter;
import app.shared.util.common.CommonUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tellavex.capas.app.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<Void, Void, Uri> {

	public DownloadListener listener;
	public String url;

	public ImageDownloadTask (DownloadListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public Uri doInBackground (Void... voids) {
		Uri uri = null;

		// A null or blank URL skips all work and delivers null.
		if ((url != null) && (url.trim ().length () > 0))
		{
			FileOutputStream ostream = null;
			File copy = null;
			BufferedInputStream in = null;
			try
			{
				// Work out a file name to use
				String fileName = URLUtil.guessFileName(url, null, null);

				// Where we're gonna save the file to
				copy = new File (App.getInstance ().getExternalFilesDir (Environment.DIRECTORY_PICTURES), fileName);
				// A readable file already saved under the same guessed name is reused without
				// downloading, so two URLs that guess the same name share one file.
				if (!copy.exists() || !copy.canRead())
				{
					URL urlObj = new URL(url);
					URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
					connection.connect();

					// Input stream to read file - with 8k buffer
					in = new BufferedInputStream(FirebasePerfUrlConnection.openStream(urlObj));

					// Output stream to write file
					ostream = new FileOutputStream(copy);

					byte[] buffer = new byte[1024];
					int count;

					// Write bytes to output stream
					while ((count = in.read(buffer)) != -1)
					{
						ostream.write(buffer, 0, count);
					}
					ostream.flush();
				}

				// Get a Uri for the saved file
				uri = CommonUtils.getUriForFile(copy);
			}
			catch (IOException e)
			{
				CrashReporter.getInstance().log("v >" + url + "<");
				CrashReporter.getInstance().recordException (e);
				// A download cut short leaves no partial file to be reused as the image.
				if (ostream != null)
					copy.delete ();
			}
			finally
			{
				if (ostream != null)
					try { ostream.close(); }
				catch (IOException e) { /* */ }
				if (in != null)
					try { in.close(); }
				catch (IOException e) { /* */ }
			}
		}
		return uri;
	}

	@Override
	public void onPostExecute (Uri uri) {
		if (listener != null)
			listener.onImageDownloaded (uri);
	}

	public interface DownloadListener {
		void onImageDownloaded (Uri uri);
	}
}
