/*
 * ModelLoader for file, content and android.resource Uris: handles filters by scheme, and
 * buildLoadData pairs a UriKey with a fetcher chosen by the UriSourceFactory's kind.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader implements ModelLoader {

  public static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<String>(
              Arrays.asList(
                  ContentResolver.SCHEME_FILE,
                  ContentResolver.SCHEME_CONTENT,
                  ContentResolver.SCHEME_ANDROID_RESOURCE)));

  public final UriSourceProvider factory;

  public UriLoader(UriSourceProvider factory) {
    this.factory = factory;
  }

  @Override
  public boolean handles(Object model) {
    // model must be a Uri or the cast throws; a Uri with no scheme gives null, which the set does
    // not contain, so it is rejected.
    Uri uri = (Uri) model;
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  @Override
  public LoadResult3 buildLoadData(Object model, int width, int height, Options options) {
    Uri uri = (Uri) model;
    UriKey key = new UriKey(uri);
    // The cast needs the factory to be a UriSourceFactory, since kind and contentResolver are read
    // from it; another UriSourceProvider throws ClassCastException.
    UriSourceFactory sourceFactory = (UriSourceFactory) factory;
    int kind = sourceFactory.kind;
    ContentResolver contentResolver = sourceFactory.contentResolver;
    // the factory's kind selects the fetcher
    UriFetcher fetcher;
    switch (kind) {
      case 0:
        fetcher = new ContentUriFetcher(uri, contentResolver, 0);
        break;
      case 1:
        fetcher = new ContentUriFetcher(uri, contentResolver, 1);
        break;
      default:
        fetcher = new ResolverUriFetcher(contentResolver, uri, 1);
        break;
    }
    return new LoadResult3(key, fetcher);
  }

}
