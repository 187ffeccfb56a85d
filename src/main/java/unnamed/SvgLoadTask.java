/*
 * AsyncTask that parses an SVG raw resource off the main thread and hands the result to an
 * SVGImageView. doInBackground opens and parses the resource, logging and returning null on a
 * DecodeException. onPostExecute stores that result, null included, in the view's field a and
 * calls the view's a().
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.caverock.androidsvg.SVGImageView;

import java.io.IOException;
import java.io.InputStream;

public final class SvgLoadTask extends AsyncTask {
    public final SVGImageView view;
    public final Context context;
    public final int rawResourceId;

    public SvgLoadTask(SVGImageView view, Context context, int rawResourceId) {
        this.view = view;
        this.context = context;
        this.rawResourceId = rawResourceId;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        int resourceId = this.rawResourceId;
        SvgHolder svgHolder;
        try {
            Resources resources = this.context.getResources();
            SvgParser svgParser = new SvgParser();
            // Closed in the finally below whether or not parsing succeeds. A failed close is
            // ignored, so it cannot replace the parse result or error.
            InputStream stream = resources.openRawResource(resourceId);
            try {
                svgHolder = svgParser.parse(stream);
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        } catch (DecodeException e2) {
            // Logs the resource id in hex with the decoder message, then continues with null.
            Log.e("SVGImageView", String.format("Error loading resource 0x%x: %s", Integer.valueOf(resourceId), e2.getMessage()));
            svgHolder = null;
        }
        return svgHolder;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the main thread after the background parse, which is why the view is touched
        // here.
        SvgHolder svgHolder = (SvgHolder) result;
        SVGImageView target = this.view;
        target.a = svgHolder;
        target.a();
    }
}
